/*
 * Gets a license from a remote service and checks it on the device. getLicence and getLicenceMAUI
 * build a BaseRequest from the request id and licence key, encrypt it and send it through
 * RetrofitClient. They decode the reply into a License, stamp it with the device GUID from
 * GuidManager, and store it as AES-encrypted JSON in the LicenseModelBCCL preferences, with the
 * key itself in LicenseKeyValBCCL. checkLicence reads that stored entry back and compares its GUID
 * with the current one, so it finds a license only once such an entry exists. getLicence blocks
 * and returns a ResultModel, while getLicenceMAUI reports through the IBaylanCardCreditLibrary
 * callback.
 */
package com.obreren.baylancardcreditlibrary.Bussiness

import android.content.Context
import android.content.SharedPreferences

import com.obreren.baylancardcreditlibrary.Clients.RetrofitClient
import com.obreren.baylancardcreditlibrary.General.LibraryContextProvider
import com.obreren.baylancardcreditlibrary.Interface.IBaylanCardCreditLibrary
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enResultCodes
import com.obreren.baylancardcreditlibrary.Model.DTO.LicenseRequest
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums.logEnums
import com.obreren.baylancardcreditlibrary.Model.Request.BaseRequest
import com.obreren.baylancardcreditlibrary.Model.Request.Wrapper
import com.obreren.baylancardcreditlibrary.Model.Response.License
import com.obreren.baylancardcreditlibrary.Model.Service.ResultModel
import com.obreren.baylancardcreditlibrary.Model.Service.ResultObject
import com.obreren.baylancardcreditlibrary.Secure.Decryption
import com.obreren.baylancardcreditlibrary.Secure.Encryption
import com.obreren.baylancardcreditlibrary.Secure.GuidManager
import com.obreren.baylancardcreditlibrary.Utils.AesUtils
import com.obreren.baylancardcreditlibrary.Utils.BaylanCardCreditLibraryLogger
import com.obreren.baylancardcreditlibrary.Utils.GeneralFunctions
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no license state of its own. Everything is kept in SharedPreferences, so separate
 * instances see the same stored license.
 */
class LicenceOperations {

    /**
     * Logger bound to the library context. The catch blocks write their exceptions here, tagged
     * with the method name.
     */
    var logger: BaylanCardCreditLibraryLogger =
        BaylanCardCreditLibraryLogger(LibraryContextProvider.getContextInstance())

    /**
     * Returns LicenseisValid when the stored license's macAddress equals the device GUID and
     * LicenseisNotValid when it differs. It returns Failed when nothing is stored, when the entry
     * cannot be decrypted or parsed, or when its macAddress is null.
     */
    fun checkLicence(): ResultModel {
        val resultModel = ResultModel()
        val context: Context = LibraryContextProvider.getContextInstance()
        // The outcome is published through resultModel.ResultCode. It starts as Failed, so every
        // early exit or caught exception reports failure.
        resultModel.ResultCode = enResultCodes.Failed
        try {
            val licenseObj: License
            // The preferences file and its entry share one name. MODE_PRIVATE limits them to this
            // app.
            val sharedPref = context.getSharedPreferences("LicenseModelBCCL", Context.MODE_PRIVATE)
            // An absent or blank entry skips straight to the Failed return, with nothing logged.
            if (!GeneralFunctions.isEmptyOrBlank(sharedPref.getString("LicenseModelBCCL", ""))) {
                try {
                    // The stored string is the AES ciphertext written by the fetch methods below,
                    // and decrypting it gives the License JSON.
                    val baseLicences = AesUtils.decrypt(sharedPref.getString("LicenseModelBCCL", ""))
                    licenseObj = Gson().fromJson(baseLicences, License::class.java)
                    // The comparison works because the fetch methods overwrite macAddress with the
                    // GUID before saving. A stored value equal to the current GUID gives
                    // LicenseisValid, and any other string gives LicenseisNotValid.
                    if (licenseObj!!.macAddress != null) {
                        resultModel.ResultCode =
                            if (licenseObj!!.macAddress == GuidManager.getInstance(
                                    LibraryContextProvider.getContextInstance()
                                ).orCreateGuid) enResultCodes.LicenseisValid else enResultCodes.LicenseisNotValid
                        // Callers read resultModel.ResultCode after the call.
                        return resultModel
                    }
                } catch (e: Exception) {

                    // Decrypt or parse failures are logged and fall through to the Failed return
                    // below instead of propagating.
                    logger.log(
                        "$e+9",
                        logEnums.Error,
                        "CheckLicence"
                    )
                }
            }
            return resultModel
        } catch (e: Exception) {
            logger.log(
                "$e+10",
                logEnums.Error,
                "CheckLicence"
            )
        }
        return resultModel
    }

