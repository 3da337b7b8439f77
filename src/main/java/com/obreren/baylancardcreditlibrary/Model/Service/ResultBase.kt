/*
 * Holds the common fields of a service response, which Gson fills from the JSON keys named in each
 * annotation, plus helpers that read the result code.
 */
package com.obreren.baylancardcreditlibrary.Model.Service

import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.google.gson.annotations.SerializedName

open class ResultBase<T> {
    @SerializedName("ResultCode")
    var resultCode: ResultCode? = null

    @SerializedName("Message")
    var message: String? = null

    @SerializedName("IsSucceed")
    var isSucceed: Boolean? = null

    @SerializedName("Exception")
    private var exception: String? = null

    /**
     * When the response omits this key, Gson leaves it at "Failed".
     */
    @SerializedName("ResultDescription")
    var resultDescription: String = "Failed"

    /**
     * Throws a NullPointerException while resultCode is still null, so check it first.
     */
    fun getResultCodeValue(): Int {
        return resultCode!!.value
    }

    val isSuccessCode: Boolean
        get() = resultCode == ResultCode.Success
}
