package com.obreren.baylancardcreditlibrary

import android.content.Context
import android.nfc.tech.MifareClassic
import com.obreren.baylancardcreditlibrary.CardOperations.Bussiness.CreditOperation
import com.obreren.baylancardcreditlibrary.CardOperations.Bussiness.WriteCardOperations
import com.obreren.baylancardcreditlibrary.CardOperations.NfcCardReader
import com.obreren.baylancardcreditlibrary.CardOperations.Utils.GeneralConfiguration
import com.obreren.baylancardcreditlibrary.Model.Card.Model.ActivationModel
import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardDataRow
import com.obreren.baylancardcreditlibrary.Model.DTO.CreditRequestDTO
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enOperationType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ShadowMifareClassic

@RunWith(RobolectricTestRunner::class)
class WriteTest {
    /**
     * 12.5 credit is 1250 hundredths, so the default card's 1000 becomes 2250.
     */
    private val addCredit = CreditRequestDTO("request-1", enOperationType.AddCredit, credit = 12.5)

    /**
     * writes keeps results in arrival order, and count picks which one to wait for and return.
     */
    private fun HostActivity.awaitWrite(count: Int = 1): ResultCode {
        awaitUntil("the write result") { writes.size >= count }
        return writes[count - 1]
    }

    /**
     * This is where a refused operation result stays until the service accepts it.
     */
    private fun HostActivity.pendingResult() =
        getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("saveOperationData", null)

    @Test
    fun addingCreditWritesTheCardAndReportsTheOperation() {
        val (host, service, reader) = licensedHostWithCard()

        reader.writeNfcCard(addCredit)

        assertEquals(ResultCode.Success, host.awaitWrite())
        assertEquals(2250, cardCredit())
        awaitUntil("the operation result") { service.operations.isNotEmpty() }
        val operation = service.operations.single()
        assertEquals("request-1", operation.requestId)
        assertEquals("WrittenOnCard", operation.status)
        // The result lists blocks 0 to 2, the blocks up to and including the credit block.
        assertEquals(listOf(0, 1, 2), operation.blockNos)

        reader.ReadNFCCard("request-2")
        awaitUntil("the read result") { host.reads.isNotEmpty() }
        // Reading the card back gives the written 2250 hundredths as 22.5.
        assertEquals(22.5, host.reads.single().first!!.mainCredit!!, 0.0)
    }

    @Test
    fun writingBeforeAnyTapAsksForTheCard() {
        val (host, _) = startHost()

        NfcCardReader("HOST-LICENCE-KEY").writeNfcCard(addCredit)

        assertEquals(listOf(ResultCode.CardNotReadYet), host.writes)
    }

    @Test
    fun withoutAStoredLicenceTheCardIsLeftAlone() {
        val (host, service) = startHost()
        service.keys.add(CARD_KEY)
        val reader = NfcCardReader("HOST-LICENCE-KEY")
        reader.enableReader()
        host.tap(newCard(1000))

        reader.writeNfcCard(addCredit)

        assertEquals(ResultCode.CardKeyNotFoundOnTheServer, host.awaitWrite())
        assertEquals(1000, cardCredit())
        // The card keeps 1000, and the service got no read request.
        assertEquals(0, service.readCardRequests.get())
    }

    @Test
    fun aCardWhoseKeysTheServiceLacksIsNotWritten() {
        val (host, _, reader) = licensedHostWithCard { newCard(1000, key = "B0B1B2B3B4B5") }

        reader.writeNfcCard(addCredit)

        // No sector opens, so no block is read: the write stops with an exception result.
        assertEquals(ResultCode.Exception, host.awaitWrite())
        assertTrue(host.results.contains("Karttan hiç block okunamadı!" to ResultCode.Exception))
        assertEquals(1000, cardCredit())
    }

    @Test
    fun aTagThatIsNotMifareClassicIsDeclined() {
        val (host, _, reader) = licensedHostWithCard { ShadowMifareClassic.notMifareCard(CARD_UID) }

        reader.writeNfcCard(addCredit)

        assertEquals(ResultCode.ReadCardAgain, host.awaitWrite())
        assertEquals(ResultCode.CardTypeError, host.results.last().second)
    }

    @Test
    fun aSecondWriteWhileOneRunsIsTurnedAway() {
        val (host, _, reader) = licensedHostWithCard()

        reader.writeNfcCard(addCredit)
        reader.writeNfcCard(addCredit)

        host.awaitWrite(2)
        // Both calls carry the same request, but only one adds credit: 2250, not 3500.
        assertEquals(listOf(ResultCode.OperationInProgress, ResultCode.Success), host.writes.toList())
        assertEquals(2250, cardCredit())
    }

    @Test
    fun aRefusedOperationResultIsKeptAndResentBeforeTheNextWrite() {
        val (host, service, reader) = licensedHostWithCard()
        service.refuseOperationResults = true

        reader.writeNfcCard(addCredit)
        assertEquals(ResultCode.Success, host.awaitWrite(1))
        // The card write itself succeeds, and only the service refused the result, which is then
        // saved.
        awaitUntil("the kept result") { host.pendingResult() != null }
        assertEquals(2250, cardCredit())

        reader.writeNfcCard(addCredit.copy(requestId = "request-2"))
        assertEquals(ResultCode.PendingDataError, host.awaitWrite(2))
        assertEquals(2250, cardCredit())
        // With a result still pending, the next write is refused without touching the card, and
        // the kept request-1 is sent again.
        assertEquals(listOf("request-1", "request-1"), service.operations.map { it.requestId })

        service.refuseOperationResults = false
        reader.writeNfcCard(addCredit.copy(requestId = "request-3"))
        assertEquals(ResultCode.Success, host.awaitWrite(3))
        // Once results are accepted, request-1 goes out a third time and request-3 adds 1250 more:
        // 2250 + 1250 = 3500.
        assertEquals(3500, cardCredit())
        awaitUntil("the new result") { service.operations.size == 4 }
        assertEquals(listOf("request-1", "request-1", "request-1", "request-3"), service.operations.map { it.requestId })
        // The kept result is cleared once the service takes it.
        awaitUntil("the kept result to go") { host.pendingResult() == null }
    }

    @Test
    fun rowsFromInsideTheFirstSectorAreReportedUpToTheCreditBlock() {
        val (host, service) = startHost()
        val card = MifareClassic.get(newCard())
        // Sets the active keys directly, as readWithServerKeys would, since no read ran before
        // this write.
        GeneralConfiguration.activationModel = ActivationModel().apply { mifareKeys = arrayListOf(CARD_KEY) }
        // Rows for blocks 1, 2 and 4, each sixteen zero bytes.
        val rows = listOf(1, 2, 4).map { CardDataRow().apply { blockNo = it; blockValue = "00".repeat(16) } }

        val result = runBlocking {
            WriteCardOperations(host).writeAllBlocks(rows, card, addCredit, CreditOperation(host, "HOST-LICENCE-KEY"))
        }

        assertEquals(ResultCode.Success, result.code)
        // Block 2 now holds its all-zero row, so the credit reads 0 instead of the card's 1000.
        assertEquals(0, cardCredit())
        // Block 1 opens sector 0, whose trailer is block 3: the result goes out at block 2, with
        // the rows written by then and not block 4, written after it.
        awaitUntil("the operation result") { service.operations.isNotEmpty() }
        assertEquals(listOf(1, 2), service.operations.single().blockNos)
    }
}
