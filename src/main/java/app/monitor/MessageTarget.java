package app.monitor;

/**
 * A handler that the service posts its work to.
 */
public interface MessageTarget {
}
