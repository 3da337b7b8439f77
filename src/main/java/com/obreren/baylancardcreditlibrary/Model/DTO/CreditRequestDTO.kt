package com.obreren.baylancardcreditlibrary.Model.DTO

import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardStatus2
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enOperationType

/**
 * Every field has a default, so an instance can be built empty. Only credit operations use credit,
 * and only tariff operations use the level, tariff and Term fields. The rest stay null unless set.
 */
data class CreditRequestDTO(

    var requestId: String = "", //transaction
    var operationType: enOperationType = enOperationType.None, // operation type
    var credit :Double? =null, //Amount for credit operation
    var reserveCreditLimit : Double? =null, //not required
    var criticalCreditLimit:Double? = null, //not required
    var paydeskCode :String? = null,     //not required, cash register code
    var customerType :String? = null,   //not required, Customer type
    var cardStatus2 :CardStatus2? =null, //not required, Custom status
    var level1 :Double? =null, //not required, tarif level request if operation type tariff
    var level2 :Double? =null, //not required, tarif level request if operation type tariff
    var level3 :Double? =null, //not required, tarif level request if operation type tariff
    var level4 :Double? =null, //not required, tarif level request if operation type tariff
    var level5 :Double? =null, //not required, tarif level request if operation type tariff
    var level6 :Double? =null, //not required, tarif level request if operation type tariff

    var tariff1 :Double? =null, //not required, tarif request if operation type tariff
    var tariff2 :Double? =null, //not required, tarif request if operation type tariff
    var tariff3 :Double? =null, //not required, tarif request if operation type tariff
    var tariff4 :Double? =null, //not required, tarif request if operation type tariff
    var tariff5 :Double? =null, //not required, tarif request if operation type tariff
    var tariff6 :Double? =null, //not required, tarif request if operation type tariff
    var tariff7 :Double? =null, //not required, tarif request if operation type tariff
   var Term :Int? =null //not required, tarif due date if operation type tariff

)
