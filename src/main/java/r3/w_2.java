package r3;

import org.json.JSONObject;

/**
 * The answer to a request: a holds the JSON body (null if there is none), d the error (null on
 * success).
 */
public final class w_2 {
    public final JSONObject a;
    public final Throwable d;

    public w_2(JSONObject a, Throwable d) {
        this.a = a;
        this.d = d;
    }
}
