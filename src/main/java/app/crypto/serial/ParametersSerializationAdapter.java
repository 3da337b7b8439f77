/*
 * Implements Tink's parameters serialization function interface. serializeParameters ignores the
 * given Parameters and always returns null without throwing.
 */
package app.crypto.serial;

import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.internal.ParametersSerializer;
import com.google.crypto.tink.internal.Serialization;

import java.security.GeneralSecurityException;

public final class ParametersSerializationAdapter implements ParametersSerializer.ParametersSerializationFunction {

    @Override
    public Serialization serializeParameters(Parameters obj) throws GeneralSecurityException {
        return null;
    }
}
