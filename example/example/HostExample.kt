// Example: the host app's Activity that a library user writes, run under Robolectric (the Android
// host here) against the card and card-service stand-ins in stubs/. It is not a test; run it with
//   mvn -B -q -Pexample test
package example

import android.app.Activity
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.Looper
import android.provider.Settings
import com.obreren.baylancardcreditlibrary.Bussiness.LicenceOperations
import com.obreren.baylancardcreditlibrary.CardOperations.NfcCardReader
import com.obreren.baylancardcreditlibrary.General.LibraryContextProvider
import com.obreren.baylancardcreditlibrary.Interface.IBaylanCardCreditLibrary
import com.obreren.baylancardcreditlibrary.Model.DTO.ConsumerCardDTO
import com.obreren.baylancardcreditlibrary.Model.DTO.CreditRequestDTO
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enOperationType
import com.obreren.baylancardcreditlibrary.Model.DTO.LicenseRequest
import com.obreren.baylancardcreditlibrary.Secure.SecureStorage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import stubs.CardServiceStandIn
import stubs.ShadowMifareClassic

/**
 * The host's side of the library: each of the three callbacks prints what it received and bumps
 * callbacks, which waitForCallbacks watches to tell that the library has answered.
 */
class ExampleActivity : Activity(), IBaylanCardCreditLibrary {
    /**
     * Volatile so the polling loop in waitForCallbacks sees increments made on other threads; the
     * increment itself is not atomic.
     */
    @Volatile var callbacks = 0

    override fun OnResult(message: String?, resultCode: ResultCode) {
        println("OnResult: $message ($resultCode)")
        callbacks++
    }

    override fun ReadCardResult(consumerCardDTO: ConsumerCardDTO?, resultCode: ResultCode) {
        // A null card adds no text after the result code.
        val card = consumerCardDTO?.let {
            " card ${it.cardSeriNo}, customer ${it.customerNo}, credit ${it.mainCredit}"
        }.orEmpty()
        println("ReadCardResult: $resultCode$card")
        callbacks++
    }

    override fun WriteCardResult(resultCode: ResultCode) {
        println("WriteCardResult: $resultCode")
        callbacks++
    }
}

/**
 * Runs as a JUnit test only so Robolectric can supply Android; it asserts nothing and only prints.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        // This is set before anything asks for the adapter, so getDefaultAdapter below returns one
        // rather than null.
        ShadowNfcAdapter.setNfcHardwareExists(true)
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        // A fixed Android ID for the device; LicenceTest shows a stored licence is accepted only
        // when its macAddress matches this value.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "host-device-1")
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true)
        // Hands the Activity to the library, which uses it as its context and sends it the
        // callbacks above.
        LibraryContextProvider(activity)
        val service = CardServiceStandIn.shared(SecureStorage.getConfigKey())
        service.keys.add("A0A1A2A3A4A5")
        println("Card service stand-in at ${service.baseUrl()}")

        val licence = LicenceOperations()
        println("checkLicence: ${licence.checkLicence().ResultCode}")
        val licenceResult = licence.getLicence(LicenseRequest("request-1", "HOST-LICENCE-KEY"))
        println("getLicence: ${licenceResult.ResultCode}, ${licenceResult.Message}")

        val reader = NfcCardReader("HOST-LICENCE-KEY")
        reader.enableReader()
        // Block 1 holds the customer number and block 2 holds the credit, laid out as a four-byte
        // big-endian count of hundredths, the same layout newCard uses in the tests.
        val card = ShadowMifareClassic.newCard(
            "04A1B2C3", "A0A1A2A3A4A5",
            mapOf(1 to "CUSTOMER-1001".toByteArray(), 2 to byteArrayOf(0, 0, 3, 0xE8.toByte()))
        )
        println("Tapping card 04A1B2C3")
        // The tag reaches the library only because enableReader put the adapter in reader mode
        // above.
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).dispatchTagDiscovered(card)
        waitForCallbacks(activity)

        // The read and then the 12.5 credit write both work on the card tapped above, and each
        // ends in callbacks that the following wait collects.
        reader.ReadNFCCard("request-2")
        waitForCallbacks(activity)
        reader.writeNfcCard(CreditRequestDTO("request-3", enOperationType.AddCredit, credit = 12.5))
        waitForCallbacks(activity)
        // Leaves reader mode so the adapter is not left polling once the example ends.
        reader.disableNfcReader()
    }

    // Lets the library's background work and main-thread posts finish, for up to 5 s.
    private fun waitForCallbacks(activity: ExampleActivity) {
        // Returns once at least one callback has arrived since the call and none has come for 300
        // ms; if none ever arrives, it gives up after 5 s without failing.
        val before = activity.callbacks
        val end = System.currentTimeMillis() + 5_000
        var quietSince = System.currentTimeMillis()
        var seen = before
        while (System.currentTimeMillis() < end) {
            // Runs the work posted to the main looper, so any callbacks waiting there are
            // delivered before the count is checked.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            if (activity.callbacks != seen) {
                seen = activity.callbacks
                quietSince = System.currentTimeMillis()
            }
            // The quiet window lets a burst of callbacks settle before the next step; for example,
            // callbacks at 100 ms and 150 ms make it return at about 450 ms.
            if (seen > before && System.currentTimeMillis() - quietSince > 300) return
        }
    }
}
