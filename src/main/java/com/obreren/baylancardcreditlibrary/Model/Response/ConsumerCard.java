/*
 * A flat mutable record of a consumer card's state: every field is public and boxed, so anything
 * not filled stays null, and there are no methods. Unlike the request and result types, it has no
 * serialization annotations. Fields form an STS block (twelve token slots with entry dates and
 * statuses, meter identity, STS warnings and penalties), a small STSF block, and a large general
 * block of credits, limits, tariffs, dates, counters, twenty-four monthly consumption slots and
 * status objects. Many numeric readings sit beside Integer divider fields that this class stores
 * but never applies.
 */
package com.obreren.baylancardcreditlibrary.Model.Response;

import com.obreren.baylancardcreditlibrary.Model.Card.Model.Alert;
import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardDataRow;
import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardStatus1;
import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardStatus2;
import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardStatus3;
import com.obreren.baylancardcreditlibrary.Model.Card.Model.MeterStatus1;
import com.obreren.baylancardcreditlibrary.Model.Card.Model.MeterStatus2;

import java.util.List;

public class ConsumerCard {

    public String CardSeriNo;

    /**
     * Card rows after reading, the same element type that CreditRequest sends and CreditResponse
     * returns.
     */
    public List<CardDataRow> CardDataAfterRead;

    public Integer Version;

    /**
     * Twelve numbered token slots; slot N matches STSTokenNEnterDate and STSTokenNStatus only by
     * name, since no array or object ties them together.
     */
    public String STSToken1;

    public String STSToken2;

    public String STSToken3;

    public String STSToken4;

    public String STSToken5;

    public String STSToken6;

    public String STSToken7;

    public String STSToken8;

    public String STSToken9;

    public String STSToken10;

    public String STSToken11;

    public String STSToken12;


    /**
     * Entry dates are Strings, not Date, so their format is whatever the producer wrote; nothing
     * here parses or checks them.
     */
    public String STSToken1EnterDate;

    public String STSToken2EnterDate;

    public String STSToken3EnterDate;

    public String STSToken4EnterDate;

    public String STSToken5EnterDate;

    public String STSToken6EnterDate;

    public String STSToken7EnterDate;

    public String STSToken8EnterDate;

    public String STSToken9EnterDate;

    public String STSToken10EnterDate;

    public String STSToken11EnterDate;

    public String STSToken12EnterDate;

    /**
     * Status codes are boxed Integers; a null means the slot was never set, and unboxing one would
     * throw.
     */
    public Integer STSToken1Status;

    public Integer STSToken2Status;

    public Integer STSToken3Status;

    public Integer STSToken4Status;

    public Integer STSToken5Status;

    public Integer STSToken6Status;

    public Integer STSToken7Status;

    public Integer STSToken8Status;

    public Integer STSToken9Status;

    public Integer STSToken10Status;

    public Integer STSToken11Status;

    public Integer STSToken12Status;

    /**
     * STS meter identity and readings, kept apart from the general MeterNo, ModelID, MeterStatus1
     * and MeterStatus2 fields further down.
     */
    public String STSModelID;

    public String STSMeterNo;

    public Integer STSMeterType;

    public Integer STSVersion;

    public Double STSRemainingCreditOnMeter;

    public Double STSTariff1;

    public String STSPenaltyDate;

    public String STSTokenProcessedDate;

    /**
     * These lists use the same Alert type as the general Warnings and Penalties lists, but they
     * are held separately.
     */
    public List<Alert> STSWarnings;

    public List<Alert> STSPenalties;

    public MeterStatus1 STSMeterStatus1;

    public MeterStatus2 STSMeterStatus2;

    public Double STSTotalConsumption;


    /**
     * Fields prefixed STSF form their own group: a meter number, two token response texts and an
     * Integer response code.
     */
    public String STSFMeterNo;

    public String STSFToken1Response;

    public String STSFToken2Response;

    public Integer STSTokenResponse;


    public Integer CardType;

    /**
     * Credit values come paired with Integer divider fields, such as MainCreditDivider,
     * ReserveCreditDivider and DebtCreditDivider; the class holds both and applies neither, so
     * callers must do any scaling.
     */
    public Double MainCredit;

    public Integer MainCreditDivider;

    public Integer MainCreditTenThousandDigits;

    public Double ReserveCredit;

    public Integer ReserveCreditDivider;

    public Double DebtCredit;

    public Integer DebtCreditDivider;

    public Double CriticalCreditLimit;

    public Integer CriticalCreditDivider;

