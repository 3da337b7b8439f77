package com.obreren.baylancardcreditlibrary

import android.app.Activity
import android.os.Looper
import com.obreren.baylancardcreditlibrary.Interface.IBaylanCardCreditLibrary
import com.obreren.baylancardcreditlibrary.Model.DTO.ConsumerCardDTO
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/** The host a test drives the library through: it keeps every callback the library makes. */
class HostActivity : Activity(), IBaylanCardCreditLibrary {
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
}

/** Waits up to 10 s for condition, running the main looper meanwhile. */
fun awaitUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
