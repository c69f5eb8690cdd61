package com.obvavan.mobile.utilities;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.tornelia.icedroidplus.core.global.utility.EncryptionUtils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 encryption of short texts kept on the device (the guest's password). The AES key is the
 * SHA-256 digest of a key string; the text is AES/CBC/PKCS5Padding encrypted with a random IV, and
 * the result is Base64 of IV followed by the cipher text.
 */
public class AESCrypt {

    public static final String TAG = "AESCrypt";

    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * The key string of this installation: made from the device's Android id and the package name,
     * so it stays the same between starts without being stored next to the data it protects.
     */
    public static String generateEncryptionKey(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return getSha256((androidId != null ? androidId : "") + ":" + context.getPackageName());
    }

    public static String encrypt(String key, String plainText) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);

        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(utf8(plainText));

        byte[] result = new byte[IV_LENGTH + cipherText.length];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(cipherText, 0, result, IV_LENGTH, cipherText.length);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    /**
     * Reverses encrypt. Text that was not made by encrypt with the same key throws.
     */
    public static String decrypt(String key, String base64CipherText) throws GeneralSecurityException {
        byte[] data = Base64.decode(base64CipherText, Base64.NO_WRAP);
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Cipher text too short");
        }

        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        try {
            return new String(plain, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * The SHA-256 digest of the UTF-8 text as lower-case hex.
     */
    public static String getSha256(String text) {
        return EncryptionUtils.encrypt(text);
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return new SecretKeySpec(digest.digest(utf8(key)), "AES");
    }

    private static byte[] utf8(String text) throws GeneralSecurityException {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }
}
