/*
 * Declares four JSON POST endpoints under CardMobileCredit, resolved against the Retrofit
 * instance's base URL. Each returns an unexecuted Call, so the caller picks execute or enqueue, as
 * the logger does for LibLogger.
 */
package com.obreren.baylancardcreditlibrary.Service;

import com.obreren.baylancardcreditlibrary.Model.Request.Wrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

// Retrofit endpoints; every request and response is a Wrapper
public interface ApiService {
    @Headers({"Content-Type: application/json"})
    @POST("CardMobileCredit/ReadCard")
    Call<Wrapper> ReadCard(@Body Wrapper body);

    @Headers({"Content-Type: application/json"})
    @POST("CardMobileCredit/CreditOperation")
    Call<Wrapper> CreditOperation(@Body Wrapper body);

    @Headers({"Content-Type: application/json"})
    @POST("CardMobileCredit/LibLogger")
    Call<Wrapper> LibLogger(@Body Wrapper body);

    /**
     * Retrofit routes by the annotation path, so this name need not match GetLicense.
     */
    @Headers({"Content-Type: application/json"})
    @POST("CardMobileCredit/GetLicense")
    Call<Wrapper> sendLicenseRequest(@Body Wrapper body);
}
