/*
 * Wraps a list in a read-only view that throws on any write.
 */
package collection;

import java.util.Collections;
import java.util.List;

public final class ListUtils {
    public static <T> List<T> toReadOnlyList(List<T> list) {
        return Collections.unmodifiableList(list);
    }
}
