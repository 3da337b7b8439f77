package com.obreren.baylancardcreditlibrary.Utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES/CBC helpers that work on Base64 text
public abstract class AesUtils {
    // Cipher transformation and the text the key is derived from
    public static String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static String KEY_SOURCE="AES_KEY_SOURCE_PLACEHOLDER_0000000000000000";


    // Decrypts Base64-encoded ciphertext
    public  static String decrypt(String encrypted) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher=Cipher.getInstance(TRANSFORMATION);
        // Adds a dash after every two word characters, for example "a1b2c3" becomes "a1-b2-c3-".
        // The later substring calls need at least 20 characters here, or they throw
        // StringIndexOutOfBoundsException.
        String keySource = KEY_SOURCE.replaceAll("(\\w{2})", "$1-");
        // the key text is regrouped with dashes before its first 16 bytes are taken
        byte [] keyValueOfDecripted = (keySource.substring(0, 8) + "-" + keySource.substring(8, 12) + "-" + keySource.substring(12, 16) + "-" + keySource.substring(16, 20) + "-" + keySource.substring(20)).getBytes("UTF-8");

        byte [] realKey= new byte[16]; // the key is cut to 16 bytes and also serves as IV

        // The regrouped text is always at least 24 characters long, so exactly 16 bytes are
        // copied.
        System.arraycopy(keyValueOfDecripted,0,realKey,0, realKey.length<=keyValueOfDecripted.length?realKey.length:keyValueOfDecripted.length );
        // The same bytes serve as key and IV, so encrypt must derive them exactly the same way.
        cipher.init(Cipher.DECRYPT_MODE,new SecretKeySpec(realKey,"AES"),new IvParameterSpec(realKey));
        byte [] encrypteddecripted=new byte[encrypted.length()];
        // Base64.DEFAULT accepts the line breaks that encrypt adds. Input that does not decode to
        // whole padded blocks throws from doFinal.
        byte[] decoded = Base64.decode((encrypted.getBytes()), Base64.DEFAULT);
        encrypteddecripted=cipher.doFinal(decoded);
        return new String(encrypteddecripted,"UTF-8");
    }

    // Encrypts text and returns it Base64-encoded
    public static String encrypt(String text) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher=Cipher.getInstance(TRANSFORMATION);
        // Must match decrypt step for step; any change here makes older ciphertext undecryptable.
        String keySource = KEY_SOURCE.replaceAll("(\\w{2})", "$1-");
        byte [] keyValueOfDecripted;
        keyValueOfDecripted = (keySource.substring(0, 8) + "-" + keySource.substring(8, 12) + "-" + keySource.substring(12, 16) + "-" + keySource.substring(16, 20) + "-" + keySource.substring(20)).getBytes("UTF-8");
        byte [] realKey= new byte[16]; // the key is cut to 16 bytes and also serves as IV
        System.arraycopy(keyValueOfDecripted,0,realKey,0, realKey.length<=keyValueOfDecripted.length?realKey.length:keyValueOfDecripted.length );
        cipher.init(Cipher.ENCRYPT_MODE,new SecretKeySpec(realKey,"AES"),new IvParameterSpec(realKey));
        byte[] encrypted = cipher.doFinal((text.getBytes("UTF-8")));
        // Base64.DEFAULT wraps long output with newlines.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }
}
