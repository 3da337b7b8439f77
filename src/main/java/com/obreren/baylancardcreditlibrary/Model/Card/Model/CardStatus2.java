package com.obreren.baylancardcreditlibrary.Model.Card.Model;

/**
 * Eight boolean card options, such as night sleep, tariff levels and valve-closing rules. Each
 * starts false.
 */
public class CardStatus2 {
	public boolean SleepNight;
	public boolean ExtraLevelAndTariffs;
	public boolean M3DivTLCharging;
	public boolean SimultaneousConsumption;
	public boolean RFBroadCast;
	public boolean CloseValveAfterOverFlowConsumption;
	public boolean WinterAndSummerTimeEnable;
	public boolean CloseValveAfterMaxflow;
}
