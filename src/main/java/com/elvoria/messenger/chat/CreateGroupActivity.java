/*
 * Lets the user name a new group, optionally pick a picture for it, and create it with the members
 * passed in by the launching screen. onCreate shows those members in a four-column grid and wires
 * the create button and the group icon. On Android 6.0 and later, the icon asks for storage
 * permission before opening the image selector. The crop result arrives in onActivityResult, which
 * stores the bitmap and a sanitized file name in fields. createGroup later hands those fields to
 * GroupChatManager together with the subject and the members, and on success the new group chat
 * opens and this screen finishes.
 */
package com.elvoria.messenger.chat;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.GroupChatCreateBinding;
import com.elvoria.messenger.databinding.GroupMemberBinding;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.images.ImageSelector;
import com.elvoria.messenger.images.ImageUtil;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.util.CommonUtil;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.List;

public class CreateGroupActivity extends AppCompatActivity {

    private ImageSelector imagePicker;
    private GroupChatCreateBinding binding;
    private List<FChatContact> selectedMembers;
    private CreateGroupActivity.ContactAdapter contactAdapter;
    private GroupChatManager groupService;
    private String groupName;

    /**
     * Both stay null until an image is picked in onActivityResult. createGroup passes them as they
     * are, so a group made without picking a picture sends nulls.
     */
    private Bitmap groupPicture;
    private String groupPicturePath;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records the onCreate time for Firebase Performance's app start trace. The onStart and
        // onResume overrides below do the same for their stages.
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.chat.CreateGroupActivity");
        super.onCreate(savedInstanceState);
        binding = (GroupChatCreateBinding) DataBindingUtil.setContentView(this, R.layout.activity_create_group);
        Toolbar toolbar = (Toolbar) binding.getRoot().findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.new_group));

        groupService = GroupChatManager.getInstance();

        imagePicker = new ImageSelector(this);
        // The caller must pass this extra. The member label below and createGroup both read its
        // size.
        selectedMembers = getIntent().getParcelableArrayListExtra("selected_members");

        contactAdapter = new CreateGroupActivity.ContactAdapter(selectedMembers);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanCount(4);

        imageLoader = new ImageLoader(this);
        binding.membersList.setLayoutManager(manager);
        binding.membersList.setAdapter(contactAdapter);
        // Shows the count against the configured cap; for example, 3 members with a cap of 20
        // reads "Members: 3/20".
        binding.membersLabel.setText("Members: " + selectedMembers.size() + "/" + getResources().getInteger(R.integer.GroupMemberSize));
        binding.createFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createGroup();
            }
        });
        binding.groupIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is checked at runtime only on API 23 and later; older
                // versions go straight to the selector. When the permission is missing, the
                // request uses code 111, which onRequestPermissionsResult matches to reopen the
                // selector once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = ActivityCompat.checkSelfPermission(CreateGroupActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
                        return;
                    }
                }
                imagePicker.selectSelfieImage("Select group pic");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored. An empty grantResults array is treated as a
        // denial.
        if (requestCode == 111) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker.selectSelfieImage("Select group pic");
            } else {
                Toast.makeText(this, "Please provide the required permission.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void createGroup() {
        if (selectedMembers.size() < 1) {
            Toast.makeText(this, R.string.select_at_least_one, Toast.LENGTH_SHORT).show();
            return;
        }

        groupName = binding.groupSubjectInput.getText().toString().trim();

        // The subject is trimmed first and must then be 2 to 30 characters long. For example, "
        // Ab " trims to "Ab" and passes, while " A " trims to "A" and is rejected.
        if (TextUtils.isEmpty(groupName) || groupName.length() < 2 || groupName.length() > 30) {
            Toast.makeText(this, R.string.enter_valid_subject, Toast.LENGTH_SHORT).show();
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Creating group " + groupName);
        progressDialog.show();
        // The dialog stays up until one of the callback paths dismisses it. The Object overrides
        // cast the result and forward it to the typed overloads below.
        groupService.createGroup(groupName,groupPicture,groupPicturePath,selectedMembers, new SimpleCallback() {
            @Override
            public void onFailure(Object o) {
                onFailure((String) o);
            }

            @Override
            public void onSuccess(Object o) {
                onSuccess((FChatContact) o);
            }

            // On failure the dialog only closes, so the user stays here with the input intact and
            // can tap create again.
            public void onFailure(String t) {
                progressDialog.dismiss();
            }

            public void onSuccess(FChatContact fChatContact) {
                Log.i(CreateGroupActivity.class.getName(),"createGroup() success");
                progressDialog.dismiss();
                // Opens the new group's chat, then signals the member selection screen through its
                // static handler when one is set, before this activity finishes.
                ChatLauncher.openGroupChat(CreateGroupActivity.this,fChatContact, true);

                if (GroupSelectMembersActivity.handler != null) {
                    GroupSelectMembersActivity.handler.sendEmptyMessage(0);
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new listener is built for each result. handleCropResult receives the request and
        // result codes and reports back through this listener.
        ImageSelector.ImageResultListener imageResultListener = new ImageSelector.ImageResultListener() {
            @Override
            public void onImageLoaded(Uri uri, Bitmap bitmap) {
                groupPicture = bitmap;
                // Keeps only the Uri's last path segment, passed through sanitizeFileName, as the
                // name createGroup sends with the bitmap. The preview is loaded straight from the
                // Uri.
                groupPicturePath = CommonUtil.getInstance().sanitizeFileName(uri.getLastPathSegment());
                ImageUtil.loadImage(CreateGroupActivity.this, uri, binding.groupIcon);
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(CreateGroupActivity.this, R.string.could_not_complete_the_action, Toast.LENGTH_SHORT).show();
            }
        };
        imagePicker.handleCropResult(requestCode, resultCode, data, imageResultListener);
    }



    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.chat.CreateGroupActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.chat.CreateGroupActivity");
        super.onStart();
    }

    /**
     * Holds the same list object as selectedMembers, so the grid shows exactly the members that
     * createGroup sends.
     */
    private class ContactAdapter extends RecyclerView.Adapter<CreateGroupActivity.ContactViewHolder> {

        private List<FChatContact> contacts;

        ContactAdapter(List<FChatContact> friends) {
            this.contacts = friends;
        }

        @Override
        public CreateGroupActivity.ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            GroupMemberBinding rowBinding = GroupMemberBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false);
            return new CreateGroupActivity.ContactViewHolder(rowBinding);
        }

        @Override
        public void onBindViewHolder(CreateGroupActivity.ContactViewHolder holder, int position) {
            holder.bind(contacts.get(position));
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {

        GroupMemberBinding binding;

        ContactViewHolder(GroupMemberBinding rowBinding) {
            super(rowBinding.getRoot());
            binding = rowBinding;
        }

        /**
         * executePendingBindings applies the contact to the row immediately rather than on a later
         * frame, so a recycled row is filled with this contact within the bind call.
         */
        void bind(final FChatContact contact) {
            binding.setContact(contact);
            imageLoader.loadCircularImage(contact.getPicPath(), binding.ivGroupMember);
            binding.executePendingBindings();
        }
    }
}
