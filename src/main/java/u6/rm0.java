package u6;

/*
 * Passes the received error on to the held future and continues with an immediate null result
 */
public final class rm0 implements b12 {
  public final n12 a;

  public rm0(final n12 completer) {
    this.a = completer;
  }

  @Override
  public final u12 d(Object error) {
    // Throws ClassCastException if the argument is not a Throwable.
    a.j((Throwable) error);
    return r6.a_2.w(null);
  }
}
