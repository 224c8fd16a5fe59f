package u6;

import java.util.concurrent.CompletableFuture;

/**
 * A future completed from outside: j sets its failure.
 */
public class n12<V> extends CompletableFuture<V> implements u12<V> {
    public boolean j(Throwable throwable) {
        return completeExceptionally(throwable);
    }
}
