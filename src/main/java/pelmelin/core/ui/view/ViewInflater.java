package pelmelin.core.ui.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates with the fragment's activity, so views get its theme, and with the given context while
 * the fragment is not attached.
 */
public final class ViewInflater {

    private ViewInflater() {
    }

    public static LayoutInflater getInflater(Fragment fragment, Context context) {
        if (fragment.getActivity() != null) {
            return fragment.getActivity().getLayoutInflater();
        }
        return LayoutInflater.from(context);
    }

    public static View inflate(Fragment fragment, Context context, int layout, ViewGroup parent, boolean attach) {
        return getInflater(fragment, context).inflate(layout, parent, attach);
    }
}
