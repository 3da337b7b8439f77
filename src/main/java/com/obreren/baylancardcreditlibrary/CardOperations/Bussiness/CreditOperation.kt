/*
 * Turns card block data and a credit request DTO into an encrypted request, posts it to the credit
 * service and decrypts the reply. Both operate and saveOperation first build a CreditRequestCS
 * with createCreditRequestCS and then pass it to sendCreditOperation. operate unwraps the reply
 * into a CreditResponse, while saveOperation returns the raw result object. Failures are passed to
 * the library's OnResult callback and some are also logged, so callers get a failed result or null
 * and still receive a callback.
 */
package com.obreren.baylancardcreditlibrary.CardOperations.Bussiness

import android.content.Context

import com.obreren.baylancardcreditlibrary.General.LibraryContextProvider
import com.obreren.baylancardcreditlibrary.Interface.IBaylanCardCreditLibrary
import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardDataRow
import com.obreren.baylancardcreditlibrary.Model.DTO.CreditRequestDTO
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enCreditOperationStatus
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums.logEnums
import com.obreren.baylancardcreditlibrary.Model.Request.CreditRequestCS
import com.obreren.baylancardcreditlibrary.Model.Request.Wrapper
import com.obreren.baylancardcreditlibrary.Model.Response.CreditResponse
import com.obreren.baylancardcreditlibrary.Model.Service.ResultBase
import com.obreren.baylancardcreditlibrary.Model.Service.ResultObject
import com.obreren.baylancardcreditlibrary.Utils.BaylanCardCreditLibraryLogger
import com.obreren.baylancardcreditlibrary.Clients.RetrofitClient
import com.obreren.baylancardcreditlibrary.Secure.Decryption
import com.obreren.baylancardcreditlibrary.Secure.Encryption
import com.google.gson.stream.MalformedJsonException

import java.net.HttpURLConnection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Response

/**
 * The licence key is put into every request built here and is also given to the logger.
 */
