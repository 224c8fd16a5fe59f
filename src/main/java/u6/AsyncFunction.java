package u6;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Turns an input into a future result.
 */
public interface AsyncFunction {
    ListenableFuture apply(Object input) throws Exception;
}
