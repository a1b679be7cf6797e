package util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import collection.ListUtils;

public final class IterableUtils extends BaseCollector {

    /**
     * Convert the iterable to list, and return the read-only list
     *
     * @param iterable source
     * @param <T>      element type
     * @return read-only list
     */
    public final static <T> List<T> toList(ItemSequence<T> iterable) {
        // Elements are copied in iteration order, so an empty sequence gives an empty list; a null
        // sequence throws on iterator().
        List<T> list = new ArrayList<>();
        for (Iterator<T> iterator = iterable.iterator(); iterator.hasNext();) {
            T element = iterator.next();
            list.add(element);
        }
        return ListUtils.toReadOnlyList(list);
    }

}
