/*
 * Builds the common body sent with requests: a request id and license key passed in, plus device
 * fields filled in during construction from the build info and a GUID from GuidManager. Gson uses
 * the serialized names as the JSON keys. Subclasses get all of these fields through the
 * no-argument constructor, which leaves the id and key null.
 */
package com.obreren.baylancardcreditlibrary.Model.Request

import android.annotation.SuppressLint
import android.os.Build

import com.obreren.baylancardcreditlibrary.General.LibraryContextProvider
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enDeviceType
import com.obreren.baylancardcreditlibrary.Secure.GuidManager
import com.google.gson.annotations.SerializedName

open class BaseRequest(
    @SerializedName("RequestId")
    var requestId: String?,

    @SerializedName("LicenseKey")
    var licenseKey: String?,
) {

    constructor() : this(null, null)

    @SerializedName("MachineName")
    var machineName: String

    @SerializedName("MacAddresses")
    var macAddresses: List<MacAddressModel>?

    @SerializedName("OSVersion")
    var osVersion: String

    @SerializedName("ApplicationVersion")
    var applicationVersion: String

    @SerializedName("DeviceType")
    var deviceType: Int

    init {
        machineName = getMacineName()
        macAddresses = getUniqueKey(GuidManager.getInstance(LibraryContextProvider.getContextInstance()))
        osVersion = Build.VERSION.RELEASE + " (API Level: " + Build.VERSION.SDK_INT + ")"
        applicationVersion = "118"
        // Sends the ordinal, so reordering the enDeviceType entries changes the number that is
        // sent.
        deviceType = enDeviceType.MobileAndroidCardLibrary.ordinal
    }


}


/**
 * Joins labelled build fields into one string, such as Brand:b-Model:m-Manufacturer:f-Product:p.
 */
private fun getMacineName(): String {

    val brand = "Brand:" + Build.BRAND + "-"
    val model = "Model:" + Build.MODEL + "-"
    val manufacturer = "Manufacturer:" + Build.MANUFACTURER + "-"
    val product = "Product:" + Build.PRODUCT

    return brand + model + manufacturer + product

}

@SuppressLint("HardwareIds")
public fun getUniqueKey(guidManager: GuidManager): List<MacAddressModel> {
    val ret: MutableList<MacAddressModel> = ArrayList()
    // An exception while building the entry is printed and swallowed, so the list can come back
    // empty instead of failing construction.
    try {
        val item = MacAddressModel()
        item.name = "GUID/UUID"
        item.type = "Request ID"
        item.description = "From Android Library"
        item.macAddress = guidManager.orCreateGuid
        ret.add(item)

    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ret
}
