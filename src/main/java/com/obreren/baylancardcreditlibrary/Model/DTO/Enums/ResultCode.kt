/*
 * Maps each numeric result code to a named result and turns a raw integer back into its result.
 */
package com.obreren.baylancardcreditlibrary.Model.DTO.Enums

enum class ResultCode(val value: Int) {
    Success(0),
    NFCReaderDeactive(999),
    NFCReaderActivated(888),
    CardNotReadYet(2828),
    CardReaded(1010),
    Failed(1),
    ReadCardAgain(2),
    TryingConnectToCardAgain(3),
    InvalidLicence(59),
    LicenseServiceError(60),
    CardKeyNotFoundOnTheServer(61),
    AuthenticateToSectorSuccess(62),
    AuthenticateToSectorFailed(63),
    ValidationError(64),
    TheEntireCardCouldNotBeRead(65),
    CardMoved(66),
    CardTypeError(67),
    PendingDataError(68),
    CardChanged(71),
    Exception(73),
    None(74),
    CreditInformationWasWrittenToTheCard(75),
    OperationInProgress(76),
    LibraryVersionError(1042),


    ;

    companion object {
        /**
         * Scans the entries in declaration order and returns the first whose value matches; null
         * or an unknown number such as 500 falls back to Failed.
         */
        fun fromValue(integer: Int?): ResultCode {
            return values().firstOrNull {
                it.value == integer
            } ?: Failed
        }
    }
}
