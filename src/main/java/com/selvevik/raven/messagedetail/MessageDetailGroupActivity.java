/*
 * Shows a sent group message with a list of participants who have read it and a list of those who
 * have only received it. Launch follows the same path as the single-recipient screen: ids go in as
 * extras, readIntentExtras stores them, and getData builds a MessageDetailGroupData from them on
 * first use. On each reset from that data, onWarehouseReset clears and rebuilds the bubble and
 * both lists from the current ProfileRecords. It then shows a remaining counter under a list
 * whenever some participants are not yet in it.
 */
package com.selvevik.raven.messagedetail;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvevik.raven.R;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.databinding.ActivityMessageDetailGroupBinding;
import com.selvevik.raven.databinding.ChatBubbleSentImageBinding;
import com.selvevik.raven.databinding.ChatBubbleSentLocationBinding;
import com.selvevik.raven.databinding.ChatBubbleSentTextBinding;
import com.selvevik.raven.databinding.ItemMessageDetailGroupBinding;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.model.chat.LocationMessage;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.TextMessage;
import com.selvevik.raven.model.modelprofile.ProfileRecord;

import java.io.File;
import java.util.List;

import pelmelin.core.base.ui.ToolbarUtils;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseObserver;
import pelmelin.core.warehouse2.WarehouseActivity;

