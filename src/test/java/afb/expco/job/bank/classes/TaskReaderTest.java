/*
 * Checks that TaskReader.run returns the body read from an HTTPS address, here the echoed request
 * line with its query, and null for a plain-HTTP address on the same kind of server.
 */
package afb.expco.job.bank.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskReaderTest {

    @Test
    public void readsTheBodyOfAnHttpsAddress() throws Exception {
        try (EchoServer server = new EchoServer(true)) {
            assertEquals("GET /files/rules.htm?v=2\n", new TaskReader(server.url("/files/rules.htm?v=2")).run());
        }
    }

    @Test
    public void anHttpAddressGivesNull() throws Exception {
        try (EchoServer server = new EchoServer(false)) {
            assertNull(new TaskReader(server.url("/files/rules.htm")).run());
        }
    }
}
