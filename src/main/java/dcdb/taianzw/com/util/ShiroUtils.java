/*
 * Produces a lower-case hex string of 64 characters. The salt bytes are fed to the digest first,
 * then the password, both encoded as UTF-8.
 */
package dcdb.taianzw.com.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加盐的sha256加密，与服务端一致
 */
public class ShiroUtils {

    /**
     * Hex SHA-256 of the salt followed by the password.
     */
    public static String sha256(String password, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt.getBytes(Charset.forName("UTF-8")));
            byte[] bytes = digest.digest(password.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x keeps leading zeros, so the byte 0x0a becomes "0a" rather than "a", and the
                // length stays fixed.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
