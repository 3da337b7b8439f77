/*
 * Stamps the request with the request id and licence key, encrypts it into a Wrapper, sends it to
 * the card-read endpoint, then decrypts the reply into a ResultObject and unwraps the card.
 * Failures are reported through instance.onResult instead of being thrown, except errors that are
 * not caught here.
 */
package com.obreren.baylancardcreditlibrary.CardOperations

import com.obreren.baylancardcreditlibrary.Clients.RetrofitClient
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums
import com.obreren.baylancardcreditlibrary.Model.Request.ReadCardRequestCS
import com.obreren.baylancardcreditlibrary.Model.Request.Wrapper
import com.obreren.baylancardcreditlibrary.Model.Response.ConsumerCard
import com.obreren.baylancardcreditlibrary.Model.Service.ResultObject
import com.obreren.baylancardcreditlibrary.Secure.Decryption
import com.obreren.baylancardcreditlibrary.Secure.Encryption
import com.google.gson.stream.MalformedJsonException

import kotlin.jvm.internal.Ref

/**
 * Reads a consumer card through the remote service. Returns the card only when the decrypted
 * result reports success; every other outcome returns null. resultHolder receives the decrypted
 * ResultObject, cardHolder the card, so callers can inspect them even on failure.
 */
suspend fun GetConsumerCard(
    request: ReadCardRequestCS?,
    requestId: String,
    instance: NfcCardReader,
    resultHolder: Ref.ObjectRef<Any?>,
    cardHolder: Ref.ObjectRef<Any?>
): ConsumerCard? {
    // A null request throws NullPointerException here, before any network call.
    request!!.requestId = requestId
    request.licenseKey = instance.licenceKey
    val encryptedRequest = Encryption.AesUtils.encryptObject(request) as Wrapper

    // execute() blocks the current thread until the reply arrives, and network exceptions
    // propagate to the caller.
    val response = RetrofitClient.apiService.ReadCard(encryptedRequest).execute()

    if (response.isSuccessful) {
        try {

            // isSuccessful accepts any 2xx code, but only 200 is decoded; a 204, for example,
            // reports a failure.
            if (response.code() == 200) {
                resultHolder.element = Decryption.AesUtils.decode(response, ConsumerCard::class, "GetConsumerCard")

                // A null isSucceed counts as failure, so the function falls through to return
                // null.
                if ((resultHolder.element as ResultObject<*>).isSucceed == true) {
                    cardHolder.element = (resultHolder.element as ResultObject<*>).resultObject as ConsumerCard?
                    return cardHolder.element as ConsumerCard?
                }
            } else {
                instance.onResult("Get Licence Post Function Error", ResultCode.Failed)

            }
        } catch (e: MalformedJsonException) {
            // Only malformed JSON is caught; other decoding exceptions propagate.
            instance.logger.log(e.message, LibraryEnums.logEnums.Error, "GetConsumerCard()")
            instance.onResult("Malformed JSON exception: ${e.message}", ResultCode.Failed)

        }
    } else {

        instance.onResult("Get Licence Post Function Error", ResultCode.Failed)
    }

    return null
}
