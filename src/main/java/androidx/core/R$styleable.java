/*
 * Groups int arrays with runs of small int fields. Each run directly follows an array and counts
 * from zero up to that array's last position: c to g go 0 to 4 after the five-entry b, i to o go 0
 * to 6 after the seven-entry h, and q to z go 0 to 9 after the ten-entry p.
 */
package androidx.core;

public abstract class R$styleable {
    public static int[] a = {2130903926, 2130903969};

    /**
     * b ends with the same two values that androidx.core R$attr holds in a and b.
     */
    public static int[] b = {16843173, 16843551, 16844359, 2130903086, 2130903640};

    public static int c = 0;
    public static int d = 1;
    public static int e = 2;
    public static int f = 3;
    public static int g = 4;

    public static int[] h = {2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548};

    public static int i = 0;
    public static int j = 1;
    public static int k = 2;
    public static int l = 3;
    public static int m = 4;
    public static int n = 5;
    public static int o = 6;

    public static int[] p = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903540, 2130903549, 2130903550, 2130903551, 2130904216};

    public static int q = 0;
    public static int r = 1;
    public static int s = 2;
    public static int t = 3;
    public static int u = 4;
    public static int v = 5;
    public static int w = 6;
    public static int x = 7;
    public static int y = 8;
    public static int z = 9;

    /**
     * A and B have no run of zero-based fields after them; B shares its first value with b.
     */
    public static int[] A = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static int[] B = {16843173, 16844052};
}
