/*
 * Checks that an object wrapped by Encryption.encryptObject comes back unchanged from
 * Decryption.AesUtils.decode when it arrives as the body of a successful Retrofit response.
 * startHost runs first so the library has its context.
 */
package com.obreren.baylancardcreditlibrary

import com.obreren.baylancardcreditlibrary.Model.Request.Wrapper
import com.obreren.baylancardcreditlibrary.Model.Response.License
import com.obreren.baylancardcreditlibrary.Model.Service.ResultObject
import com.obreren.baylancardcreditlibrary.Secure.Decryption
import com.obreren.baylancardcreditlibrary.Secure.Encryption
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class SetupTest {
    @Test
    fun encryptedRequestComesBackWholeThroughDecode() {
        startHost()
        val sent = ResultObject<License>().apply {
            isSucceed = true
            resultObject = License(licenseGuid = "guid-1", maxDeviceLimit = 3)
        }
        // The cast shows encryptObject returns a Wrapper, which is the body type passed to decode.
        val wrapper = Encryption.encryptObject(sent) as Wrapper

        val back = Decryption.AesUtils.decode(Response.success(wrapper), License::class, "setup")

        assertEquals(true, back.isSucceed)
        // Both the success flag and the nested License survive the round trip.
        assertEquals(License(licenseGuid = "guid-1", maxDeviceLimit = 3), back.resultObject)
    }
}
