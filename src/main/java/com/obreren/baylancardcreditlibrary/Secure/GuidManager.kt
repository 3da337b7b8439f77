/*
 * Supplies the device's Android secure-settings ID through one shared instance built on the
 * application context, logging any failure to read it.
 */
package com.obreren.baylancardcreditlibrary.Secure

import android.content.Context
import android.provider.Settings
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums
import com.obreren.baylancardcreditlibrary.Utils.BaylanCardCreditLibraryLogger

class GuidManager(var context: Context) {
    val prefsName: String = "MyPrefsFile"
    val guidKey: String = "guid"
    val logger: BaylanCardCreditLibraryLogger = BaylanCardCreditLibraryLogger(context)

    val orCreateGuid: String
        get() {
            try {
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            } catch (e: Exception) {
                // The exception is logged and not rethrown, so the getter returns an empty string
                // and callers must treat empty as no identifier.
                logger.log(
                    "getOrCreateGuid()+error",
                    LibraryEnums.logEnums.Error,
                    "getOrCreateGuid()"
                )
            }
            return "";
        }

    companion object {
        private var manager: GuidManager? = null;

        fun getInstance(context: Context): GuidManager {
            if (manager == null) {
                // Keeps the application context rather than the caller's, and later calls reuse
                // this first instance whatever context they pass.
                manager = GuidManager(context.applicationContext)
            }
            return manager!!
        }
    }
}
