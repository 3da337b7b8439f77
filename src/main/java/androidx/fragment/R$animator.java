/*
 * Holds six public static int values, a to f, that each step up by one.
 */
package androidx.fragment;

public abstract class R$animator {
    public static int a = 2130837507;
    public static int b = 2130837508;
    public static int c = 2130837509;
    public static int d = 2130837510;
    public static int e = 2130837511;
    public static int f = 2130837512;
}