public class MessageDetailGroupActivity extends WarehouseActivity<ProfileRecord>
        implements WarehouseObserver {

    private MessageDetailGroupData data;

    private ActivityMessageDetailGroupBinding binding;
    private String loungeId;
    private String messageId;

    public static void start(Context context,
                             String loungeId,
                             String messageId) {
        Intent starter = new Intent(context, MessageDetailGroupActivity.class);
        starter.putExtra("loungeId", loungeId);
        starter.putExtra("messageId", messageId);
        context.startActivity(starter);
    }

    @Override
    public View createContentView(ViewGroup parent) {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(this),
                R.layout.activity_message_detail_group,
                parent,
                false);
        return binding.getRoot();
    }

    @Override
    protected void setupRefreshLayout(SwipeRefreshLayout refreshLayout) {
        super.setupRefreshLayout(refreshLayout);
        // Refreshing by swipe is off; updates arrive only as resets from the data object.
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

        ToolbarUtils.setupToolbar(this, R.id.tb_message_detail_group);

        // All three containers are cleared because every reset re-inflates the bubble and every
        // row; without this, a status broadcast would append duplicates.
        binding.flMessage.removeAllViews();
        binding.llGroupMessageRead.removeAllViews();
        binding.llGroupMessageDelivered.removeAllViews();

        Message message = getData().getMessage();
        // The bubble cases mirror the single-recipient screen: types outside the four leave
        // flMessage empty, video reuses the image layout with its thumbnail, and a location image
        // is 1.66 wide only when both address and vicinity are non-empty.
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
                if (!TextUtils.isEmpty(((LocationMessage) message).getAddress()) &&
                        !TextUtils.isEmpty(((LocationMessage) message).getVicinity())) {
                    b.image.setAspectRatio(1.66f);
                } else {
                    b.image.setAspectRatio(1f);
                }

            }
            break;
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

        // unread counts records with no read time (seenTime 0), and undelivered counts records
        // with no delivered time (receivedTime 0). A record with receivedTime 0 gets no row, even if it
        // has a read time. Example with five records: two read, one only delivered, two neither.
        // That gives unread = 3 and undelivered = 2, with two rows under read and one under
        // delivered.
        int unread = 0;
        int undelivered = 0;
        // This is the data object's own list, which GroupStatusReceiver edits in place before
        // calling for a reset.
        List<ProfileRecord> details = getData().getDetails();
        View lastRead = null;
        View lastDelivered = null;
        for (ProfileRecord profileRecord : details) {
            if (profileRecord.seenTime == 0) {
                ++unread;
            }
            if (profileRecord.receivedTime == 0) {
                ++undelivered;
                continue;
            }

            ItemMessageDetailGroupBinding b;
            // Records reaching here have a delivered time; a read time as well sends the row to
            // the read list, otherwise it goes to the delivered list.
            if (profileRecord.seenTime != 0) {
                b = DataBindingUtil.inflate(
                        LayoutInflater.from(this),
                        R.layout.item_message_detail_group,
                        binding.llGroupMessageRead,
                        true);
                // Only the last row's divider per list is kept, so after the loop it can be hidden
                // and the list does not end in a line.
                lastRead = b.divider;
            } else {
                b = DataBindingUtil.inflate(
                        LayoutInflater.from(this),
                        R.layout.item_message_detail_group,
                        binding.llGroupMessageDelivered,
                        true);
                lastDelivered = b.divider;
            }
            b.setModel(profileRecord);

            Contact contact = profileRecord.contact;
            // The avatar built from the contact is set as placeholder first, so it shows whenever
            // no photo loads; each record must carry a non-null contact.
            b.userPhoto.getHierarchy().setPlaceholderImage(ContactUtils.createContactAvatar(contact));
            if (contact.profilePhoto != null) {
                b.userPhoto.setImageURI(Uri.fromFile(new File(contact.profilePhoto)));
            } else {
                b.userPhoto.setImageURI("");
                b.userPhoto.invalidate();
            }
        }

        // Read section cases: with some unread and some read rows, the last row's divider is
        // hidden and the section divider and counter show; with unread but no rows, the section
        // divider is hidden and the counter shows; with none unread and no rows, the read card is
        // hidden; with all read, the card shows without the counter. In the example above unread =
        // 3 with two read rows, so the second row's divider is hidden and the counter reads 3.
        if (unread != 0) {
            if (lastRead == null) {
                binding.groupStatusReadDivider.setVisibility(View.GONE);
            } else {
                // INVISIBLE keeps the divider's space in the layout, unlike GONE.
                lastRead.setVisibility(View.INVISIBLE);
                binding.groupStatusReadDivider.setVisibility(View.VISIBLE);
            }
            // The R.string.remaining text is used as a format string with the count as its one
            // argument.
            binding.remainingReadCounter.setText(String.format(
                    getResources().getString(R.string.remaining),
                    unread
            ));
            binding.remainingReadCounter.setVisibility(View.VISIBLE);
        } else if (lastRead == null) {
            binding.readCv.setVisibility(View.GONE);
        } else {
            lastRead.setVisibility(View.INVISIBLE);
            binding.readCv.setVisibility(View.VISIBLE);
            binding.remainingReadCounter.setVisibility(View.GONE);
        }

        // The delivered section follows the same cases using undelivered and the last delivered
        // row; in the example above undelivered = 2 with one delivered row, so that row's divider
        // is hidden and the counter reads 2.
        if (undelivered != 0) {
            if (lastDelivered == null) {
                binding.groupStatusDeliverDivider.setVisibility(View.GONE);
            } else {
                lastDelivered.setVisibility(View.INVISIBLE);
                binding.groupStatusDeliverDivider.setVisibility(View.VISIBLE);
            }
            binding.remainingDeliverCounter.setText(String.format(
                    getResources().getString(R.string.remaining),
                    undelivered
            ));
            binding.remainingDeliverCounter.setVisibility(View.VISIBLE);
        } else if (lastDelivered == null) {
            binding.deliverCv.setVisibility(View.GONE);
        } else {
            lastDelivered.setVisibility(View.INVISIBLE);
            binding.deliverCv.setVisibility(View.VISIBLE);
            binding.remainingDeliverCounter.setVisibility(View.GONE);
        }

        binding.setMessage(getData().getMessage());
    }


    /**
     * Lazily built from the ids stored by readIntentExtras and reused by getWarehouse and every
     * reset.
     */
    protected MessageDetailGroupData getData() {
        if (data == null) {
            data = new MessageDetailGroupData(loungeId, messageId);
        }
        return data;
    }

}
