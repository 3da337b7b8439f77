/*
 * Read-card request with an electric-meter flag and card data rows, both empty by default.
 */
package com.obreren.baylancardcreditlibrary.Model.Request

import com.obreren.baylancardcreditlibrary.Model.Card.Model.CardDataRow

data class ReadCardRequestCS(
    var electricMeter: Boolean = false,
    var cardData: List<CardDataRow> = ArrayList(),

) : BaseRequest() {
}
