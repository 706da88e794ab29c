/*
 * Renders image and video messages sent by the current user in the chat list. isForViewType claims
 * them, createViewHolder inflates the sent-image bubble, and bindViewHolder sets the picture, the
 * play and download icons, upload progress, bubble shape and the touch handlers from the message's
 * path and status.
 */
package com.selvevik.raven.chat;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.databinding.ChatBubbleSentImageBinding;
import com.selvevik.raven.media2.AppInfoUtils;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.VideoMessage;

import pelmelin.core.adapter.AdapterDelegate;
import pelmelin.core.ui.view.ViewInflater;

class ImageBubbleDelegate implements AdapterDelegate<Message> {
    final ChatAdapter adapter;

    ImageBubbleDelegate(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isForViewType(Message item) {
        // A message whose sender id differs from the logged-in user id is not claimed by this
        // delegate.
        return item instanceof ImageMessage && item.getSenderId().equals(
                MessengerApplication.getInstance().getUserData().getUserId()
        );
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ChatBubbleSentImageBinding binding = DataBindingUtil.inflate(
                ViewInflater.getInflater(adapter.fragment, MessengerApplication.getInstance()),
                R.layout.item_chat_bubble_sent_image, parent, false
        );
        return new ImageBubbleViewHolder(this, binding);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message item = adapter.getItem(position);
        ImageMessage imageMessage = (ImageMessage) item;

        ImageBubbleViewHolder imageBubbleViewHolder = (ImageBubbleViewHolder) holder;
        ChatBubbleSentImageBinding binding = imageBubbleViewHolder.binding;

        binding.setMessage(imageMessage);

        binding.image.setOnClickListener(new SentImageClickListener(this, imageMessage));

        // Videos always show their thumbnail. A remote (http) path shows the download icon and no
        // play icon; a local path shows play only once sending or resending is over.
        if (item instanceof VideoMessage) {
            binding.image.setImageURI(imageMessage.getThumbnailPath());

            if (AppInfoUtils.isHttpUri(imageMessage.getPath())) {
                binding.downloadIcon.setVisibility(View.VISIBLE);
                binding.playIcon.setVisibility(View.GONE);
            } else {
                binding.downloadIcon.setVisibility(View.GONE);

                if (item.getStatus() != Message.STATUS_SENDING && item.getStatus() != Message.STATUS_RESENDING) {
                    binding.playIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.playIcon.setVisibility(View.GONE);
                }
            }
        } else {
            // Images never show play. A remote image shows its thumbnail with the download icon,
            // and a local one shows the file itself.
            binding.playIcon.setVisibility(View.GONE);

            if (AppInfoUtils.isHttpUri(imageMessage.getPath())) {
                binding.downloadIcon.setVisibility(View.VISIBLE);
                binding.image.setImageURI(imageMessage.getThumbnailPath());
            } else {
                binding.downloadIcon.setVisibility(View.GONE);
                binding.image.setImageURI(imageMessage.getPath());
            }
        }

        // Progress is visible only while sending or resending, and then filled from
        // getDownloadProgress; in every other status it is hidden.
        if (item.getStatus() != Message.STATUS_SENDING && item.getStatus() != Message.STATUS_RESENDING) {
            binding.progress.setVisibility(View.GONE);
        } else {
            if (binding.progress.getVisibility() != View.VISIBLE) {
                binding.progress.setVisibility(View.VISIBLE);
            }

            binding.progress.setProgress(imageMessage.getDownloadProgress());
        }

        // Bubble shape depends on the next row. The last row, or one followed by a different
        // sender, gets bubble_dark_top; otherwise bubble_dark_bottom. For example, rows 4 and 5
        // from this user and row 6 from someone else give row 4 bottom and row 5 top. The next row
        // is read from the fragment's message list, which must line up with the adapter's
        // positions.
        if (position == adapter.fragment.getMessageList().getItemCount() - 1
                || !(adapter.fragment.getMessageList().getItem(position + 1).getSenderId().equals(item.getSenderId()))) {
            imageBubbleViewHolder.binding.flBubble.setBackgroundResource(R.drawable.bubble_dark_top);
        } else {
            imageBubbleViewHolder.binding.flBubble.setBackgroundResource(R.drawable.bubble_dark_bottom);
        }

        // A tap downloads remote media or opens local media in the pager.
        binding.image.setOnClickListener(
                new ImageDownloadClickListener(this, imageMessage, binding)
        );

        // One long-click listener serves both the image and the whole row.
        SentImageLongClickListener longClickListener = new SentImageLongClickListener(this, imageMessage);

        binding.image.setOnLongClickListener(longClickListener);
        holder.itemView.setOnLongClickListener(longClickListener);

        // apply the bound values right away
        binding.executePendingBindings();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder, int position) {

    }
}
