/*
 * Change notifications addressed by item position, which HeaderFooterAdapter offsets past its
 * header before passing them to RecyclerView.
 */
package pelmelin.core.base;

public interface ItemUpdater {
    void changeItem(int position);
    void insertItems(int position, int count);
    void removeItems(int position, int count);
    void changeItems(int position, int count);
    void insertItem(int position);
    void removeItem(int position);
    void refresh();
}
