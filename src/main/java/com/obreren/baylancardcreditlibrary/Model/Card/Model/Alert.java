/*
 * Pairs an alert kind from enAlert with a text description. Both public fields start unset.
 */
package com.obreren.baylancardcreditlibrary.Model.Card.Model;

public class Alert {

	public enum enAlert {
		None,
		TopCoverRemoved,
		FittingRemoved,
		MagneticPenaty,
		BatteryCoverRemoved,
		Leakage,
		FireMode,
		ValveClosedByCard,
		MeterPassive,
		CreditLow,
		ValveMulfaction,
		PulseError,
		ContinuousFlow,
		ReverseFlow,
		BatterLow,
		OverFlowConsumption,
		MaxFlow

	}

	public String Description;

	public enAlert Type;

}
