/*
 * Holds forty-five public static int values that other code reads by field name. The fields are
 * not final, so any code can reassign them. The values fall into two runs of closely spaced
 * numbers.
 */
package androidx.core;

public abstract class R$id {
    public static int A = 2131230761;
    public static int B = 2131230762;
    public static int C = 2131230763;
    public static int D = 2131230764;
    public static int E = 2131230765;
    public static int F = 2131230766;
    public static int G = 2131230767;
    /**
     * H through S form a second run, one apart each, except that P to Q skips one value.
     */
    public static int H = 2131231136;
    public static int I = 2131231137;
    public static int J = 2131231138;
    public static int K = 2131231139;
    public static int L = 2131231140;
    public static int M = 2131231141;
    public static int N = 2131231142;
    public static int O = 2131231143;
    public static int P = 2131231144;
    public static int Q = 2131231146;
    public static int R = 2131231147;
    public static int S = 2131231148;

    /**
     * a through z hold consecutive values, and A through G continue that same run from one past z.
     */
    public static int a = 2131230735;
    public static int b = 2131230736;
    public static int c = 2131230737;
    public static int d = 2131230738;
    public static int e = 2131230739;
    public static int f = 2131230740;
    public static int g = 2131230741;
    public static int h = 2131230742;
    public static int i = 2131230743;
    public static int j = 2131230744;
    public static int k = 2131230745;
    public static int l = 2131230746;
    public static int m = 2131230747;
    public static int n = 2131230748;
    public static int o = 2131230749;
    public static int p = 2131230750;
    public static int q = 2131230751;
    public static int r = 2131230752;
    public static int s = 2131230753;
    public static int t = 2131230754;
    public static int u = 2131230755;
    public static int v = 2131230756;
    public static int w = 2131230757;
    public static int x = 2131230758;
    public static int y = 2131230759;
    public static int z = 2131230760;
}
