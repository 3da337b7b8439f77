/*
 * Puts the host activity into NFC reader mode, remembers the last tapped Tag, and on request reads
 * or writes a Mifare Classic card in a background coroutine. Results go back to the host through
 * the IBaylanCardCreditLibrary callbacks OnResult, ReadCardResult and WriteCardResult, and any
 * exception the host throws from them is swallowed. A tag must be stored first, by onTagDiscovered
 * or setTag, before ReadNFCCard or writeNfcCard can start. Both operations share one isReading
 * flag, which is checked under a mutex and cleared in the finally block of the matching perform
 * method, so only one card operation runs at a time. The read path sends the card's blocks to
 * GetConsumerCard, and the write path sends them through CreditOperation and WriteCardOperations.
 */
package com.obreren.baylancardcreditlibrary.CardOperations

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.MifareClassic
import android.nfc.tech.NfcA
import android.os.Handler
import android.os.Looper
import com.obreren.baylancardcreditlibrary.CardOperations.Bussiness.CreditOperation
import com.obreren.baylancardcreditlibrary.CardOperations.Bussiness.Model.WriteCardResult
import com.obreren.baylancardcreditlibrary.CardOperations.Bussiness.ReadCardOpertaions
import com.obreren.baylancardcreditlibrary.CardOperations.Bussiness.WriteCardOperations
import com.obreren.baylancardcreditlibrary.CardOperations.ensureMifareConnected as ensureMifareConnectedWithRetry
import com.obreren.baylancardcreditlibrary.Clients.RetrofitClient
import com.obreren.baylancardcreditlibrary.General.LibraryContextProvider
import com.obreren.baylancardcreditlibrary.Interface.IBaylanCardCreditLibrary
import com.obreren.baylancardcreditlibrary.Interface.IBaylanCardResultObjects
import com.obreren.baylancardcreditlibrary.Model.DTO.ConsumerCardDTO
import com.obreren.baylancardcreditlibrary.Model.DTO.CreditRequestDTO
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enCreditOperationStatus
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums.logEnums
import com.obreren.baylancardcreditlibrary.Model.Request.ReadCardRequestCS
import com.obreren.baylancardcreditlibrary.Model.Request.Wrapper
import com.obreren.baylancardcreditlibrary.Model.Response.CardAuthority
import com.obreren.baylancardcreditlibrary.Model.Response.CreditResponse
import com.obreren.baylancardcreditlibrary.Model.Service.ResultObject
import com.obreren.baylancardcreditlibrary.Secure.Decryption
import com.obreren.baylancardcreditlibrary.Secure.Encryption
import com.obreren.baylancardcreditlibrary.Secure.SecureStorage
import com.obreren.baylancardcreditlibrary.Utils.BaylanCardCreditLibraryLogger
import com.obreren.baylancardcreditlibrary.Utils.GeneralFunctions
import com.google.gson.stream.MalformedJsonException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.Response
import kotlin.jvm.internal.Ref

/**
 * licenceKey is passed to the logger and to each CreditOperation. Every other dependency is
 * resolved while the object is built, from LibraryContextProvider's context. That context must be
 * an Activity that also implements IBaylanCardCreditLibrary, or the casts below throw
 * ClassCastException during construction.
 */
class NfcCardReader(internal val licenceKey: String) {
    private  val logLabel : String = "NfcCardReader"
    @Volatile
    private  var isReading = false
    /**
     * Last tag handed over by reader mode or setTag. ReadNFCCard and writeNfcCard copy it at call
     * time, but getConsumerCardBlock reads the field again later.
     */
    private var tag: Tag? = null

    // Coroutine scope, mutex and job used for managing concurrent tasks
    private var job = Job()      // Parent job of the scope
    /**
     * Every launch below runs on Dispatchers.Default as a child of job, so the host callbacks
     * started from here arrive on a background thread.
     */
    private val scope = CoroutineScope(Dispatchers.Default + job)
    private val mutex = Mutex()

    private val context: Context? = LibraryContextProvider.getContextInstance() // Context provided by the host app
    private val activity: Activity = context as Activity // Host activity
    private val library: IBaylanCardCreditLibrary = context as IBaylanCardCreditLibrary // Interface to library for callbacks
    private val nfcAdapter: NfcAdapter = NfcAdapter.getDefaultAdapter(context  ) // Get the NFC adapter for the device
    val logger = BaylanCardCreditLibraryLogger(context, licenceKey)
    private val readCardOperations = ReadCardOpertaions(this) // Card reading operations handler
    private val writeCardOperations = WriteCardOperations(activity) // Card writing operations handler

