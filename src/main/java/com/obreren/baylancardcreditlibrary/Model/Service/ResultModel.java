/*
 * Pairs a result code with a message; getMessage builds its text only from its argument's enum
 * constant name.
 */
package com.obreren.baylancardcreditlibrary.Model.Service;

import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enResultCodes;

public class ResultModel {

    public enResultCodes ResultCode;

    public String Message;

    public String getMessage (enResultCodes code){
        return code.name();
    }

}
