/*
 * Adds a typed payload to ResultBase under the JSON key "Object"; because the class is final, it
 * cannot be subclassed.
 */
package com.obreren.baylancardcreditlibrary.Model.Service;

import com.google.gson.annotations.SerializedName;

public final class ResultObject<T> extends ResultBase<T> {

    /**
     * T is erased at runtime, so Gson needs the full generic type to rebuild this field as
     * anything but a generic map.
     */
    @SerializedName("Object")
    private T resultObject;

    public final T getResultObject() {
        return this.resultObject;
    }

    public final void setResultObject(T resultObject) {
        this.resultObject = resultObject;
    }
}
