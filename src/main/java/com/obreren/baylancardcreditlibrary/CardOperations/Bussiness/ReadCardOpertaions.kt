package com.obreren.baylancardcreditlibrary.CardOperations.Bussiness

import android.nfc.Tag
import android.nfc.tech.MifareClassic
import com.obreren.baylancardcreditlibrary.CardOperations.GetConsumerCard
import com.obreren.baylancardcreditlibrary.CardOperations.NfcCardReader
import com.obreren.baylancardcreditlibrary.CardOperations.Utils.GeneralConfiguration
import com.obreren.baylancardcreditlibrary.CardOperations.Utils.ModelMapper
import com.obreren.baylancardcreditlibrary.Interface.IBaylanCardResultObjects
import com.obreren.baylancardcreditlibrary.Model.Card.Model.ActivationModel
import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardDataRow
import com.obreren.baylancardcreditlibrary.Model.DTO.ConsumerCardDTO
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums.logEnums
import com.obreren.baylancardcreditlibrary.Model.Request.ReadCardRequestCS
import com.obreren.baylancardcreditlibrary.Model.Response.ConsumerCard
import com.obreren.baylancardcreditlibrary.Utils.GeneralFunctions
import kotlin.jvm.internal.Ref

/**
 * Reads the blocks of a MIFARE Classic card with the keys that the card service gives the reader.
 */
class ReadCardOpertaions(private val reader: NfcCardReader) {

    private val authenticateCard = AuthenticateCard()

    /**
     * Appends every block of every sector that the keys open to list; sectors that stay closed
     * are skipped. An exception from the card ends the read and reaches the caller.
     */
    fun readBlocks(list: ArrayList<CardDataRow>, mifare: MifareClassic): ArrayList<CardDataRow> {
        // A tag already connected by an earlier step is reused, not connected again.
        if (!mifare.isConnected) mifare.connect()
        for (sector in 0 until mifare.sectorCount) {
            val firstBlock = mifare.sectorToBlock(sector)
            // For example, sector 1 of a 1K card gives first block 4 and last block 7, the
            // trailer. Sectors with 16 blocks are covered by getBlockCountInSector.
            val lastBlock = firstBlock + mifare.getBlockCountInSector(sector) - 1
            // The trailer goes in as nextTrailerBlockNo. The first block picks the sector.
            if (!authenticateCard.authenticate(lastBlock, mifare, firstBlock)) continue
            for (blockNo in firstBlock..lastBlock) {
                val data = mifare.readBlock(blockNo)
                list.add(CardDataRow().apply {
                    this.blockNo = blockNo
                    // One row per block, in block order; a 16-byte block gives 32 hex characters.
                    blockValue = GeneralFunctions.bytesToHex(data, data.size)
                })
            }
        }
        return list
    }

    /**
     * Fetches the card keys for requestId, makes them the active keys and reads the card; null
     * when the service gives no keys.
     */
    suspend fun readWithServerKeys(mifare: MifareClassic, requestId: String): ArrayList<CardDataRow>? {
        val keys = reader.getKey(requestId) ?: return null
        val actModel = ActivationModel()
        actModel.mifareKeys = keys
        // This replaces the global active keys, which AuthenticateCard reads. It must come before
        // readBlocks, and the keys stay active for later operations.
        GeneralConfiguration.activationModel = actModel
        return readBlocks(ArrayList(), mifare)
    }

    // The service's card as the host sees it, with the serial number read from the tag.
    fun toDTO(consumerCard: ConsumerCard, tag: Tag): ConsumerCardDTO? =
        ModelMapper().toDTO(consumerCard)?.apply { cardSeriNo = reader.readTagId(tag) }

    /**
     * The card on tag, read as ReadNFCCard reads it; null when it is no MIFARE Classic card, the
     * keys are missing or the service cannot decode it.
     */
    suspend fun getConsumerCard(tag: Tag, request: ReadCardRequestCS, logLabel: String): IBaylanCardResultObjects? {
        val mifare = MifareClassic.get(tag)
        if (mifare == null) {
            reader.logger.log("Not mifare card", logEnums.Warning, logLabel)
            return null
        }
        // A null request id is sent as the empty string.
        val requestId = request.requestId.orEmpty()
        // Only missing keys stop here. If no sector opens, the empty list still goes on to
        // GetConsumerCard.
        request.cardData = readWithServerKeys(mifare, requestId) ?: return null
        val consumerCard = GetConsumerCard(request, requestId, reader, Ref.ObjectRef(), Ref.ObjectRef())
        return consumerCard?.let { toDTO(it, tag) }
    }
}
