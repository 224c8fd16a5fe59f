package r6;

import androidx.concurrent.futures.ResolvableFuture;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Future factories.
 */
public final class Futures {
    private Futures() {
    }

    // A future that already holds the value
    public static <V> ListenableFuture<V> immediateFuture(V value) {
        ResolvableFuture<V> future = ResolvableFuture.create();
        future.set(value);
        return future;
    }
}
