package com.obreren.baylancardcreditlibrary.CardOperations

import android.app.Activity
import android.content.Context
import android.nfc.NfcAdapter
import android.nfc.Tag
import com.obreren.baylancardcreditlibrary.CardOperations.Bussiness.ReadCardOpertaions
import com.obreren.baylancardcreditlibrary.CardOperations.Bussiness.WriteCardOperations
import com.obreren.baylancardcreditlibrary.General.LibraryContextProvider
import com.obreren.baylancardcreditlibrary.Interface.IBaylanCardCreditLibrary
import com.obreren.baylancardcreditlibrary.Utils.BaylanCardCreditLibraryLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

class NfcCardReader(private val licenceKey: String) {
    // Coroutine scope, mutex and job used for managing concurrent tasks
    private var job = Job()      // Parent job of the scope
    /**
     * Cancelling job cancels every coroutine launched in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default + job)
    private val mutex = Mutex()

    private val context: Context? = LibraryContextProvider.getContext() // Context provided by the host app
    /**
     * Throws during construction if the provided context is null or is not an Activity, so the
     * reader must be created with an Activity context.
     */
    private val activity: Activity = context as Activity // Host activity
    /**
     * The same context must also implement IBaylanCardCreditLibrary, or this cast throws.
     */
    private val library: IBaylanCardCreditLibrary = context as IBaylanCardCreditLibrary // Interface to library for callbacks
    /**
     * getDefaultAdapter returns null on devices without NFC, and assigning that to this non-null
     * property throws, so construction fails there.
     */
    private val nfcAdapter: NfcAdapter = NfcAdapter.getDefaultAdapter(context  ) // Get the NFC adapter for the device
    private val logger = BaylanCardCreditLibraryLogger(context, licenceKey)
    private val readCardOperations = ReadCardOpertaions() // Card reading operations handler
    private val writeCardOperations = WriteCardOperations(context) // Card writing operations handler

    // Warms up the tag's technology if needed; failures are ignored.
    private suspend fun warmUpTechIfNeeded(tag: Tag?) {
        try {
            // Any exception from warmUpTech is swallowed, so tag handling continues.
            withContext(Dispatchers.IO) { warmUpTech(tag) }
        } catch (e: Exception) { /* ignore */ }
    }

    companion object {
        fun startReaderMode(globals: NfcCardReader) {
            try {
                // The adapter is looked up again and null-checked, so on a device without NFC this
                // is a no-op.
                val adapter = NfcAdapter.getDefaultAdapter(globals.context)
                adapter?.enableReaderMode(
                    globals.context as Activity,
                    { tag -> globals.handleTag(tag) },
                    NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_NFC_V,
                    null
                )
            } catch (e: Exception) { /* ignore */ }
        }

        fun stopReaderMode(globals: NfcCardReader) {
            try {
                val adapter = NfcAdapter.getDefaultAdapter(globals.context)
                adapter?.disableReaderMode(globals.context as Activity)
            } catch (e: Exception) { /* ignore */ }
        }

        fun dispatchToReader(globals: NfcCardReader) {
            globals.restartReaderMode()
        }
    }


}
