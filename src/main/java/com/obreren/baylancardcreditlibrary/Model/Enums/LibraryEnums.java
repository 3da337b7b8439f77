/*
 * Defines a nested log-level enum whose constants carry fixed integer codes 0 through 3, in
 * declaration order.
 */
package com.obreren.baylancardcreditlibrary.Model.Enums;

public class LibraryEnums {

    public enum logEnums {
        Success(0),
        Error(1),
        Warning(2),
        Debug(3);

        public final int value;

        logEnums(int value) {
            this.value = value;
        }

    }
}
