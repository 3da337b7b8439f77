package com.obreren.baylancardcreditlibrary.CardOperations

import android.nfc.Tag
import com.obreren.baylancardcreditlibrary.Model.DTO.CreditRequestDTO
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class NfcCardReader {

    // Writes the credit request to the last read card; runs under the mutex so only one write happens at a time.
    fun writeNfcCard(creditRequestDTO: CreditRequestDTO) {
        // The tag is captured before launching, so a card read after this call does not change
        // which card is written.
        val tag: Tag? = this.currentTag

        if (tag == null) {
            reportResult(ResultCode.CardNotReadYet)
            return
        }

        scope.launch {

            mutex.withLock {
                // The mutex only orders the check; the busy flag is what turns away a second write
                // while one is running.
                if (isBusy()) {
                    logger().log(
                        "WriteNFCCard: Busy", LibraryEnums.logEnums.Warning,
                        "WriteNFCCard()"
                    )
                    reportResult(ResultCode.OperationInProgress)
                } else {
                    // Busy is never cleared here, not even on an exception.
                    setBusy(true)
                    try {
                        writeCard(tag, creditRequestDTO)
                    } catch (e: Exception) {
                        // Exceptions are reported as a result code rather than thrown to the
                        // caller.
                        reportResult(ResultCode.Exception)
                        logException(e, "WriteNFCCard()")
                    }
                }
            }
        }
    }
}
