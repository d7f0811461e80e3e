/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, turning ciphertext into
 * lowercase hex text and back. Both directions take the 16-byte key and the 16-byte IV from the
 * bytes of the app's first signing certificate, so a string made by encrypt decodes with decrypt
 * only under a package signed with the same certificate. Failures are printed and reported as a
 * null result, while null or empty input is returned unchanged.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

  public static String decrypt(Context context, String secret) {
    if (TextUtils.isEmpty(secret)) {
      // secret is empty or null. so do not decode
      return secret;
    }
    String path = null;
    try {
      byte[] rgbKey = new byte[16];
      byte[] rgbIV = new byte[16];
      byte[] keySpec = getSigningKeyMaterial(context);
      // Bytes 0 to 15 of the certificate become the key and bytes 16 to 31 the IV; if the package
      // lookup failed the material is null, arraycopy throws, and the catch makes the method
      // return null.
      System.arraycopy(keySpec, 0, rgbKey, 0, 16);
      System.arraycopy(keySpec, 16, rgbIV, 0, 16);
      SecretKeySpec skeySpec = new SecretKeySpec(rgbKey, "AES");
      IvParameterSpec ivSpec = new IvParameterSpec(rgbIV);
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
      // The hex text is parsed two characters per byte; a wrong key, bad padding or non-hex
      // characters throw here and also end in a null result.
      byte[] decryptedData = cipher.doFinal(hexToBytes(secret));
      path = new String(decryptedData, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return path;
  }

  public static String encrypt(Context context, String data) {
    if (TextUtils.isEmpty(data)) {
      // data is empty or null. so do not encrypt
      return data;
    }
    String secret = null;
    try {
      byte[] rgbKey = new byte[16];
      byte[] rgbIV = new byte[16];
      byte[] keySpec = getSigningKeyMaterial(context);
      System.arraycopy(keySpec, 0, rgbKey, 0, 16);
      System.arraycopy(keySpec, 16, rgbIV, 0, 16);
      SecretKeySpec skeySpec = new SecretKeySpec(rgbKey, "AES");
      IvParameterSpec ivSpec = new IvParameterSpec(rgbIV);
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
      byte[] encryptedData = cipher.doFinal(data.getBytes("UTF-8"));
      // Output is lowercase hex with two characters per ciphertext byte, which is the form decrypt
      // expects.
      secret = bytesToHex(encryptedData);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return secret;
  }

  // Key and IV are taken from the app's signing certificate.
  private static byte[] getSigningKeyMaterial(Context context) {
    PackageManager pm = context.getPackageManager();
    byte[] rawCertSubjName = null;
    try {
      // GET_SIGNATURES lists the package's certificates; only the first is used, and its whole
      // encoded form is returned, from which callers copy the first 32 bytes.
      PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      // Uses the first signature.
      Signature[] signatures = pInfo.signatures;
      rawCertSubjName = signatures[0].toByteArray();
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return rawCertSubjName;
  }

  private static byte[] hexToBytes(String s) {
    if (s == null)
      return null;
    // Length is halved with integer division, so a trailing odd character is ignored; for example
    // "0aff1" gives two bytes, 0x0a and 0xff.
    int len = s.length() / 2;
    byte[] data = new byte[len];
    for (int i = 0; i < len; i++) {
      data[i] = (byte) Short.parseShort(s.substring(i * 2, i * 2 + 2), 16);
    }
    return data;
  }

  private static String bytesToHex(byte[] b) {
    if (b == null)
      return null;
    StringBuilder sb = new StringBuilder();
    for (byte element : b) {
      // High and low nibbles are written separately so every byte yields exactly two digits; 0x05
      // gives "0" then "5", where a single toString of the byte would drop the leading zero.
      sb.append(Integer.toString((element & 0xf0) >> 4, 16));
      sb.append(Integer.toString(element & 0x0f, 16));
    }
    return sb.toString();
  }

}
