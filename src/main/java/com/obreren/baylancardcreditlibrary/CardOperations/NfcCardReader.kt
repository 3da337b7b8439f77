package com.obreren.baylancardcreditlibrary.CardOperations

import android.app.Activity
import android.content.Context
import android.nfc.NfcAdapter
import android.nfc.Tag
import com.obreren.baylancardcreditlibrary.CardOperations.Bussiness.ReadCardOpertaions
import com.obreren.baylancardcreditlibrary.CardOperations.Bussiness.WriteCardOperations
import com.obreren.baylancardcreditlibrary.Interface.IBaylanCardCreditLibrary
import com.obreren.baylancardcreditlibrary.Interface.IBaylanCardResultObjects
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums
import com.obreren.baylancardcreditlibrary.Model.Request.ReadCardRequestCS
import com.obreren.baylancardcreditlibrary.Model.Service.ResultObject
import com.obreren.baylancardcreditlibrary.Utils.BaylanCardCreditLibraryLogger
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

class NfcCardReader {
    private  val logLabel : String = "NfcCardReader"
    private  lateinit var  logger : BaylanCardCreditLibraryLogger
    private  lateinit var  mutex: Mutex
    @Volatile
    private  var isReading = false
    private lateinit var context : Context
    private  lateinit var  activity: Activity

    private   lateinit var  library : IBaylanCardCreditLibrary
    private   lateinit var  nfcAdapter: NfcAdapter
    private  lateinit var  job: CompletableJob
    private  lateinit var  scope: CoroutineScope
    private lateinit var  writeCardOperations : WriteCardOperations
    private lateinit var  readCardOperations : ReadCardOpertaions

    private lateinit var tag : Tag








    // Reads the consumer card on a background dispatcher; on failure the error is logged and reported.
    suspend fun getConsumerCard(
        readCardRequestCS: ReadCardRequestCS,
        logLabel:String
    ): IBaylanCardResultObjects? {
        try{
            // The holder is filled in by getConsumerCardBlock, and its resultObject is returned
            // once that has finished.
            var retval : ResultObject<IBaylanCardResultObjects> = ResultObject()

            var workingTag : Tag?=null
            // The block runs on Dispatchers.IO, so a blocking card read does not stall the
            // caller's thread. withContext suspends until the block is done, then returns its last
            // expression.
            return withContext(Dispatchers.IO){
                    getConsumerCardBlock(readCardRequestCS, logLabel,retval,workingTag)
                    retval.resultObject
            }
        }catch (e : Exception)
        {
            // Any exception thrown on the IO dispatcher is rethrown by withContext and caught
            // here, so after it is logged and reported the caller always gets null.
            logger.log(e.message.toString(),LibraryEnums.logEnums.Error,"GetConsumerCard()")
             reportResult(e.message.toString(), ResultCode.Failed)
        }
        return null

    }
    private   suspend fun getConsumerCardBlock(
        readCardRequestCS: ReadCardRequestCS,
        logLabel:String,
        retval:ResultObject<IBaylanCardResultObjects>,
        workingTag : Tag?
    ){
        // The tag used is always the tag field, and the workingTag parameter is never read. If tag
        // has not been assigned yet, this throws UninitializedPropertyAccessException, which ends
        // up in the catch in getConsumerCard.
        retval.resultObject= readCardOperations.getConsumerCard(tag,readCardRequestCS,logLabel)

    }




}
