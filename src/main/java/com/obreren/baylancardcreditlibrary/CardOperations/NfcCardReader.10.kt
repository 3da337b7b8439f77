package com.obreren.baylancardcreditlibrary.CardOperations

import android.nfc.Tag
import android.nfc.tech.MifareClassic

import com.obreren.baylancardcreditlibrary.CardOperations.Bussiness.CreditOperation
import com.obreren.baylancardcreditlibrary.CardOperations.Bussiness.Model.WriteCardResult
import com.obreren.baylancardcreditlibrary.CardOperations.Utils.GeneralConfiguration
import com.obreren.baylancardcreditlibrary.Interface.IBaylanCardCreditLibrary
import com.obreren.baylancardcreditlibrary.Model.Card.Model.ActivationModel
import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardDataRow
import com.obreren.baylancardcreditlibrary.Model.DTO.CreditRequestDTO
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.Response.CreditResponse

// Writes credit to the card: reads the Mifare keys and blocks, runs the credit
// operation and writes the result back, reporting errors through the result code.
class NfcCardReader {

    /**
     * Every exit, early return or exception, leaves reading false; the early returns also reset it
     * before returning, and the finally block repeats it.
     */
    suspend fun performWriteOperation(tag: Tag, dto: CreditRequestDTO) {
        try {
            val mifare: MifareClassic? = try {
                MifareClassic.get(tag)
            } catch (ex: Exception) {
                setResultCode(ResultCode.ReadCardAgain)
                reading = false
                return
            }
            if (mifare == null)
            {
                // Not a Mifare Classic tag yet: read it again and ask for a new read
                readCard(tag)
                if (MifareClassic.get(tag) == null)
                    connectTag(tag)
                setResultCode(ResultCode.ReadCardAgain)
                reading = false
                return
            }
            // Without keys from the server the card cannot be read or written, so the operation
            // stops before touching any block.
            val keys = fetchMifareKeys(dto.requestId) ?: run {
                setResultCode(ResultCode.CardKeyNotFoundOnTheServer)
                reading = false
                return
            }
            // The keys are applied to the shared configuration before blocks are read, so the
            // block reader sees the keys for this request.
            with (GeneralConfiguration){
                var model = ActivationModel()
                model.MifareKeys = keys
                applyModel(model)
            }

            val cardList = ArrayList<CardDataRow>()
            val cardDataBlockList = blockReader.readBlocks(cardList, mifare)

            if (cardDataBlockList.isEmpty()) {
                throw java.lang.Exception("Karttan hiç block okunamadı!")
            }
            var credit: CreditOperation
            // Six or more blocks are needed before a credit operation is built; one to five blocks
            // means only part of the card was read, so the read is reported as incomplete rather
            // than as an exception.
            if (cardDataBlockList.size > 5) {
                val creditLibrary: IBaylanCardCreditLibrary = library
                    ?: throw java.lang.Exception("iBaylanCardCreditLibrary null!")
                credit =
                    CreditOperation(creditLibrary, context)
            } else {
                setResultCode(ResultCode.TheEntireCardCouldNotBeRead)
                reading = false
                return
            }

            val model: CreditResponse = credit.runOperation(cardDataBlockList, dto, null)
                ?: throw java.lang.Exception("CreditOperation Operate() null döndü!")
            val result: WriteCardResult? = writeCardOperations.writeCardData(model.CardData, mifare, dto, credit)
            // The write result is assumed non-null; a null lands in the catch below and is
            // reported as an Exception result code.
            setResultCode(result!!.resultCode)
        } catch (ex: Exception) {
            ex.printStackTrace()
            val resultCode = ResultCode.Exception
            setResultCode(resultCode)
            // The exception message is sent even when it is null, in which case the text "null" is
            // sent.
            sendResult(ex.message.toString(), resultCode)
            logError(ex, "WriteNFCCard()")
        } finally {
            reading = false
        }
        reading = false
    }
}
