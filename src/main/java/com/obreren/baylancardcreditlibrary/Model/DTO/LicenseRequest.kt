/*
 * Licence request pairing a transaction id with a licence key; both fields are mutable.
 */
package com.obreren.baylancardcreditlibrary.Model.DTO

data class LicenseRequest(
    var requestId: String = "", //transaction
    var licenceKey :String = ""     //licence key
)
