package u6;

/**
 * The ads SDK's data store handle.
 */
public class DataStore {
}
