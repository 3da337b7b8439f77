/*
 * Holds three public static int values that other code reads by field name.
 */
package androidx.core;

public abstract class R$attr {

    public static int a = 2130903086;
    public static int b = 2130903640;
    public static int c = 2130903868;
}
