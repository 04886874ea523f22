/*
 * Performs blocking HTTP GET or POST requests with Apache HttpClient and returns the response body
 * as a string. Parameters become a UTF-8 form body for POST or a query string for GET. Each call
 * creates a new DefaultHttpClient; I/O and protocol errors are printed and yield a null return, so
 * callers must check for null. makeServiceCallTimeout follows the same flow with connection and
 * socket timeouts, and TaskRunner calls makeServiceCall from its background thread.
 */
package afb.expco.job.bank.classes;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ServiceHandler {

    /**
     * These two values select the branch; with any other method value no request is sent,
     * httpResponse stays null and getEntity throws a NullPointerException that is not caught here.
     */
    public final static int GET = 1;
    public final static int POST = 2;

    public ServiceHandler() {

    }


    /**
     * Making service call
     * @url - url to make request
     * @method - http request method
     * */
    public String makeServiceCall(String url, int method) {
        // Null params means no form body for POST and no query string for GET.
        return this.makeServiceCall(url, method, null);
    }


    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        String response = null;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpEntity httpEntity = null;
            HttpResponse httpResponse = null;

            if (method == POST) {
                HttpPost httpPost = new HttpPost(url);
                if (params != null) {
                    // Encodes the pairs as an application/x-www-form-urlencoded body, so a value
                    // "a b" is sent as "a+b".
                    httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                }
                httpResponse = httpClient.execute(httpPost);

            } else if (method == GET) {
                if (params != null) {
                    // Pairs (id, 5) and (q, "a b") give "?id=5&q=a+b"; the url must not already
                    // carry a query, since a second "?" would be appended.
                    String paramString = URLEncodedUtils.format(params, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGet = new HttpGet(url);
                httpResponse = httpClient.execute(httpGet);
            }
            httpEntity = httpResponse.getEntity();
            // EntityUtils reads the whole body, using the charset from Content-Type or ISO-8859-1
            // when none is given.
            response = EntityUtils.toString(httpEntity);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null only when an exception was caught; error statuses such as 404 still return their
        // body because the status is never checked.
        return response;

    }
    
    /**
     * Making service call
     * @url - url to make request
     * @method - http request method
     * @timeOutMillis - timeout to stop connecting
     * */
    public String makeServiceCallTimeout(String url, int method, List<NameValuePair> params, int timeOutMillis) {
        String response = null;
        try {
        	
        	
        	// Set the timeout in milliseconds until a connection is established.
        	HttpParams httpParameters = new BasicHttpParams();
        	// The caller's value is added to a 10-second base, so 5000 gives 15000 ms and 0 gives
        	// 10000 ms.
        	int timeoutConnection = 10000 + timeOutMillis;
        	HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        	
        	// Set the default socket timeout (SO_TIMEOUT)
        	// in milliseconds which is the timeout for waiting for data.
	        int timeoutSocket = 10000 + timeOutMillis;
	        // SO_TIMEOUT limits each wait for data, not the whole transfer, so a slow but steady
	        // response can take longer in total.
	        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	        
            // Only this client construction differs from makeServiceCall; the request and error
            // handling below are the same.
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpEntity httpEntity = null;
            HttpResponse httpResponse = null;

            if (method == POST) {
                HttpPost httpPost = new HttpPost(url);
                if (params != null) {
                    httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                }
                httpResponse = httpClient.execute(httpPost);

            } else if (method == GET) {
                if (params != null) {
                    String paramString = URLEncodedUtils.format(params, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGet = new HttpGet(url);
                httpResponse = httpClient.execute(httpGet);
            }
            httpEntity = httpResponse.getEntity();
            response = EntityUtils.toString(httpEntity);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return response;

    }


}
