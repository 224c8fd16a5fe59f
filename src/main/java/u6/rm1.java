package u6;

/**
 * Keeps both constructor arguments as given, with no null checks.
 */
public final class rm1 {
  public final sk0 a;
  public final n61 b;

  public rm1(sk0 dataStore, n61 listener) {
    this.a = dataStore;
    this.b = listener;
  }
}
