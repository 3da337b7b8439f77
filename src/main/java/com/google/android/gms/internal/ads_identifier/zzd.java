/*
 * Proxy for the advertising-ID service. Each call writes the interface token and sends a fixed
 * transaction code: 1 for the ID and 2 for the limit-tracking flag. It then reads one value from
 * the reply.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzd extends zza implements zzf {
    public zzd(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        Parcel reply = transactAndReadException(1, request);
        String id = reply.readString();
        // The reply is recycled here because transactAndReadException hands it to the caller.
        reply.recycle();
        return id;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled(boolean z) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        zzc.writeBoolean(request, true);
        Parcel reply = transactAndReadException(2, request);
        z = zzc.readBoolean(reply);
        reply.recycle();
        return z;
    }
}
