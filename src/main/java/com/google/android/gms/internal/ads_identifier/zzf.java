package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzf extends IInterface {
    String c() throws RemoteException;

    boolean g0(boolean z) throws RemoteException;
}
