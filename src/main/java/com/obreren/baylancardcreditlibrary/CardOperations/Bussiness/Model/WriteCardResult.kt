/*
 * Carries the outcome of a card write back to its caller as one immutable value.
 */
package com.obreren.baylancardcreditlibrary.CardOperations.Bussiness.Model

import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode

/**
 * With no arguments it means ResultCode.None, an empty message, zero count and duration, and no
 * exception.
 */
data class WriteCardResult(
    val code: ResultCode = ResultCode.None,
    val message: String = "",
    val successCount: Int = 0,
    val duration: Double = 0.0,
    val exception: Exception? = null
)
