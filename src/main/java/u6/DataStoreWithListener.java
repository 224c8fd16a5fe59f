/*
 * Holds a DataStore and a ListenerHandle together in two final fields set once.
 */
package u6;

public final class DataStoreWithListener {
  public final DataStore dataStore;
  public final ListenerHandle listener;

  public DataStoreWithListener(DataStore dataStore, ListenerHandle listener) {
    this.dataStore = dataStore;
    this.listener = listener;
  }
}
