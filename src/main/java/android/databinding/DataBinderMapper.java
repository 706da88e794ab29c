/*
 * Translates between the string tags on inflated layout roots, layout resource ids and binding
 * classes. getLayoutId turns a root tag into a layout id, and getDataBinder turns that id into a
 * binding by calling the matching class's static bind with the view and the component. Both
 * switches list the same layouts; a layout in only one of them would give 0 or null at that step.
 * The array overload and the BR-name lookup return null for every input.
 */
package android.databinding;

import android.view.View;

import com.selvevik.raven.R;
import com.selvevik.raven.databinding.*;

/**
 * Maps the app's binding layouts to their binding classes, as the data binding compiler would
 * generate it. DataBindingUtil and ViewDataBinding (library 1.3.1) call it.
 */
class DataBinderMapper {
    // The manifest's minSdkVersion; 14 and above makes ViewDataBinding keep the binding in the
    // root's R.id.dataBinding tag.
    static final int TARGET_MIN_SDK = 16;

    /**
     * Holds no state, so every instance maps the same way.
     */
    public DataBinderMapper() {
    }

    /**
     * The layout id alone picks the binding class, and the root view is handed over as already
     * inflated. For example, R.layout.item_contacts returns ContactsItemBinding.bind(view,
     * component). Several item layouts map to classes whose names drop the Item prefix, such as
     * item_chat_bubble_sent_text to ChatBubbleSentTextBinding, so a class name cannot be read off
     * the layout name.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A switch on resource ids needs R.layout values that are compile-time constants, as they
        // are in an application module.
        switch (layoutId) {
            case R.layout.activity_group_profile:
                return ActivityGroupProfileBinding.bind(view, bindingComponent);
            case R.layout.activity_message_detail:
                return ActivityMessageDetailBinding.bind(view, bindingComponent);
            case R.layout.activity_message_detail_group:
                return ActivityMessageDetailGroupBinding.bind(view, bindingComponent);
            case R.layout.activity_profile:
                return ActivityProfileBinding.bind(view, bindingComponent);
            case R.layout.item_chat_bubble_dark:
                return ItemChatBubbleDarkBinding.bind(view, bindingComponent);
            case R.layout.item_chat_bubble_light:
                return ItemChatBubbleLightBinding.bind(view, bindingComponent);
            case R.layout.item_chat_bubble_received_image:
                return ItemChatBubbleReceivedImageBinding.bind(view, bindingComponent);
            case R.layout.item_chat_bubble_received_location:
                return ItemChatBubbleReceivedLocationBinding.bind(view, bindingComponent);
            case R.layout.item_chat_bubble_received_text:
                return ItemChatBubbleReceivedTextBinding.bind(view, bindingComponent);
            case R.layout.item_chat_bubble_sent_image:
                return ChatBubbleSentImageBinding.bind(view, bindingComponent);
            case R.layout.item_chat_bubble_sent_location:
                return ChatBubbleSentLocationBinding.bind(view, bindingComponent);
            case R.layout.item_chat_bubble_sent_text:
                return ChatBubbleSentTextBinding.bind(view, bindingComponent);
            case R.layout.item_chat_list_basic_unread:
                return ChatListBasicUnreadBinding.bind(view, bindingComponent);
            case R.layout.item_chat_notification:
                return ChatNotificationBinding.bind(view, bindingComponent);
            case R.layout.item_contact_auto_complete:
                return ContactAutoCompleteItemBinding.bind(view, bindingComponent);
            case R.layout.item_contacts:
                return ContactsItemBinding.bind(view, bindingComponent);
            case R.layout.item_current_location:
                return CurrentLocationItemBinding.bind(view, bindingComponent);
            case R.layout.item_group_conversation:
                return GroupConversationItemBinding.bind(view, bindingComponent);
            case R.layout.item_group_invite:
                return GroupInviteItemBinding.bind(view, bindingComponent);
            case R.layout.item_group_invited_contact:
                return ItemGroupInvitedContactBinding.bind(view, bindingComponent);
            case R.layout.item_group_profile_participant:
                return ItemGroupProfileParticipantBinding.bind(view, bindingComponent);
            case R.layout.item_group_profile_participants_holder:
                return ItemGroupProfileParticipantsHolderBinding.bind(view, bindingComponent);
            case R.layout.item_location_holder:
                return ItemLocationHolderBinding.bind(view, bindingComponent);
            case R.layout.item_message_detail_group:
                return ItemMessageDetailGroupBinding.bind(view, bindingComponent);
            case R.layout.item_profile_group:
                return ItemProfileGroupBinding.bind(view, bindingComponent);
            case R.layout.item_profile_groups_holder:
                return ItemProfileGroupsHolderBinding.bind(view, bindingComponent);
            case R.layout.item_profile_media:
                return ItemProfileMediaBinding.bind(view, bindingComponent);
            case R.layout.item_profile_phone_number:
                return ItemProfilePhoneNumberBinding.bind(view, bindingComponent);
            case R.layout.item_profile_status:
                return ItemProfileStatusBinding.bind(view, bindingComponent);
        }
        // An id that matches no case, such as a layout without a binding, gets null rather than an
        // exception.
        return null;
    }

    /**
     * Returns null for any id and any array, including a null or empty array.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No layout has a merge root, so none binds to several views.
        return null;
    }

    /**
     * The tag is the layout name after "layout/" with "_0" appended, so "layout/item_contacts_0"
     * gives R.layout.item_contacts.
     */
    int getLayoutId(String tag) {
        // A String switch on null throws NullPointerException, so a view without a tag is turned
        // into 0 here first.
        if (tag == null) {
            return 0;
        }
        // Cases match by String.equals, exactly and case-sensitively, so "layout/item_contacts_1"
        // or "Layout/item_contacts_0" falls through to 0.
        switch (tag) {
            case "layout/activity_group_profile_0":
                return R.layout.activity_group_profile;
            case "layout/activity_message_detail_0":
                return R.layout.activity_message_detail;
            case "layout/activity_message_detail_group_0":
                return R.layout.activity_message_detail_group;
            case "layout/activity_profile_0":
                return R.layout.activity_profile;
            case "layout/item_chat_bubble_dark_0":
                return R.layout.item_chat_bubble_dark;
            case "layout/item_chat_bubble_light_0":
                return R.layout.item_chat_bubble_light;
            case "layout/item_chat_bubble_received_image_0":
                return R.layout.item_chat_bubble_received_image;
            case "layout/item_chat_bubble_received_location_0":
                return R.layout.item_chat_bubble_received_location;
            case "layout/item_chat_bubble_received_text_0":
                return R.layout.item_chat_bubble_received_text;
            case "layout/item_chat_bubble_sent_image_0":
                return R.layout.item_chat_bubble_sent_image;
            case "layout/item_chat_bubble_sent_location_0":
                return R.layout.item_chat_bubble_sent_location;
            case "layout/item_chat_bubble_sent_text_0":
                return R.layout.item_chat_bubble_sent_text;
            case "layout/item_chat_list_basic_unread_0":
                return R.layout.item_chat_list_basic_unread;
            case "layout/item_chat_notification_0":
                return R.layout.item_chat_notification;
            case "layout/item_contact_auto_complete_0":
                return R.layout.item_contact_auto_complete;
            case "layout/item_contacts_0":
                return R.layout.item_contacts;
            case "layout/item_current_location_0":
                return R.layout.item_current_location;
            case "layout/item_group_conversation_0":
                return R.layout.item_group_conversation;
            case "layout/item_group_invite_0":
                return R.layout.item_group_invite;
            case "layout/item_group_invited_contact_0":
                return R.layout.item_group_invited_contact;
            case "layout/item_group_profile_participant_0":
                return R.layout.item_group_profile_participant;
            case "layout/item_group_profile_participants_holder_0":
                return R.layout.item_group_profile_participants_holder;
            case "layout/item_location_holder_0":
                return R.layout.item_location_holder;
            case "layout/item_message_detail_group_0":
                return R.layout.item_message_detail_group;
            case "layout/item_profile_group_0":
                return R.layout.item_profile_group;
            case "layout/item_profile_groups_holder_0":
                return R.layout.item_profile_groups_holder;
            case "layout/item_profile_media_0":
                return R.layout.item_profile_media;
            case "layout/item_profile_phone_number_0":
                return R.layout.item_profile_phone_number;
            case "layout/item_profile_status_0":
                return R.layout.item_profile_status;
        }
        // 0 is never a valid resource id, so callers can read it as "no binding layout".
        return 0;
    }

    /**
     * Returns null for every id.
     */
    String convertBrIdToString(int id) {
        // No variable is bound by BR id (see setVariable in the bindings).
        return null;
    }
}
