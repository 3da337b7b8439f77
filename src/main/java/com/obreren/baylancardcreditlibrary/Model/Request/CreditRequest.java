/*
 * A plain mutable holder for the input to a credit operation, with public boxed fields and no
 * logic, so any field left unset stays null. It groups the credit amount and limits, seven tariff
 * and six level values, valve, flow and timing settings, three card status objects, raw card data
 * rows and an operation type.
 */
package com.obreren.baylancardcreditlibrary.Model.Request;

import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardDataRow;
import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardStatus1;
import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardStatus2;
import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardStatus3;
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enOperationType;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class CreditRequest {

    /**
     * Gson uses the key "Credit" for this field, and the annotation keeps that key fixed even if a
     * field naming policy is configured; the same holds for the next two fields.
     */
    @SerializedName("Credit")
    public Double Credit;

    @SerializedName("CriticalCreditLimit")
    public Double CriticalCreditLimit;

    @SerializedName("ReserveCreditLimit")
    public Double ReserveCreditLimit;

    /**
     * From here on the fields have no annotation, so Gson keys them by field name under whatever
     * naming policy it is given.
     */
    public Double DebtLimitValue;

    public String CustomerType;

    public Double Tariff1;

    public Double Tariff2;

    public Double Tariff3;

    public Double Tariff4;

    public Double Tariff5;

    public Double Tariff6;

    public Double Tariff7;

    public Double Level1;

    public Double Level2;

    public Double Level3;

    public Double Level4;

    public Double Level5;

    public Double Level6;

    public Integer FixedChargeType;

    public Double FixedCharge;

    public Double OverFlowConsumption;

    public Integer MaxFlow;

    /**
     * These dates are java.util.Date, while ConsumerCard carries the same settings as Strings, so
     * moving values between the two needs a conversion.
     */
    public Date ContinuousWaterStartDate;

    public Date ContinuousWaterEndDate;

    public Integer ValvePeriodic;

    public Date ValveCloseDate;

    public Integer FireModDurationHour;

    public Integer FireModDurationMinute;

    public Integer RFPeriod;

    public Integer Term;

    public Integer PulseErrorDuration;

    public String PaydeskCode;

    public CardStatus1 CardStatus1;

    public CardStatus2 CardStatus2;

    public CardStatus3 CardStatus3;

    /**
     * Raw card rows sent with the request; CreditResponse returns a list of the same element type.
     */
    public List<CardDataRow> CardData;

    public enOperationType OperationType;
}
