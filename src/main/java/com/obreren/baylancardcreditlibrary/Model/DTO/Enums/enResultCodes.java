package com.obreren.baylancardcreditlibrary.Model.DTO.Enums;

/**
 * Result codes for library operations, ranging from success and license states to reader, card,
 * service and USB permission failures.
 */
public enum enResultCodes {
	Succeed,
	Failed,
	AuthenticationError,
	WriteDataError,
	LicenseisNotValid,
	LicenseisValid,
	LicenceisNull,
	CardReaderCouldNotInit,
	CardCouldNotRead,
	CardDataCouldNotParse,
	CouldNotGetDataFromService,
	ReaderCouldNotFound,
	WaitingLicenseResult,
	UsbPermissionRequired
}
