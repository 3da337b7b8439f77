/*
 * Decrypts AES-encrypted API payloads and turns them into result objects, reporting problems to
 * the host library. A caller hands a Retrofit response to one of the decode overloads. The
 * overload casts the body to Wrapper, passes its Data through decrypt with the key from
 * SecureStorage, and converts the plaintext JSON with TypeConvertor. Failures are logged through
 * the logger of one shared Decryption instance, and many of them are also forwarded through
 * reportResult to the library's OnResult callback. The context from LibraryContextProvider must be
 * set before AesUtils is first used, because that instance is built at that moment.
 */
package com.obreren.baylancardcreditlibrary.Secure

import android.content.Context

import com.obreren.baylancardcreditlibrary.General.LibraryContextProvider
import com.obreren.baylancardcreditlibrary.Interface.IBaylanCardCreditLibrary
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums.logEnums
import com.obreren.baylancardcreditlibrary.Model.Request.Wrapper
import com.obreren.baylancardcreditlibrary.Model.Service.ResultObject
import com.obreren.baylancardcreditlibrary.Model.Service.ResultObjectAPI
import com.obreren.baylancardcreditlibrary.Utils.BaylanCardCreditLibraryLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Base64

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.reflect.KClass

import retrofit2.Response

class Decryption {
    private val context: Context? = LibraryContextProvider.getContextInstance()
    /**
     * The cast throws if the context is null or does not implement IBaylanCardCreditLibrary, so
     * constructing Decryption fails in either case.
     */
    private val library: IBaylanCardCreditLibrary =
        context as IBaylanCardCreditLibrary
    val logger: BaylanCardCreditLibraryLogger = BaylanCardCreditLibraryLogger(LibraryContextProvider.getContextInstance())

    object AesUtils {
        // This is created once, when AesUtils is first accessed, and supplies the logger and
        // library used by every method below.
        private val decryption = Decryption()

        // Returns the UTF-8 plaintext, or null after reporting and logging the failure, because
        // the final catch of Exception keeps any exception from escaping.
        fun decrypt(text: String, key: String): String? {
            return try {
                val decoded = Base64.getDecoder().decode(text)
                // The input is Base64 wrapping Base64 text: this first decode yields the inner
                // text, which is decoded again into the ciphertext bytes.
                val value = String(decoded, StandardCharsets.UTF_8)
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val iv = ByteArray(16)
                val keyBytes = key.toByteArray(Charset.forName("UTF-8"))
                // At most 16 key bytes are copied into the zero-filled array. A 10-byte key fills
                // the first 10 bytes and leaves 6 zeros, and a 20-byte key contributes only its
                // first 16.
                System.arraycopy(keyBytes, 0, iv, 0, if (keyBytes.size <= 16) keyBytes.size else 16)
                val ivParameterSpec = IvParameterSpec(iv)
                // The same 16-byte array serves as both key and IV, so the key length is always 16
                // bytes, which is AES-128.
                val keySpec: SecretKeySpec = SecretKeySpec(iv, "AES")
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec)
                val result = Base64.getDecoder().decode(value.toByteArray(StandardCharsets.UTF_8))
                String(cipher.doFinal(result), StandardCharsets.UTF_8)
            } catch (e: IllegalBlockSizeException) {
                // Every catch below follows the same pattern: report Failed, log with its own
                // numeric suffix, and return null. The last catch also covers Base64's
                // IllegalArgumentException.
                reportResult("error$e", ResultCode.Failed)
                decryption.logger.log(e.message + "+1", logEnums.Error, "Decrypt(text: String, key: String)")
                null
            } catch (e: BadPaddingException) {
                reportResult("error$e", ResultCode.Failed)
                decryption.logger.log(e.message + "+2", logEnums.Error, "Decrypt(text: String, key: String)")
                null
            } catch (e: InvalidKeyException) {
                reportResult("error$e", ResultCode.Failed)
                decryption.logger.log(e.message + "+3", logEnums.Error, "Decrypt(text: String, key: String)")
                null
            } catch (e: NoSuchAlgorithmException) {
                reportResult("error$e", ResultCode.Failed)
                decryption.logger.log(e.message + "+4", logEnums.Error, "Decrypt(text: String, key: String)")
                null
            } catch (e: NoSuchPaddingException) {
                reportResult("error$e", ResultCode.Failed)
                decryption.logger.log(e.message + "+5", logEnums.Error, "Decrypt(text: String, key: String)")
                null
            } catch (e: Exception) {
                reportResult("error$e", ResultCode.Failed)
                decryption.logger.log(e.message + "+6", logEnums.Error, "Decrypt(text: String, key: String)")
                null
            }
        }

