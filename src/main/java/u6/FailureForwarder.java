package u6;

import androidx.concurrent.futures.ResolvableFuture;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/*
 * Passes the received error on to the held future and continues with an immediate null result
 */
public final class FailureForwarder implements AsyncFunction {
  public final ResolvableFuture completer;

  public FailureForwarder(final ResolvableFuture completer) {
    this.completer = completer;
  }

  @Override
  public final ListenableFuture apply(Object error) {
    // Throws ClassCastException if the argument is not a Throwable.
    completer.setException((Throwable) error);
    return Futures.immediateFuture(null);
  }
}
