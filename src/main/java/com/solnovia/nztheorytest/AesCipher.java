package com.solnovia.nztheorytest;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Simple Advanced Encryption Standard (AES) cipher class for encrypting and decrypting data using a
 * fixed key.
 */
public class AesCipher
{
    // Fixed 24-byte key (placeholder value):
    private static byte[] aesKey = new byte[24];

    /**
     * The 24-byte key selects AES-192. The bare "AES" transformation leaves mode and padding to
     * the provider default.
     */
    public static byte[] encrypt(byte[] input) throws InvalidKeyException,
        NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
        NoSuchPaddingException
    {
        // Create the key specification object:
        SecretKeySpec key = new SecretKeySpec(aesKey, "AES");

        // Create a cipher instance and initialize the cipher to encrypt mode:
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);

        // Encrypt the message:
        byte[] encrypted = cipher.doFinal(input);

        // Return the encrypted message:
        return encrypted;
    }

    /**
     * This must use the same transformation and key as encrypt. Input not made that way can fail
     * with BadPaddingException.
     */
    public static byte[] decrypt(byte[] encrypted) throws InvalidKeyException,
        NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
        NoSuchPaddingException
    {
        // Create the key specification object:
        SecretKeySpec key = new SecretKeySpec(aesKey, "AES");

        // Decrypt the message:
        Cipher cipher2 = Cipher.getInstance("AES");
        cipher2.init(Cipher.DECRYPT_MODE, key);
        byte[] decrypted = cipher2.doFinal(encrypted);

        return decrypted;
    }
}
