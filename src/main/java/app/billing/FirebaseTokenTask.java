/*
 * Posts a string payload to the game server over HTTPS on a background thread and passes the
 * parsed JSON reply to a FirebaseTokenCallback on the UI thread. doInBackground makes at most two
 * POST attempts. It switches to a fallback address through the static AccountApi.enabled flag once
 * a host lookup fails, and it returns the reply text or the sentinel "ERROR". onPostExecute parses
 * that text and shows any server-reported Error as an alert. It calls the listener only for a
 * reply that parsed and carried no Error.
 */
package app.billing;

import android.os.AsyncTask;

import com.facebook.appevents.m_2;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.logging.Level;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import software.torrozo.rebellious.application.MainActivity;

import push.FirebaseTokenCallback;
import logging.AppLog;

public final class FirebaseTokenTask extends AsyncTask {

    public final AccountApi server;
    public final int retries;
    public final String path;
    public final String taskName;
    public final FirebaseTokenCallback listener;

    public FirebaseTokenTask(AccountApi server, String path, FirebaseTokenCallback listener) {
        this.server = server;
        this.retries = 1;
        this.path = path;
        this.listener = listener;
        this.taskName = "SendFirebaseToken";
    }

    @Override
    public final Object doInBackground(Object[] params) {
        String[] strings = (String[]) params;
        java.net.HttpURLConnection httpURLConnection = null;
        InputStream is = null;
        OutputStream os = null;
        // i is advanced at the top of the body, so the loop runs retries + 1 times. With retries
        // 1, attempts run with i = 1 and i = 2, then 2 < 2 ends the loop.
        for (int i = 0; i < retries + 1; ) {

            try {
                // Pauses 3 s only from the third attempt on, which this task never reaches.
                if (++i > 2)
                    Thread.sleep(3000);
                final byte[] rawData = strings[0].getBytes("UTF-8");
                final String host = AccountApi.webHost("www.gameserver.example");
                String url = "https://" + host;

                // fall back to the server's address when the host name cannot be resolved
                boolean byAddress = AccountApi.enabled;
                // The flag is read anew on each attempt, so an UnknownHostException on the first
                // attempt makes the second one connect by address.
                if (byAddress)
                    url = "https://" + AccountApi.webHost("203.0.113.10");

                httpURLConnection = (java.net.HttpURLConnection) new java.net.URL(url +
                    path).openConnection();
                // When connecting by address, the certificate is checked against the resolved host
                // name rather than the address used in the URL.
                if (byAddress && httpURLConnection instanceof HttpsURLConnection)
                    ((HttpsURLConnection) httpURLConnection).setHostnameVerifier((hostname, session) ->
                        HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session));
                httpURLConnection.setConnectTimeout(7500);
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setChunkedStreamingMode(0);
                httpURLConnection.setRequestMethod("POST");


                // getInputStream throws for an HTTP error status, which is why the catch block
                // reads the error stream for a body.
                os = httpURLConnection.getOutputStream();
                os.write(rawData);

                is = httpURLConnection.getInputStream();
                byte[] response = m_2.b(is);

                return new String(response, "UTF-8");
            } catch (Exception e) {
                AccountApi.lastTicket = null;

                String message = null;
                if (httpURLConnection != null) {
                    try {
                        is = httpURLConnection.getErrorStream();
                        if (is != null) {
                            byte[] response = m_2.b(is);
                            message = new String(response, "UTF-8");
                        }
                    } catch (Exception ignored) {
                        // the error body is optional
                    }
                }

                // This is an exact class match, so subclasses do not flip the switch. Nothing here
                // sets it back to false, so every later request from either task class goes by
                // address.
                if (e.getClass() == UnknownHostException.class && !AccountApi.enabled)
                    AccountApi.enabled = true;

                AccountApi.lastTicket = e.toString() + "\n" + message;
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
                    AppLog.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }

        // Reached only after every attempt failed; onPostExecute treats this exact string as
        // failure.
        return "ERROR";
    }

    @Override
    public final void onPostExecute(Object result) {
        // Runs on the UI thread; with no activity the result is dropped and the listener is never
        // called.
        MainActivity activity = server.activity;
        if (activity != null) {
            String sResult = (String) result;
            JSONObject json = null;

            try {
                if (!sResult.equals("ERROR")) {
                    json = new JSONObject(sResult);

                    // A non-null Error is shown as an alert, and json is cleared so the listener
                    // below is skipped.
                    if (json.has("Error") && !json.isNull("Error")) {
                        activity.messageQueue.showAlert(json.getString("Error"), null, true);
                        json = null;
                    }
                } else {
                    activity.messageQueue.showMessage(sResult);
                }
            } catch (Exception e) {
                AppLog.log(Level.SEVERE, e.getMessage(), e);
            }

            if (json != null) {
                try {
                    listener.handleResponse(json);
                } catch (Exception e) {
                    server.activity.messageQueue.showMessage("Failed to parse " + taskName + " result." + e.getMessage());
                    AppLog.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
    }
}
