package com.obreren.baylancardcreditlibrary.Model.Card.Model;

/**
 * Eight boolean meter flags covering valve actions by card or RF signal, RF state, debt, card
 * diameter and ultrasonic type.
 */
public class MeterStatus2 {
	public boolean ValveTestCardReaded;

	public boolean ValveHasOpendWithRF;

	public boolean ValveHasClosedByRFSignal;

	public boolean ReadedCustomerCardsDiameterIsWrong;

	public boolean RFActive;

	public boolean RFFault;

	public boolean MeterHasDebt;

	public boolean UltrasonicMeter;
}
