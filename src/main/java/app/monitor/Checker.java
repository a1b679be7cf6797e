/*
 * One boolean test per uid, with its meaning left to each implementation.
 */
package app.monitor;

public interface Checker {
    boolean check(int uid);
}
