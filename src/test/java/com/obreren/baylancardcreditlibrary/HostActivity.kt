package com.obreren.baylancardcreditlibrary

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Looper
import android.provider.Settings
import com.obreren.baylancardcreditlibrary.CardOperations.NfcCardReader
import com.obreren.baylancardcreditlibrary.General.LibraryContextProvider
import com.obreren.baylancardcreditlibrary.Interface.IBaylanCardCreditLibrary
import com.obreren.baylancardcreditlibrary.Model.DTO.ConsumerCardDTO
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Secure.SecureStorage
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import stubs.CardServiceStandIn
import stubs.ShadowMifareClassic
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

const val CARD_UID = "04A1B2C3"
const val CARD_KEY = "A0A1A2A3A4A5"
const val CUSTOMER = "CUSTOMER-1001"

/** The host a test drives the library through: it keeps every callback the library makes. */
class HostActivity : Activity(), IBaylanCardCreditLibrary {
    /**
     * Callbacks may come on threads other than the test thread that reads these lists.
     */
    val results = CopyOnWriteArrayList<Pair<String?, ResultCode>>()
    val reads = CopyOnWriteArrayList<Pair<ConsumerCardDTO?, ResultCode>>()
    val writes = CopyOnWriteArrayList<ResultCode>()

    override fun OnResult(message: String?, resultCode: ResultCode) {
        results.add(message to resultCode)
    }

    override fun WriteCardResult(resultCode: ResultCode) {
        writes.add(resultCode)
    }

    override fun ReadCardResult(consumerCardDTO: ConsumerCardDTO?, resultCode: ResultCode) {
        reads.add(consumerCardDTO to resultCode)
    }

    val nfc: NfcAdapter get() = NfcAdapter.getDefaultAdapter(this)

    /** Stores the licence key where getLicence would, as a licensed device has it. */
    fun storeLicenceKey(key: String = "HOST-LICENCE-KEY") {
        // The file name and the key are the same string, the one the library reads the licence key
        // from.
        getSharedPreferences("LicenseKeyValBCCL", Context.MODE_PRIVATE).edit()
            .putString("LicenseKeyValBCCL", key).commit()
    }

    /** Taps tag on the reader, as a card held to the device would. */
    fun tap(tag: Tag) = shadowOf(nfc).dispatchTagDiscovered(tag)
}

/**
 * A device with NFC (on unless said otherwise) and an Android ID, a host Activity handed to the
 * library, and the card service stand-in that the library's requests go to.
 */
fun startHost(nfcOn: Boolean = true): Pair<HostActivity, CardServiceStandIn> {
    // This must come before the Activity is built, so the NFC adapter is found.
    ShadowNfcAdapter.setNfcHardwareExists(true)
    val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
    // LicenceTest compares a stored licence's macAddress with this value.
    Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "host-device-1")
    // With NFC off, enableReader reports the passive reader instead of entering reader mode.
    shadowOf(activity.nfc).setEnabled(nfcOn)
    LibraryContextProvider(activity)
    return activity to CardServiceStandIn.shared(SecureStorage.getConfigKey())
}

/** A licensed host whose service holds the card's key, with reader mode on and the card tapped. */
fun licensedHostWithCard(card: () -> Tag = { newCard() }): Triple<HostActivity, CardServiceStandIn, NfcCardReader> {
    val (host, service) = startHost()
    // Without a stored licence key, reads and writes stop before asking the service.
    host.storeLicenceKey()
    service.keys.add(CARD_KEY)
    val reader = NfcCardReader("HOST-LICENCE-KEY")
    reader.enableReader()
    host.tap(card())
    return Triple(host, service, reader)
}

/** A MIFARE Classic card for customer CUSTOMER holding credit (in hundredths), tapped. */
fun newCard(creditHundredths: Int = 1000, key: String = CARD_KEY): Tag =
    ShadowMifareClassic.newCard(
        CARD_UID, key,
        mapOf(1 to CUSTOMER.toByteArray(), 2 to ByteBuffer.allocate(4).putInt(creditHundredths).array())
    )

/** The credit (in hundredths) that the card's block 2 holds. */
fun cardCredit(): Int = ByteBuffer.wrap(ShadowMifareClassic.block(CARD_UID, 2), 0, 4).int

/** Waits up to 10 s for condition, running the main looper meanwhile. */
fun awaitUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    // The condition is checked first, so one that already holds returns without running the
    // looper.
    while (!condition()) {
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
