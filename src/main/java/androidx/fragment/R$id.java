/*
 * Holds three public static int values that other code reads by field name.
 */
package androidx.fragment;

public abstract class R$id {
    public static int a = 2131230911;
    public static int b = 2131231112;
    public static int c = 2131231197;
}
