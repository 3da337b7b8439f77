package com.obreren.baylancardcreditlibrary.Model.DTO.Enums;

/**
 * States of a credit operation: none, written on the card, or failed.
 */
public enum  enCreditOperationStatus {
	None,
	WrittenOnCard,
	Failed
}