    // Warms up the tag's technology if needed; failures are ignored.
    private suspend fun warmUpTechIfNeeded(tag: Tag?) {
        try {
            // Runs on IO because tag warm-up may block on radio I/O. Errors are dropped so that
            // callers can go on to their own MifareClassic.get recheck.
            withContext(Dispatchers.IO) { warmUpTech(tag) }
        } catch (e: Exception) { /* ignore */ }
    }

    // Runs WarmUpTechIfNeededBlock's warm-up for the tag.
    internal suspend fun warmUpTech(tag: Tag?) {
        // coroutineScope makes this call return only after the warm-up block and any coroutine it
        // starts have finished. A null tag does nothing.
        if (tag != null) coroutineScope { with(WarmUpTechIfNeededBlock(tag, this@NfcCardReader)) { warmUp() } }
    }

    /**
     * Disabling first and then enabling registers a fresh reader-mode callback for this reader.
     */
    private fun restartReaderMode() { stopReaderMode(this); startReaderMode(this) }

    companion object {
        /**
         * Polls NFC-A, NFC-B and NFC-V. enableReader polls only NFC-A and skips the NDEF check,
         * and beginPolling polls A and B without the system sound. A failure here is ignored and
         * triggers no host callback.
         */
        fun startReaderMode(reader: NfcCardReader) {
            try {
                val adapter = NfcAdapter.getDefaultAdapter(reader.context)
                adapter?.enableReaderMode(
                    reader.context as Activity,
                    { tag -> reader.onTagDiscovered(tag) },
                    NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_NFC_V,
                    null
                )
            } catch (e: Exception) { /* ignore */ }
        }

        /**
         * Any failure, including a context that is not an Activity, is ignored silently.
         */
        fun stopReaderMode(reader: NfcCardReader) {
            try {
                val adapter = NfcAdapter.getDefaultAdapter(reader.context)
                adapter?.disableReaderMode(reader.context as Activity)
            } catch (e: Exception) { /* ignore */ }
        }

        /**
         * Only restarts reader mode. The new session delivers tags to onTagDiscovered.
         */
        fun dispatchToReader(reader: NfcCardReader) {
            reader.restartReaderMode()
        }

        // Drops the connection that the reader's tag holds, so the next tech starts afresh.
        fun resetCurrentTech(reader: NfcCardReader) {
            // NfcA.get returns null for a tag without NFC-A, and then nothing is closed.
            reader.tag?.let { NfcA.get(it)?.close() }
        }

        // Connects mc with the retrying connect and answers whether it is connected.
        suspend fun warmUpTech(reader: NfcCardReader, mc: MifareClassic): Boolean =
            reader.ensureMifareConnectedWithRetry(mc)
    }

    //region Reader method

    fun setTag(_tag: Tag?) {
        // Replaces the tag that later reads and writes will use. Passing null makes them report
        // CardNotReadYet.
        tag = _tag
    }


    /**
     * Returns the Value of each CardAuthority sent by the server, in the server's order. It
     * returns null when no licence is stored, when the HTTP status is not 200, when the reply is
     * not marked succeeded, or when any step throws. The whole body runs on IO because execute()
     * blocks the thread.
     */
    suspend fun getKey(requestId: String, ): ArrayList<String>? = withContext(Dispatchers.IO) {
        if (SecureStorage.getStoredLicenseKey().isNullOrEmpty()) {
            onResult("Get Key, licence key is null", ResultCode.Failed)
            return@withContext null
        }
        try {
            val readCardRequest = ReadCardRequestCS().apply {
                this.requestId = requestId
                licenseKey = SecureStorage.getStoredLicenseKey()
            }
            val request = Encryption.encryptObject(readCardRequest)
            val postCall: Response<Wrapper> = RetrofitClient.apiService.ReadCard(request as Wrapper).execute()
            // isSuccessful accepts every 2xx code, so a 204 passes here but then reaches the else
            // at 152 and is reported as a failure.
            if(postCall.isSuccessful) {
                try {
                    if (postCall.code() == 200) {
                        val resultObject = Decryption.AesUtils.decode(
                            postCall, CardAuthorityListType(),
                            "GetKey"
                        )
                        // A reply that decodes but is not marked succeeded falls through to the
                        // final null without any OnResult callback.
                        if (resultObject.isSucceed == true) {
                            val cardAuthorities = resultObject.resultObject as ArrayList<CardAuthority>
                            val cardKey = arrayListOf<String>()
                            cardAuthorities.forEach {
                                // A single null Value throws NullPointerException here. That
                                // exception is caught at 162 and logged, and the call returns null
                                // rather than a partial list.
                                cardKey.add(it.Value!!)
                            }
                            return@withContext cardKey
                        }
                    }
                    else{
                        onResult("Get Licence Post Function Error", ResultCode.Failed)
                    }
                } catch (ex: MalformedJsonException) {
                    logger.log(ex.message, logEnums.Error, "GetKey()")
                }
            }
            else{
                onResult("Get Key Post Function Error", ResultCode.Failed)
            }
        } catch (ex: Exception) {
            logger.log(ex.message.toString(), logEnums.Error, "GetKey()")
        }
        null
    }


