/*
 * Sends GET and POST calls through ServiceHandler to a plain-HTTP EchoServer started before each
 * test and stopped after. Each test compares the echoed request line and body with what was
 * expected. It covers query encoding, a call without parameters, a UTF-8 form body, the timeout
 * variant, and a call to a stopped server.
 */
package afb.expco.job.bank.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceHandlerTest {
    private static final String PERSIAN = "کارشناس";
    private final List<NameValuePair> params = Arrays.<NameValuePair>asList(
            new BasicNameValuePair("name", "Ali Rezaei"), new BasicNameValuePair("field", PERSIAN));
    /**
     * Form encoding turns the space into + and the Persian word into percent-escaped UTF-8 bytes;
     * both the GET query and the POST body must match it.
     */
    private final String encoded = "name=Ali+Rezaei&field=" + URLEncoder.encode(PERSIAN, StandardCharsets.UTF_8);
    private EchoServer server;

    @Before
    public void startServer() throws Exception {
        server = new EchoServer(false);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void getSendsTheParamsAsAnEncodedQuery() {
        String reply = new ServiceHandler().makeServiceCall(server.url("/search_experts.php"), ServiceHandler.GET, params);
        // The echo is the request line, a newline, then the GET's empty body.
        assertEquals("GET /search_experts.php?" + encoded + "\n", reply);
    }

    @Test
    public void getWithoutParamsSendsTheBareAddress() {
        String reply = new ServiceHandler().makeServiceCall(server.url("/homepage.php"), ServiceHandler.GET);
        assertEquals("GET /homepage.php\n", reply);
    }

    @Test
    public void postSendsTheParamsAsAUtf8FormBody() {
        String reply = new ServiceHandler().makeServiceCall(server.url("/signup/login.php"), ServiceHandler.POST, params);
        // For POST the path has no query; the encoded params follow the newline as the body.
        assertEquals("POST /signup/login.php\n" + encoded, reply);
    }

    @Test
    public void postWithTimeoutGivesTheSameReply() {
        // 500 is passed as the timeout; the server answers at once, so it does not expire.
        String reply = new ServiceHandler().makeServiceCallTimeout(server.url("/signup/login.php"), ServiceHandler.POST,
                params, 500);
        assertEquals("POST /signup/login.php\n" + encoded, reply);
    }

    @Test
    public void aFailedCallGivesNullAndNotAnEarlierReply() {
        String url = server.url("/homepage.php");
        // The first call succeeds. After close nothing listens on the port, so the second call,
        // from a new instance, must give null rather than the first reply.
        new ServiceHandler().makeServiceCall(url, ServiceHandler.GET);
        server.close();
        assertNull(new ServiceHandler().makeServiceCall(url, ServiceHandler.GET));
    }
}
