/*
 * Holds one string serialized under the JSON key Data, kept by @Keep.
 */
package com.obreren.baylancardcreditlibrary.Model.Request

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Wrapper(
    @SerializedName("Data")
    var Data: String
)
