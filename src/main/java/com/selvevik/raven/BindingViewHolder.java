/*
 * Wraps a data-binding object as a RecyclerView view holder, using the binding's root view as the
 * item view and keeping the binding for later access.
 */
package com.selvevik.raven;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public class BindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private final T binding;

    public BindingViewHolder(final T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public T getBinding() {
        return binding;
    }
}
