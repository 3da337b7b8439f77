/*
 * Lists activation states, each with a fixed integer from 0 to 3 that getValue returns.
 */
package com.obreren.baylancardcreditlibrary.Model.DTO.Enums;

public enum EnActiveStatus {
	Undefined(0),
	Active(1),
	Deactive(2),
	Deleted(3);
	private final int value;

	EnActiveStatus(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
