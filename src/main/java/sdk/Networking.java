package sdk;

import org.json.JSONObject;

import r3.r_2;

/**
 * Makes Graph API requests.
 */
public final class Networking {
    public interface Client {
        r_2 post(String accessToken, String path, JSONObject params, r_2.b_2 callback);
    }

    public static final Client DEFAULT_CLIENT = r_2::new;

    private Networking() {
    }
}
