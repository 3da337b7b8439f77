/*
 * Credit request body that carries an operation status, starting at None, and a nested credit
 * request.
 */
package com.obreren.baylancardcreditlibrary.Model.Request

import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enCreditOperationStatus

class CreditRequestCS : BaseRequest() {
    var CreditOperationStatus: enCreditOperationStatus? = enCreditOperationStatus.None

    var CreditRequest: CreditRequest = CreditRequest()
}
