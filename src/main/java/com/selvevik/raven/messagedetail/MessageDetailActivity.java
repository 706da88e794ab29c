/*
 * Shows one sent message with the times it was delivered and read. start packs the lounge and
 * message ids as extras, readIntentExtras copies them into fields, and getData builds the
 * MessageDetailData from them on first call, so the extras must be read before getData is first
 * used. That data object loads from the database and later applies status broadcasts. Each time it
 * notifies a reset, onWarehouseReset rebuilds the message bubble for the message type and binds
 * the message and its times.
 */
package com.selvevik.raven.messagedetail;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvevik.raven.R;
import com.selvevik.raven.databinding.ActivityMessageDetailBinding;
import com.selvevik.raven.databinding.ChatBubbleSentImageBinding;
import com.selvevik.raven.databinding.ChatBubbleSentLocationBinding;
import com.selvevik.raven.databinding.ChatBubbleSentTextBinding;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.model.chat.LocationMessage;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.TextMessage;

import pelmelin.core.base.ui.ToolbarUtils;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseObserver;
import pelmelin.core.warehouse2.WarehouseActivity;

public class MessageDetailActivity extends WarehouseActivity<Message>
        implements WarehouseObserver {

    private MessageDetailData data;

    private ActivityMessageDetailBinding binding;
    private String loungeId;
    private String messageId;

    public static void start(Context context,
                             String loungeId,
                             String messageId) {
        Intent starter = new Intent(context, MessageDetailActivity.class);
        starter.putExtra("loungeId", loungeId);
        starter.putExtra("messageId", messageId);
        context.startActivity(starter);
    }

    @Override
    public View createContentView(ViewGroup parent) {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(this),
                R.layout.activity_message_detail,
                parent,
                false);
        return binding.getRoot();
    }

    @Override
    protected void setupRefreshLayout(SwipeRefreshLayout refreshLayout) {
        super.setupRefreshLayout(refreshLayout);
        // Pull-to-refresh is switched off; the screen changes only when the data object notifies a
        // reset, such as after a status broadcast.
        refreshLayout.setEnabled(false);
    }

    @Override
    protected void readIntentExtras(Bundle intent) {
        super.readIntentExtras(intent);
        loungeId = intent.getString("loungeId");
        messageId = intent.getString("messageId");
    }

    @Override
    protected Warehouse getWarehouse() {
        return getData();
    }

    @Override
    public void onWarehouseReset(Warehouse warehouse) {
        super.onWarehouseReset(warehouse);

        ToolbarUtils.setupToolbar(this, R.id.tb_message_detail);

        // Each reset inflates a fresh bubble into flMessage, so the old one is removed first or
        // bubbles would stack on every status update.
        binding.flMessage.removeAllViews();
        Message message = getData().getMessage();
        // A type outside these four cases leaves flMessage empty, while the times and message are
        // still bound below.
        switch (message.getType()) {
            case Message.MESSAGE_TYPE_TEXT: {
                ChatBubbleSentTextBinding b = DataBindingUtil.inflate(
                        LayoutInflater.from(this),
                        R.layout.item_chat_bubble_sent_text,
                        binding.flMessage,
                        true);

                b.setMessage((TextMessage) message);
            }
            break;
            case Message.MESSAGE_TYPE_IMAGE: {
                ChatBubbleSentImageBinding b = DataBindingUtil.inflate(
                        LayoutInflater.from(this),
                        R.layout.item_chat_bubble_sent_image,
                        binding.flMessage,
                        true);

                b.setMessage((ImageMessage) message);
                b.downloadIcon.setVisibility(View.GONE);
                b.playIcon.setVisibility(View.GONE);

                b.image.setImageURI(((ImageMessage) message).getPath());
            }
            break;
            case Message.MESSAGE_TYPE_LOCATION: {
                ChatBubbleSentLocationBinding b = DataBindingUtil.inflate(
                        LayoutInflater.from(this),
                        R.layout.item_chat_bubble_sent_location,
                        binding.flMessage,
                        true);

                b.setMessage((LocationMessage) message);

                b.image.setImageURI(((LocationMessage) message).getMapUri());
                // The wider 1.66 ratio is used only when both address and vicinity are non-empty;
                // an address with an empty vicinity, for example, gets a square 1:1 image.
                if (!TextUtils.isEmpty(((LocationMessage) message).getAddress()) &&
                        !TextUtils.isEmpty(((LocationMessage) message).getVicinity())) {
                    b.image.setAspectRatio(1.66f);
                } else {
                    b.image.setAspectRatio(1f);
                }

            }
            break;
            // Video reuses the image bubble layout and the ImageMessage cast, with download and
            // play overlays hidden, but shows the thumbnail path instead of the full path.
            case Message.MESSAGE_TYPE_VIDEO: {
                ChatBubbleSentImageBinding b = DataBindingUtil.inflate(
                        LayoutInflater.from(this),
                        R.layout.item_chat_bubble_sent_image,
                        binding.flMessage,
                        true);

                b.setMessage((ImageMessage) message);
                b.downloadIcon.setVisibility(View.GONE);
                b.playIcon.setVisibility(View.GONE);

                b.image.setImageURI(((ImageMessage) message).getThumbnailPath());
            }
            break;
        }

        // Both times stay 0 when no status record was found for the message.
        binding.setReadTime(getData().getReadTime());
        binding.setDeliveredTime(getData().getDeliveredTime());

        binding.setMessage(getData().getMessage());
        // Applies the bound values now instead of at the next frame, so the rebuilt views show
        // current data at once.
        binding.executePendingBindings();
    }

    /**
     * Built lazily from the ids read in readIntentExtras; the same instance is then returned to
     * getWarehouse and to the reset handler.
     */
    protected MessageDetailData getData() {
        if (data == null) {
            data = new MessageDetailData(loungeId, messageId);
        }
        return data;
    }

}
