/*
 * Builds the suggestion rows for the contact search on the invite screen. Each row is bound
 * through data binding to one Contact, with a generated avatar as placeholder and the contact's
 * local photo file on top when there is one.
 */
package com.selvevik.raven.group;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.selvevik.raven.R;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.databinding.ContactAutoCompleteItemBinding;
import com.selvevik.raven.model.Contact;

import java.io.File;
import java.util.List;

class ContactAutoCompleteAdapter extends ArrayAdapter<Contact> {

    final GroupUserInviteActivity activity;

    public ContactAutoCompleteAdapter(GroupUserInviteActivity activity,
                                      Context context, int resource, List<Contact> objects) {
        super(context, resource, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contact contact = getItem(position);

        ContactAutoCompleteItemBinding binding;
        if (convertView == null) {
            // Check if an existing view is being reused, otherwise inflate the view
            binding = (ContactAutoCompleteItemBinding) DataBindingUtil.inflate(activity.getLayoutInflater(),
                    R.layout.item_contact_auto_complete, parent, false);
            convertView = binding.getRoot();
        } else {
            binding = (ContactAutoCompleteItemBinding) DataBindingUtil.getBinding(convertView);
        }

        // The placeholder is reset on every bind, so a recycled row never keeps the previous
        // contact's generated avatar.
        binding.setContact(contact);
        binding.userPhoto.getHierarchy().setPlaceholderImage(ContactUtils.createContactAvatar(contact));

        if (contact.profilePhoto != null) {
            binding.userPhoto.setImageURI(Uri.fromFile(new File(contact.profilePhoto)));
        } else {
            // The image is cleared explicitly for contacts without a photo; otherwise a recycled
            // row would still show the last contact's picture.
            binding.userPhoto.setImageURI((Uri) null);
        }

        return convertView;
    }
}
