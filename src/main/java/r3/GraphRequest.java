/*
 * Builds a form-encoded POST from params plus the access token, runs it on a new OkHttpClient and
 * wraps the body or the failure in a GraphResponse; execute blocks and returns exceptions inside
 * the response instead of throwing them.
 */
package r3;

import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * A POST to the Graph API (graph.facebook.com/{path}). send() runs it on a background thread and
 * hands the answer to the callback.
 */
public final class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public final String accessToken;
    public final String path;
    public final JSONObject params;
    public final Callback callback;

    public GraphRequest(String accessToken, String path, JSONObject params, Callback callback) {
        this.accessToken = accessToken;
        this.path = path;
        this.params = params;
        this.callback = callback;
    }

    public void send() {
        new Thread(() -> {
            GraphResponse response = execute();
            if (callback != null) {
                callback.onCompleted(response);
            }
        }, "graph-request").start();
    }

    public GraphResponse execute() {
        try {
            FormBody.Builder form = new FormBody.Builder();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values go as their string form, so a nested JSONObject is sent as its JSON text.
                form.add(key, String.valueOf(params.get(key)));
            }
            if (accessToken != null) {
                form.add("access_token", accessToken);
            }
            Request request = new Request.Builder().url("https://graph.facebook.com/" + path).post(form.build()).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                // The body is read before the status check so that an HTTP error message carries
                // the server's text after the code, as in "HTTP 400: " plus the body.
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    return new GraphResponse(null, new java.io.IOException("HTTP " + response.code() + ": " + text));
                }
                // An empty success body gives a null jsonObject and a null error; a non-JSON body
                // throws JSONException, which the catch below turns into an error response.
                return new GraphResponse(text.isEmpty() ? null : new JSONObject(text), null);
            }
        } catch (Exception e) {
            return new GraphResponse(null, e);
        }
    }
}
