/*
 * Releases an object through whichever release method its type supports. The type checks run in a
 * fixed order: AutoCloseable, ExecutorService, TypedArray, MediaMetadataRetriever, then MediaDrm.
 * Anything else, null included, goes to UnsupportedResourceHandler, which throws
 * IllegalArgumentException.
 */
package app.resources;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;

public abstract class ResourceCloser {
    public static void closeResource(Object obj) {
        try {
            // The first matching branch wins, so an object matching several types is released only
            // through the earliest one.
            if (obj instanceof AutoCloseable) {
                ((AutoCloseable) obj).close();
            } else if (obj instanceof ExecutorService) {
                ExecutorShutdown.shutdownAndAwait((ExecutorService) obj);
            } else if (obj instanceof TypedArray) {
                ((TypedArray) obj).recycle();
            } else if (obj instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) obj).release();
            } else if (obj instanceof MediaDrm) {
                ((MediaDrm) obj).release();
            } else {
                UnsupportedResourceHandler.failUnsupported(obj);
            }
        } catch (Throwable t) {
            // Any failure, checked or not, reaches the caller unwrapped, even though the method
            // declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