        // This single instance is returned by every failure path of both decode overloads, so all
        // callers receive the same object.
        private var failedResult = ResultObject<Any>().apply {
            isSucceed = false
            resultCode = ResultCode.Failed
        }

        fun decode(response: Response<*>?, decodedClass: KClass<*>, method: String): ResultObject<Any> {
            return try {
                // A body of any type other than Wrapper throws here and ends in the outer catch,
                // which reports Failed.
                val encryptedData = response?.body() as Wrapper?
                if (encryptedData == null) {
                    decryption.logger.log("$method body null Error +10", logEnums.Warning, "decode()")
                } else {
                    // Get data field from response
                    val rawData = encryptedData.Data
                    if (rawData.isNullOrEmpty()) {
                        decryption.logger.log("$method Data null/empty Error +11", logEnums.Warning, "decode()")
                    } else {
                        // decrypt already reports its own failures through reportResult, so a bad
                        // payload reaches the library before the version check below.
                        val json = try {
                            decrypt(rawData, SecureStorage.getConfigKey())
                        } catch (e: Exception) {
                            decryption.logger.log("$method Decrypt failed: ${e.message} +12", logEnums.Error, "decode()")
                            null
                        }

                        // The raw data may also be a plain API error object reporting an outdated library
                        try {
                            // This parses the raw Data, not the decrypted JSON. A
                            // LibraryVersionError therefore wins even when decryption succeeded,
                            // and parse failures are ignored so that normal payloads go on to
                            // conversion.
                            val parsed = Gson().fromJson(rawData, ResultObjectAPI::class.java)
                            val code = parsed?.resultCode?.let { ResultCode.fromValue(it) }
                            if (code == ResultCode.LibraryVersionError) {
                                reportResult("Update your library version!", ResultCode.LibraryVersionError)
                                return failedResult
                            }
                        } catch (e: Exception) {
                            // not an API error object, continue
                        }

                        if (!json.isNullOrEmpty()) {
                            // Conversion runs only when decryption produced non-empty text, and
                            // its result is returned as is.
                            return TypeConvertor().Convert(json, decodedClass)
                        }
                        decryption.logger.log("$method decodedData null/empty Error +14", logEnums.Warning, "decode()")
                    }
                }
                failedResult
            } catch (e: Exception) {
                reportResult(e.message.toString(), ResultCode.Failed)
                decryption.logger.log("$method ${e.message} +15", logEnums.Error, "decode()")
                failedResult
            }
        }

        // Unlike the KClass overload, this variant has no empty-data or version check. A null
        // wrapper or Data becomes the string "null" before decryption.
        fun decode(obj: Response<*>, decodedTypeToken: TypeToken<*>, method: String): ResultObject<Any> {
            return try {
                val wrapper = obj.body() as Wrapper?
                val decodedData: String? = decrypt(wrapper?.Data.toString(), SecureStorage.getConfigKey())
                if(decodedData == null){
                    decryption.logger.log("$method decodedDataNull Eror+11", logEnums.Warning, "decode()")
                    failedResult
                } else TypeConvertor().Convert(decodedData, decodedTypeToken)

            } catch (e: Exception) {
                reportResult(e.message.toString(), ResultCode.Failed)
                decryption.logger.log("$method${e.message}+7", logEnums.Error, "decode()")
                failedResult
            }
        }

        // Forwards the message and code straight to the library's OnResult callback.
        fun reportResult(message: String, enum: ResultCode) {
            decryption.library.OnResult(message, enum)
        }
    }
}
