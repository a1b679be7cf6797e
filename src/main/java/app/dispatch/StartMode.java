/*
 * Four start modes, whose ordinals index per-mode case tables.
 */
package app.dispatch;

public enum StartMode {
    DEFAULT, ATOMIC, UNDISPATCHED, LAZY
}
