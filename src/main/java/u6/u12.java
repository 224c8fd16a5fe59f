package u6;

import java.util.concurrent.Future;

/**
 * A future result of the ads SDK.
 */
public interface u12<V> extends Future<V> {
}
