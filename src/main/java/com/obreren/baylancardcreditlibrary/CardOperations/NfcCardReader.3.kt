package com.obreren.baylancardcreditlibrary.CardOperations

import android.nfc.Tag
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums

class NfcCardReader {

    // Stores the tag, reports the read result and logs the tag's technology
    // list or any failure.
    fun onTagDiscovered(tag: Tag?) {
        try {
            // Stored before the null check, so a null tag also replaces any earlier tag.
            lastTag = tag
            reportResult("Nfc card detected", ResultCode.CardReaded)

            if (tag == null) {
                reportResult("NFC Tag Read Error", ResultCode.Failed)
                return
            }

            // If reading the tech list throws, "unknown" is logged instead, so a bad tech list
            // never reaches the outer catch.
            val techList = try {
                tag.techList.joinToString(", ")
            } catch (e: Exception) {
                "unknown"
            }
            LibraryLogger.log("Tag techList: $techList", LibraryEnums.logEnums.Debug, "onTagDiscovered()")

        } catch (ex: Exception) {
            // Exceptions are only logged and never rethrown to the caller.
            LibraryLogger.log(ex.message.toString(), LibraryEnums.logEnums.Error, "onTagDiscovered()")
        }
    }
}