    /**
     * Reader mode is enabled whenever an adapter exists. The reported state depends only on
     * whether NFC is switched on, so with NFC off the host gets NFCReaderDeactive even though
     * enableReaderMode was called.
     */
    @SuppressLint("InlinedApi")
    fun enableReader() {
        try {
            val nfcAdapter = NfcAdapter.getDefaultAdapter(activity)
            if (nfcAdapter != null) {
                nfcAdapter.enableReaderMode(activity, { tag ->
                onTagDiscovered(tag) }, NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null)

            }
            if (nfcAdapter != null && nfcAdapter.isEnabled)
                onResult("NFC reader active", ResultCode.NFCReaderActivated)
            else
                onResult("NFC reader passive", ResultCode.NFCReaderDeactive)
        }
        catch (ex: Exception) {
            logger.log("enableNFCReader Exception: " + ex.message, logEnums.Error, "enableNFCReader()")
            onResult("NFC reader error: " + ex.message, ResultCode.Failed)
        }
    }

    // Stores the tag, reports the read result and logs the tag's technology
    // list or any failure.
    fun onTagDiscovered(tag: Tag?) {
        // The tag is stored even when it is null, which clears any earlier tag.
        try {
            this.tag = tag
            // CardReaded is sent before the null check, so a null tag produces two callbacks:
            // CardReaded first, then Failed.
            onResult("Nfc card detected", ResultCode.CardReaded)

            if (tag == null) {
                onResult("NFC Tag Read Error", ResultCode.Failed)
                return
            }

            // If the tech list cannot be read, it is logged as "unknown" so that logging cannot
            // abort discovery.
            val techList = try {
                tag.techList.joinToString(", ")
            } catch (e: Exception) {
                "unknown"
            }
            logger.log("Tag techList: $techList", LibraryEnums.logEnums.Debug, "onTagDiscovered()")

        } catch (ex: Exception) {
            logger.log(ex.message.toString(), LibraryEnums.logEnums.Error, "onTagDiscovered()")
        }
    }

    /**
     * requestId becomes the userKey of performReadOperation. With no tag stored, CardNotReadYet is
     * delivered at once on the caller's thread. Otherwise every result arrives later from the
     * coroutine scope.
     */
    fun ReadNFCCard(requestId: String) {
        val currentTag = tag
        if (currentTag == null) {
            readCard(null, ResultCode.CardNotReadYet)
            return
        }

        scope.launch {
            // The busy flag is checked and set while the mutex is held; the read itself runs
            // outside it, so a request that comes meanwhile finds the flag set.
            mutex.withLock {               // prevents races
                if (isReading) {
                    with(logger) { log("ReadNFCCard: Busy", logEnums.Warning, "ReadNFCCard()") }
                    // When a write or read is already running, the host gets OperationInProgress
                    // and this request is dropped, not queued.
                    readCard(null, ResultCode.OperationInProgress)
                } else {
                    isReading = true
                    scope.launch { performReadOperation(currentTag, requestId) }
                }
            }
        }
    }

