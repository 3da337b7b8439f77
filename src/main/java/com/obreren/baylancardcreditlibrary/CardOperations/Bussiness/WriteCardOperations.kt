/*
 * Writes a list of MIFARE Classic block rows to an NFC card and records the credit-operation
 * result. writeAllBlocks first resends any result left in SharedPreferences by an earlier failed
 * delivery, and stops if that resend still fails. It then reads the card UID, skips sector trailer
 * rows, and authenticates and writes every other row through writeBlockChecked, which compares the
 * UID around each write. When block 2 is written, its outcome goes to writeOperationResult in a
 * separate coroutine; that calls the given CreditOperation and, on failure, stores the result as
 * JSON for the next call. The counters and the operation reference are instance state set by
 * writeAllBlocks, so writeOperationResult depends on it having run first.
 */
package com.obreren.baylancardcreditlibrary.CardOperations.Bussiness

import android.content.Context
import android.content.SharedPreferences
import android.nfc.tech.MifareClassic

import com.obreren.baylancardcreditlibrary.CardOperations.Bussiness.Model.WriteCardResult
import com.obreren.baylancardcreditlibrary.Entities.SaveOperationEntity
import com.obreren.baylancardcreditlibrary.General.LibraryContextProvider
import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardDataRow
import com.obreren.baylancardcreditlibrary.Model.DTO.CreditRequestDTO
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enCreditOperationStatus
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums.logEnums
import com.obreren.baylancardcreditlibrary.Model.Service.ResultBase
import com.obreren.baylancardcreditlibrary.Model.Service.ResultObject
import com.obreren.baylancardcreditlibrary.Utils.BaylanCardCreditLibraryLogger
import com.obreren.baylancardcreditlibrary.Utils.GeneralFunctions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("MayBeConstant")
class WriteCardOperations(private val context: Context) {

    private val logger: BaylanCardCreditLibraryLogger =
        BaylanCardCreditLibraryLogger(LibraryContextProvider.getContextInstance())

    /**
     * A single AuthenticateCard is used both by the loop in writeAllBlocks and by every pass in
     * writeBlockChecked.
     */
    private val authenticateCard: AuthenticateCard = AuthenticateCard()

    // SharedPreferences Keys
    private val prefsName = "MyPrefsFile"
    /**
     * At most one pending result is kept under this key: saveData overwrites it, deleteData clears
     * it, and checkData reads it before every write.
     */
    private val saveDataKey = "saveOperationData"

    // Stats State
    private var nextTrailerBlockNo = 0
    /**
     * Count of trailer rows met so far in the current data list; reset to zero at the start of
     * each writeAllBlocks call along with the other three state fields.
     */
    private var trailerCount = 0
    private var dataBlockCount = 0
    private var isAuthenticated = false

    /**
     * Set by writeAllBlocks and read with !! in writeOperationResult, so calling
     * writeOperationResult before any writeAllBlocks call throws a NullPointerException.
     */
    private var operation: CreditOperation? = null

