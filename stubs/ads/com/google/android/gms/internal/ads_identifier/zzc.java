// Stand-in for Google Play services' parcel helper zzc (not on Maven Central): only the two calls
// that zzd makes, writing and reading a boolean as an int, as a Binder parcel carries it.
package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

public final class zzc {
    private zzc() {
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
