/*
 * Holds one Retrofit service shared across the library, created when this object is first
 * accessed. It uses a lenient Gson parser, a scalars converter and the client from createClient.
 */
package com.obreren.baylancardcreditlibrary.Clients

import com.obreren.baylancardcreditlibrary.CardOperations.Utils.GeneralConfiguration
import com.obreren.baylancardcreditlibrary.Service.ApiService
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitClient {
    private val gson = GsonBuilder().setLenient().create()
    /**
     * The base URL is read only once, when this object initializes. Converters are consulted in
     * the order they are added.
     */
    val apiService: ApiService =  Retrofit.Builder()
        .baseUrl(GeneralConfiguration.baseUrl)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addConverterFactory(ScalarsConverterFactory.create())
        .client(createClient())
        .build()
        .create(ApiService::class.java)
}
