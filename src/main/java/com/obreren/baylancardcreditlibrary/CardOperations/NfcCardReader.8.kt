package com.obreren.baylancardcreditlibrary.CardOperations

import com.obreren.baylancardcreditlibrary.Interface.IBaylanCardCreditLibrary
import com.obreren.baylancardcreditlibrary.Model.DTO.ConsumerCardDTO
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums
import com.obreren.baylancardcreditlibrary.Utils.BaylanCardCreditLibraryLogger

public class NfcCardReader {

    private var logger: BaylanCardCreditLibraryLogger? = null
    private var library: IBaylanCardCreditLibrary? = null

    // An empty message means the card was taken away; "is out of date" or
    // "auth error" are reported as a moved card, anything else as a failure.
    fun handleException(exception: Exception, tag: String) {
        // A null message takes this path as well as an empty one, so the later message.toString()
        // calls never yield "null".
        if (exception.message.isNullOrEmpty()) {
            logger?.log("Dont take the card from device", LibraryEnums.logEnums.Error, tag)
            onResult("Dont take the card from device", ResultCode.Failed)
            return
        }

        // This matches against toString(), which holds the class name as well as the message, so
        // the text may come from either.
        if (exception.toString().contains("is out of date") ||
            exception.toString().contains("auth error")
        ) {
            logger?.log(exception.message.toString(), LibraryEnums.logEnums.Error, tag)
            onResult(exception.message.toString(), ResultCode.CardMoved)
        } else {
            logger?.log(exception.message.toString(), LibraryEnums.logEnums.Error, tag)
            onResult(exception.message.toString(), ResultCode.Failed)
        }
    }

    fun writeCard(writeResult: ResultCode) {
        try {
            // If library is null, the !! throws and the catch drops it, so no result reaches the
            // caller and nothing is logged.
            library!!.WriteCardResult(writeResult)
        } catch (e: Exception) {
        }
    }

    fun readCard(consumerCardModel: ConsumerCardDTO,result: ResultCode) {
        try {
            library!!.ReadCardResult(consumerCardModel, result)
        } catch (e: Exception) {
        }
    }

    fun onResult(
        successMessage: String,
        resultCode: ResultCode
    ) {
        try {
            // Any exception thrown by OnResult is swallowed here too, so handleException never
            // throws.
            library!!.OnResult(successMessage, resultCode)
        } catch (e: Exception) {
        }
    }
}
