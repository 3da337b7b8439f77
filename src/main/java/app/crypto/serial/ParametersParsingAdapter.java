/*
 * Implements Tink's parameters parsing function interface. parseParameters ignores its
 * Serialization argument and always returns null without throwing.
 */
package app.crypto.serial;

import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.internal.ParametersParser;
import com.google.crypto.tink.internal.Serialization;

import java.security.GeneralSecurityException;

public final class ParametersParsingAdapter implements ParametersParser.ParametersParsingFunction {

    @Override
    public Parameters parseParameters(Serialization obj) throws GeneralSecurityException {
        return null;
    }
}
