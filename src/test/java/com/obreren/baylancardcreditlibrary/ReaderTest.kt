/*
 * Drives NfcCardReader from the host's side: entering and leaving reader mode, behaviour with NFC
 * off, and delivery of a tap. It covers ReadNFCCard's results for a good card, no tap, no licence,
 * unknown keys, a non-MIFARE tag, an overlapping read and a stale tag. Results are read from
 * HostActivity's lists, with awaitUntil wherever the answer comes later. getConsumerCard is also
 * checked to give the same card as a full read.
 */
package com.obreren.baylancardcreditlibrary

import com.obreren.baylancardcreditlibrary.CardOperations.NfcCardReader
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.Request.ReadCardRequestCS
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ShadowMifareClassic

@RunWith(RobolectricTestRunner::class)
class ReaderTest {

    /**
     * Waits for any read result and returns the latest one.
     */
    private fun HostActivity.awaitRead() = awaitUntil("the read result") { reads.isNotEmpty() }.let { reads.last() }

    @Test
    fun readerModeIsEnteredAndLeft() {
        val (host, _) = startHost()
        val reader = NfcCardReader("HOST-LICENCE-KEY")

        reader.enableReader()
        assertTrue(shadowOf(host.nfc).isInReaderMode)
        assertEquals("NFC reader active" to ResultCode.NFCReaderActivated, host.results.last())

        reader.disableNfcReader()
        assertFalse(shadowOf(host.nfc).isInReaderMode)
        assertEquals("NFC Deactivated" to ResultCode.NFCReaderDeactive, host.results.last())

        // The static helpers take the reader directly, and dispatchToReader leaves reader mode on.
        NfcCardReader.startReaderMode(reader)
        assertTrue(shadowOf(host.nfc).isInReaderMode)
        NfcCardReader.dispatchToReader(reader)
        assertTrue(shadowOf(host.nfc).isInReaderMode)
        NfcCardReader.stopReaderMode(reader)
        assertFalse(shadowOf(host.nfc).isInReaderMode)
    }

    @Test
    fun withNfcOffTheReaderIsPassiveAndPollingRefused() {
        val (host, _) = startHost(nfcOn = false)
        val reader = NfcCardReader("HOST-LICENCE-KEY")

        reader.enableReader()
        assertEquals("NFC reader passive" to ResultCode.NFCReaderDeactive, host.results.last())

        // The refusal reaches OnResult only after posted work runs, hence the wait for a second
        // result.
        reader.scheduleRead()
        awaitUntil("beginPolling") { host.results.size == 2 }
        assertEquals("Nfc is disabled" to ResultCode.CardTypeError, host.results.last())
    }

    @Test
    fun scheduledPollingEntersReaderModeThenLeavesIt() {
        val (host, _) = startHost()
        val reader = NfcCardReader("HOST-LICENCE-KEY")

        reader.scheduleRead()
        // Each runOneTask runs a single posted task, so scheduleRead posts entering reader mode
        // first and leaving it second.
        shadowOf(android.os.Looper.getMainLooper()).runOneTask()
        assertTrue(shadowOf(host.nfc).isInReaderMode)
        shadowOf(android.os.Looper.getMainLooper()).runOneTask()
        assertFalse(shadowOf(host.nfc).isInReaderMode)
    }

    @Test
    fun aTapReachesTheReader() {
        val (host, _) = startHost()
        NfcCardReader("HOST-LICENCE-KEY").enableReader()

        host.tap(newCard())

        assertEquals("Nfc card detected" to ResultCode.CardReaded, host.results.last())
    }

    @Test
    fun readingTheTappedCardGivesItsCreditAndCustomer() {
        val (host, _, reader) = licensedHostWithCard { newCard(creditHundredths = 1000) }

        reader.ReadNFCCard("request-1")

        val (card, code) = host.awaitRead()
        assertEquals(ResultCode.Success, code)
        assertEquals(CARD_UID, card!!.cardSeriNo)
        assertEquals(CUSTOMER, card.customerNo)
        // Credit is kept in hundredths, so 1000 reads as 10.0.
        assertEquals(10.0, card.mainCredit!!, 0.0)
    }

