/*
 * Same POST-and-retry flow as FirebaseTokenTask, but the caller picks the retry count and the
 * handling of the reply differs. A server-reported Error is shown as a plain message and the
 * parsed object is still passed on. The JsonCallback is always called while an activity exists,
 * with null when the request failed or the reply did not parse. Connection failures update the
 * shared AccountApi.enabled and AccountApi.lastTicket statics.
 */
package app.billing;

import android.os.AsyncTask;

import com.facebook.appevents.m_2;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import logging.AppLog;

public final class HttpPostTask extends AsyncTask {

    public final AccountApi server;
    /**
     * Number of extra attempts after the first. For example, 3 gives four attempts, with a 3 s
     * pause before the third and the fourth.
     */
    public final int retries;
    public final String path;
    public final JsonCallback listener;

    public HttpPostTask(AccountApi server, int retries, String path, JsonCallback listener) {
        this.server = server;
        this.retries = retries;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        String[] strings = (String[]) params;

        java.net.HttpURLConnection httpURLConnection = null;
        InputStream is = null;
        OutputStream os = null;
        // The loop runs retries + 1 times because i is incremented inside the body before the
        // pause check.
        for (int i = 0; i < retries + 1; ) {

            try {
                if (++i > 2)
                    Thread.sleep(3000);
                final byte[] rawData = strings[0].getBytes(StandardCharsets.UTF_8);
                final String host = AccountApi.webHost("www.gameserver.example");
                String url = "https://" + host;

                // fall back to the server's address when the host name cannot be resolved
                boolean byAddress = AccountApi.enabled;
                if (byAddress)
                    url = "https://" + AccountApi.webHost("203.0.113.10");

                httpURLConnection = (java.net.HttpURLConnection) new java.net.URL(url +
                    path).openConnection();
                if (byAddress && httpURLConnection instanceof HttpsURLConnection)
                    ((HttpsURLConnection) httpURLConnection).setHostnameVerifier((hostname, session) ->
                        HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session));
                httpURLConnection.setConnectTimeout(7500);
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setChunkedStreamingMode(0);
                httpURLConnection.setRequestMethod("POST");


                os = httpURLConnection.getOutputStream();
                os.write(rawData);

                is = httpURLConnection.getInputStream();
                byte[] response = m_2.b(is);

                return new String(response, StandardCharsets.UTF_8);
            } catch (Exception e) {
                AccountApi.lastTicket = null;

                String message = null;
                if (httpURLConnection != null) {
                    try {
                        is = httpURLConnection.getErrorStream();
                        if (is != null) {
                            byte[] response = m_2.b(is);
                            message = new String(response, StandardCharsets.UTF_8);
                        }
                    } catch (Exception ignored) {
                        // the error body is optional
                    }
                }

                // This sets the same static switch FirebaseTokenTask reads, so a lookup failure
                // here also moves that task to the fallback address.
                if (e.getClass() == UnknownHostException.class && !AccountApi.enabled)
                    AccountApi.enabled = true;

                AccountApi.lastTicket = e + "\n" + message;
                AppLog.log(Level.SEVERE, e.getMessage(), e);
            } finally {

                try {
                    if (is != null)
                        is.close();
                    if (os != null)
                        os.close();
                    if (httpURLConnection != null)
                        httpURLConnection.disconnect();
                } catch (Exception e) {
                    // A failure while closing is printed rather than passed to AppLog.
                    e.printStackTrace();
                }
            }
        }

        return "ERROR";

    }

    @Override
    public final void onPostExecute(Object result) {
        if (server.activity != null) {
            String sResult = (String) result;
            JSONObject json = null;

            try {
                if (!sResult.equals("ERROR")) {
                    json = new JSONObject(sResult);

                    // The Error text is shown, but json stays set, so the listener still receives
                    // the object carrying the Error field.
                    if (json.has("Error") && !json.isNull("Error"))
                        server.activity.messageQueue.showMessage(json.getString("Error"));
                } else {
                    server.activity.messageQueue.showMessage(sResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // json is null here after the "ERROR" sentinel or a reply that is not valid JSON, so
            // every JsonCallback must check for null.
            listener.onResponse(json);
        }
    }

}