    /**
     * Called only from scheduleRead, through the main looper.
     */
    private fun beginPolling() {
        if (nfcAdapter == null) {
            onResult(
                "NFC isn't supported by device",
                ResultCode.CardTypeError
            )
            return
        }
        if (!nfcAdapter.isEnabled()) {
            onResult("Nfc is disabled", ResultCode.CardTypeError)
            return
        }
        // Only NFC-A and NFC-B tags are polled, without the system sound. Detected tags are
        // delivered to onTagDiscovered.
        nfcAdapter.enableReaderMode(
            activity, { tag: Tag -> onTagDiscovered(tag) },
            NfcAdapter.FLAG_READER_NFC_A
                    or NfcAdapter.FLAG_READER_NFC_B
                    or NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS, null
        )
    }

    /**
     * nfcAdapter is declared non-null, so the safe call always goes through to disableReaderMode.
     */
    private fun endPolling() {
        nfcAdapter?.disableReaderMode(activity)
    }

    // When the tag technologies are not supported, decline the tag
    fun checkMifareCard(tag: Tag) {
        // This does not test the tag itself. It always reports CardTypeError, and its callers
        // invoke it only after MifareClassic.get has returned null. For example, a tag listing
        // IsoDep and NfcA produces the message "Not mifare card, technologies: " followed by those
        // two names.
        try {
            val techList = tag.getTechList()
            val types = techList.joinToString(", ")
            onResult(
                "Not mifare card, technologies: $types",
                ResultCode.CardTypeError
            )
        } catch (e: Exception) {
            onResult(
                "Not mfiare card, couldn't get technologies",
                ResultCode.CardTypeError
            )
        }
    }

    /**
     * beginPolling and endPolling run in that order on the main thread, with the second posted
     * about 60 ms after the first. The sleep blocks whichever thread calls scheduleRead, and any
     * exception is ignored.
     */
    fun scheduleRead() {
        try {
            val handler = Handler(Looper.getMainLooper())
            handler.post { beginPolling() }
            Thread.sleep(60)
            handler.post { endPolling() }
        } catch (e: Exception) {
        }
    }

    /**
     * The whole UID is converted, whatever its length.
     */
    fun readTagId(tag: Tag): String {
        val uid = tag.getId()
        return GeneralFunctions.bytesToHex(uid, uid.size)
    }

    // Writes the credit request to the last read card; runs under the mutex so only one write happens at a time.
    fun writeNfcCard(creditRequestDTO: CreditRequestDTO) {
        // The tag is copied so that a tap arriving after this call does not change which card is
        // written.
        val tag: Tag? = this.tag

        if (tag == null) {
            writeCard(ResultCode.CardNotReadYet)
            return
        }

        scope.launch {

            mutex.withLock {
                // Uses the same flag as ReadNFCCard, so a running read also refuses a write, and
                // the other way round.
                if (isReading) {
                    logger.log(
                        "WriteNFCCard: Busy", LibraryEnums.logEnums.Warning,
                        "WriteNFCCard()"
                    )
                    writeCard(ResultCode.OperationInProgress)
                } else {
                    // Busy is cleared by performWriteOperation when it ends, not here.
                    isReading = true
                    scope.launch { try {
                        performWriteOperation(tag, creditRequestDTO)
                    } catch (e: Exception) {
                        // Reached only by exceptions that escape performWriteOperation's own
                        // catch. The host then gets Exception plus the message classification from
                        // handleException.
                        writeCard(ResultCode.Exception)
                        handleException(e, "WriteNFCCard()")
                    } }
                }
            }
        }
    }

    /** NFC okuyucu modunu kapatır. */
    fun disableNfcReader() {
        // On success the host is told NFCReaderDeactive. If the context is not an Activity, the
        // cast throws and only a warning is logged, with no callback.
        try {
            NfcAdapter.getDefaultAdapter(context)?.disableReaderMode(context as Activity)
            onResult("NFC Deactivated", ResultCode.NFCReaderDeactive)
        } catch (ex: Exception) {
            logger.log(
                ex.message,
                LibraryEnums.logEnums.Warning,
                "disableNfcReader()"
            )
        }
    }

    /** Mifare bağlı değilse bağlar, bağlıysa aynı nesneyi döndürür. */
    suspend fun ensureMifareConnected(mifare: MifareClassic): MifareClassic? =
        withContext(Dispatchers.IO) {
            // connect() blocks, which is why this runs on IO. A connect failure propagates to the
            // caller, and an already connected object is returned unchanged.
            if (!mifare.isConnected) {
                mifare.connect()
            }
            mifare
        }

