/*
 * Connects a MIFARE Classic tag and retries when connect() throws. Each failure is logged as a
 * warning and followed by a growing pause. The function returns true once the tag reports
 * connected, or false after four thrown attempts.
 */
package com.obreren.baylancardcreditlibrary.CardOperations

import android.nfc.tech.MifareClassic
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums

internal suspend fun NfcCardReader.ensureMifareConnected(classic: MifareClassic): Boolean {
    val MAX_RETRIES = 4
    val INITIAL_BACKOFF_MS = 30L
    val MAX_BACKOFF_MS = 250L
    var backoff = INITIAL_BACKOFF_MS
    var attempt = 0
    // Only failed (throwing) attempts count towards the retry limit and trigger a backoff
    while (attempt < MAX_RETRIES) {
        try {
            if (!classic.isConnected) classic.connect()
            if (classic.isConnected) return true
        } catch (e: Exception) {
            attempt++
            logger.log(
                "Mifare connect attempt $attempt failed: ${e.message}",
                LibraryEnums.logEnums.Warning,
                "ensureMifareConnected()"
            )
            // Thread.sleep blocks the thread rather than suspending. Across the four failures the
            // waits are 30, 60, 120 and 240 ms, so the 250 ms cap is never used.
            try { Thread.sleep(backoff) } catch (ignored: InterruptedException) {}
            backoff = (backoff * 2).coerceAtMost(MAX_BACKOFF_MS)
        }
    }
    return false
}
