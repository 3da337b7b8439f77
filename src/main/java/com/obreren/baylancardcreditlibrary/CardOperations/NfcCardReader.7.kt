package com.obreren.baylancardcreditlibrary.CardOperations

import android.app.Activity
import android.content.Context
import android.nfc.NfcAdapter
import android.nfc.tech.MifareClassic
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NfcCardReader(
    private val context: Context?
) {

    /** NFC okuyucu modunu kapatır. */
    fun disableNfcReader() {
        try {
            // When an adapter exists, the cast throws if context is not an Activity (null
            // included); the catch then logs a warning and skips the report. Without an adapter,
            // nothing is disabled but the report still runs.
            NfcAdapter.getDefaultAdapter(context)?.disableReaderMode(context as Activity)
            report("NFC Deactivated", ResultCode.NFCReaderDeactive)
        } catch (ex: Exception) {
            LibraryLogger.log(
                ex.message,
                LibraryEnums.logEnums.Warning,
                "disableNfcReader()"
            )
        }
    }

    /** Mifare bağlı değilse bağlar, bağlıysa aynı nesneyi döndürür. */
    suspend fun ensureMifareConnected(mifare: MifareClassic): MifareClassic? =
        withContext(Dispatchers.IO) {
            // connect() blocks, hence the IO dispatcher; its failure propagates to the caller.
            if (!mifare.isConnected) {
                mifare.connect()
            }
            mifare
        }
}