    // An empty message means the card was taken away; "is out of date" or
    // "auth error" are reported as a moved card, anything else as a failure.
    fun handleException(exception: Exception, tag: String) {
        // tag is only a log label here. A null or empty message gives Failed with the "Dont take
        // the card" text. The checks below use toString(), which holds the class name as well as
        // the message, so an exception whose message contains "auth error" is reported as
        // CardMoved.
        if (exception.message.isNullOrEmpty()) {
            logger.log("Dont take the card from device", LibraryEnums.logEnums.Error, tag)
            onResult("Dont take the card from device", ResultCode.Failed)
            return
        }

        if (exception.toString().contains("is out of date") ||
            exception.toString().contains("auth error")
        ) {
            logger.log(exception.message.toString(), LibraryEnums.logEnums.Error, tag)
            onResult(exception.message.toString(), ResultCode.CardMoved)
        } else {
            logger.log(exception.message.toString(), LibraryEnums.logEnums.Error, tag)
            onResult(exception.message.toString(), ResultCode.Failed)
        }
    }

    fun writeCard(writeResult: ResultCode) {
        try {
            // Any exception thrown by the host's callback is dropped, so nothing reaches the
            // caller and nothing is logged.
            library.WriteCardResult(writeResult)
        } catch (e: Exception) {
        }
    }

    /**
     * Called both from the caller's thread and from coroutines on Dispatchers.Default. Exceptions
     * thrown by the host are dropped here in the same way as in writeCard.
     */
    fun readCard(consumerCardModel: ConsumerCardDTO?,result: ResultCode) {
        try {
            library.ReadCardResult(consumerCardModel, result)
        } catch (e: Exception) {
        }
    }

    /**
     * Every status message of the class passes through here. Host exceptions are dropped.
     */
    fun onResult(
        successMessage: String,
        resultCode: ResultCode
    ) {
        try {
            library.OnResult(successMessage, resultCode)
        } catch (e: Exception) {
        }
    }

    /**
     * userKey is the requestId given to ReadNFCCard. The method makes exactly one attempt: a tag
     * that is not Mifare yields ReadCardAgain, and any exception yields Exception results.
     */
    suspend fun performReadOperation(tag: Tag, userKey: String) {
        var mifareClassic: MifareClassic? = null

        try {
            try {
                  // An exception from MifareClassic.get is treated the same as a null result,
                  // which sends the tag down the warm-up branch.
                  mifareClassic = MifareClassic.get(tag)
            }catch (ex:Exception){ }


            if(mifareClassic!=null){
                // A null result means the card's blocks could not be obtained, which is reported
                // as CardKeyNotFoundOnTheServer.
                val readedCard = readCardOperations.readWithServerKeys(mifareClassic, userKey)

                if(readedCard ==null)
                {
                    readCard(null, ResultCode.CardKeyNotFoundOnTheServer)
                    return
                }

                // Too few blocks means the card could not be read completely
                if(readedCard.size>5)
                {
                    val readCardRequest = ReadCardRequestCS()
                    readCardRequest.cardData = readedCard

                    // Both Ref.ObjectRef arguments are new and empty on each call.
                    val consumerCard = GetConsumerCard(readCardRequest, userKey, this, Ref.ObjectRef(), Ref.ObjectRef())

                    if (consumerCard != null) {
                        readCard(readCardOperations.toDTO(consumerCard, tag), ResultCode.Success)
                    } else {
                        readCard(null, ResultCode.Failed)
                    }
                }else{
                    readCard(null, ResultCode.TheEntireCardCouldNotBeRead)
                }
            }else{
                // Even if the warm-up makes the tag readable as Mifare, this attempt still ends
                // with ReadCardAgain, so the host must call ReadNFCCard again.
                warmUpTechIfNeeded(tag)

               if(MifareClassic.get(tag) ==null)
                   checkMifareCard(tag)
               readCard(null, ResultCode.ReadCardAgain)
            }


        } catch (e: Exception) {
            // One failure produces three host callbacks: OnResult with Exception, ReadCardResult
            // with Exception, and then handleException's OnResult with Failed or CardMoved.
            e.printStackTrace()

            onResult(e.message.toString(), ResultCode.Exception)
            readCard(null, ResultCode.Exception)
            handleException(e, "ReadNFCCard()")

        } finally {
            // Runs on every exit, including the early return at 409, so the next read or write is
            // not refused.
            isReading = false

        }
    }

