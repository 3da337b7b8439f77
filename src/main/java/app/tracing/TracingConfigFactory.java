/*
 * Returns a fresh TracingConfig.Builder on each call, carrying the builder's default settings.
 */
package app.tracing;

import android.webkit.TracingConfig;

public abstract class TracingConfigFactory {
    public static TracingConfig.Builder newBuilder() {
        return new TracingConfig.Builder();
    }
}
