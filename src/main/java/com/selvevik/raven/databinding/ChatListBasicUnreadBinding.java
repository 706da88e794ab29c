/*
 * Binds a ContactConversationListItem to a conversation-list row. The row shows the contact name,
 * the last message's content with an icon for its type, and the formatted time coloured by whether
 * anything is unread. It also shows the unread count and a delivery-status icon, which appears
 * only when the current user sent the last message. setMessage sets dirty bit 1 and invalidateAll
 * sets bit 2. executeBindings takes and clears the flags under the lock and recomputes the row
 * when either bit is set. Within that pass, extra bits act as gates for two chains: one picks the
 * type icon (photo, video, location), and the other the status icon (pending, sent, delivered,
 * read).
 */
package com.selvevik.raven.databinding;

import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.model.ContactConversationListItem;
import com.selvevik.raven.util.ChatUtils;
import com.selvevik.raven.view.MessengerSimpleDraweeView;

public class ChatListBasicUnreadBinding extends ViewDataBinding {
    public final ImageView icon;
    public final RelativeLayout lastMessageContent;
    private final RelativeLayout root;
    public final TextView timeText;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the user photo and the last-message container are looked up by id, in slots 6 and 7.
     * Slots 0 to 5 are views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private ContactConversationListItem message;
    public final TextView statusText;
    public final TextView unreadCount;
    public final MessengerSimpleDraweeView userPhoto;
    public final TextView nameText;
    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work. Bit 1 marks a new item and bit 2 a
     * full refresh; the mask 3 in executeBindings() matches both.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    static {
        sViewsWithIds.put(R.id.user_photo, 6);
        sViewsWithIds.put(R.id.rl_last_message_content, 7);
    }

