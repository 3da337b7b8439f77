/*
 * Holds shared configuration in static fields reached through a single instance. The instance
 * getters and setter read and write those statics, so every caller sees the same activation model,
 * config code and base URL.
 */
package com.obreren.baylancardcreditlibrary.CardOperations.Utils;

import com.obreren.baylancardcreditlibrary.Model.Card.Model.ActivationModel;

public final class GeneralConfiguration {

    public static final GeneralConfiguration instance = new GeneralConfiguration();
    public final ActivationModel getActivationModel() {
        return activationModel;
    }

    public final void setActivationModel(ActivationModel activationModel) {
        GeneralConfiguration.activationModel = activationModel;
    }

    /**
     * Stays null until setActivationModel is called.
     */
    public static ActivationModel activationModel;

    /**
     * Defaults to 0; this class never assigns it.
     */
    public static int configCode;
    public static String baseUrl = "https://nfc.service.example:55176/Card/";

    private GeneralConfiguration() {}

    public final int getConfigCode() {
        return configCode;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }
}
