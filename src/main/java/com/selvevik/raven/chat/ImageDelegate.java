package com.selvevik.raven.chat;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.databinding.ItemChatBubbleReceivedImageBinding;
import com.selvevik.raven.media2.AppInfoUtils;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.VideoMessage;
import pelmelin.core.adapter.AdapterDelegate;
import pelmelin.core.ui.view.ViewInflater;

/**
 * Draws image and video messages sent by anyone other than the current user.
 */
class ImageDelegate implements AdapterDelegate<Message> {

    final ChatAdapter adapter;

    ImageDelegate(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ItemChatBubbleReceivedImageBinding binding = DataBindingUtil.inflate(ViewInflater.getInflater(adapter.fragment,
                MessengerApplication.getInstance()), R.layout.item_chat_bubble_received_image, parent, false);
        return new ImageViewHolder(this, binding);
    }

    @Override
    public boolean isForViewType(Message message) {
        return message instanceof ImageMessage && !message.getSenderId().equals(MessengerApplication
                .getInstance().getUserData().getUserId());
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vh, final int i) {

    }

    /**
     * Every field, caption, background and overlay icon is set on each call, because holders are
     * reused for other messages. The position one below getItemCount() takes the top bubble without
     * reading position + 1. For example, with getItemCount() at 10, position 9 never looks up
     * message 10.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder h, final int position) {
        ImageMessage message = (ImageMessage) adapter.getItem(position);

        ImageViewHolder viewHolder = (ImageViewHolder) h;

        ItemChatBubbleReceivedImageBinding binding = viewHolder.binding;

        binding.setMessage(message);

        // Only the last message of a run from the same sender gets the caption and top bubble
        if (position == adapter.fragment.getMessageList().getItemCount() - 1 ||
                !adapter.fragment.getMessageList().getItem(position + 1).getSenderId().equals(message
                        .getSenderId())) {

            if (adapter.fragment.groupEnabled) {
                Contact sender = MessengerApplication.getInstance().getDataManager()
                        .getContactsDao().getContact(message.getSenderId());
                CharSequence caption = ContactUtils.getSenderNameSpan(sender);
                binding.setCaption(caption);
            } else {
                // One-to-one chats never show a sender caption.
                binding.setCaption(null);
            }

            viewHolder.itemView.setBackgroundResource(R.drawable.bubble_light_top);

        } else {

            binding.setCaption(null);
            viewHolder.itemView.setBackgroundResource(R.drawable.bubble_light_bottom);

        }

        // The thumbnail is set first. Only a downloaded still image is then replaced by its full
        // path; videos keep the thumbnail under a play icon.
        binding.image.setImageURI(message.getThumbnailPath());
        Log.d("getDownloadStatus", "" + message.getDownloadStatus());
        // ImageClickListener sets status 1 right after starting a download. It is checked before
        // the http test because the path is still remote while the progress bar shows.
        if (message.getDownloadStatus() == ImageMessage.DOWNLOADING) {
            binding.progressBar.setProgress(message.getDownloadProgress());
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.playIcon.setVisibility(View.GONE);
            binding.downloadIcon.setVisibility(View.GONE);

        } else if (AppInfoUtils.isHttpUri(message.getPath())) {
            binding.progressBar.setVisibility(View.GONE);
            binding.downloadIcon.setVisibility(View.VISIBLE);
            binding.playIcon.setVisibility(View.GONE);

        } else {
            binding.downloadIcon.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.GONE);

            if (message instanceof VideoMessage) {
                binding.playIcon.setVisibility(View.VISIBLE);
            } else {
                binding.image.setImageURI(message.getPath());
                binding.playIcon.setVisibility(View.GONE);
            }

        }

        // Listeners are recreated on every bind so they hold the message now at this position.
        binding.image.setOnClickListener(new ImageClickListener(this, message));

        ImageLongClickListener longClickListener = new ImageLongClickListener(this, message);
        binding.image.setOnLongClickListener(longClickListener);
        // The image handles its own touches because it has a click listener, so the long-click
        // goes on both the image and the row.
        viewHolder.itemView.setOnLongClickListener(longClickListener);

        binding.executePendingBindings();

        // Hand the message to the binder once the list is ready, otherwise queue it
        if (message.getStatus() != Message.STATUS_SEEN) {
            // A message with status 3 is skipped. If the list is ready but no binder exists, the
            // message is neither acknowledged nor queued. Binds repeat, so sendSeenStatus or add can
            // be called again for the same message.
            if (adapter.fragment.getMessageList().isLoaded()) {
                if (MessengerApplication.getInstance().getBmsBinder() != null) {
                    MessengerApplication.getInstance().getBmsBinder().sendSeenStatus(message);
                }
            } else {
                adapter.fragment.pendingMessages.add(message);
            }
        }

    }

}
