/*
 * Maps an API result envelope for Gson as five boxed fields under fixed JSON keys; absent keys
 * leave fields null, which each getter handles differently.
 */
package com.obreren.baylancardcreditlibrary.Model.Service;

import com.google.gson.annotations.SerializedName;

public class ResultObjectAPI {

    @SerializedName("IsSucceed")
    private Boolean isSucceed;

    @SerializedName("Message")
    private String message;

    /**
     * The field is named exception, but Gson reads it only from the key "Exception2".
     */
    @SerializedName("Exception2")
    private String exception;

    @SerializedName("ResultCode")
    private Integer resultCode;

    @SerializedName("ResultDescription")
    private String resultDescription;


    /**
     * A missing code becomes -1 instead of throwing on unboxing, so a server-sent -1 and an absent
     * code look alike here; getResultCodeOrNull tells them apart.
     */
    public final int getResultCode() {
        return resultCode != null ? resultCode : -1;
    }

    /**
     * Returns the boxed value as is, so an absent key gives null, and using it directly in a
     * condition would throw.
     */
    public final Boolean isSucceed() {
        return isSucceed;
    }

    public final Integer getResultCodeOrNull() {
        return resultCode;
    }

    /**
     * The null check comes first, so a missing code gives false; == then unboxes the Integer and
     * compares numbers, not references.
     */
    public final boolean isResultCode400() {
        return resultCode != null && resultCode == 400;
    }

    public final String getException() {
        return exception;
    }

    public final String getMessage() {
        return message;
    }

    public final String getResultDescription() {
        return resultDescription;
    }

    public final void setException(String exception) {
        this.exception = exception;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public final void setResultDescription(String resultDescription) {
        this.resultDescription = resultDescription;
    }

    public final void setSucceed(Boolean isSucceed) {
        this.isSucceed = isSucceed;
    }
}
