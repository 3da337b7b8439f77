package com.obreren.baylancardcreditlibrary.Model.Card.Model;

/**
 * Eight boolean meter flags: valve open, four tariff levels, reserve credit loaded and two
 * reserves. All start false.
 */
public class MeterStatus1 {

	public boolean Reserve2;

	public boolean Reserve1;

	public boolean ReserveCreditHasLoad;

	public boolean TariffLevel4;

	public boolean TariffLevel3;
	public boolean TariffLevel2;

	public boolean TariffLevel1;

	public boolean ValveOpen;
}
