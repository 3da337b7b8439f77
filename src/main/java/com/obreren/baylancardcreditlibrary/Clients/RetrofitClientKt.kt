/*
 * Builds the OkHttp client used by RetrofitClient, with one shared five-second limit for
 * connecting, reading and writing.
 */
@file:JvmName("RetrofitClientKt")

package com.obreren.baylancardcreditlibrary.Clients

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

const val TIMEOUT_SECONDS = 5L

/**
 * Each call returns a new client.
 */
fun createClient(): OkHttpClient {
    return OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_SECONDS,TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS,TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_SECONDS,TimeUnit.SECONDS)
        .build()
}