    public ChatListBasicUnreadBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots, for indexes 0 to 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // The field is the row's RelativeLayout from slot 0.
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.icon = (ImageView) bindings[2];
        this.icon.setTag(null);
        this.lastMessageContent = (RelativeLayout) bindings[7];
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.unreadCount = (TextView) bindings[5];
        this.unreadCount.setTag(null);
        this.userPhoto = (MessengerSimpleDraweeView) bindings[6];
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        // Inside the constructor, root is the parameter, which shadows the field, so the view
        // passed in gets the root tag.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z = true;
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                z = false;
            }
        }
        return z;
    }

    /**
     * Stores the item and marks bit 1; nothing is redrawn until executeBindings runs.
     */
    public void setMessage(ContactConversationListItem message) {
        this.message = message;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and zeroed in one locked step, so a concurrent setMessage stays pending
        // for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int lastMessageType = 0;
        String lastMessageSender = null;
        ContactConversationListItem conversationItem = this.message;
        int unreadNumber = 0;
        int statusSent = 0;
        long lastMessageTime = 0;
        String lastMessageText = null;
        int statusIconHidden = 0;
        String conversationName = null;
        int lastMessageIsPhoto = 0;
        String unreadNumberText = null;
        String textThreadItemTime = null;
        int unreadCountVisibility = 0;
        int timeTextColor = 0;
        int lastMessageStatus = 0;
        int lastMessageIsVideo = 0;
        int statusPending = 0;
        int statusDelivered = 0;
        Drawable lastMessageTypeIcon = null;
        Drawable lastMessageTypeIconWithPhoto = null;
        Drawable statusIcon = null;
        // With a null item, type, count and time stay 0 and the sender and content stay null. The
        // name lookup is still called, with null.
        if ((dirtyFlags & 3) != 0) {
            if (conversationItem != null) {
                lastMessageType = conversationItem.lastMessageType;
                lastMessageSender = conversationItem.lastMessageSenderId;
                unreadNumber = conversationItem.unreadMessageCount;
                lastMessageTime = conversationItem.lastMessageTime;
                lastMessageText = conversationItem.lastMessageContent;
            }
            conversationName = ContactUtils.getContactNameOrAlias(conversationItem);
            // Type 1 is a photo. Bits 0x200000 (photo) and 0x100000 (not photo) decide whether the
            // video and location checks below run.
            lastMessageIsPhoto = lastMessageType == 1 ? 1 : 0;
            boolean sentByCurrentUser = ChatUtils.isCurrentUser(lastMessageSender);
            unreadNumberText = String.valueOf(unreadNumber);
            int unreadNumberZero = unreadNumber == 0 ? 1 : 0;
            textThreadItemTime = ChatUtils.formatTime(lastMessageTime);
            if ((dirtyFlags & 3) != 0) {
                if (lastMessageIsPhoto != 0) {
                    dirtyFlags |= 0x200000;
                } else {
                    dirtyFlags |= 0x100000;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (unreadNumberZero != 0) {
                    dirtyFlags |= 0x2000;
                    dirtyFlags |= 0x20000;
                } else {
                    dirtyFlags |= 0x1000;
                    dirtyFlags |= 0x10000;
                }
            }
            // The status icon is only shown for messages sent by the current user
            statusIconHidden = !sentByCurrentUser ? 1 : 0;
            // 4 is View.INVISIBLE, so a zero count keeps its space in the row and is still set to
            // the text "0". For example, an unread count of 0 gives "0", hidden, with the read
            // time colour; a count of 5 gives "5", visible, with the unread colour.
            unreadCountVisibility = unreadNumberZero != 0 ? 4 : 0;
            if (unreadNumberZero != 0) {
                timeTextColor = getColorFromResource(getRoot(), R.color.time_stamp_read);
            } else {
                timeTextColor = getColorFromResource(getRoot(), R.color.time_stamp_unread);
            }
            // Bit 0x100 (icon shown, i.e. the current user sent the last message) gates every
            // status check below.
            if ((dirtyFlags & 3) != 0) {
                if (statusIconHidden != 0) {
                    dirtyFlags |= 0x200;
                } else {
                    dirtyFlags |= 0x100;
                }
            }
        }
        // Only non-photo types reach the video check, and only rows with a visible icon read the
        // status; status 0 sets 0x80000, anything else 0x40000.
        if ((dirtyFlags & 0x100100) != 0) {
            if ((dirtyFlags & 0x100000) != 0) {
                if (conversationItem != null) {
                    lastMessageType = conversationItem.lastMessageType;
                }
                lastMessageIsVideo = lastMessageType == 4 ? 1 : 0;
                if ((dirtyFlags & 0x100000) != 0) {
                    if (lastMessageIsVideo != 0) {
                        dirtyFlags |= 0x20;
                    } else {
                        dirtyFlags |= 0x10;
                    }
                }
            }
            if ((dirtyFlags & 0x100) != 0) {
                if (conversationItem != null) {
                    lastMessageStatus = conversationItem.lastMessageStatus;
                }
                statusPending = lastMessageStatus == 0 ? 1 : 0;
                if ((dirtyFlags & 0x100) != 0) {
                    if (statusPending != 0) {
                        dirtyFlags |= 0x80000;
                    } else {
                        dirtyFlags |= 0x40000;
                    }
                }
            }
        }
        // Bit 0x10 means neither photo nor video: type 3 gives the location icon, and other types
        // give no icon.
        if ((dirtyFlags & 0x10) != 0) {
            int lastMessageIsLocation = lastMessageType == 3 ? 1 : 0;
            if ((dirtyFlags & 0x10) != 0) {
                if (lastMessageIsLocation != 0) {
                    dirtyFlags |= 0x80;
                } else {
                    dirtyFlags |= 0x40;
                }
            }
            lastMessageTypeIcon = lastMessageIsLocation != 0 ? getDrawableFromResource(getRoot(), R.drawable.ic_location) : null;
        }
        if ((dirtyFlags & 0x40000) != 0) {
            if (conversationItem != null) {
                lastMessageStatus = conversationItem.lastMessageStatus;
            }
            statusSent = lastMessageStatus == 1 ? 1 : 0;
            if ((dirtyFlags & 0x40000) != 0) {
                if (statusSent != 0) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
        }
        // A video overrides the location result. For a photo, the icon is cleared here because the
        // photo icon is chosen next.
        if ((dirtyFlags & 0x100000) != 0) {
            if (lastMessageIsVideo != 0) {
                lastMessageTypeIcon = getDrawableFromResource(getRoot(), R.drawable.ic_video);
            }
        } else {
            lastMessageTypeIcon = null;
        }
        if ((dirtyFlags & 3) != 0) {
            // For example, type 4 yields ic_video, type 1 yields ic_photo, and type 2 passes the
            // location check without a match, so no drawable is set.
            lastMessageTypeIconWithPhoto = lastMessageIsPhoto != 0 ? getDrawableFromResource(getRoot(), R.drawable.ic_photo) : lastMessageTypeIcon;
        }
        // Bit 4 means the icon is shown and the status is neither 0 nor 1; status 2 counts as
        // delivered, and anything else sets 0x400.
        if ((dirtyFlags & 4) != 0) {
            if (conversationItem != null) {
                lastMessageStatus = conversationItem.lastMessageStatus;
            }
            statusDelivered = lastMessageStatus == 2 ? 1 : 0;
            if ((dirtyFlags & 4) != 0) {
                if (statusDelivered != 0) {
                    dirtyFlags |= 0x800;
                } else {
                    dirtyFlags |= 0x400;
                }
            }
        }
        // Reached for a status other than 0, 1 or 2: 3 picks the received icon, and any other
        // value picks ic_not_send.
        if ((dirtyFlags & 0x400) != 0) {
            int statusRead = lastMessageStatus == 3 ? 1 : 0;
            if ((dirtyFlags & 0x400) != 0) {
                if (statusRead != 0) {
                    dirtyFlags |= 0x8000;
                } else {
                    dirtyFlags |= 0x4000;
                }
            }
            statusIcon = statusRead != 0 ? getDrawableFromResource(getRoot(), R.drawable.ic_done_all_received) : getDrawableFromResource(getRoot(), R.drawable.ic_not_send);
        }
        // These steps run from delivered back to pending, and each replaces the icon on a match or
        // clears it when its gate bit is missing. For example, status 1 from the current user: bit
        // 4 is clear, so the icon is nulled here. Bit 0x40000 then sets ic_done_black, the pending
        // and hidden checks keep it, and the row shows the single tick.
        if ((dirtyFlags & 4) != 0) {
            if (statusDelivered != 0) {
                statusIcon = getDrawableFromResource(getRoot(), R.drawable.ic_done_all_black);
            }
        } else {
            statusIcon = null;
        }
        if ((dirtyFlags & 0x40000) != 0) {
            if (statusSent != 0) {
                statusIcon = getDrawableFromResource(getRoot(), R.drawable.ic_done_black);
            }
        } else {
            statusIcon = null;
        }
        if ((dirtyFlags & 0x100) != 0) {
            if (statusPending != 0) {
                statusIcon = getDrawableFromResource(getRoot(), R.drawable.ic_access_time_black);
            }
        } else {
            statusIcon = null;
        }
        // A last message from anyone else always ends with no status icon, whatever its status.
        if ((dirtyFlags & 3) != 0) {
            if (statusIconHidden != 0) {
                statusIcon = null;
            }
        } else {
            statusIcon = null;
        }
        // timeText receives the last message's content with the type icon at its start and left.
        // statusText receives the formatted time and the read or unread colour.
        if ((dirtyFlags & 3) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, statusIcon);
            TextViewBindingAdapter.setDrawableLeft(this.timeText, lastMessageTypeIconWithPhoto);
            TextViewBindingAdapter.setDrawableStart(this.timeText, lastMessageTypeIconWithPhoto);
            TextViewBindingAdapter.setText(this.timeText, lastMessageText);
            TextViewBindingAdapter.setText(this.statusText, textThreadItemTime);
            this.statusText.setTextColor(timeTextColor);
            TextViewBindingAdapter.setText(this.unreadCount, unreadNumberText);
            this.unreadCount.setVisibility(unreadCountVisibility);
            TextViewBindingAdapter.setText(this.nameText, conversationName);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Callers use the typed setters; no variable is set by id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing bound here is observable, so no field change is registered.
        return false;
    }

    /**
     * Only a view tagged with this layout's name is bound; any other tag, null included, throws
     * with the tag in the message.
     */
    public static ChatListBasicUnreadBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_chat_list_basic_unread_0".equals(view.getTag())) {
            return new ChatListBasicUnreadBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