    @Test
    fun readingBeforeAnyTapAsksForTheCard() {
        val (host, _) = startHost()

        NfcCardReader("HOST-LICENCE-KEY").ReadNFCCard("request-1")

        // With no tap, the answer comes back during the call, so no wait is needed.
        assertEquals(null to ResultCode.CardNotReadYet, host.reads.single())
    }

    @Test
    fun withoutAStoredLicenceTheReadStopsBeforeTheService() {
        val (host, service) = startHost()
        service.keys.add(CARD_KEY)
        val reader = NfcCardReader("HOST-LICENCE-KEY")
        reader.enableReader()
        host.tap(newCard())

        reader.ReadNFCCard("request-1")

        assertEquals(null to ResultCode.CardKeyNotFoundOnTheServer, host.awaitRead())
        assertTrue(host.results.contains("Get Key, licence key is null" to ResultCode.Failed))
        // Zero readCardRequests shows the service was never asked once the licence key was found
        // missing.
        assertEquals(0, service.readCardRequests.get())
    }

    @Test
    fun aCardWhoseKeysTheServiceLacksCannotBeRead() {
        val (host, _, reader) = licensedHostWithCard { newCard(key = "B0B1B2B3B4B5") }

        reader.ReadNFCCard("request-1")

        assertEquals(null to ResultCode.TheEntireCardCouldNotBeRead, host.awaitRead())
    }

    @Test
    fun aTagThatIsNotMifareClassicIsDeclined() {
        val (host, _, reader) = licensedHostWithCard { ShadowMifareClassic.notMifareCard(CARD_UID) }

        reader.ReadNFCCard("request-1")

        // Two results arrive: the read gets ReadCardAgain, while OnResult names the tag's
        // technologies.
        assertEquals(null to ResultCode.ReadCardAgain, host.awaitRead())
        assertEquals("Not mifare card, technologies: android.nfc.tech.NfcA" to ResultCode.CardTypeError, host.results.last())
    }

    @Test
    fun aSecondReadWhileOneRunsIsTurnedAway() {
        val (host, _, reader) = licensedHostWithCard { newCard() }

        reader.ReadNFCCard("request-1")
        reader.ReadNFCCard("request-2")

        awaitUntil("both read results") { host.reads.size == 2 }
        // The second call is refused while the first still runs, so its refusal arrives before the
        // first call's success.
        assertEquals(listOf(ResultCode.OperationInProgress, ResultCode.Success), host.reads.map { it.second })
    }

    @Test
    fun aStaleTagIsReportedAsAMovedCard() {
        val (host, _, reader) = licensedHostWithCard { newCard() }
        // Taps the same card again behind the reader's back, leaving the tag the reader holds out
        // of date.
        ShadowMifareClassic.tap(CARD_UID)

        reader.ReadNFCCard("request-1")

        awaitUntil("the moved card") { host.results.any { it.second == ResultCode.CardMoved } }
        assertTrue(host.results.last().first!!.contains("is out of date"))
    }

    @Test
    fun getConsumerCardGivesWhatTheReadGives() {
        val (host, _, reader) = licensedHostWithCard { newCard(creditHundredths = 2550) }
        reader.ReadNFCCard("request-1")
        val (readCard, _) = host.awaitRead()

        // Called directly in a coroutine; 2550 hundredths must read as 25.5, and this DTO must
        // equal the one from the full read.
        val card = runBlocking { reader.getConsumerCard(ReadCardRequestCS().apply { requestId = "request-2" }, "test") }

        assertEquals(25.5, readCard!!.mainCredit!!, 0.0)
        assertEquals(readCard, card)
    }
}
