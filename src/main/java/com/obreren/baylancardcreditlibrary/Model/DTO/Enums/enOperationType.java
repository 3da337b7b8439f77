package com.obreren.baylancardcreditlibrary.Model.DTO.Enums;

import com.google.gson.annotations.SerializedName;

/**
 * Credit operations that Gson writes and reads as the strings "0" to "3" instead of the constant
 * names.
 */
public enum enOperationType {
	@SerializedName("0")
	None,
	@SerializedName("1")
	AddCredit,
	@SerializedName("2")
	ClearCredits,
	@SerializedName("3")
	SetCredit
}
