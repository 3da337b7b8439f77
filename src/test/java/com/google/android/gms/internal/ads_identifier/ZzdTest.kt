/*
 * Checks that zzd, built on a binder, gets the advertising ID with transaction 1 and the
 * limit-ad-tracking flag with transaction 2. A local Binder plays the service and records the int
 * argument of call 2.
 */
package com.google.android.gms.internal.ads_identifier

import android.os.Binder
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZzdTest {
    /** A plain binder answering as the advertising-ID service would: call 1 the ID, call 2 a flag. */
    private class AdvertisingIdBinder : Binder() {
        var flagAsked: Boolean? = null

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // enforceInterface rejects the call unless the caller wrote this same interface token
            // first.
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
            reply!!.writeNoException()
            when (code) {
                1 -> reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d")
                2 -> {
                    flagAsked = data.readInt() != 0
                    reply.writeInt(0)
                }
                else -> return false
            }
            return true
        }
    }

    @Test
    fun readsTheIdAndTheFlagThroughTheBinder() {
        val binder = AdvertisingIdBinder()
        val client = zzd(binder)

        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", client.getId())
        assertEquals(false, client.isLimitAdTrackingEnabled(false))
        // The call carried a non-zero int even though false was passed in, while the reply's 0
        // came back as false.
        assertEquals(true, binder.flagAsked)
    }
}
