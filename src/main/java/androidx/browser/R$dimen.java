/*
 * Holds two public static int values that other code reads by field name.
 */
package androidx.browser;

public abstract class R$dimen {
    public static int a = 2131099730;
    public static int b = 2131099731;
}
