/*
 * Implements Tink's key serialization function interface. serializeKey ignores both the key and
 * the access token and always returns null without throwing.
 */
package app.crypto.serial;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.internal.KeySerializer;
import com.google.crypto.tink.internal.Serialization;

import java.security.GeneralSecurityException;

public final class KeySerializationAdapter implements KeySerializer.KeySerializationFunction {

    @Override
    public Serialization serializeKey(Key key, SecretKeyAccess access) throws GeneralSecurityException {
        return null;
    }
}
