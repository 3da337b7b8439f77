/*
 * Holds one consumer card's values as a flat record of nullable, mutable properties, handed on
 * wherever an IBaylanCardResultObjects is expected. The class has no logic of its own: equality,
 * hashing, copy and toString come from the data-class machinery over every constructor property.
 */
package com.obreren.baylancardcreditlibrary.Model.DTO

import com.obreren.baylancardcreditlibrary.Interface.IBaylanCardResultObjects
import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardStatus2

/**
 * No parameter has a default, so each constructor call must pass every value, null where unknown.
 * With positional arguments the order matters: monthlyConsumption13 to 24 come after
 * authorityCode, not straight after monthlyConsumption12, and that order also sets the componentN
 * numbering used in destructuring. Because every property is var, changing one after the object is
 * put in a hash-based set or map changes its hash code. Dates are kept as plain strings.
 */
data class ConsumerCardDTO (

    var reserveCreditLimit: Double?,
    var cardSeriNo: String?,
    var customerNo: String?,
    var meterNo: String?,
    var term: Int?,
    var mainCredit: Double?,
    var reserveCredit: Double?,
    var criticalCreditLimit: Double?,
    var mainCreditTenThousandDigits: Int?,
    var diameter: Int?,
    var cardType: Int?,
    var paydeskCode: String?,
    var customerType: String?,
    var battery: Double?,
    var reserveBattery: Int?,
    var meterDate: String?,
    var lastCreditDecreaseDate: String?,
    var lastCreditChargeDate: String?,
    var remainingCreditOnMeter: Double?,
    var spentCreditbyMeter: Double?,
    var termCreditInMeter: Double?,
    var debtCredit: Double?,
    var totalConsumption: Double?,
    var termConsumption: Double?,
    var termDay: Double?,
    var monthlyConsumption1: Double?,
    var monthlyConsumption2: Double?,
    var monthlyConsumption3: Double?,
    var monthlyConsumption4: Double?,
    var monthlyConsumption5: Double?,
    var monthlyConsumption6: Double?,
    var monthlyConsumption7: Double?,
    var monthlyConsumption8: Double?,
    var monthlyConsumption9: Double?,
    var monthlyConsumption10: Double?,
    var monthlyConsumption11: Double?,
    var monthlyConsumption12: Double?,
    var valveOpenCount: Int?,
    var valveCloseCount: Int?,
    var version: Int?,
    var meterType: Int?,
    var authorityCode: String?,
    var monthlyConsumption13: Double?,
    var monthlyConsumption14: Double?,
    var monthlyConsumption15: Double?,
    var monthlyConsumption16: Double?,
    var monthlyConsumption17: Double?,
    var monthlyConsumption18: Double?,
    var monthlyConsumption19: Double?,
    var monthlyConsumption20: Double?,
    var monthlyConsumption21: Double?,
    var monthlyConsumption22: Double?,
    var monthlyConsumption23: Double?,
    var monthlyConsumption24: Double?,
    var cardStatus2: CardStatus2?,
    var level1: Double?,
    var level2: Double?,
    var level3: Double?,
    var level4: Double?,
    var level5: Double?,
    var level6: Double?,
    var tariff1: Double?,
    var tariff2: Double?,
    var tariff3: Double?,
    var tariff4: Double?,
    var tariff5: Double?,
    var tariff6: Double?,
    var tariff7: Double?,




) : IBaylanCardResultObjects