    suspend fun writeAllBlocks(data: List<CardDataRow>, mfClassic: MifareClassic, dto: CreditRequestDTO, operation: CreditOperation): WriteCardResult {
        this.operation = operation
        // A stored result from an earlier failed delivery is resent here; the card is not touched
        // unless that resend succeeds or nothing is stored.
        val pendingCheck = checkData()

        // A null isSucceed counts as failure as well.
        if (pendingCheck.isSucceed != true) {
            logger.log("WriteAllBlocks fail: Pending card data exists!", logEnums.Error, "WriteAllBlocks()")
            return WriteCardResult(
                code = ResultCode.PendingDataError,
                message = "Kart üzerinde tamamlanmamış işlem var."
            )
        }

        val writtenRows = mutableListOf<CardDataRow>()
        var resultCode = ResultCode.None
        // Paired with nanoTime at the return; the difference divided by 1,000,000 gives
        // milliseconds, e.g. 250,000,000 ns becomes 250.0.
        val startTime = System.nanoTime()

        //sektorbazlı dogrulama tablosu
        val uidCheckedSectors = BooleanArray(64) { false }

        try {

            trailerCount = 0
            dataBlockCount = 0
            nextTrailerBlockNo = 0
            isAuthenticated = false

            // The finally block closes the tag on every exit from this try, including the early
            // return for an unreadable UID.
            if (!mfClassic.isConnected) mfClassic.connect()

            val originalUid = readUid(mfClassic)
            // An unreadable UID is reported as CardChanged, since every later write is compared
            // against this value.
            if (originalUid == null) {
                logger.log("UID okunamadı!", logEnums.Error, "WriteAllBlocks()")
                return WriteCardResult(
                    code = ResultCode.CardChanged,
                    message = "Kart üzerinde tamamlanmamış işlem var."
                )
            }


            // Trailer rows (the last block of each four-block sector, 3 through 63) are never
            // written; they only advance trailerCount, which is then used as the sector index.
            for (row in data) {
                // sector trailer blocks
                val isTrailer = listOf(3, 7, 11, 15, 19, 23, 27, 31, 35, 39, 43, 47, 51, 55, 59, 63)
                    .contains(row.blockNo)

                if (isTrailer) {
                    trailerCount++
                    continue
                }

                val needNewAuth = (trailerCount != dataBlockCount) ||
                        (row.blockNo >= nextTrailerBlockNo)

                if (needNewAuth) {
                    isAuthenticated = false
                }
                // The trailer number passed here is the value left by the previous row, because
                // nextTrailerBlockNo is updated only afterwards; for the first row it is 0.
                isAuthenticated = authenticateCard.authenticate(nextTrailerBlockNo, mfClassic, row.blockNo)
                // dataBlockCount is set to the number of trailers skipped so far, so it serves as
                // the sector index for the `uidCheckedSectors` table below.
                dataBlockCount = trailerCount

                // nextTrailerBlockNo becomes the trailer of the row's sector: block 4 or 5 gives 7.
                if (row.blockNo >= nextTrailerBlockNo) {
                    nextTrailerBlockNo = row.blockNo / 4 * 4 + 3
                }

                if (isAuthenticated) {
                    // A null blockValue throws here and ends the whole write through the catch
                    // below.
                    val blockData = GeneralFunctions.hexStringToBytes(row.blockValue!!)
                    val success = writeBlockChecked(
                        blockNo = row.blockNo,
                        data = blockData,
                        classic = mfClassic,
                        nextTrailerBlockNo,
                        originalUid,
                        dataBlockCount,
                        uidCheckedSectors
                    )

                    // The row is added even when writeBlockChecked returned false; only the status
                    // passed for block 2 and the returned code carry that outcome.
                    writtenRows.add(row)

                    // block 2 of the first sector starts saving the operation result
                    if (nextTrailerBlockNo == 3 && row.blockNo == 2) {
                        resultCode = if (success) ResultCode.CreditInformationWasWrittenToTheCard else ResultCode.Failed
                        // The result is sent in a separate coroutine, so the card write continues
                        // without waiting for it, and the returned result does not reflect whether
                        // it was delivered. It carries the rows written so far, not later ones.
                        val rowsSoFar = writtenRows.toList()
                        GlobalScope.launch {
                            writeOperationResult(
                                rowsSoFar,
                                dto,
                                if (success) enCreditOperationStatus.WrittenOnCard else enCreditOperationStatus.Failed
                            )
                        }
                    }
                }
            }

            // Success is returned whenever no exception escapes and the credit block was written,
            // even if other blocks failed their UID or authentication check.
            return WriteCardResult(
                code = if (resultCode == ResultCode.Failed) resultCode else ResultCode.Success,
                message = "Kart başarıyla yazıldı.",
                successCount = writtenRows.size,
                duration = (System.nanoTime() - startTime).toDouble() / 1_000_000
            )

        } catch (e: Exception) {
            logger.log("WriteAllBlocks fail: " + e.message, logEnums.Error,"WriteAllBlocks()")
            // An exception after block 2 keeps CreditInformationWasWrittenToTheCard (or Failed when
            // block 2 was not written), so callers can tell whether the credit part reached the card.
            if (resultCode == ResultCode.None) resultCode = ResultCode.Exception
            return WriteCardResult(
                code = resultCode,
                message = e.message ?: "Bilinmeyen hata",
                exception = e
            )
        } finally {
            // Close errors are ignored so they cannot replace the result or exception being
            // returned.
            try { mfClassic.close() } catch (_: Exception) {}
        }
    }

    /**
     * Runs on Dispatchers.IO and returns the saveOperation result unchanged; success clears the
     * stored entry, failure stores data, dto and status as JSON so checkData can resend them
     * before the next write.
     */
    suspend fun writeOperationResult(data: List<CardDataRow>, dto: CreditRequestDTO, status: enCreditOperationStatus): ResultBase<*> {
       return withContext(Dispatchers.IO) {
            val res = operation!!.saveOperation(data, dto, status)
           if (res.isSucceed == true) {
               deleteData()
            } else {
                val entity = SaveOperationEntity(data, dto, status)
                val gson = Gson()
                val jsonData = gson.toJson(entity)
                saveData(jsonData)
            }
               res
            }
        }

