package util;

/**
 * Base of the collection helpers.
 */
public abstract class BaseCollector {
}
