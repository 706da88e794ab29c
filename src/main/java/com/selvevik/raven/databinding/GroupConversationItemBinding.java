/*
 * Binds one GroupChatItem to a group conversation row. setGroup and invalidateAll raise bit 0x1 or
 * 0x2 in mDirtyFlags under the object's lock and request a rebind. executeBindings() then takes
 * and clears those bits and works out every displayed value in one pass. Each decision sets a
 * branch bit in a local copy of the flags, and later steps test those bits instead of checking the
 * condition again, so the steps must keep their order. The last step writes the status icon, the
 * title's leading icon and text, the time, the unread count and the group name.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.model.group.GroupChatItem;
import com.selvevik.raven.util.ChatUtils;
import com.selvevik.raven.view.MessengerSimpleDraweeView;

public class GroupConversationItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView statusIcon;
    public final RelativeLayout lastMessageContent;
    private final RelativeLayout rootLayout;
    public final TextView title;
    public final TextView lastMessage;
    public final TextView unreadCount;
    public final MessengerSimpleDraweeView userPhoto;
    public final TextView subtitle;
    private GroupChatItem group;
    // 0x1: group changed, 0x2: everything invalidated; higher bits mark branches taken while binding
    private long mDirtyFlags = -1L;

    static {
        // The photo and last-message container are the only views reached by id, in slots 6 and 7;
        // slots 0 to 5 are the root and the views that executeBindings() writes.
        sViewsWithIds.put(R.id.user_photo, 6);
        sViewsWithIds.put(R.id.rl_last_message_content, 7);
    }

    public GroupConversationItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusIcon = (ImageView) bindings[2];
        this.statusIcon.setTag(null);
        this.lastMessageContent = (RelativeLayout) bindings[7];
        this.title = (TextView) bindings[3];
        this.title.setTag(null);
        this.lastMessage = (TextView) bindings[4];
        this.lastMessage.setTag(null);
        this.unreadCount = (TextView) bindings[5];
        this.unreadCount.setTag(null);
        this.userPhoto = (MessengerSimpleDraweeView) bindings[6];
        this.subtitle = (TextView) bindings[1];
        this.subtitle.setTag(null);
        setRootTag(root);
        // The dirty bit is raised before any group is set, so the first pass fills every view from
        // the null-group defaults.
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
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * A null group is accepted. The next pass then treats it as zero unread messages, join status
     * 0, time 0 and type 0, and passes a null sender to ChatUtils.isCurrentUser.
     */
    public void setGroup(GroupChatItem group) {
        this.group = group;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String groupName = null;
        int lastMessageType = 0;
        GroupChatItem group = this.group;
        boolean hideStatusIcon;
        boolean isPhotoMessage;
        String unreadText;
        String formattedTime;
        int timeColor;
        boolean isCreating;
        int unreadVisibility;

        if ((dirtyFlags & 3) != 0) {
            int unreadMessages;
            String lastMessageSender;
            long lastMessageTime;
            int state;
            if (group != null) {
                groupName = group.groupName;
                lastMessageType = group.lastMessageType;
                lastMessageSender = group.lastMessageSenderId;
                state = group.joinStatus;
                unreadMessages = group.unreadMessageCount;
                lastMessageTime = group.lastMessageTime;
            } else {
                // These defaults for a null group let the derived values below still be computed.
                lastMessageTime = 0L;
                unreadMessages = 0;
                state = 0;
                lastMessageSender = null;
            }

            // Type 1 is the only type that picks the photo icon; video (4) and location (3) are
            // checked later, on the non-photo branch only.
            isPhotoMessage = lastMessageType == 1;
            boolean sentByCurrentUser = ChatUtils.isCurrentUser(lastMessageSender);
            // A join status of -1 replaces the last message text with the creating string.
            isCreating = state == -1;
            unreadText = String.valueOf(unreadMessages);
            boolean noUnread = unreadMessages == 0;
            formattedTime = ChatUtils.formatTime(lastMessageTime);

            if ((dirtyFlags & 3) != 0) {
                if (isPhotoMessage) {
                    // 0x800000 marks a photo message and 0x400000 any other type; the latter
                    // enables the video and location checks below.
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }

            if ((dirtyFlags & 3) != 0) {
                if (isCreating) {
                    // 0x4 marks "not creating", and it is what later allows the last message
                    // content to be read.
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            if ((dirtyFlags & 3) != 0) {
                if (noUnread) {
                    dirtyFlags = dirtyFlags | 0x8000L | 0x80000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x4000L | 0x40000L;
                }
            }

            // Only messages the current user sent show a status icon. Bit 0x400 marks that case
            // and opens the delivery status chain.
            hideStatusIcon = !sentByCurrentUser;
            // 4 is View.INVISIBLE, so with no unread messages the counter keeps its space but is
            // hidden. For example, 0 unread gives "0", invisible, and the read time colour, while
            // 3 unread gives "3", visible, and the unread colour.
            unreadVisibility = noUnread ? 4 : 0;
            if (noUnread) {
                timeColor = getColorFromResource(getRoot(), R.color.time_stamp_read);
            } else {
                timeColor = getColorFromResource(getRoot(), R.color.time_stamp_unread);
            }

            if ((dirtyFlags & 3) != 0) {
                if (hideStatusIcon) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        } else {
            // These defaults apply when neither bit 0x1 nor 0x2 is pending, and the final write
            // step is skipped then.
            hideStatusIcon = false;
            isPhotoMessage = false;
            unreadText = null;
            groupName = null;
            formattedTime = null;
            timeColor = 0;
            lastMessageType = 0;
            unreadVisibility = 0;
            isCreating = false;
        }

        boolean isVideoMessage;
        String lastMessageText;
        boolean isPending;
        int lastMessageStatus;
        // Enters when the message is not a photo, was sent by the current user, or the group is
        // not being created; each inner block then checks its own bit.
        if ((dirtyFlags & 0x400404L) != 0) {
            if ((dirtyFlags & 0x400000L) != 0) {
                if (group != null) {
                    // Reads the type again from the group; with a null group the 0 set earlier
                    // stays.
                    lastMessageType = group.lastMessageType;
                }
                isVideoMessage = lastMessageType == 4;
                if ((dirtyFlags & 0x400000L) != 0) {
                    if (isVideoMessage) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
            } else {
                isVideoMessage = false;
            }

            if ((dirtyFlags & 0x400L) != 0) {
                if (group != null) {
                    lastMessageStatus = group.lastMessageStatus;
                } else {
                    lastMessageStatus = 0;
                }
                // Status 0 counts as pending. Any other status sets 0x100000, which leads on to
                // the sent check.
                isPending = lastMessageStatus == 0;
                if ((dirtyFlags & 0x400L) != 0) {
                    if (isPending) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
            } else {
                lastMessageStatus = 0;
                isPending = false;
            }

            // The content is read only when the group is not being created, since the creating
            // string replaces it otherwise.
            if ((dirtyFlags & 0x4L) != 0 && group != null) {
                lastMessageText = group.lastMessageContent;
            } else {
                lastMessageText = null;
            }
        } else {
            lastMessageStatus = 0;
            lastMessageText = null;
            isVideoMessage = false;
            isPending = false;
        }

        String lastMessageDisplay;
        if ((dirtyFlags & 3) != 0) {
            // For example, join status -1 shows the creating string whatever the last message was.
            lastMessageDisplay = isCreating ? getRoot().getResources().getString(R.string.creating) : lastMessageText;
        } else {
            lastMessageDisplay = null;
        }

        // Icon in front of the last message, chosen by the message type
        Drawable typeIcon;
        if ((dirtyFlags & 0x40L) != 0) {
            // Bit 0x40 means neither photo nor video. A location message (type 3) gets the
            // location icon, and any other type gets none.
            boolean isLocationMessage = lastMessageType == 3;
            if ((dirtyFlags & 0x40L) != 0) {
                if (isLocationMessage) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            typeIcon = isLocationMessage ? getDrawableFromResource(getRoot(), R.drawable.ic_location) : null;
        } else {
            typeIcon = null;
        }

        boolean isSent;
        // Reached only for a non-pending status. Status 1 means sent; anything else sets 0x10 and
        // goes on to the delivered check.
        if ((dirtyFlags & 0x100000L) != 0) {
            if (group != null) {
                lastMessageStatus = group.lastMessageStatus;
            }
            isSent = lastMessageStatus == 1;
            if ((dirtyFlags & 0x100000L) != 0) {
                if (isSent) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        } else {
            isSent = false;
        }

        // On the non-photo branch a video overrides the location result; on the photo branch this
        // clears typeIcon, and the photo icon is chosen just below. Traced through: type 1 gives
        // ic_photo, 4 gives ic_video, 3 gives ic_location, and any other type gives no icon.
        if ((dirtyFlags & 0x400000L) != 0) {
            if (isVideoMessage) {
                typeIcon = getDrawableFromResource(getRoot(), R.drawable.ic_video);
            }
        } else {
            typeIcon = null;
        }

        Drawable messageIcon;
        if ((dirtyFlags & 3) != 0) {
            messageIcon = isPhotoMessage ? getDrawableFromResource(getRoot(), R.drawable.ic_photo) : typeIcon;
        } else {
            messageIcon = null;
        }

        boolean isDelivered;
        if ((dirtyFlags & 0x10L) != 0) {
            if (group != null) {
                lastMessageStatus = group.lastMessageStatus;
            }
            // Status 2 means delivered; otherwise bit 0x1000 leads on to the read check.
            isDelivered = lastMessageStatus == 2;
            if ((dirtyFlags & 0x10L) != 0) {
                if (isDelivered) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        } else {
            isDelivered = false;
        }

        // Status icon, chosen by the last message's delivery status
        Drawable statusDrawable;
        if ((dirtyFlags & 0x1000L) != 0) {
            // Status 3 means read, and any status outside 0 to 3 falls through to the not-sent
            // icon.
            boolean isRead = lastMessageStatus == 3;
            if ((dirtyFlags & 0x1000L) != 0) {
                if (isRead) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            statusDrawable = isRead ? getDrawableFromResource(getRoot(), R.drawable.ic_done_all_received) : getDrawableFromResource(getRoot(), R.drawable.ic_not_send);
        } else {
            statusDrawable = null;
        }

        // The next steps run from the most specific status back to pending. Each one overrides
        // statusDrawable when its own condition holds and clears it when its branch bit is
        // missing, because a later step then owns the result. Traced through: status 0 gives the
        // clock, 1 ic_done_black, 2 ic_done_all_black, 3 ic_done_all_received, and any other
        // ic_not_send.
        if ((dirtyFlags & 0x10L) != 0) {
            if (isDelivered) {
                statusDrawable = getDrawableFromResource(getRoot(), R.drawable.ic_done_all_black);
            }
        } else {
            statusDrawable = null;
        }

        if ((dirtyFlags & 0x100000L) != 0) {
            if (isSent) {
                statusDrawable = getDrawableFromResource(getRoot(), R.drawable.ic_done_black);
            }
        } else {
            statusDrawable = null;
        }

        if ((dirtyFlags & 0x400L) != 0) {
            if (isPending) {
                statusDrawable = getDrawableFromResource(getRoot(), R.drawable.ic_access_time_black);
            }
        } else {
            statusDrawable = null;
        }

        if ((dirtyFlags & 3) != 0) {
            // Messages from other senders end with no status icon, whatever their status.
            if (hideStatusIcon) {
                statusDrawable = null;
            }
        } else {
            statusDrawable = null;
        }

        if ((dirtyFlags & 3) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusDrawable);
            TextViewBindingAdapter.setDrawableLeft(this.title, messageIcon);
            TextViewBindingAdapter.setDrawableStart(this.title, messageIcon);
            TextViewBindingAdapter.setText(this.title, lastMessageDisplay);
            TextViewBindingAdapter.setText(this.lastMessage, formattedTime);
            // The time text colour follows the unread state computed above.
            this.lastMessage.setTextColor(timeColor);
            TextViewBindingAdapter.setText(this.unreadCount, unreadText);
            this.unreadCount.setVisibility(unreadVisibility);
            TextViewBindingAdapter.setText(this.subtitle, groupName);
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
     * Throws RuntimeException when the root's tag is not this layout's tag, so a root from another
     * layout is rejected before any cast.
     */
    public static GroupConversationItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_group_conversation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GroupConversationItemBinding(bindingComponent, view);
    }
}
