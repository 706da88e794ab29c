package pelmelin.core.warehouse;

import android.support.v4.app.ag;
import android.support.v4.app.as;

/**
 * Every callback ignores its arguments and calls c(), so any warehouse change leads to the same
 * single call.
 */
public abstract class WarehouseListenerAdapter extends as implements WarehouseListener {

    public WarehouseListenerAdapter(ag fm) {
        super(fm);
    }

    @Override
    public void onLoadingChanged(boolean stop) {
        c();
    }

    @Override
    public void changeItem(int pos) {
        c();
    }

    @Override
    public void insertItems(int pos, int count) {
        c();
    }

    @Override
    public void removeItems(int pos, int count) {
        c();
    }

    @Override
    public void changeItems(int pos, int count) {
        c();
    }

    @Override
    public void insertItem(int pos) {
        c();
    }

    @Override
    public void removeItem(int pos) {
        c();
    }
}
