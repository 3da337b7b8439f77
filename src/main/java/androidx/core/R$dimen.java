/*
 * Holds two public static int values that callers read directly by field name.
 */
package androidx.core;

public abstract class R$dimen {
    public static int a = 2131099741;
    public static int b = 2131099742;
}
