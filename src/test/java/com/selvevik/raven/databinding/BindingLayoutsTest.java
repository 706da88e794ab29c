package com.selvevik.raven.databinding;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.selvevik.raven.R;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.TextMessage;
import com.selvevik.raven.model.modelprofile.ProfileMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/**
 * The binding layouts go through DataBindingUtil and the hand-written DataBinderMapper: each one
 * finds every view its binding class reads (tags, ids, included layouts), and set models reach the
 * views.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    private static final int[] LAYOUTS = {
            R.layout.activity_group_profile, R.layout.activity_message_detail,
            R.layout.activity_message_detail_group, R.layout.activity_profile,
            R.layout.item_chat_bubble_dark, R.layout.item_chat_bubble_light,
            R.layout.item_chat_bubble_received_image, R.layout.item_chat_bubble_received_location,
            R.layout.item_chat_bubble_received_text, R.layout.item_chat_bubble_sent_image,
            R.layout.item_chat_bubble_sent_location, R.layout.item_chat_bubble_sent_text,
            R.layout.item_chat_list_basic_unread, R.layout.item_chat_notification,
            R.layout.item_contact_auto_complete, R.layout.item_contacts, R.layout.item_current_location,
            R.layout.item_group_conversation, R.layout.item_group_invite,
            R.layout.item_group_invited_contact, R.layout.item_group_profile_participant,
            R.layout.item_group_profile_participants_holder, R.layout.item_location_holder,
            R.layout.item_message_detail_group, R.layout.item_profile_group,
            R.layout.item_profile_groups_holder, R.layout.item_profile_media,
            R.layout.item_profile_phone_number, R.layout.item_profile_status};

    private <T extends ViewDataBinding> T inflate(int layout) {
        // The design widgets of the profile screens want the app's AppCompat theme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        return DataBindingUtil.inflate(LayoutInflater.from(context), layout, new FrameLayout(context), false);
    }

    @Test
    public void everyBindingLayoutHasTheViewsItsBindingReads() throws Exception {
        for (int layout : LAYOUTS) {
            ViewDataBinding binding = inflate(layout);
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layout);
            assertNotNull(name, binding);
            assertSame(name, binding, DataBindingUtil.getBinding(binding.getRoot()));
            for (Field field : binding.getClass().getDeclaredFields()) {
                if (Modifier.isFinal(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    assertNotNull(name + "." + field.getName(), field.get(binding));
                }
            }
        }
    }

    @Test
    public void sentTextBubbleShowsTextTimeAndStatusIcon() {
        ChatBubbleSentTextBinding binding = inflate(R.layout.item_chat_bubble_sent_text);
        TextMessage message = new TextMessage();
        message.setText("hello there");
        message.setStatus(Message.STATUS_SEEN);

        binding.setMessage(message);
        binding.executePendingBindings();

        assertEquals("hello there", binding.text.getText().toString());
        assertEquals("", binding.statusText.getText().toString());
        Drawable end = binding.statusText.getCompoundDrawables()[2];
        assertNotNull(end);
    }

    @Test
    public void includedLayoutBindsThroughItsParent() {
        ActivityProfileBinding binding = inflate(R.layout.activity_profile);

        binding.statusHolder.setProfileStatus(new ProfileMetadata("Out fishing", "today", false));
        binding.executePendingBindings();

        assertEquals("Out fishing", binding.statusHolder.tvStatusValue.getText().toString());
    }
}
