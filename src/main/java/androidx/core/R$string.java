/*
 * Holds seven public static int values, a to g, that each step up by one.
 */
package androidx.core;

public abstract class R$string {
    public static int a = 2131755044;
    public static int b = 2131755045;
    public static int c = 2131755046;
    public static int d = 2131755047;
    public static int e = 2131755048;
    public static int f = 2131755049;
    public static int g = 2131755050;
}
