package com.obreren.baylancardcreditlibrary.Entities

import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardDataRow
import com.obreren.baylancardcreditlibrary.Model.DTO.CreditRequestDTO
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enCreditOperationStatus

/**
 * Bundles the card data, request and status; cardData keeps its row type, so Gson reads the rows
 * back as CardDataRow.
 */
class SaveOperationEntity(
    val cardData: List<CardDataRow>,
    val creditRequestDTO: CreditRequestDTO,
    val creditOperationStatus: enCreditOperationStatus,
) {
}
