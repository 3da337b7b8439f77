/*
 * Holds three public static int values that callers read directly by field name.
 */
package androidx.core;

public abstract class R$drawable {
    public static int a = 2131165348;
    public static int b = 2131165350;
    public static int c = 2131165352;
}
