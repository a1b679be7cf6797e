/*
 * Builds two identical tables, each indexed by StartMode ordinal, that map DEFAULT, ATOMIC,
 * UNDISPATCHED and LAZY to 1, 2, 3 and 4.
 */
package app.dispatch;

/** Lookup tables from each {@link StartMode} ordinal to its case number.
 *
 */
public final class StartModeMap {
    /**
     * Sized from values().length, so an added StartMode that is not set below stays 0.
     */
    public static final int[] startModeCases = new int[StartMode.values().length];
    public static final int[] startModeCasesCopy;

    static {
        startModeCases[StartMode.DEFAULT.ordinal()] = 1;
        startModeCases[StartMode.ATOMIC.ordinal()] = 2;
        startModeCases[StartMode.UNDISPATCHED.ordinal()] = 3;
        startModeCases[StartMode.LAZY.ordinal()] = 4;
        startModeCasesCopy = new int[StartMode.values().length];
        startModeCasesCopy[StartMode.DEFAULT.ordinal()] = 1;
        startModeCasesCopy[StartMode.ATOMIC.ordinal()] = 2;
        startModeCasesCopy[StartMode.UNDISPATCHED.ordinal()] = 3;
        startModeCasesCopy[StartMode.LAZY.ordinal()] = 4;
    }

    public StartModeMap() {

    }
}
