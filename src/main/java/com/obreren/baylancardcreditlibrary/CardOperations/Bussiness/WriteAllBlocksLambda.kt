package com.obreren.baylancardcreditlibrary.CardOperations.Bussiness

import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardDataRow
import com.obreren.baylancardcreditlibrary.Model.DTO.CreditRequestDTO
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enCreditOperationStatus

/**
 * Writes all blocks, marking the operation as written on the card when the write succeeded
 * and as failed otherwise.
 */
internal class WriteAllBlocksLambda(
    private val operations: WriteCardOperations,
    private val list: List<CardDataRow>,
    private val dto: CreditRequestDTO,
    private val success: Boolean,
                                   ) {

   suspend fun writeAll(){
       // The same list and dto are written whether or not the earlier step succeeded; only the
       // recorded status differs, so a failed operation still reaches the card as Failed.
       val status = if (success) enCreditOperationStatus.WrittenOnCard else enCreditOperationStatus.Failed
       operations.writeOperationResult(list, dto, status)

   }
}
