/*
 * Checks JavaEncryption's encrypt and decrypt round trip for ASCII and Persian text. It also
 * checks that only the first sixteen password bytes shape the key, and that a wrong password does
 * not give back the plain text.
 */
package afb.expco.job.bank.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.security.GeneralSecurityException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JavaEncryptionTest {
    private final JavaEncryption encryption = new JavaEncryption();

    @Test
    public void decryptGivesBackAsciiAndPersianText() throws Exception {
        String ascii = encryption.encrypt("user=7&pass=secret", "my password");
        assertNotEquals("user=7&pass=secret", ascii);
        assertEquals("user=7&pass=secret", encryption.decrypt(ascii, "my password"));
        // Persian text and password are multi-byte in UTF-8, so the round trip must keep
        // characters whole.
        assertEquals("کارشناس تهران", encryption.decrypt(encryption.encrypt("کارشناس تهران", "رمز"), "رمز"));
    }

    @Test
    public void onlyTheFirstSixteenBytesOfThePasswordCount() throws Exception {
        // Both passwords share the sixteen ASCII characters 0123456789abcdef, sixteen bytes, and
        // differ only after them.
        String sealed = encryption.encrypt("hello", "0123456789abcdefONE");
        assertEquals("hello", encryption.decrypt(sealed, "0123456789abcdefTWO"));
    }

    @Test
    public void aWrongPasswordDoesNotGiveTheTextBack() throws Exception {
        String sealed = encryption.encrypt("hello", "right password");
        String opened;
        // A wrong key may fail with a security exception, such as bad padding, or return other
        // text; either passes, the exception case stored as null.
        try {
            opened = encryption.decrypt(sealed, "wrong password");
        } catch (GeneralSecurityException e) {
            opened = null;
        }
        assertNotEquals("hello", opened);
    }
}
