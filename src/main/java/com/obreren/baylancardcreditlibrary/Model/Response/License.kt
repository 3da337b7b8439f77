/*
 * Describes a license as Gson reads it from JSON. The annotated read-only properties take their
 * values from the named keys. The two unannotated mutable properties are keyed by their own names
 * and can still be set after parsing.
 */
package com.obreren.baylancardcreditlibrary.Model.Response

import com.obreren.baylancardcreditlibrary.Model.Card.Model.LicenseInUse
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can use,
 * and keys missing from the JSON keep their defaults. When the JSON does not supply LicenseInUse,
 * it starts as an empty list rather than null.
 */
data class License (

    @SerializedName("LicenseGuid") val licenseGuid: String? = null,
    @SerializedName("LicenseStatus") val licenseStatus: Int? = null,
    @SerializedName("Hash") val hash: String? = null,
    @SerializedName("Description") val description: String? = null,
    @SerializedName("OrganizationCode") val organizationCode: Int? = null,
    @SerializedName("CreatedUserId") val createdUserId: Int? = null,
    @SerializedName("MaxDeviceLimit") val maxDeviceLimit: Int? = null,
    @SerializedName("UseAndLock") val useAndLock: Boolean? = null,
    @SerializedName("STSAuthKey") val stsAuthKey: String? = null,
    @SerializedName("ActivatedDeviceCount") val activatedDeviceCount: Int? = null,
    @SerializedName("Organization") val organization: Any? = null,
    @SerializedName("Status") val status: Any? = null,
    @SerializedName("User") val user: Any? = null,
    @SerializedName("Modules") val modules: List<Any>? = null,
    @SerializedName("Id") val id: Int? = null,
    @SerializedName("CreatedDate") val createdDate: String? = null,
    @SerializedName("LastEditDate") val lastEditDate: String? = null,
    var macAddress: String? = null,
    var LicenseInUse :  List<LicenseInUse>? = mutableListOf<LicenseInUse>()

)
