/*
 * Base for binder proxies. A subclass first builds a request with obtainAndWriteInterfaceToken,
 * then writes its arguments and passes the parcel to transactAndReadException, which sends it over
 * the held IBinder and returns the reply for the subclass to read.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zza implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public zza(IBinder binder, String descriptor) {
        this.remote = binder;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    /**
     * Takes ownership of the request parcel and recycles it on every path. If a RuntimeException
     * is thrown, including one raised from the remote side by readException, the reply is recycled
     * before rethrowing. On success the caller must recycle the returned reply.
     */
    public final Parcel transactAndReadException(int code, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes this a two-way call that waits for the reply.
            this.remote.transact(code, parcel, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final Parcel obtainAndWriteInterfaceToken() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }
}
