/*
 * Eight card option flags, each explicitly initialized to false, so a new instance has every
 * option off.
 */
package com.obreren.baylancardcreditlibrary.Model.Card.Model;

public class CardStatus1 {

	public boolean ValveClosedOnSpecifiedDate = false;
	public boolean ContinuousWaterDate = false;
	public boolean WorkPeriodControl = false;
	public boolean MagneticPenaltyPassive = false;
	public boolean TopCoverPenaltyPassive = false;
	public boolean FittingPenaltyPassive = false;
	public boolean BatteryCoverPenaltyPassive = false;
	public boolean OfficalHolidayControl = false;


}
