package app.dispatch;

/** Lookup tables from each {@link StartMode} ordinal to its case number.
 *
 */
public final class StartModeMap {
    /**
     * Indexed by StartMode ordinal. A mode with no entry below keeps case 0, so a new constant
     * needs an entry here and in the copy.
     */
    public static final int[] startModeCases = new int[StartMode.values().length];
    public static final int[] startModeCasesCopy;

    static {
        StartMode defaultMode = StartMode.DEFAULT;
        startModeCases[defaultMode.ordinal()] = 1;
        StartMode atomicMode = StartMode.ATOMIC;
        startModeCases[atomicMode.ordinal()] = 2;
        StartMode undispatchedMode = StartMode.UNDISPATCHED;
        startModeCases[undispatchedMode.ordinal()] = 3;
        StartMode lazyMode = StartMode.LAZY;
        startModeCases[lazyMode.ordinal()] = 4;
        // Filled with the same values as startModeCases. The two tables must be kept in step.
        startModeCasesCopy = new int[StartMode.values().length];
        startModeCasesCopy[defaultMode.ordinal()] = 1;
        startModeCasesCopy[atomicMode.ordinal()] = 2;
        startModeCasesCopy[undispatchedMode.ordinal()] = 3;
        startModeCasesCopy[lazyMode.ordinal()] = 4;
    }

    public StartModeMap() {

    }
}
