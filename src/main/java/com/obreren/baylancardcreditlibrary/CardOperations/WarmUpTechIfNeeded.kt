/*
 * Passes the tag straight to the reader's warmUpTech and applies no condition of its own.
 */
package com.obreren.baylancardcreditlibrary.CardOperations

import android.nfc.Tag

internal suspend fun NfcCardReader.warmUpTechIfNeeded(tag: Tag) {
    warmUpTech(tag)
}