    /**
     * Unlike CriticalCreditLimit, ReserveCreditLimit has no divider field beside it.
     */
    public Double ReserveCreditLimit;

    public Integer MaxFlow;

    public Double Battery;

    public Integer ReserveBattery;

    public Integer MeterType;

    public Integer Diameter;

    public Integer PulseErrorDuration;

    /**
     * These dates are Strings, while CreditRequest holds the same settings as Date.
     */
    public String ContinuousWaterStartDate;

    public String ContinuousWaterEndDate;

    public Integer ValvePeriodic;

    public String ValveCloseDate;

    public Integer FireModDurationHour;

    public Integer FireModDurationMinute;

    public Integer RFPeriod;

    public Integer Term;

    public Integer MinTemprature;

    public Integer MaxTemprature;

    public String MeterNo;

    public String ModelID;

    public Double Flow;

    public String HHUData;

    public String MeterDate;

    public String CustomerNo;

    public String MaxFlowDate;

    /**
     * TariffDivider and FixedChargeDivider, like LevelDivider further down, are each one field
     * shared by name across a whole group of values, not one per value.
     */
    public Integer TariffDivider;

    public Integer FixedChargeDivider;

    public String FireModeDate;

    public String LastCreditChargeDate;

    public String LastCreditDecreaseDate;

    public String LastValveOpenedDate;

    public String LastValveClosedDate;

    public String DebtStartedDate;

    public String PenaltyOccurDate;

    public String PenaltyCleanDate;

    public String PenaltyCleaner;

    public String PulseErrorDate;

    public String RecordOrder;

    public Integer ValveCloseCount;

    public Integer ValveOpenCount;

    public Integer ResetCount;

    public Double DebtLimitValue;

    public String CustomerType;

    /**
     * Tariff1 to Tariff7 and Level1 to Level6 repeat the names and Double types used in
     * CreditRequest, so a card's values can be compared with a request's field by field.
     */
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

    public Integer LevelDivider;

    public String MeterInstallationDate;

    public Integer FixedChargeType;

    public Double FixedCharge;

    public String PaydeskCode;

    public String ReceiptNo;

    public String UsageDuration;

    /**
     * Meter-side credit figures, each again paired with its own divider field.
     */
    public Double SpentCreditbyMeter;

    public Integer SpentCreditbyMeterDivider;

    public Double RemainingCreditOnMeter;

    public Integer RemainingCreditOnMeterDivider;

    public Integer RTCCalibration;

    public Integer MeasuredMaxFlow;

    public Double TermConsumption;

    public Integer TermConsumptionDivider;

    public Double OverFlowConsumption;

    public Integer LeakageCounter;

    public String ValveMalfunctionDate;

    public Double TotalConsumption;

    public Integer TotalConsumptionDivider;

    public Double TermDay;

    public Double TermCreditInMeter;

    public Integer TermCreditInMeterDivider;

    public Integer ResetReason;

    /**
     * Penalties and warnings for the general block, held as lists that may be null or empty.
     */
    public List<Alert> Penalties;

    public List<Alert> Warnings;

    public String AuthorityCode;

    /**
     * One divider for all twenty-four monthly consumption values; these are numbered fields, not a
     * list, so code must address each one by name.
     */
    public Integer MonthlyConsumptionDivider;

    public Double MonthlyConsumption1;

    public Double MonthlyConsumption2;

    public Double MonthlyConsumption3;

    public Double MonthlyConsumption4;

    public Double MonthlyConsumption5;

    public Double MonthlyConsumption6;

    public Double MonthlyConsumption7;

    public Double MonthlyConsumption8;

    public Double MonthlyConsumption9;

    public Double MonthlyConsumption10;

    public Double MonthlyConsumption11;

    public Double MonthlyConsumption12;

    public Double MonthlyConsumption13;

    public Double MonthlyConsumption14;

    public Double MonthlyConsumption15;

    public Double MonthlyConsumption16;

    public Double MonthlyConsumption17;

    public Double MonthlyConsumption18;

    public Double MonthlyConsumption19;

    public Double MonthlyConsumption20;

    public Double MonthlyConsumption21;

    public Double MonthlyConsumption22;

    public Double MonthlyConsumption23;

    public Double MonthlyConsumption24;

    /**
     * The three card status types are the same ones CreditRequest carries.
     */
    public CardStatus1 CardStatus1;

    public CardStatus2 CardStatus2;

    public CardStatus3 CardStatus3;

    public MeterStatus1 MeterStatus1;

    public MeterStatus2 MeterStatus2;

    /**
     * Free text with no structure imposed here.
     */
    public String Info;
}