    /**
     * Returns null both when nothing is stored and when reading the preferences throws.
     */
    fun readSavedData(): String? {
        try {
            val prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            return prefs.getString(saveDataKey, null)

        } catch (e: Exception) {
            logger.log("getSavedData()+error", logEnums.Error,"getSavedData")
            return null
        }
    }
    private fun deleteData() {
        try {
            // Storing null for a key removes it, so readSavedData then returns null and checkData
            // sees nothing pending; apply writes to disk in the background.
            val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            // Remove iligli key and value
            prefs.edit().putString(saveDataKey, null).apply()
        } catch (e: Exception) {
            logger.log("deleteData+error", logEnums.Error,"deleteData")
        }
    }

    // --- Helper Methods ---

    private fun readUid(classic: MifareClassic): String? {
        // Any exception from the tag, e.g. once the card has left the field, becomes null, which
        // callers treat like a UID mismatch.
        return try {
            // mifareclassic tagtan uid değerini ayraçsız hex olarak okur
            uidToHex(classic.tag.id)
        } catch (e: Exception) {
            null
        }
    }
    /**
     * Each byte becomes two lowercase hex digits, negative bytes taken as unsigned: bytes 0x0A and
     * 0xFF give "0aff".
     */
    private fun uidToHex(id: ByteArray): String {
        // uidyi  //"b6f07a98" öyle olmalı
        return id.joinToString(separator = "") { b ->
            "%02x".format(b)
        }
    }

    /**
     * Closes and reopens the connection; close errors are ignored and the result only reports
     * whether connect succeeded.
     */
    private fun reconnect(classic: MifareClassic): Boolean {
        try { classic.close() } catch (_: Exception) {}
        return try {
            classic.connect()
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Replaces any stored entry, so only the most recent failed result is kept.
     */
    private fun saveData(data: String) {
        try {
            val prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            val editor = prefs.edit()

            // Save the string
            editor.putString(saveDataKey, data)
            editor.apply() // Committing changes asynchronously

        } catch (e: Exception) {
            logger.log("saveData()+error", logEnums.Error, "saveData")
        }
    }

    /**
     * The stored JSON is turned back into a SaveOperationEntity and resent; a successful resend
     * deletes it, a failed one stores it again, and the result decides whether writeAllBlocks
     * proceeds.
     */
    private suspend fun checkData(): ResultBase<*> {

        val pendingData = readSavedData()
        if (pendingData != null) {
            val gson = Gson()

            // Create the Type object using the anonymous object pattern
            val typeToken = object : TypeToken<SaveOperationEntity>() {}
            val entityType: Type = typeToken.type

            // Malformed stored JSON makes Gson throw here; since checkData runs before the try in
            // writeAllBlocks, that exception reaches its caller.
            val saveOperationEntity: SaveOperationEntity = gson.fromJson(pendingData, entityType)
            return writeOperationResult(
                data = saveOperationEntity.cardData,
                dto = saveOperationEntity.creditRequestDTO,
                status = saveOperationEntity.creditOperationStatus
            )
        } else {
            // No stored entry means nothing is pending, so the write may start.
            return ResultObject<Any>().apply {
                isSucceed = true
            }
        }
    }

    /**
     * Makes up to maxRetryCount passes; a UID mismatch before the write or a failed authentication
     * returns false at once, while an exception or a changed UID after the write starts another
     * pass. With the default of 3, the block can be written up to six times, two per pass.
     */
    private fun writeBlockChecked(
        blockNo: Int,
        data: ByteArray,
        classic: MifareClassic,
        nextTrailerBlockNo: Int,
        originalUid: String,
        currentSector: Int,
        uidCheckedSectors: BooleanArray,
        maxRetryCount: Int = 3
    ): Boolean {

        // The pre-write UID check runs only once per sector across the whole write, because the
        // shared `uidCheckedSectors` array records it.
        var isChecked = uidCheckedSectors[currentSector]
        var triesRemaining = maxRetryCount

        while (triesRemaining > 0) {
            triesRemaining--

            try {

                if (!isChecked) {
                    val uid = readUid(classic)
                    if (uid == null || !uid.equals(originalUid, ignoreCase = true)) {

                        return false
                    } else {
                        isChecked = true
                        uidCheckedSectors[currentSector] = true
                    }
                }

                val isAuth = authenticateCard.authenticate(nextTrailerBlockNo, classic, blockNo)
                if (!isAuth) return false
                // A failed write is tried once more after reconnecting; a second failure throws to
                // the outer catch and uses up this pass.
                try {
                    classic.writeBlock(blockNo, data)
                } catch (e: Exception) {
                    reconnect(classic)
                    classic.writeBlock(blockNo, data)
                }

                // The UID is read again after writing so a swapped card is not counted as success;
                // a mismatch leads to another pass.
                val afterUid = readUid(classic)
                if (afterUid != null && afterUid.equals(originalUid, ignoreCase = true)) {

                    return true
                }

            } catch (e: Exception) {
                // Hata olursa döngü devam eder, retry count azalır

            }
        }

        // Reached when every pass threw or ended with a UID mismatch after writing.
        return false
    }

}
