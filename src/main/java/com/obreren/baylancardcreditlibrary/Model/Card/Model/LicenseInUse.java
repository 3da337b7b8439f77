/*
 * Carries the license currently in use: its id and guid, the License object, the organization and
 * user, activation details, a hash and a Firebase token. It is a plain holder with getters and
 * setters and no validation. A nested enDeviceType gives each device kind a number.
 */
package com.obreren.baylancardcreditlibrary.Model.Card.Model;

import com.obreren.baylancardcreditlibrary.Model.Response.License;

public final class LicenseInUse {

    /**
     * A primitive int, so an unset id reads as 0.
     */
    private int licenseId;

    private String licenseGuid;

    private License License;

    /**
     * A boxed Integer, unlike the int ids, so it can be null when no organization is set.
     */
    private Integer organizationCode;

    private String userName;

    private int activationUserID;

    /**
     * Stored as text, and its format is not checked here.
     */
    private String activationDate;

    private String description;

    private String hash;

    private String fireBaseToken;

    public final int getLicenseId() {
        return this.licenseId;
    }

    public final void setLicenseId(int licenseId) {
        this.licenseId = licenseId;
    }

    public final String getLicenseGuid() {
        return this.licenseGuid;
    }

    public final void setLicenseGuid(String licenseGuid) {
        this.licenseGuid = licenseGuid;
    }

    public final License getLicense() {
        return this.License;
    }

    public final void setLicense(License license) {
        this.License = license;
    }

    public final Integer getOrganizationCode() {
        return this.organizationCode;
    }

    public final void setOrganizationCode(Integer organizationCode) {
        this.organizationCode = organizationCode;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final int getActivationUserID() {
        return this.activationUserID;
    }

    public final void setActivationUserID(int activationUserID) {
        this.activationUserID = activationUserID;
    }

    public final String getActivationDate() {
        return this.activationDate;
    }

    public final void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getHash() {
        return this.hash;
    }

    public final void setHash(String hash) {
        this.hash = hash;
    }

    public final String getFireBaseToken() {
        return this.fireBaseToken;
    }

    public final void setFireBaseToken(String fireBaseToken) {
        this.fireBaseToken = fireBaseToken;
    }

    /**
     * Separate from the enDeviceType in Model.DTO.Enums. It stops at Web and has none of that
     * enum's three library kinds.
     */
    public enum enDeviceType {
        None(0),
        DesktopWindows(1),
        MobileWindows(2),
        MobileAndroid(3),
        MobileIOS(4),
        Web(5);

        /**
         * Each constant's number equals its ordinal. For example, None is 0 and Web is 5.
         */
        private final int value;

        private enDeviceType(int value) {
            this.value = value;
        }
    }
}
