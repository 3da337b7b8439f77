/*
 * Converts between byte arrays and uppercase hexadecimal text, two digits per byte, in both
 * directions.
 */
package com.obreren.baylancardcreditlibrary.General

import java.util.Locale

object GeneralFunc {
    fun toHexString(buffer: ByteArray, bufferLength: Int): String {
        var hexString = ""
        for (i in 0 until bufferLength) {
            // Masking with 0x0ff makes a negative byte such as -1 print as ff rather than a
            // sign-extended value.
            var singleByte = Integer.toHexString(buffer[i].toInt() and 0x0ff)
            if (singleByte.length == 1) {
                singleByte = "0" + singleByte
            }
            hexString += singleByte.uppercase(Locale.getDefault());
        }
        return hexString;
    }

    fun hexStringToByteArray(hexString: String): ByteArray {
        val len: Int = hexString.length
        // Only valid hex digits count toward the output size
        var hexDigitCount = 0
        for (k in 0 until len) {
            val c = hexString[k]
            if (c in '0'..'9' || c in 'A'..'F' || c in 'a'..'f') {
                hexDigitCount++
            }
        }
        // Rounds up so an odd digit count keeps its last digit: five digits give three bytes, the
        // last holding that digit in its high nibble.
        val data = ByteArray((hexDigitCount + 1) / 2)
        var i = 0
        var j = 0
        var first: Boolean = true
        while (i < len) {
            var d: Int = hexString[i].code
            d = if (d in '0'.code..'9'.code) d - '0'.code else
                if (d in 'A'.code..'F'.code) d + 10 - 'A'.code else
                    if (d in 'a'.code..'f'.code) d + 10 - 'a'.code else
                        -1
            // Non-hex characters such as spaces or colons are skipped without breaking the pairing
            // of digits.
            if (d >= 0) {
                if (first)
                    data[j] = (d shl 4).toByte()
                else {
                    data[j] = (d or data[j].toInt()).toByte()
                    j++
                }
                first = !first
            }
            i++
        }
        return data
    }
}
