/*
 * Runs a local HTTP or HTTPS test server on a free port. Its single handler waits on the shared
 * hold latch, then replies 200 with the request line and body. The constructor starts serving
 * before it returns, url builds addresses for the chosen port, and close stops it. Tests may
 * replace hold before sending requests to keep them pending.
 */
package afb.expco.job.bank.classes;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

// Stands in for the app's PHP server in tests: answers with the method, path and query, then the body it received.
class EchoServer implements AutoCloseable {
    final HttpServer server;
    /**
     * Count zero by default, so requests are answered at once; a test sets a count of one to hold
     * requests until it counts down. It is volatile so handler threads see the replacement.
     */
    volatile CountDownLatch hold = new CountDownLatch(0);

    EchoServer(boolean https) throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress.
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", 0);
        if (https) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            // The server key is loaded from the file named by the trust store property, with
            // password changeit, so that file must hold a private key entry.
            try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            // Only key managers are given; null trust managers and random source keep the
            // defaults.
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server = httpsServer;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", exchange -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                // An interrupt ends the wait, restores the flag and the request is still answered.
                Thread.currentThread().interrupt();
            }
            String reply = exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    String url(String path) {
        return (server instanceof HttpsServer ? "https://localhost:" : "http://127.0.0.1:")
                + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // A delay of 0 stops at once without waiting for open exchanges.
        server.stop(0);
    }
}
