package com.obreren.baylancardcreditlibrary.Utils;

import android.content.Context;

import com.obreren.baylancardcreditlibrary.Model.Enums.LibraryEnums;

public class BaylanCardCreditLibraryLogger {

    public String licenseKey="Null olabilir requestlerin licencekey olmadan gitti\u011fi anlam\u0131na gelmez";

    public Context context;
    // Constructor
    public BaylanCardCreditLibraryLogger(Context context, String licenseKey){
        this.context=context;
        this.licenseKey=licenseKey;
    }
    public BaylanCardCreditLibraryLogger(Context context){
        this.context=context;
    }


    // Logging hook taking a location code, a log level and a message; it does nothing
    public void log(String locationcode, LibraryEnums.logEnums logCode, String logMessage){
    }

}
