/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, and passes the
 * ciphertext as Base64 text. Plain text is UTF-8, while key and IV come byte for byte from
 * ISO-8859-1 strings. A null or blank IV falls back to a fixed built-in one, so decryption must
 * use the same key and IV choice as encryption.
 */
package com.elvetor.wxapp.smstowx.common;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {
    private final static String TAG = DesUtils.class.getName();
    private static final String KeyNormal = "REPLACE_WITH_24_CHAR_KEY";

    public static String encryptDES(String data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Uses the built-in key and the default IV.
        return encryptDES(data,KeyNormal,null);
    }
    public static String encryptDES(String data, String key, String iv) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
            UnsupportedEncodingException {
        // ISO-8859-1 maps each char to one byte, so the key's char count is its byte count, and
        // cipher.init throws InvalidKeyException for a length DESede cannot use.
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("iso8859-1"), "DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");

        // CBC here needs an 8-byte IV, the DES block size, so a non-blank iv of any other length
        // makes init throw.
        byte[] ivbyte = "12345678".getBytes("iso8859-1");
        if (iv != null) {
            try {
                if (iv.trim().length() > 0) {
                    ivbyte = iv.getBytes("iso8859-1");
                }
            } catch (UnsupportedEncodingException e) {
                xLog.e(TAG,e.getMessage());
            }
        }
        IvParameterSpec ivP = new IvParameterSpec(ivbyte);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivP);

        // PKCS5 pads to whole 8-byte blocks, so 5 bytes of text give 8 bytes of ciphertext and
        // exactly 8 bytes give 16.
        byte[] encryptData = cipher.doFinal(data.getBytes(Charset.forName("UTF-8")));
        return Base64.encode(encryptData);
    }

    public static String decryptDES(String decryptString, String key, String iv)  throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException{
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("iso8859-1"), "DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");

        byte[] ivbyte = "12345678".getBytes("iso8859-1");
        if (iv != null) {
            try {
                if (iv.trim().length() > 0) {
                    ivbyte = iv.getBytes("iso8859-1");
                }
            } catch (UnsupportedEncodingException e) {
                xLog.e(TAG,e.getMessage());
            }
        }
        IvParameterSpec ivP = new IvParameterSpec(ivbyte);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivP);
        // A key or IV that differs from the one used to encrypt typically fails the padding check
        // here with BadPaddingException.
        byte[] originData = cipher.doFinal(Base64.decode(decryptString));
        return new String(originData, Charset.forName("UTF-8"));
    }
}
