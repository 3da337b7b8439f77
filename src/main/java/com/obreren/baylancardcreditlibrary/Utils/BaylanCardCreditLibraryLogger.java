package com.obreren.baylancardcreditlibrary.Utils;

import android.content.Context;

import com.obreren.baylancardcreditlibrary.Clients.RetrofitClient;
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enLogTypes;
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums;
import com.obreren.baylancardcreditlibrary.Model.Request.LogRequestCS;
import com.obreren.baylancardcreditlibrary.Model.Request.Wrapper;
import com.obreren.baylancardcreditlibrary.Secure.Encryption;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends library log lines to the service. Each call is fire-and-forget.
 */
public class BaylanCardCreditLibraryLogger {

    // Building a log request can itself log (GuidManager does), so a log sent from inside another
    // log on the same thread is dropped instead of recursing.
    private static final ThreadLocal<Boolean> sending = new ThreadLocal<>();

    // Null olabilir requestlerin licencekey olmadan gitti\u011fi anlam\u0131na gelmez
    public String licenseKey;

    public Context context;
    // Constructor
    public BaylanCardCreditLibraryLogger(Context context, String licenseKey){
        this.context=context;
        this.licenseKey=licenseKey;
    }
    public BaylanCardCreditLibraryLogger(Context context){
        this.context=context;
    }


    // Sends the message, with its location and level, to the service's LibLogger; the answer is
    // ignored and nothing is thrown to the caller.
    public void log(String message, LibraryEnums.logEnums logCode, String location){
        if (sending.get() != null) {
            return;
        }
        // The flag is set before the request is built, so any log raised while building or
        // encrypting returns at once.
        sending.set(Boolean.TRUE);
        try {
            LogRequestCS request = new LogRequestCS(location + ": " + message, toLogType(logCode));
            // setLicenseKey is called only when a key was given; otherwise the request keeps
            // whatever LogRequestCS sets.
            if (licenseKey != null) {
                request.setLicenseKey(licenseKey);
            }
            Wrapper body = (Wrapper) Encryption.AesUtils.encryptObject(request);
            // enqueue runs the call asynchronously. Failures that happen later arrive in
            // onFailure, not in the catch below, and both callbacks ignore them.
            RetrofitClient.INSTANCE.getApiService().LibLogger(body).enqueue(new Callback<Wrapper>() {
                @Override
                public void onResponse(Call<Wrapper> call, Response<Wrapper> response) {
                }

                @Override
                public void onFailure(Call<Wrapper> call, Throwable t) {
                }
            });
        } catch (Throwable ignored) {
            // Logging must never break the operation that logs.
        } finally {
            // Cleared in every case, so the next log on this thread is not dropped.
            sending.remove();
        }
    }

    /**
     * Maps null to None and Success, Error and Warning to Info, Exception and Warning. Any other
     * value becomes Debug.
     */
    private static enLogTypes toLogType(LibraryEnums.logEnums logCode) {
        if (logCode == null) {
            return enLogTypes.None;
        }
        switch (logCode) {
            case Success:
                return enLogTypes.Info;
            case Error:
                return enLogTypes.Exception;
            case Warning:
                return enLogTypes.Warning;
            default:
                return enLogTypes.Debug;
        }
    }
}
