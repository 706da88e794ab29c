package pelmelin.core.warehouse;

import com.selvevik.raven.R;

/**
 * The layouts WarehouseActivity and WarehouseFragment inflate; their holder ids are the ViewIds
 * values, pinned in res/values/public.xml.
 */
public final class LayoutIds {
    public static final int activity_warehouse = R.layout.activity_warehouse;
    public static final int fragment_warehouse = R.layout.fragment_warehouse;
}
