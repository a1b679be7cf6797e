/*
 * Builds a fixed five-slot table once, at class load.
 */
package app.index;

public final class SlotTable {
    public final static int[] slots;

    static {
        int length = IndexUtil.copyPrefix(5).length;
        int[] array = new int[length];

        // Traced through toIndex, the table ends as {3, 2, 1, 4, 5}.
        array[IndexUtil.toIndex(3)] = 1;
        array[IndexUtil.toIndex(2)] = 2;
        array[IndexUtil.toIndex(1)] = 3;
        array[IndexUtil.toIndex(4)] = 4;
        array[IndexUtil.toIndex(5)] = 5;

        slots = array;
    }
}