    /**
     * Sends the license request synchronously and returns the outcome. Message is set on success,
     * on a reply without a license, on a non-200 success code and on exceptions. It stays unset
     * when the response is not successful, which leaves only ResultCode Failed.
     */
    fun getLicence(licenseRequest: LicenseRequest): ResultModel {
        val resultModel = ResultModel()
        resultModel.ResultCode = enResultCodes.Failed
        try {
            val context: Context = LibraryContextProvider.getContextInstance()
            val sharedPref: SharedPreferences =
                context.getSharedPreferences("LicenseModelBCCL", Context.MODE_PRIVATE)
            // Only the request id and licence key go to the server, and they are encrypted next.
            val requestModel = BaseRequest(licenseRequest.requestId, licenseRequest.licenceKey)

            // The result of encryptObject is cast to Wrapper for the API call. A value of another
            // type throws ClassCastException, which the outer handler catches.
            val model = Encryption.encryptObject(requestModel)
            val call: Call<Wrapper> =
                RetrofitClient.apiService.sendLicenseRequest(model as Wrapper)
            // execute() blocks the calling thread until the server replies or the call fails. I/O
            // errors land in the outer catch, which puts the exception text in Message.
            val response: Response<Wrapper?> = call.execute()
            if (response.isSuccessful) {
                try {
                    // isSuccessful accepts any 2xx code. A 204, for example, reaches this check
                    // and ends as Failed with Message "License service response code: 204".
                    if (response.code() == 200) {
                        // A null resultObject after decoding means no License came back. The else
                        // branch then reports the service's description and message.
                        val resultWrapper: ResultObject<*> =
                            Decryption.AesUtils.decode(
                                response,
                                License::class, "getLicence "
                            )
                        // Replacing macAddress with this device's GUID before saving ties the
                        // stored license to the value checkLicence compares against.
                        if (resultWrapper!!.resultObject != null) {
                            (resultWrapper.resultObject as License).macAddress =
                                GuidManager(LibraryContextProvider.getContextInstance()).orCreateGuid
                            // Stored under the same preferences name and key that checkLicence
                            // reads.
                            val editor = sharedPref.edit()
                            editor.putString(
                                "LicenseModelBCCL",
                                AesUtils.encrypt(Gson().toJson(resultWrapper.resultObject))
                                    .toString()
                            )
                            editor.apply()
                            editor.commit()
                            // The licence key is kept unencrypted in a separate preferences file.
                            val sharedPrefKey: SharedPreferences = context.getSharedPreferences(
                                "LicenseKeyValBCCL",
                                Context.MODE_PRIVATE
                            )
                            val key = sharedPrefKey.edit()
                            key.putString("LicenseKeyValBCCL", licenseRequest.licenceKey)
                            key.apply()
                            key.commit()
                            resultModel.Message = "License is Valid"
                            resultModel.ResultCode = enResultCodes.LicenseisValid
                        } else {
                            // Kotlin string concatenation turns a null field into the text null,
                            // so if both fields are missing the Message is "null null".
                            resultModel.Message =
                                resultWrapper.resultDescription + " " + resultWrapper.message
                            resultModel.ResultCode = enResultCodes.Failed
                        }
                    } else {
                        resultModel.ResultCode = enResultCodes.Failed
                        resultModel.Message = "License service response code: ${response.code()}"
                    }
                } catch (e: Exception) {
                    // Decoding or storage exceptions are logged and put in Message. ResultCode is
                    // still Failed at every point that can throw.
                    resultModel.Message = "$e+8${logEnums.Error}"
                    logger.log(
                        "$e+8",
                        logEnums.Error,
                        "getLicence"
                    )
                }
            }

        } catch (e: Exception) {
            resultModel.Message = e.toString()
        }
        return resultModel
    }