class CreditOperation(private val library: IBaylanCardCreditLibrary,
                      private val licenceKey:String) {
    /**
     * The context is read once, at construction, because the logger needs it.
     */
    private  val context: Context = LibraryContextProvider.getContextInstance()
    private val logger = BaylanCardCreditLibraryLogger(context,licenceKey)

    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Returns a CreditResponse only if isSucceed is true and resultObject casts to CreditResponse.
     * If isSucceed is false or null, it returns null and does not call onResult here. Any
     * exception, such as one passed up from sendCreditOperation, is logged, reported and turned
     * into null.
     */
    suspend fun operate(
        cardBlockList: List<Any?>,
        creditRequestDTO: CreditRequestDTO,
        creditOperationStatus: enCreditOperationStatus
    ): CreditResponse? {
        try {
            val requestCS =
                createCreditRequestCS(cardBlockList, creditRequestDTO, creditOperationStatus)
            val resultBase = sendCreditOperation(requestCS)
            // Comparing with true makes a null flag count as failure.
            if (resultBase.isSucceed == true) {
                val result = resultBase.resultObject as? CreditResponse
                if (result != null) {
                    return result
                }
                // This case covers a success whose payload is missing or is not a CreditResponse.
                val resultText = "There is no incoming card data"
                onResult(resultText, ResultCode.Failed)
            }
        } catch (e: Exception) {
            logger.log(e.message.toString(), logEnums.Error, "CreditOperation()")
            onResult(e.message.toString(), ResultCode.Failed)
        }
        return null
    }

    /**
     * Every failure path in this class reports through this method.
     */
    private fun onResult(result: String, resultCode: ResultCode) {
        library.OnResult(result, resultCode)
    }

    /**
     * Copies the DTO fields into the CreditRequest that requestCS already holds. No new
     * CreditRequest object is assigned.
     */
    fun createCreditRequestCS(
        cardDataList: List<Any?>?,
        creditRequestDTO: CreditRequestDTO,
        creditOperationStatus: enCreditOperationStatus
    ): CreditRequestCS {
        val requestCS = CreditRequestCS()
        requestCS.CreditOperationStatus = creditOperationStatus
        requestCS.requestId = creditRequestDTO.requestId
        requestCS.licenseKey = licenceKey

        val creditRequest = requestCS.CreditRequest
        creditRequest.Credit = creditRequestDTO.credit
        creditRequest.ReserveCreditLimit = creditRequestDTO.reserveCreditLimit
        creditRequest.CriticalCreditLimit = creditRequestDTO.criticalCreditLimit
        // The cast does not check the element type, so no element is checked to be a CardDataRow
        // here.
        creditRequest.CardData = cardDataList as List<CardDataRow>?
        creditRequest.OperationType = creditRequestDTO.operationType
        creditRequest.PaydeskCode = creditRequestDTO.paydeskCode
        creditRequest.CardStatus2 = creditRequestDTO.cardStatus2
        creditRequest.Term = creditRequestDTO.Term
        creditRequest.Level1 = creditRequestDTO.level1
        creditRequest.Level2 = creditRequestDTO.level2
        creditRequest.Level3 = creditRequestDTO.level3
        creditRequest.Level4 = creditRequestDTO.level4
        creditRequest.Level5 = creditRequestDTO.level5
        creditRequest.Level6 = creditRequestDTO.level6
        creditRequest.Tariff1 = creditRequestDTO.tariff1
        creditRequest.Tariff2 = creditRequestDTO.tariff2
        creditRequest.Tariff3 = creditRequestDTO.tariff3
        creditRequest.Tariff4 = creditRequestDTO.tariff4
        creditRequest.Tariff5 = creditRequestDTO.tariff5
        creditRequest.Tariff6 = creditRequestDTO.tariff6
        creditRequest.Tariff7 = creditRequestDTO.tariff7
        return requestCS
    }

    /**
     * Runs on the IO dispatcher because call.execute() blocks until the HTTP reply arrives. On
     * HTTP 200 it returns whatever decode yields. Any other reply is reported and gives a
     * ResultObject with isSucceed false. Only MalformedJsonException is caught here, so all other
     * exceptions go up to the caller.
     */
    suspend fun sendCreditOperation(creditRequestCS: CreditRequestCS?): ResultObject<Any> {

        return  withContext(Dispatchers.IO) {
            val resultBase = ResultObject<Any>()
            try {
                // A null request throws here, and that exception goes up to the caller.
                val wrapperEntity: Wrapper = Encryption.encryptObject(creditRequestCS!!) as Wrapper
                val apiService = RetrofitClient.apiService
                val call: Call<Wrapper> = apiService.CreditOperation(wrapperEntity)
                val post: Response<Wrapper> = call.execute()
                // isSuccessful accepts any 2xx code, but the extra check keeps only 200. A reply
                // of 201 or 204 therefore goes to the error branch.
                if (post.isSuccessful && post.code() == HttpURLConnection.HTTP_OK) {
                    return@withContext Decryption.AesUtils.decode(post, CreditResponse::class, "CreditOperation")
                } else {
                    val resultText = "Get Licence Post Function Error"
                    onResult(
                        resultText, ResultCode.Failed
                    )
                    resultBase.isSucceed = false
                }
            } catch (e: MalformedJsonException) {
                onResult("Malformed JSON exception: " + e.message,
                    ResultCode.Failed)
                resultBase.isSucceed = false
            }
            // This is the value of the block for both failure branches.
            resultBase
        }
    }

    /**
     * Unlike operate, this returns the raw result, so the caller reads isSucceed and resultObject
     * itself. A null DTO or status fails the !! check, and that exception is logged and reported
     * here.
     */
    suspend fun saveOperation(
        cardBlockList: List<Any?>?,
        creditRequestDTO: CreditRequestDTO?,
        creditOperationStatus: enCreditOperationStatus?
    ):ResultBase<*> {

            try {
                val requestCS =  createCreditRequestCS(cardBlockList, creditRequestDTO!!, creditOperationStatus!!)
                return sendCreditOperation(requestCS)
            } catch (e: Exception) {
                logger.log(e.message.toString(), logEnums.Error, "CreditOperation()")
                onResult(e.message.toString(), ResultCode.Failed)
            }
        // This line is reached only after an exception was caught above.
        val resultBase = ResultObject<Any>()
        resultBase.isSucceed = false
        return resultBase
    }
}
