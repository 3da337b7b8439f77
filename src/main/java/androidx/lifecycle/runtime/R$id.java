/*
 * Holds a single public static int value that other code reads by field name.
 */
package androidx.lifecycle.runtime;

public abstract class R$id {
    public static int a = 2131231192;
}
