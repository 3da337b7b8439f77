/*
 * Holds the activation and license details for one installation, along with the card keys stored
 * with it. GetMifareKeys builds the list of keys to try: the decrypted last accepted key comes
 * first, then the stored key list in its own order. The other members are plain accessors with no
 * checks. The setters keep the references they are given.
 */
package com.obreren.baylancardcreditlibrary.Model.Card.Model;

import com.obreren.baylancardcreditlibrary.Model.Request.MacAddressModel;
import com.obreren.baylancardcreditlibrary.Utils.AesUtils;

import java.util.ArrayList;
import java.util.List;

public final class ActivationModel {

    private String licenseGuid;

    private String shortLicenseGuid;

    private String MifareSTSKeys;

    /**
     * Kept in the form AesUtils.decrypt expects. Only GetMifareKeys decrypts it.
     */
    private String lastAcceptedKey;

    /**
     * GetMifareKeys appends this list after the decrypted last accepted key.
     */
    private ArrayList<String> MifareKeys;


    private String machineName;

    private String applicationVersion;

    private List<MacAddressModel> macAddresses;

    private String oSVersion;

    private LicenseInUse licenseInUse;

    /**
     * Builds a new list on each call. Example: lastAcceptedKey decrypts to A and MifareKeys is [B,
     * C], so the result is [A, B, C]. If lastAcceptedKey is null or empty, or decryption fails,
     * the result is [B, C]. If both are absent, the result is an empty list rather than null.
     * Duplicates are kept.
     */
    public final List<String> GetMifareKeys() {
        List<String> mifareKeys = new ArrayList<>();

        String key = this.lastAcceptedKey;
        if (key != null && key.length() > 0) {
            String lastKey = null;

            // lastKey stays null if decrypt throws, and the null check below relies on that.
            try {
                lastKey = AesUtils.decrypt(key);
            } catch (Exception ex) {
                // A key that cannot be decrypted is skipped
            }

            if (lastKey != null) {
                mifareKeys.add(lastKey);
            }
        }

        if (this.MifareKeys != null && !this.MifareKeys.isEmpty()) {
            mifareKeys.addAll(this.MifareKeys);
        }

        return mifareKeys;
    }


    public final String getLicenseGuid() {
        return this.licenseGuid;
    }

    public final void setLicenseGuid(String licenseGuid) {
        this.licenseGuid = licenseGuid;
    }

    public final String getShortLicenseGuid() {
        return this.shortLicenseGuid;
    }

    public final void setShortLicenseGuid(String shortLicenseGuid) {
        this.shortLicenseGuid = shortLicenseGuid;
    }

    public final String getMifareSTSKeys() {
        return this.MifareSTSKeys;
    }

    public final void setMifareSTSKeys(String mifareSTSKeys) {
        this.MifareSTSKeys = mifareSTSKeys;
    }

    public final String getLastAcceptedKey() {
        return this.lastAcceptedKey;
    }

    public final void setLastAcceptedKey(String lastAcceptedKey) {
        this.lastAcceptedKey = lastAcceptedKey;
    }

    /**
     * Differs from GetMifareKeys only in the case of its first letter. It returns the stored list
     * itself, or null if unset, and adds no decrypted key.
     */
    public final ArrayList<String> getMifareKeys() {
        return this.MifareKeys;
    }

    public final void setMifareKeys(ArrayList<String> mifareKeys) {
        this.MifareKeys = mifareKeys;
    }

    public final String getMachineName() {
        return this.machineName;
    }

    public final void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public final String getApplicationVersion() {
        return this.applicationVersion;
    }

    public final void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public final List<MacAddressModel> getMacAddresses() {
        return this.macAddresses;
    }

    public final void setMacAddresses(List<MacAddressModel> macAddresses) {
        this.macAddresses = macAddresses;
    }

    public final String getOSVersion() {
        return this.oSVersion;
    }

    public final void setOSVersion(String oSVersion) {
        this.oSVersion = oSVersion;
    }

    public final LicenseInUse getLicenseInUse() {
        return this.licenseInUse;
    }

    public final void setLicenseInUse(LicenseInUse licenseInUse) {
        this.licenseInUse = licenseInUse;
    }
}
