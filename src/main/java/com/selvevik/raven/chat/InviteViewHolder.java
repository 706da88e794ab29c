/*
 * Plain holder for the invitation header; ChatAdapter.createViewHolder sets up its whole view.
 */
package com.selvevik.raven.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class InviteViewHolder extends RecyclerView.ViewHolder {

    final ChatAdapter adapter;

    InviteViewHolder(ChatAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

}
