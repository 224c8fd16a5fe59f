/*
 * Client lets callers swap how requests are built; DEFAULT_CLIENT only constructs a GraphRequest,
 * leaving send or execute to the caller.
 */
package sdk;

import org.json.JSONObject;

import r3.GraphRequest;

/**
 * Makes Graph API requests.
 */
public final class Networking {
    public interface Client {
        GraphRequest post(String accessToken, String path, JSONObject params, GraphRequest.Callback callback);
    }

    public static final Client DEFAULT_CLIENT = GraphRequest::new;

    private Networking() {
    }
}
