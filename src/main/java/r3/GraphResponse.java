package r3;

import org.json.JSONObject;

/**
 * The answer to a request: jsonObject holds the JSON body (null if there is none), error the
 * error (null on success).
 */
public final class GraphResponse {
    public final JSONObject jsonObject;
    public final Throwable error;

    public GraphResponse(JSONObject jsonObject, Throwable error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }
}
