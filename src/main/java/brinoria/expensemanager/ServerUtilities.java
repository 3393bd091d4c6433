/*
 * Both public calls funnel into post, which form-encodes name/value pairs and sends them by HTTP
 * POST to the server address plus a path. Failures never reach the caller: a non-200 status or an
 * I/O error is only logged. Once a connection is opened, it is disconnected in every case.
 */
package brinoria.expensemanager;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the push server which devices hold which GCM registration id. The server's address is the
 * preference "server_url", or else the string resource server_url.
 */
public final class ServerUtilities {

    private ServerUtilities() {
    }

    public static void register(Context context, String name, String email, String regId) {
        post(context, "/register", "regId", regId, "name", name, "email", email);
    }

    public static void unregister(Context context, String regId) {
        post(context, "/unregister", "regId", regId);
    }

    private static void post(Context context, String path, String... params) {
        String server = new SharedPreference().getString(context, "server_url");
        // An empty stored address falls back to the string resource. An address that still cannot
        // form a URL throws MalformedURLException, which is logged like any other IOException.
        if (server.equals("")) {
            server = context.getString(R.string.server_url);
        }
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // params alternates names and values, so it needs an even length and non-null values;
            // only the values are URL-encoded. For example, regId "a b" and name "x" give
            // "regId=a+b&name=x".
            for (int i = 0; i < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            byte[] bytes = body.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(server + path).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // The length counts UTF-8 bytes rather than characters, so non-ASCII values are sized
            // correctly.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            int status = conn.getResponseCode();
            if (status != 200) {
                Log.e("ServerUtilities", "push server answered " + status + " to " + path);
            }
        } catch (IOException e) {
            Log.e("ServerUtilities", "could not reach the push server at " + server, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
