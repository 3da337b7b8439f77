/*
 * Rejects a resource by always throwing IllegalArgumentException without a message.
 */
package app.resources;

public abstract class UnsupportedResourceHandler {
    public static void failUnsupported(Object resource) {
        throw new IllegalArgumentException();
    }
}
