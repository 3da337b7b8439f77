/*
 * Gets a MifareClassic handle for the tag; if the first lookup is null, it builds each class in
 * the tag's tech list by reflection, waits 40 ms, resets the reader's current tech and retries.
 * With a handle, warmUpTech decides whether to go on, and only then does warmUpBlock's work run on
 * the main dispatcher. Any exception ends the call quietly.
 */
package com.obreren.baylancardcreditlibrary.CardOperations

import android.nfc.Tag
import android.nfc.tech.MifareClassic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WarmUpTechIfNeededBlock(
    private val tag: Tag,
    private val reader: NfcCardReader,
) {

    suspend fun CoroutineScope.warmUp() {
        try {
            val first = MifareClassic.get(tag)
            val mc = if (first != null) first else {
                // Instantiate every listed tech once so the tag gets touched, then retry MifareClassic
                for (name in tag.techList) {
                    try {
                        val cls = Class.forName(name)
                        try {
                            // Classes lacking a Tag constructor fall back to a no-argument one;
                            // any exception is swallowed so the loop reaches every name in the
                            // list.
                            cls.getDeclaredConstructor(Tag::class.java).newInstance(tag)
                        } catch (noTag: NoSuchMethodException) {
                            cls.newInstance()
                        }
                    } catch (_: Exception) {
                        // ignore
                    }
                }
                Thread.sleep(40)
                try {
                    NfcCardReader.resetCurrentTech(reader)
                } catch (_: Exception) {
                    // ignore
                }
                MifareClassic.get(tag)
            }
            if (mc == null) return
            val shouldContinue = NfcCardReader.warmUpTech(reader, mc)
            if (!shouldContinue) return
            withContext(Dispatchers.Main, warmUpBlock(reader, tag))
        } catch (_: Exception) {
            return
        }
    }

}
