/*
 * Encrypts and decrypts bytes or strings with AES under one fixed key built from the class
 * constant, using Base64 without line wraps as the text form. Each helper gets the key bytes from
 * makeKey and passes them to encrypt or decrypt, which build a new Cipher on every call with the
 * provider's default AES mode and padding.
 */
package com.valdara.karaoke.engine;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher
{
  /**
   * Its 16 ASCII characters give 16 key bytes, so the cipher runs as AES-128.
   */
  private static final String RAW_KEY = "0123456789ABCDEF";

  static String encryptToBase64(String content) throws Exception {
    return Base64.encodeToString(encrypt(makeKey(RAW_KEY.getBytes()), content.getBytes()), Base64.NO_WRAP);
  }

  static byte[] decryptBytes(byte[] encryptedBytes) throws Exception {
    return decrypt(makeKey(RAW_KEY.getBytes()), encryptedBytes);
  }

  private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
    SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
    return cipher.doFinal(clear);
  }

  static String decryptFromBase64(String encrypted) throws Exception {
    byte[] result = decrypt(makeKey(RAW_KEY.getBytes()), Base64.decode(encrypted, Base64.NO_WRAP));
    return new String(result);
  }

  /**
   * Returns the bytes it was given, because getEncoded on a raw AES key spec yields those same
   * bytes.
   */
  private static byte[] makeKey(byte[] rawKey) throws Exception {
    SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, "AES");
    return secretKeySpec.getEncoded();
  }

  private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
    SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
    return cipher.doFinal(encrypted);
  }
}
