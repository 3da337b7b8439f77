/*
 * Holds two public static int values that callers read directly by field name.
 */
package androidx.core;

public abstract class R$color {
    public static int a = 2131034157;
    public static int b = 2131034158;
}