    /**
     * Flow: get Mifare, read the blocks, require more than five, let CreditOperation build the new
     * card data, write every block, then report the write result. Each early exit reports its own
     * code and clears the busy flag before returning.
     */
    suspend fun performWriteOperation(tag: Tag, dto: CreditRequestDTO) {
        try {
            val mifare: MifareClassic? = try {
                MifareClassic.get(tag)
            } catch (ex: Exception) {
                writeCard(ResultCode.ReadCardAgain)
                isReading = false
                return
            }
            if (mifare == null)
            {
                // Not a Mifare Classic tag yet: read it again and ask for a new read
                warmUpTechIfNeeded(tag)
                if (MifareClassic.get(tag) == null)
                    checkMifareCard(tag)
                writeCard(ResultCode.ReadCardAgain)
                isReading = false
                return
            }
            // Without keys from the server the card cannot be read or written, so the operation
            // stops before touching any block. The keys are applied to the shared configuration
            // before blocks are read, so the block reader sees the keys for this request.
            val cardDataBlockList = readCardOperations.readWithServerKeys(mifare, dto.requestId) ?: run {
                writeCard(ResultCode.CardKeyNotFoundOnTheServer)
                isReading = false
                return
            }

            // An empty list is thrown so that it ends in the catch below, which gives the host
            // both Exception and a handleException message.
            if (cardDataBlockList.isEmpty()) {
                throw java.lang.Exception("Karttan hiç block okunamadı!")
            }
            var credit: CreditOperation
            // This uses the same more-than-five-blocks rule as the read path.
            if (cardDataBlockList.size > 5) {
                credit =
                    CreditOperation(library, licenceKey)
            } else {
                writeCard(ResultCode.TheEntireCardCouldNotBeRead)
                isReading = false
                return
            }

            // The operation runs with status None. A null response is turned into an exception and
            // handled by the catch.
            val model: CreditResponse = credit.operate(cardDataBlockList, dto, enCreditOperationStatus.None)
                ?: throw java.lang.Exception("CreditOperation Operate() null döndü!")
            val result: WriteCardResult? = writeCardOperations.writeAllBlocks(model.CardData, mifare, dto, credit)
            // A null result from writeAllBlocks throws NullPointerException here. The catch then
            // reports Exception instead of a write code.
            writeCard(result!!.code)
        } catch (ex: Exception) {
            ex.printStackTrace()
            writeCard(ResultCode.Exception)
            onResult(ex.message.toString(), ResultCode.Exception)
            handleException(ex, "WriteNFCCard()")
        } finally {
            // The finally also covers the early returns, which clear the flag themselves as well.
            isReading = false
        }
        isReading = false
    }

    // Reads the consumer card on a background dispatcher; on failure the error is logged and reported.
    suspend fun getConsumerCard(
        readCardRequestCS: ReadCardRequestCS,
        logLabel:String
    ): IBaylanCardResultObjects? {
        // Returns null both when the lookup finds nothing and when it throws. Only the throwing
        // case is logged and reported as Failed.
        try{
            // Holder that getConsumerCardBlock fills in. Its resultObject is read after the IO
            // block completes.
            val retval : ResultObject<IBaylanCardResultObjects> = ResultObject()

            return withContext(Dispatchers.IO){
                    getConsumerCardBlock(readCardRequestCS, logLabel,retval)
                    retval.resultObject
            }
        }catch (e : Exception)
        {
            logger.log(e.message.toString(),LibraryEnums.logEnums.Error,"GetConsumerCard()")
             onResult(e.message.toString(), ResultCode.Failed)
        }
        return null

    }
    /**
     * Kept apart so that the IO context switch and the exception handling stay in getConsumerCard.
     */
    private   suspend fun getConsumerCardBlock(
        readCardRequestCS: ReadCardRequestCS,
        logLabel:String,
        retval:ResultObject<IBaylanCardResultObjects>
    ){
        // The tag used is always the tag field. If no card has been tapped yet, tag!! throws
        // NullPointerException, which ends up in the catch in getConsumerCard.
        retval.resultObject= readCardOperations.getConsumerCard(tag!!,readCardRequestCS,logLabel)

    }
}

// After the warm-up, hands the warmed tag to the reader on the main thread.
internal fun warmUpBlock(reader: NfcCardReader, tag: Tag): suspend CoroutineScope.() -> Unit = { reader.setTag(tag) }
