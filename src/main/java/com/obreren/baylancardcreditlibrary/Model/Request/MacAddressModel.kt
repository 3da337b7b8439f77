package com.obreren.baylancardcreditlibrary.Model.Request

data class MacAddressModel(
    var macAddress: String = "",
    var name: String = "",
    var type: String = "",
    var description: String = "",
    var localIpAddresses: List<String> = ArrayList(),
    var remoteIpAddresses: List<String> = ArrayList()
) {

    // Address lists always start out empty, whatever was passed in
    init {
        // Arguments passed for these lists are discarded, so they never carry addresses.
        this.localIpAddresses = ArrayList()
        this.remoteIpAddresses = ArrayList()
    }
}
