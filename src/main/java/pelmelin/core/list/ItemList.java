package pelmelin.core.list;

/**
 * A list that a ListReceiver keeps under its id.
 */
public interface ItemList {

    String getId();
}
