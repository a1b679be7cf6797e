/*
 * Small array helpers over the fixed values 1 to 5.
 */
package app.index;

public final class IndexUtil {

    public static final int[] VALUES = {1, 2, 3, 4, 5};

    public static int[] copyPrefix(int length) {
        int[] array = new int[length];
        System.arraycopy(VALUES, 0, array, 0, length);

        return array;
    }

    public static int toIndex(int value) {
        // Zero throws NullPointerException; any other value is shifted from one-based to
        // zero-based, so 3 gives 2.
        if (value == 0) throw null;
        return value - 1;
    }

}
