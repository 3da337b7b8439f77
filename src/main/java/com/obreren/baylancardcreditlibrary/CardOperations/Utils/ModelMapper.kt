/*
 * Converts a ConsumerCard response model into a ConsumerCardDTO by copying each of its values into
 * the DTO constructor. Any failure during that copy becomes a logged error and a null result. The
 * class holds no state, so one mapper instance can be reused for any number of cards.
 */
package com.obreren.baylancardcreditlibrary.CardOperations.Utils

import com.obreren.baylancardcreditlibrary.General.LibraryContextProvider
import com.obreren.baylancardcreditlibrary.Model.DTO.ConsumerCardDTO
import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums.logEnums
import com.obreren.baylancardcreditlibrary.Model.Response.ConsumerCard
import com.obreren.baylancardcreditlibrary.Utils.BaylanCardCreditLibraryLogger

class ModelMapper {

    /**
     * Returns null instead of throwing when the DTO cannot be built, so callers must handle null.
     * On success the DTO holds the card's values unchanged.
     */
    fun toDTO(consumerCard:ConsumerCard): ConsumerCardDTO?{
        // The try is an expression: on success its value is the new DTO, while the catch branch
        // leaves the function with null.
        return try {
            // Arguments are passed by position, not by name, so their order must match the DTO
            // constructor's parameter order exactly. Swapping two same-typed entries, such as
            // MonthlyConsumption1 and MonthlyConsumption2, would still compile and silently store
            // each value in the other's slot. A field added to either class must be inserted here
            // at the matching position.
            ConsumerCardDTO(
                consumerCard.ReserveCreditLimit,
                consumerCard.CardSeriNo,
                consumerCard.CustomerNo,
                consumerCard.MeterNo,
                consumerCard.Term,
                consumerCard.MainCredit,
                consumerCard.ReserveCredit,
                consumerCard.CriticalCreditLimit,
                consumerCard.MainCreditTenThousandDigits,
                consumerCard.Diameter,
                consumerCard.CardType,
                consumerCard.PaydeskCode,
                consumerCard.CustomerType,
                consumerCard.Battery,
                consumerCard.ReserveBattery,
                consumerCard.MeterDate,
                consumerCard.LastCreditDecreaseDate,
                consumerCard.LastCreditChargeDate,
                consumerCard.RemainingCreditOnMeter,
                consumerCard.SpentCreditbyMeter,
                consumerCard.TermCreditInMeter,
                consumerCard.DebtCredit,
                consumerCard.TotalConsumption,
                consumerCard.TermConsumption,
                consumerCard.TermDay,
                consumerCard.MonthlyConsumption1,
                consumerCard.MonthlyConsumption2,
                consumerCard.MonthlyConsumption3,
                consumerCard.MonthlyConsumption4,
                consumerCard.MonthlyConsumption5,
                consumerCard.MonthlyConsumption6,
                consumerCard.MonthlyConsumption7,
                consumerCard.MonthlyConsumption8,
                consumerCard.MonthlyConsumption9,
                consumerCard.MonthlyConsumption10,
                consumerCard.MonthlyConsumption11,
                consumerCard.MonthlyConsumption12,
                consumerCard.ValveOpenCount,
                consumerCard.ValveCloseCount,
                consumerCard.Version,
                consumerCard.MeterType,
                consumerCard.AuthorityCode,
                consumerCard.MonthlyConsumption13,
                consumerCard.MonthlyConsumption14,
                consumerCard.MonthlyConsumption15,
                consumerCard.MonthlyConsumption16,
                consumerCard.MonthlyConsumption17,
                consumerCard.MonthlyConsumption18,
                consumerCard.MonthlyConsumption19,
                consumerCard.MonthlyConsumption20,
                consumerCard.MonthlyConsumption21,
                consumerCard.MonthlyConsumption22,
                consumerCard.MonthlyConsumption23,
                consumerCard.MonthlyConsumption24,
                consumerCard.CardStatus2,
                consumerCard.Level1,
                consumerCard.Level2,
                consumerCard.Level3,
                consumerCard.Level4,
                consumerCard.Level5,
                consumerCard.Level6,
                consumerCard.Tariff1,
                consumerCard.Tariff2,
                consumerCard.Tariff3,
                consumerCard.Tariff4,
                consumerCard.Tariff5,
                consumerCard.Tariff6,
                consumerCard.Tariff7,
                )
        }catch (ex: Exception){
            // Logs only the exception message, at error level under the "ModelMapper()" tag, so
            // the stack trace is not kept. The logger is built on each failure from the library's
            // shared context instance.
            BaylanCardCreditLibraryLogger(LibraryContextProvider.getContextInstance()).log(ex.message,logEnums.Error,"ModelMapper()")
            return null
        }
    }
}
