/*
 * Lists card usage kinds, each with an integer from 0 to 7 and a description string.
 */
package com.obreren.baylancardcreditlibrary.Model.DTO.Enums;

public enum EnUsageStatusType {
	None(0, "strNone"),
	/**
	 * Shares strNone with None, so getDescription alone cannot tell the two apart.
	 */
	Undefined(1, "strNone"),
	WaterCard(2, "strWaterCard"),
	ElectricityCard(3, "strElectricityCard"),
	WaterElectricityCommonCard(4, "strWaterElectricityCommonCard"),
	WaterElectricitySeparateCards(5, "strWaterElectricitySeparateCards"),
	/**
	 * Reuses the separate-cards description, as does the next constant.
	 */
	WaterAndWaterElectricityCommonCard(6, "strWaterElectricitySeparateCards"),
	ElectricityAndWaterElectricityCommonCard(7, "strWaterElectricitySeparateCards");

	private final int value;
	private final String description;

	EnUsageStatusType(int value, String description) {
		this.value = value;
		this.description = description;
	}

	public final String getDescription() {
		return description;
	}

	public final int getValue() {
		return value;
	}
}
