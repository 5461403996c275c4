/*
 * Wraps the "ProfileSettings" shared preferences for string values and sends API calls as blocking
 * HTTP GETs whose path is built from the arguments. Each call opens its own connection, reads the
 * whole reply into memory and always disconnects. request blocks for up to two timeouts, so
 * Android requires it to run off the main thread.
 */
package free.hotspot.shield.vpn.unblock.websites.util;

import android.content.Context;
import android.content.SharedPreferences;

import free.hotspot.shield.vpn.unblock.websites.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's stored values and its client of the API server, whose address is the string
 * resource api_url. A call is sent as the URL-encoded arguments joined by "/", for example
 * {"login", username, packageName} as login/USERNAME/PACKAGE.
 */
public class ProfileSettings {
    private final SharedPreferences values;
    private final String apiUrl;
    /** Seconds that a request may take to connect, and again to read the reply. */
    public int timeout = 30;

    public ProfileSettings(Context context) {
        values = context.getSharedPreferences("ProfileSettings", Context.MODE_PRIVATE);
        apiUrl = context.getString(R.string.api_url);
    }

    /** The stored value, or "" when none is stored. */
    public String getValue(String name) {
        // getString throws ClassCastException when a value of another type is stored under the
        // name, and that exception leaves this method.
        return values.getString(name, "");
    }

    public void putValue(String name, String value) {
        values.edit().putString(name, value).commit();
    }

    /** Sends one call and returns the reply body; throws when there is no 200 reply. */
    public String request(String[] args) throws IOException {
        StringBuilder path = new StringBuilder(apiUrl);
        for (int i = 0; i < args.length; i++)
            path.append(i == 0 ? "" : "/").append(URLEncoder.encode(args[i], "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) new URL(path.toString()).openConnection();
        try {
            // The default of 30 seconds becomes 30000 ms for each phase, and a timeout of 0 would
            // mean waiting without limit.
            connection.setConnectTimeout(timeout * 1000);
            connection.setReadTimeout(timeout * 1000);
            // getResponseCode sends the request, and any code other than 200, 204 included, raises
            // an IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("API server replied " + connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; )
                    body.write(buffer, 0, n);
                return body.toString("UTF-8");
            }
        } finally {
            // disconnect runs on every path, so a failed reply also releases the connection.
            connection.disconnect();
        }
    }
}
