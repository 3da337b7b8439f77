/*
 * Provides a static method that takes no arguments and does nothing when called.
 */
package app.loader;

public abstract class NoOpHelper {
    public static void noop() {
    }
}
