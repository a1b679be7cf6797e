package util;

/**
 * A sequence of items that can be walked in order.
 */
public interface ItemSequence<T> extends Iterable<T> {
}
