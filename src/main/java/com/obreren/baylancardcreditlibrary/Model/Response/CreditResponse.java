/*
 * Wraps the resulting list of card data rows as its only field.
 */
package com.obreren.baylancardcreditlibrary.Model.Response;

import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardDataRow;

import java.util.List;

public class CreditResponse {

    public List<CardDataRow> CardData;
}
