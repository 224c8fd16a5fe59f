package r3;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * A POST to the Graph API (graph.facebook.com/{path}). send() runs it on a background thread and
 * hands the answer to the callback.
 */
public final class r_2 {
    public interface b_2 {
        void b(w_2 response);
    }

    public final String accessToken;
    public final String path;
    public final JSONObject params;
    public final b_2 callback;

    public r_2(String accessToken, String path, JSONObject params, b_2 callback) {
        this.accessToken = accessToken;
        this.path = path;
        this.params = params;
        this.callback = callback;
    }

    public void send() {
        new Thread(() -> {
            w_2 response = execute();
            if (callback != null) {
                callback.b(response);
            }
        }, "graph-request").start();
    }

    public w_2 execute() {
        try {
            StringBuilder body = new StringBuilder();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
            }
            if (accessToken != null) {
                body.append(body.length() > 0 ? "&" : "").append("access_token=").append(URLEncoder.encode(accessToken, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL("https://graph.facebook.com/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                in.close();
            }
            String text = bytes.toString("UTF-8");
            JSONObject json = text.isEmpty() ? null : new JSONObject(text);
            return new w_2(code < 400 ? json : null, code < 400 ? null : new java.io.IOException("HTTP " + code + ": " + text));
        } catch (Exception e) {
            return new w_2(null, e);
        }
    }
}
