/*
 * Log request that pairs a message and log type with base fields.
 */
package com.obreren.baylancardcreditlibrary.Model.Request

import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enLogTypes

data class LogRequestCS(var Message: String, var enLogTypes: enLogTypes) : BaseRequest() {}
