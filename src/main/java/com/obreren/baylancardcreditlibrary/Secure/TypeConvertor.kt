/*
 * Parses a JSON string with Gson into a ResultObject and then re-parses its payload into the type
 * the caller gives. The payload is first read as a generic value, written back to JSON and parsed
 * again with the target type, because the first pass only knows Any. When parsing throws, the
 * error is logged and the shared result field is returned. The KClass overload also stores each
 * parsed envelope in that field, so a later failure in either overload returns the last stored
 * object.
 */
package com.obreren.baylancardcreditlibrary.Secure

import com.obreren.baylancardcreditlibrary.General.LibraryContextProvider
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums
import com.obreren.baylancardcreditlibrary.Model.Service.ResultObject
import com.obreren.baylancardcreditlibrary.Utils.BaylanCardCreditLibraryLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.reflect.KClass

internal class TypeConvertor {

    var result: ResultObject<Any> = ResultObject()

    /**
     * The default result reports failure, so an exception raised before any assignment still
     * returns a failed result.
     */
    init {
        result.resultCode = ResultCode.Failed
        result.isSucceed = false
    }

    fun <T : Any> Convert(decData: String, decodedTypeToken: TypeToken<T>): ResultObject<Any> {
        return try {
            val typeToken = object : TypeToken<ResultObject<Any>>() {}.type
            val result = Gson().fromJson(decData, typeToken) as ResultObject<Any>
            // Only an envelope marked as succeeded has its payload converted and its code set to
            // Success. Any other envelope is returned unchanged, with the code it was parsed with.
            if (result.isSucceed == true) {
                val json = Gson().toJson(result.resultObject)
                result.resultObject = Gson().fromJson(json, decodedTypeToken.type)
                result.resultCode = ResultCode.Success
            }
            result
        } catch (e: Exception) {
            BaylanCardCreditLibraryLogger(LibraryContextProvider.getApplicationContext()).log(e.message.toString() + "+12", LibraryEnums.logEnums.Error, "Convert()")
            result
        }
    }

    fun <T : Any> Convert(decData: String, decodedClass: KClass<T>): ResultObject<Any> {
        return try {
            val typeToken = object : TypeToken<ResultObject<Any>>() {}.type
            result = Gson().fromJson(decData, typeToken) as ResultObject<Any>
            if (result.isSucceed == true) {
                val json = Gson().toJson(result.resultObject)
                result.resultObject = Gson().fromJson(json, decodedClass.java)
                result.resultCode = ResultCode.Success
            }
            result
        } catch (e: Exception) {
            BaylanCardCreditLibraryLogger(LibraryContextProvider.getApplicationContext()).log(e.message.toString() + "+12", LibraryEnums.logEnums.Error, "Convert()")
            result
        }
    }
}
