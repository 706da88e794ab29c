/*
 * Lets a FragmentStatePagerAdapter act as a WarehouseListener. Subclasses still supply the pages
 * and the count, since getItem and getCount stay abstract.
 */
package pelmelin.core.warehouse;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Every callback ignores its arguments and calls notifyDataSetChanged(), so any warehouse change leads to the same
 * single call.
 */
public abstract class WarehouseListenerAdapter extends FragmentStatePagerAdapter implements WarehouseListener {

    public WarehouseListenerAdapter(FragmentManager fm) {
        // fm is handed to FragmentStatePagerAdapter, which uses it to add and remove page
        // fragments.
        super(fm);
    }

    @Override
    public void onLoadingChanged(boolean stop) {
        // The stop flag is not used, so reaching the last page still makes the pager query the
        // adapter again.
        notifyDataSetChanged();
    }

    @Override
    public void changeItem(int pos) {
        // PagerAdapter has no per-item notifications. Existing pages stay in place unless
        // getItemPosition returns POSITION_NONE, which the default implementation does not.
        notifyDataSetChanged();
    }

    @Override
    public void insertItems(int pos, int count) {
        notifyDataSetChanged();
    }

    @Override
    public void removeItems(int pos, int count) {
        notifyDataSetChanged();
    }

    @Override
    public void changeItems(int pos, int count) {
        notifyDataSetChanged();
    }

    @Override
    public void insertItem(int pos) {
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(int pos) {
        notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }
}
