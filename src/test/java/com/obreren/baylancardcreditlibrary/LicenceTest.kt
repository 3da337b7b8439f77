package com.obreren.baylancardcreditlibrary

import android.content.Context
import com.google.gson.Gson
import com.obreren.baylancardcreditlibrary.Bussiness.LicenceOperations
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enResultCodes
import com.obreren.baylancardcreditlibrary.Model.DTO.LicenseRequest
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums.logEnums
import com.obreren.baylancardcreditlibrary.Model.Response.License
import com.obreren.baylancardcreditlibrary.Utils.AesUtils
import com.obreren.baylancardcreditlibrary.Utils.BaylanCardCreditLibraryLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicenceTest {
    private val request = LicenseRequest("request-1", "HOST-LICENCE-KEY")

    /**
     * Each preference file here keeps its value under a key with the file's own name.
     */
    private fun HostActivity.stored(file: String) =
        getSharedPreferences(file, Context.MODE_PRIVATE).getString(file, null)

    private fun HostActivity.storeLicence(value: String) =
        getSharedPreferences("LicenseModelBCCL", Context.MODE_PRIVATE).edit()
            .putString("LicenseModelBCCL", value).commit()

    @Test
    fun getLicenceReportsTheRefusalAndStoresNothing() {
        val (host, _) = startHost()

        val result = LicenceOperations().getLicence(request)

        assertEquals(enResultCodes.Failed, result.ResultCode)
        assertEquals("Invalid licence key The licence key is not valid", result.Message)
        assertEquals(null, host.stored("LicenseModelBCCL"))
        assertEquals(null, host.stored("LicenseKeyValBCCL"))
    }

    @Test
    fun getLicenceWithTheServiceUnreachableFailsWithTheExceptionText() {
        val (_, service) = startHost()
        service.dropConnections = true

        val result = LicenceOperations().getLicence(request)

        assertEquals(enResultCodes.Failed, result.ResultCode)
        // The message embeds the exception text, so only the type name is checked.
        assertTrue(result.Message, result.Message.contains("IOException"))
    }

    @Test
    fun getLicenceMauiReportsRefusalServerErrorAndTransportFailure() {
        val (host, service) = startHost()

        LicenceOperations().getLicenceMAUI(request, host)
        // getLicenceMAUI answers through OnResult rather than a return value, so each step waits
        // for one more entry in results.
        awaitUntil("the refusal") { host.results.size == 1 }
        assertEquals("GetLicense 200 reponse invalid license" to ResultCode.InvalidLicence, host.results[0])

        // An HTTP 500 gives LicenseServiceError with the status code as the message.
        service.answerHttp500 = true
        LicenceOperations().getLicenceMAUI(request, host)
        awaitUntil("the server error") { host.results.size == 2 }
        assertEquals("500" to ResultCode.LicenseServiceError, host.results[1])

        service.answerHttp500 = false
        service.dropConnections = true
        LicenceOperations().getLicenceMAUI(request, host)
        awaitUntil("the transport failure") { host.results.size == 3 }
        assertEquals(ResultCode.LicenseServiceError, host.results[2].second)
    }

    @Test
    fun checkLicenceTellsStoredLicencesApart() {
        val (host, _) = startHost()
        assertEquals(enResultCodes.Failed, LicenceOperations().checkLicence().ResultCode)

        // The licence is valid only when the decrypted macAddress equals the Android ID that
        // startHost sets.
        host.storeLicence(AesUtils.encrypt(Gson().toJson(License(licenseGuid = "g", macAddress = "host-device-1"))))
        assertEquals(enResultCodes.LicenseisValid, LicenceOperations().checkLicence().ResultCode)

        host.storeLicence(AesUtils.encrypt(Gson().toJson(License(licenseGuid = "g", macAddress = "other-device"))))
        assertEquals(enResultCodes.LicenseisNotValid, LicenceOperations().checkLicence().ResultCode)

        // Text that does not decrypt gives Failed, the same as having no licence at all.
        host.storeLicence("not an encrypted licence")
        assertEquals(enResultCodes.Failed, LicenceOperations().checkLicence().ResultCode)
    }

    @Test
    fun loggerSendsTheMessageWithItsLocationAndType() {
        val (host, service) = startHost()

        BaylanCardCreditLibraryLogger(host, "HOST-LICENCE-KEY").log("card lost", logEnums.Error, "ReadNFCCard()")

        awaitUntil("the log") { service.logs.isNotEmpty() }
        // The sent line is the location, a colon and then the message, and logEnums.Error goes out
        // as type Exception.
        assertEquals("ReadNFCCard(): card lost", service.logs[0][0])
        assertEquals("Exception", service.logs[0][1])
    }
}
