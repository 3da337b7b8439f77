package com.obreren.baylancardcreditlibrary.CardOperations

import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums.logEnums
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class NfcCardReader {

    fun ReadNFCCard(requestId: String) {
        // The tag is copied once so the launched coroutine reads the same non-null tag even if the
        // shared one changes meanwhile.
        val currentTag = tag
        // With no tag, nothing is launched.
        if (currentTag == null) {
            sendResult(null, ResultCode.CardNotReadYet)
            return
        }

        scope.launch {
            // The card is read while the mutex is held, so only one read runs at a time
            getMutex().withLock {               // prevents races
                // A request arriving while the busy flag is set is answered with
                // OperationInProgress instead of waiting for a second read.
                if (isBusy()) {
                    with(getLogger()) { log("ReadNFCCard: Busy", logEnums.Warning, "ReadNFCCard()") }
                    sendResult(null, ResultCode.OperationInProgress)
                } else {
                    setBusy(true)
                    readCard(currentTag, requestId)
                }
            }
        }
    }

}
