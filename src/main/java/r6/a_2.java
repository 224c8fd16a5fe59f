package r6;

import u6.n12;
import u6.u12;

/**
 * Future factories.
 */
public final class a_2 {
    private a_2() {
    }

    // A future that already holds the value
    public static <V> u12<V> w(V value) {
        n12<V> future = new n12<>();
        future.complete(value);
        return future;
    }
}
