/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, and carries the ciphertext
 * as Base64 text. The String overloads convert the text to UTF-8, turn the password into 16 key
 * bytes with getKeyBytes, and call the byte-array overloads with those same bytes as both key and
 * IV. Text from encrypt comes back through decrypt only when the same password is given.
 */
package afb.expco.job.bank.classes;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JavaEncryption {

    public String encrypt(String plainText, String password)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {

        byte[] plainTextbytes = plainText.getBytes("UTF-8");
        byte[] keyBytes = getKeyBytes(password);
        // The derived key bytes also serve as the IV, so decrypt(String, String) must derive them
        // the same way to recover the text.
        byte[] encryptedTextBytes = encrypt(plainTextbytes, keyBytes, keyBytes);
        // The DEFAULT flag wraps output lines; decrypt decodes with the same flag, which accepts
        // those line breaks.
        return android.util.Base64.encodeToString(encryptedTextBytes,
                android.util.Base64.DEFAULT);
    }

    /**
     * AES needs a 16-, 24- or 32-byte key and a 16-byte IV here; other lengths fail in init with
     * InvalidKeyException or InvalidAlgorithmParameterException.
     */
    public byte[] encrypt(byte[] plainTextBytes, byte[] key, byte[] iv)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
        // PKCS5 padding rounds the output up to the next multiple of 16 bytes, so 5 input bytes
        // give 16 and exactly 16 give 32.
        return cipher.doFinal(plainTextBytes);
    }

    public String decrypt(String textToDecrypt, String key)
            throws GeneralSecurityException, IOException {

        // Input that is not valid Base64 makes decode throw IllegalArgumentException, which is not
        // one of the declared exceptions.
        byte[] textBytesToDecrypt = android.util.Base64.decode(textToDecrypt,
                android.util.Base64.DEFAULT);

        byte[] keyBytes = getKeyBytes(key);
        byte[] decryptedBytes = decrypt(textBytesToDecrypt, keyBytes, keyBytes);

        return new String(decryptedBytes, "UTF-8");
    }

    public byte[] decrypt(byte[] encryptedTextBytes, byte[] key, byte[] iv)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));

        // A wrong key or corrupted ciphertext usually shows up here as BadPaddingException.
        return cipher.doFinal(encryptedTextBytes);
    }

    /**
     * Copies at most the first 16 UTF-8 bytes of the key into a fresh 16-byte array. A 3-byte
     * password fills bytes 0 to 2 and leaves 13 zero bytes, and a 20-byte one loses its last 4
     * bytes, possibly in the middle of a multi-byte character.
     */
    private byte[] getKeyBytes(String key) throws UnsupportedEncodingException {

        byte[] keyBytes = new byte[16];
        byte[] parameterKeyBytes = key.getBytes("UTF-8");
        System.arraycopy(parameterKeyBytes, 0, keyBytes, 0,
                Math.min(parameterKeyBytes.length, keyBytes.length));
        return keyBytes;
    }

}
