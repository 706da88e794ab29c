package com.selvevik.raven.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.selvevik.raven.EditTextActivity;
import com.selvevik.raven.R;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.databinding.ActivityProfileBinding;
import com.selvevik.raven.databinding.ItemProfileGroupBinding;
import com.selvevik.raven.model.modelprofile.ProfileDetails;
import com.selvevik.raven.attachment.PhotoUploadActivity;

import java.util.ArrayList;

import pelmelin.core.base.ui.ToolbarUtils;
import pelmelin.core.permission.PermissionManager;

/**
 * A contact's profile: name, photo, status, phone number, and for others the chat's media, the
 * groups in common and "add to contacts". On the own profile the name, status and photo can be
 * changed.
 */
public class ProfileActivity extends PhotoUploadActivity implements ProfileView, View.OnClickListener {

    private static final int REQUEST_NAME = 1;
    private static final int REQUEST_STATUS = 2;

    ActivityProfileBinding binding;
    ProfilePresenter presenter;

    public static void start(Context context, String contactId) {
        context.startActivity(new Intent(context, ProfileActivity.class).putExtra("contactId", contactId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile);
        ToolbarUtils.setupToolbar(this, R.id.toolbar);

        presenter = new ProfilePresenter(this, getIntent().getStringExtra("contactId"));
        presenter.load();

        binding.setProfile(presenter.profile);
        binding.phoneNumberHolder.setPhoneNumber(presenter.contact.phoneNumber);
        binding.mediaHolder.setMediaData(presenter.profile.getImages());
        showGroups();
        refreshName();
        refreshStatus();
        refreshPhoto();

        binding.addToContactsButton.setOnClickListener(this);
        binding.mediaHolder.profileMedia.setOnClickListener(this);
        if (presenter.isOwnProfile) {
            binding.toolbar.setOnClickListener(this);
            binding.statusHolder.profileStatus.setOnClickListener(this);
            binding.profileImage.setOnClickListener(this);
        }
    }

    private void showGroups() {
        ArrayList<ProfileDetails> groups = new ArrayList<>();
        if (presenter.profile.getGroups() != null) {
            groups.addAll(presenter.profile.getGroups());
        }
        binding.groupsHolder.setGroups(groups);
        for (ProfileDetails group : groups) {
            ItemProfileGroupBinding row = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_profile_group, binding.groupsHolder.groupsList, true);
            row.setGroup(group);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == binding.addToContactsButton) {
            ContactUtils.addToPhoneContacts(this, presenter.profile.getDisplayName(), presenter.contact.phoneNumber);
        } else if (view == binding.mediaHolder.profileMedia) {
            Intent intent = new Intent(this, MediaPagerActivity.class);
            intent.putParcelableArrayListExtra("imagePaths", new ArrayList<>(presenter.profile.getImages().getImages()));
            startActivity(intent);
        } else if (view == binding.toolbar) {
            EditTextActivity.start(this, REQUEST_NAME, presenter.profile.getDisplayName(), getString(R.string.edit_name));
        } else if (view == binding.statusHolder.profileStatus) {
            startActivityForResult(new Intent(this, EditProfileStatusActivity.class), REQUEST_STATUS);
        } else if (view == binding.profileImage) {
            showPhotoSheet();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker observers and fromCamera are updated in super.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_NAME) {
            String name = data.getStringExtra("newText").trim();
            if (TextUtils.isEmpty(name)) {
                Snackbar.make(binding.getRoot(), R.string.register_name_warn, Snackbar.LENGTH_SHORT).show();
            } else {
                presenter.updateName(name);
            }
        } else if (requestCode == REQUEST_STATUS) {
            presenter.updateStatus(data.getStringExtra("status"));
        } else if (cameraHelper.getImageUri() != null) {
            // The camera (100) or the gallery (101) returned a photo.
            presenter.uploadPhoto(cameraHelper.getImageUri(), fromCamera);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void refreshName() {
        binding.collapsingToolbar.setTitle(presenter.profile.getDisplayName());
    }

    @Override
    public void refreshStatus() {
        binding.statusHolder.setProfileStatus(presenter.profile.getMetadata());
    }

    @Override
    public void refreshPhoto() {
        binding.profileImage.getHierarchy().setPlaceholderImage(ContactUtils.createProfileInfoAvatar(presenter.profile));
        binding.profileImage.setImageURI(presenter.profile.getPhotoUri());
    }
}