    /**
     * Asynchronous counterpart of getLicence. It returns as soon as the call is queued, and the
     * outcome arrives later through library.OnResult as a message and a ResultCode.
     */
    fun getLicenceMAUI(licenseRequest: LicenseRequest, library: IBaylanCardCreditLibrary?) {
        val resultModel = ResultModel()
        // Unlike getLicence, this starts as Succeed. It changes to Failed only if building or
        // queueing the request throws; callback results go to OnResult, not to resultModel.
        resultModel.ResultCode = enResultCodes.Succeed
        try {
            val context: Context = LibraryContextProvider.getContextInstance()
            val sharedPref: SharedPreferences =
                context.getSharedPreferences("LicenseModelBCCL", Context.MODE_PRIVATE)
            val requestModel = BaseRequest(licenseRequest.requestId, licenseRequest.licenceKey)

            val model = Encryption.encryptObject(requestModel)
            val call: Call<Wrapper> =
                RetrofitClient.apiService.sendLicenseRequest(model as Wrapper)
                // The callback captures sharedPref, context and licenseRequest and uses them when
                // the reply arrives.
                call.enqueue(object : Callback<Wrapper?> {
                    override fun onResponse(
                        call: Call<Wrapper?>,
                        response: Response<Wrapper?>,
                    ) {
                        if (response.isSuccessful) {
                            try {
                                // Any 2xx code other than 200 goes to the Failed report below.
                                if (response.code() == 200) {
                                    val resultWrapper: ResultObject<*> =
                                        Decryption.AesUtils.decode(
                                            response,
                                            License::class, "getLicence "
                                        )
                                    // The storage steps match getLicence.
                                    if (resultWrapper!!.resultObject != null) {
                                        (resultWrapper.resultObject as License).macAddress =
                                            GuidManager(LibraryContextProvider.getContextInstance()).orCreateGuid
                                        val editor = sharedPref.edit()
                                        editor.putString(
                                            "LicenseModelBCCL",
                                            AesUtils.encrypt(Gson().toJson(resultWrapper.resultObject))
                                                .toString()
                                        )
                                        editor.apply()
                                        editor.commit()
                                        val sharedPrefKey: SharedPreferences = context.getSharedPreferences(
                                            "LicenseKeyValBCCL",
                                            Context.MODE_PRIVATE
                                        )
                                        val key = sharedPrefKey.edit()
                                        key.putString("LicenseKeyValBCCL", licenseRequest.licenceKey)
                                        key.apply()
                                        key.commit()
                                        // ResultCode.Success is sent only after both preference
                                        // writes.
                                        library!!.OnResult("GetLicense", ResultCode.Success)
                                    } else {
                                        // A 200 reply without a license object maps to
                                        // InvalidLicence rather than to a service error.
                                        library!!.OnResult("GetLicense 200 reponse invalid license", ResultCode.InvalidLicence)

                                    }
                                } else {
                                    library!!.OnResult("GetLicense 400 response", ResultCode.Failed)
                                }
                            } catch (e: Exception) {
                                resultModel.Message = "$e+8${logEnums.Error}"
                                logger.log(
                                    "$e+8",
                                    logEnums.Error,
                                    "getLicence"
                                )
                                // Decoding or storage exceptions are reported as
                                // LicenseServiceError, carrying the exception message.
                                library!!.OnResult(e.message.toString(),ResultCode.LicenseServiceError)
                            }
                        }
                        else {
                            // Non-2xx replies report the HTTP status as text, for example "500",
                            // with LicenseServiceError.
                            library!!.OnResult(response.code().toString(),ResultCode.LicenseServiceError)
                        }


                    }
                    override fun onFailure(call: Call<Wrapper?>, t: Throwable) {
                        // Network failures and replies that could not be processed arrive here.
                        // t.message may be null and is passed on as it is.
                        library!!.OnResult(t.message,ResultCode.LicenseServiceError)
                    }
                })

        } catch (e: Exception) {
            resultModel.ResultCode = enResultCodes.Failed
            resultModel.Message = e.toString()
            // A failure while building or queueing the request reaches the caller through the same
            // callback as the reply outcomes.
            library!!.OnResult("GetLicense error", ResultCode.LicenseServiceError)
        }
    }
}
