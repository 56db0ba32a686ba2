/*
 * Encrypts and decrypts the JSON exchanged with the backend through one lazily created instance,
 * which holds the key and IV read from string resources. Each call builds its own Cipher from
 * them, then Base64-encodes the result, or decodes the input before decrypting.
 */
package com.torvelor.utils;

import android.util.Base64;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Payload encryption shared with the backend: AES/CBC/PKCS5Padding with the key and IV of the
 * settings R.string.padlook_key / R.string.padlook_iv, Base64 text without line breaks. The IV is
 * fixed, so the same text always gives the same cipher text.
 */
public class Padlook {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Created on the first getInstance call, which reads resources and so needs the application
     * context.
     */
    private static Padlook sInstance;

    private final SecretKeySpec mKey;
    private final IvParameterSpec mIv;

    private Padlook() {
        // The key is the UTF-8 bytes of the resource string and must be 16, 24 or 32 bytes long;
        // otherwise init throws InvalidKeyException.
        mKey = new SecretKeySpec(BaseApplication.getContext().getString(R.string.padlook_key)
                .getBytes(StandardCharsets.UTF_8), "AES");
        // CBC needs a 16-byte IV; any other length makes init throw
        // InvalidAlgorithmParameterException.
        mIv = new IvParameterSpec(BaseApplication.getContext().getString(R.string.padlook_iv)
                .getBytes(StandardCharsets.UTF_8));
    }

    public static synchronized Padlook getInstance() {
        if (sInstance == null) {
            sInstance = new Padlook();
        }
        return sInstance;
    }

    public String encrypt(String text) throws UnsupportedEncodingException, NoSuchPaddingException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            InvalidAlgorithmParameterException, InvalidKeyException {
        // A Cipher keeps state between init and doFinal, so each call builds its own instead of
        // sharing one.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, mKey, mIv);
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public String decrypt(String text) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, mKey, mIv);
        // Input that isn't valid Base64 makes Base64.decode throw IllegalArgumentException; a
        // wrong key or altered bytes usually end in BadPaddingException.
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
