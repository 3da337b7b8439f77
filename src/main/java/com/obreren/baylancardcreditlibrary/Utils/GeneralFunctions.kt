/*
 * Holds stateless helpers that convert between byte arrays and hex text and that test strings for
 * blankness.
 */
package com.obreren.baylancardcreditlibrary.Utils

import java.util.Locale

// General Functions
internal object GeneralFunctions {

     /**
      * Writes the first bufferSize bytes as two upper-case hex digits each, so 0x0A becomes "0A".
      * A bufferSize larger than the array throws ArrayIndexOutOfBoundsException.
      */
     @JvmStatic
     fun bytesToHex(buffer: ByteArray, bufferSize: Int): String {
        var hex = ""
        for (x in 0 until bufferSize) {
            // Masking with 0xFF removes sign extension, so the byte -1 gives "ff" and not
            // "ffffffff".
            var hexByte = Integer.toHexString(buffer[x].toInt() and 0xFF)
            if (hexByte.length == 1) {
                hexByte = "0$hexByte"
            }
            hex += hexByte.toUpperCase(Locale.getDefault())
        }
        return hex
    }

    // True for null or for a string made only of whitespace/control characters
    fun isEmptyOrBlank(value: String?): Boolean {
        if (value != null) {
            return value.trim { it <= ' ' }.length == 0
        }
        return true
    }

    // Characters that are not hex digits are skipped
    @JvmStatic
    fun hexStringToBytes(hexString: String): ByteArray {
        val length = hexString.length
        var hexCount = 0
        for (i in 0 until length) {
            val c = hexString[i]
            if (c >= '0' && c <= '9' || c >= 'A' && c <= 'F' || c >= 'a' && c <= 'f') {
                hexCount++
            }
        }
        // An odd digit count rounds up. For "ABC", three digits give two bytes, 0xAB and 0xC0, and
        // the last low nibble stays zero.
        val bytes = ByteArray((hexCount + 1) / 2)
        var highNibble = true
        var index = 0
        for (i in 0 until length) {
            val c = hexString[i]
            val digit = if (c >= '0' && c <= '9') {
                c - '0'
            } else if (c >= 'A' && c <= 'F') {
                c - 'A' + 10
            } else if (c >= 'a' && c <= 'f') {
                c - 'a' + 10
            } else {
                -1
            }
            if (digit >= 0) {
                if (highNibble) {
                    bytes[index] = (digit shl 4).toByte()
                } else {
                    // Merges the low nibble into the byte that the previous digit started, then
                    // moves on to the next byte.
                    bytes[index] = (digit or bytes[index].toInt()).toByte()
                    index++
                }
                highNibble = !highNibble
            }
        }
        return bytes
    }

}
