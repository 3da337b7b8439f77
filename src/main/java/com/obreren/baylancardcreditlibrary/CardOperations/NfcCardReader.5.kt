package com.obreren.baylancardcreditlibrary.CardOperations

import android.app.Activity
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Handler
import android.os.Looper
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Utils.GeneralFunctions

class NfcCardReader private constructor(private var activity: Activity) {
    private val nfcAdapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(activity)
    /**
     * Both failure paths report CardTypeError and leave reader mode untouched.
     */
    private fun beginPolling() {
        if (nfcAdapter == null) {
            reportError(
                "NFC isn't supported by device",
                ResultCode.CardTypeError
            )
            return
        }
        if (!nfcAdapter.isEnabled()) {
            reportError("Nfc is disabled", ResultCode.CardTypeError)
            return
        }
        // Only NFC-A and NFC-B tags are polled, without the system sound. Detected tags are
        // delivered to onTagDetected.
        nfcAdapter.enableReaderMode(
            activity, { tag: Tag -> onTagDetected(tag) },
            NfcAdapter.FLAG_READER_NFC_A
                    or NfcAdapter.FLAG_READER_NFC_B
                    or NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS, null
        )
    }

    private fun endPolling() {
        nfcAdapter?.disableReaderMode(activity)
    }

    // When the tag technologies are not supported, decline the tag
    fun checkMifareCard(tag: Tag) {
        try {
            val techList = tag.getTechList()
            val types = techList.joinToString(", ")
            reportError(
                "Not mifare card, technologies: $types",
                ResultCode.CardTypeError
            )
        } catch (e: Exception) {
            reportError(
                "Not mfiare card, couldn't get technologies",
                ResultCode.CardTypeError
            )
        }
    }

    fun scheduleRead() {
        try {
            val handler = Handler(Looper.getMainLooper())
            handler.post { beginPolling() }
            // Both tasks run in posting order on the main looper. If this is called on the main
            // thread, neither runs until the sleep returns, so reader mode is enabled and disabled
            // back to back.
            Thread.sleep(60)
            handler.post { endPolling() }
        } catch (e: Exception) {
        }
    }

    fun readTagId(tag: Tag): String {
        val uid = tag.getId()
        // The whole UID is converted, whatever its length.
        return GeneralFunctions.bytesToString(uid, uid.size)
    }
}
