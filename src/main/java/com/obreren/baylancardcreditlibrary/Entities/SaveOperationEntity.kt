package com.obreren.baylancardcreditlibrary.Entities

import com.obreren.baylancardcreditlibrary.Model.DTO.CreditRequestDTO
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enCreditOperationStatus

/**
 * Bundles the card data, request and status; cardData entries may be null.
 */
class SaveOperationEntity(
    val cardData: List<Any?>,
    val creditRequestDTO: CreditRequestDTO,
    val creditOperationStatus: enCreditOperationStatus,
) {
}
