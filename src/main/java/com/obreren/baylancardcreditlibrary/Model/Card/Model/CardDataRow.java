/*
 * Holds one card block: its number, its value as text, and the authentication type used for it
 * with a text description. The accessors do no checks.
 */
package com.obreren.baylancardcreditlibrary.Model.Card.Model;

import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.enAuthenticationType;

public final class CardDataRow {

    /**
     * A primitive int, so an unset row reads as block 0.
     */
    private int BlockNo;

    private String BlockValue;

    private enAuthenticationType Auth;

    private String AuthDesc;

    public final enAuthenticationType getAuth() {
        return this.Auth;
    }

    public final void setAuth(enAuthenticationType auth) {
        this.Auth = auth;
    }

    public final String getAuthDesc() {
        return this.AuthDesc;
    }

    public final void setAuthDesc(String authDesc) {
        this.AuthDesc = authDesc;
    }

    public final int getBlockNo() {
        return this.BlockNo;
    }

    public final void setBlockNo(int blockNo) {
        this.BlockNo = blockNo;
    }

    public final String getBlockValue() {
        return this.BlockValue;
    }

    public final void setBlockValue(String blockValue) {
        this.BlockValue = blockValue;
    }
}
