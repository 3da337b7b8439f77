package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzd extends zza implements zzf {
    public zzd(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String c() throws RemoteException {
        Parcel newRequestParcel = x();
        Parcel transactAndRead = B(1, newRequestParcel);
        String readString = transactAndRead.readString();
        transactAndRead.recycle();
        return readString;
    }

    @Override
    public final boolean g0(boolean z) throws RemoteException {
        Parcel newRequestParcel = x();
        zzc.a(newRequestParcel, true);
        newRequestParcel = B(2, newRequestParcel);
        z = zzc.b(newRequestParcel);
        newRequestParcel.recycle();
        return z;
    }
}
