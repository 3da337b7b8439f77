/*
 * Formats one byte as two uppercase hex digits, so 10 gives "0A".
 */
package com.obreren.baylancardcreditlibrary.CardOperations.Bussiness

internal object UidByteToHex : (Byte) -> CharSequence {
    /**
     * Negative bytes print unsigned: -1 gives "FF".
     */
    override fun invoke(it: Byte): CharSequence = String.format("%02X", it)
}
