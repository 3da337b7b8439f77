/*
 * Reads library settings through the context from LibraryContextProvider: it loads a properties
 * asset and reads a license key from private shared preferences.
 */
package com.obreren.baylancardcreditlibrary.Secure

import android.content.Context
import com.obreren.baylancardcreditlibrary.General.LibraryContextProvider
import java.io.IOException
import java.util.Properties

internal object SecureStorage {
    @Throws(IOException::class)
    fun getConfigKey(): String {
        val key: String
        val properties = Properties()
        // Throws IOException when the asset is missing; the stream is closed once loaded.
        val fileInputStream = LibraryContextProvider.getContextInstance().assets.open("secure_config.properties")
        fileInputStream.use { properties.load(it) }
        key = "YOUR_CONFIG_KEY"
        return key
    }
    fun getStoredLicenseKey(): String {
        val key: String
        val sharedPreferences = LibraryContextProvider.getContextInstance().getSharedPreferences("LicenseKeyValBCCL", Context.MODE_PRIVATE)
        // The same name is used for the preferences file and for the entry, and a missing entry
        // becomes an empty string, so callers never get null.
        key = sharedPreferences.getString("LicenseKeyValBCCL", null) ?: ""
        return key
    }

}
