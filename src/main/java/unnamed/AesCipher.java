/*
 * Encrypts strings with AES in ECB mode with PKCS5 padding and returns Base64 text; decrypt
 * reverses it when given the same key.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
  public static String encrypt(String message, String key)
          throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException {
    Cipher cipher;
    cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    // The key string's bytes in the default charset become the AES key, so there must be 16, 24 or
    // 32 of them or init throws InvalidKeyException.
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
    // Padding fills whole 16-byte blocks: a 10-byte message yields 16 bytes, which encode as 24
    // Base64 characters.
    byte[] bytes = cipher.doFinal(message.getBytes());
    var encoder = Base64.getEncoder();
    return encoder.encodeToString(bytes);
  }

  public static String decrypt(String encryptedMessage, String key)
          throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException {
    Cipher cipher;
    cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
    var decoder = Base64.getDecoder();
    byte[] bytes = cipher.doFinal(decoder.decode(encryptedMessage));
    return new String(bytes);
  }
}
