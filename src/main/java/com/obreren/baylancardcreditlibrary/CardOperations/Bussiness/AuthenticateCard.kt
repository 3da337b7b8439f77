package com.obreren.baylancardcreditlibrary.CardOperations.Bussiness

import android.nfc.tech.MifareClassic
import com.obreren.baylancardcreditlibrary.CardOperations.Utils.GeneralConfiguration
import com.obreren.baylancardcreditlibrary.Utils.GeneralFunctions

/**
 * Opens the sector of a block with the Mifare keys of the active configuration.
 */
class AuthenticateCard {

    /**
     * Tries every key, as key A and then as key B, on blockNo's sector. False when none opens it;
     * an exception from the card reaches the caller.
     */
    fun authenticate(nextTrailerBlockNo: Int, mifare: MifareClassic, blockNo: Int): Boolean {
        val sector = mifare.blockToSector(blockNo)
        // Keys are tried in list order, and the first that opens the sector as key A or key B
        // wins. An empty key list gives false.
        for (key in GeneralConfiguration.activationModel.GetMifareKeys()) {
            val keyBytes = GeneralFunctions.hexStringToBytes(key)
            if (mifare.authenticateSectorWithKeyA(sector, keyBytes) ||
                mifare.authenticateSectorWithKeyB(sector, keyBytes)
            ) return true
        }
        return false
    }
}
