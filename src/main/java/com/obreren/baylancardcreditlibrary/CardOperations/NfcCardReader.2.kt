package com.obreren.baylancardcreditlibrary.CardOperations

import android.annotation.SuppressLint
import android.app.Activity
import android.nfc.NfcAdapter
import android.nfc.Tag
import com.obreren.baylancardcreditlibrary.Clients.RetrofitClient
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums.logEnums
import com.obreren.baylancardcreditlibrary.Model.Request.ReadCardRequestCS
import com.obreren.baylancardcreditlibrary.Model.Request.Wrapper
import com.obreren.baylancardcreditlibrary.Model.Response.CardAuthority
import com.obreren.baylancardcreditlibrary.Model.Service.ResultObject
import com.obreren.baylancardcreditlibrary.Secure.Decryption
import com.obreren.baylancardcreditlibrary.Secure.Encryption
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.MalformedJsonException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Reads cards through NFC reader mode and fetches card keys from the service, reporting status and
 * results through the callback.
 */
class NfcCardReader(private val showCardDataCallback: CardDataCallback) {

    private var nfcTag: Tag? = null

    //region Reader method

    fun setTag(_tag: Tag?) {
        nfcTag = _tag
    }


    /**
     * Runs on the IO dispatcher because the request uses blocking execute(). Returns the key
     * values in the order the service lists them, or null on any failure, including a failed
     * decrypt result.
     */
    suspend fun getKey(requestId: String, ): ArrayList<String>? = withContext(Dispatchers.IO) {
        // Stops before any network call when no licence key is stored, so the request never goes
        // out without one.
        if (readLicenceKey().isNullOrEmpty()) {
            showStatus("Get Key, licence key is null", ResultCode.Failed)
            return@withContext null
        }
        try {
            var resultObject: ResultObject<*> = ResultObject<Any>()

            val readCardRequest = ReadCardRequestCS().apply {
                this.requestId = requestId
                licenseKey = readLicenceKey()
            }
            val request = Encryption.encrypt(readCardRequest)
            // Any exception from encryption, the call or the cast is caught by the outer handler
            // and logged, and the method returns null.
            val postCall: Response<Wrapper> = RetrofitClient.getService().ReadCard(request as Wrapper).execute()
            if(postCall.isSuccessful) {
                try {
                    if (postCall.code() == 200) {
                        resultObject = Decryption.AesUtils.decrypt(
                            postCall, object : TypeToken<ResultObject<ArrayList<CardAuthority>>?>() {},
                            "GetKey"
                        )
                        // Succeeds only on an explicit true. A false or null flag falls through to
                        // the final null with no status message.
                        if (resultObject.isSucceed == true) {
                            val listType = resultObject.resultObject
                            listType as ArrayList<CardAuthority>
                            val cardKey = arrayListOf<String>()
                            listType.forEach {
                                cardKey.add(it.value)
                            }
                            return@withContext cardKey
                        }
                    }
                    else{
                        showStatus("Get Licence Post Function Error", ResultCode.Failed)
                    }
                } catch (ex: MalformedJsonException) {
                    logger.log(ex.message, logEnums.Error, "GetKey()")
                }
            }
            else{
                showStatus("Get Key Post Function Error", ResultCode.Failed)
            }
        } catch (ex: Exception) {
            logger.log(ex.message.toString(), logEnums.Error, "GetKey()")
        }
        null
    }


    @SuppressLint("InlinedApi")
    fun enableReader() {
        try {
            val nfcAdapter = NfcAdapter.getDefaultAdapter(activityContext)
            if (nfcAdapter != null) {
                // 129 = NFC-A reader with the NDEF check skipped
                nfcAdapter.enableReaderMode(activityContext as Activity, { tag ->
                onTagDiscovered(tag) }, 129, null)

            }
            // Reports passive when there is no adapter or NFC is turned off in settings, even
            // though reader mode may have been registered.
            if (nfcAdapter != null && nfcAdapter.isEnabled)
                showStatus("NFC reader active", ResultCode.NFCReaderActivated)
            else
                showStatus("NFC reader passive", ResultCode.NFCReaderDeactive)
        }
        catch (ex: Exception) {
            logger.log("enableNFCReader Exception: " + ex.message, logEnums.Error, "enableNFCReader()")
            showStatus("NFC reader error: " + ex.message, ResultCode.Failed)
        }
    }

}
