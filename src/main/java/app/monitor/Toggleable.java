/*
 * On/off switch; each implementer here just flips an enabled flag that gates its work.
 */
package app.monitor;

public interface Toggleable {

    void disable();

    void enable();

}
