/*
 * Card-read request holding only a transaction id, compared by value as a data class.
 */
package com.obreren.baylancardcreditlibrary.Model.DTO

data class ReadCardRequest(
       var requestId: String = "" //transaction
)
