/*
 * Turns an object into an encrypted payload to send. encryptObject serializes the object to JSON
 * with Gson and reads the key from SecureStorage. It then encrypts the JSON with AES in CBC mode
 * through encryptAes, passes that output through encodeBase64, and wraps the string in a Wrapper.
 */
package com.obreren.baylancardcreditlibrary.Secure

import com.obreren.baylancardcreditlibrary.Model.Request.Wrapper
import com.google.gson.Gson
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Base64
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.min

abstract class Encryption {
    companion object AesUtils {
        @Throws(
            IOException::class,
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun encryptObject(obj: Any): Any {
            val json = Gson().toJson(obj)
            val key: String = SecureStorage.getConfigKey()
            // encryptAes already returns Base64 text, so the wrapped string is Base64 of that
            // Base64 text.
            val encryptedData: String = encodeBase64(encryptAes(json, key))
            return Wrapper(encryptedData)
        }

        @Throws(
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun encryptAes(data: String, key: String): String {
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val keyBytes = key.toByteArray(StandardCharsets.UTF_8)
            // The first 16 key bytes serve as both the AES key and the IV
            val ivBytes = ByteArray(16)
            // Copies at most 16 bytes. A longer key is cut to its first 16 bytes, and a shorter
            // one leaves the remaining bytes zero, so the key is always 128 bits.
            System.arraycopy(keyBytes, 0, ivBytes, 0, min(keyBytes.size, ivBytes.size))

            val secretKey = SecretKeySpec(ivBytes, "AES")
            val ivParameterSpec = IvParameterSpec(ivBytes)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec)

            // PKCS5 padding always adds 1 to 16 bytes, so 20 input bytes give 32 cipher bytes, and
            // 16 input bytes also give 32.
            val encryptedBytes = cipher.doFinal(data.toByteArray(StandardCharsets.UTF_8))
            return Base64.getEncoder().encodeToString(encryptedBytes)
        }

        /**
         * Encodes the UTF-8 bytes of the given text.
         */
        fun encodeBase64(data: String): String {
            return String(
                Base64.getEncoder().encode(data.toByteArray(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8
            )
        }
    }
}
