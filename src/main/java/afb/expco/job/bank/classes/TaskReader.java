/*
 * Fetches a URL with a GET over HTTPS and returns the body as text, or null on any failure. Each
 * run builds its own client on a single-connection manager with only https on port 443 registered
 * and 10-second timeouts, so an http URL fails and yields null. The manager is shut down in
 * finally, releasing the connection whether the read succeeds or throws.
 */
package afb.expco.job.bank.classes;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TaskReader {
	/**
	 * Set once by the constructor; each run call opens a new connection to it.
	 */
	private String url = null;

	public TaskReader(String url) {
		this.url = url;
	}

	public String run() {
		String out = null;
		SingleClientConnManager mgr = null;
		try {
			// Setup timeouts for read and connection:
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);

			X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
			DefaultHttpClient client;
			SchemeRegistry registry = new SchemeRegistry();

			SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
			// getSocketFactory returns a shared default instance, so this verifier also applies to
			// other code using that factory.
			socketFactory.setHostnameVerifier(hostnameVerifier);
			registry.register(new Scheme("https", socketFactory, 443));

			mgr = new SingleClientConnManager(httpParams, registry);

			client = new DefaultHttpClient(mgr, httpParams);

			// Create operation to read url:
			HttpUriRequest request = new HttpGet(this.url);

			HttpResponse resp = client.execute(request);
			// Inputstream forResponseEntity:
			BufferedReader r = new BufferedReader(new InputStreamReader(resp.getEntity()
					.getContent()));
			StringBuffer buffer = new StringBuffer();
			int ch;
			// The BufferedReader makes these single-character reads cheap; the loop stops at end
			// of stream.
			while ((ch = r.read()) != -1) {
				buffer.append((char) ch);
			}
			out = buffer.toString();
			// Reached only on success; after an exception, the manager shutdown in finally still
			// closes the connection.
			r.close();

		} catch (Exception e) {
			// Any failure, including an unregistered scheme or a timeout, leaves out as null.
			e.printStackTrace();
		} finally {
			if (mgr != null)
				mgr.shutdown();
		}
		return out;
	}
}
