/*
 * Wraps construction of a DelegateLastClassLoader, which tries its own dex path before delegating
 * to the parent.
 */
package app.loader;

import dalvik.system.DelegateLastClassLoader;

public abstract class DelegateLoaders {
    public static DelegateLastClassLoader createDelegateLoader(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }
}
