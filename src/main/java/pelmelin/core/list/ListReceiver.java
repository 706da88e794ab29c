package pelmelin.core.list;

import android.content.BroadcastReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * Receiver that keeps one list per id, so the broadcasts it hears can update the list they name.
 */
public abstract class ListReceiver<T> extends BroadcastReceiver {

    private final Map<String, ItemList> lists = new HashMap<>();

    /**
     * Null when no list was made for the id yet.
     */
    public synchronized ItemList getList(String id) {
        return lists.get(id);
    }

    public synchronized ItemList getOrCreateList(String id) {
        ItemList list = lists.get(id);
        if (list == null) {
            list = createList(id);
            lists.put(id, list);
        }
        return list;
    }

    protected abstract ItemList createList(String id);
}
