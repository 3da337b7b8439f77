/*
 * Callbacks through which the library reports outcomes: a message with a ResultCode, a card write
 * result, and the data read from a card with its code.
 */
package com.obreren.baylancardcreditlibrary.Interface;

import com.obreren.baylancardcreditlibrary.Model.DTO.ConsumerCardDTO;
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.ResultCode;

public interface IBaylanCardCreditLibrary {
    void OnResult(String message, ResultCode resultCode);

    void WriteCardResult(ResultCode resultCode);

    void ReadCardResult(ConsumerCardDTO consumerCardDTO, ResultCode resultCode);

}
