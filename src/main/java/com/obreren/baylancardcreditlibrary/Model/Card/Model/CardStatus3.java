package com.obreren.baylancardcreditlibrary.Model.Card.Model;

/**
 * Eight boolean card flags, three of them reserves. All start false and are set through public
 * fields.
 */
public class CardStatus3 {

	public boolean HygienicValve;
	public boolean Reserve1;

	public boolean Reserve2;

	public boolean Reserve3;

	public boolean CustomerCardAuthorized;

	public boolean DebtCreditLimit;

	public boolean ReceiptNoControl;

	public boolean MarinaControlCustomerType;
}
