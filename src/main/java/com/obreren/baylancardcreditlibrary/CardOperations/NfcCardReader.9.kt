package com.obreren.baylancardcreditlibrary.CardOperations

import android.nfc.Tag
import android.nfc.tech.MifareClassic
import com.obreren.baylancardcreditlibrary.CardOperations.Utils.GeneralConfiguration
import com.obreren.baylancardcreditlibrary.CardOperations.Utils.ModelMapper
import com.obreren.baylancardcreditlibrary.Model.Card.Model.ActivationModel
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.Request.ReadCardRequestCS

class NfcCardReader {

    suspend fun performReadOperation(tag: Tag, userKey: String) {
        var mifareClassic: MifareClassic? = null

        try {
            try {
                  mifareClassic = MifareClassic.get(tag)
            }catch (ex:Exception){ }


            if(mifareClassic!=null){
                var keyListCallback = getKeyListFromServer(userKey)

                if(keyListCallback ==null)
                {
                    notifyResult(null, ResultCode.CardKeyNotFoundOnTheServer)
                    return
                }

                val actModel = ActivationModel()

                actModel.mifareKeys = keyListCallback
                GeneralConfiguration.setOperations(actModel)

                val readedCard = mifareOperations.readBlocks(ArrayList(), mifareClassic)

                // Too few blocks means the card could not be read completely
                if(readedCard.size>5)
                {
                    val readCardRequest = ReadCardRequestCS()
                    readCardRequest.cardData = readedCard

                    val consumerCard = sendRequestCS(readCardRequest, userKey)

                    if (consumerCard != null) {
                        val consumerCardDTO = ModelMapper().map(consumerCard)?.apply {
                            cardSeriNo = getCSN(tag)
                        }

                        notifyResult(consumerCardDTO, ResultCode.Success)
                    } else {
                        notifyResult(null, ResultCode.Failed)
                    }
                }else{
                    notifyResult(null, ResultCode.TheEntireCardCouldNotBeRead)
                }
            }else{
                readSectors(tag)

               if(MifareClassic.get(tag) ==null)
                   notifyReadedTagNotSupported(tag)
               notifyResult(ResultCode.ReadCardAgain)
            }


        } catch (e: Exception) {
            e.printStackTrace()

            addLog(e.message.toString(), ResultCode.Exception)
            notifyResult(null, ResultCode.Exception)
            sendFailedException(e, "ReadNFCCard()")

        } finally {
            reading = false

        }
    }

}
