/*
 * Shows one group chat's details and members, and lets the current user rename it, change its
 * picture, add, remove or promote members, delete it, or leave it. Each start runs a load chain:
 * loadGroup fetches the group through GroupChatManager, loadMemberProfiles fills member names from
 * brief profiles looked up by phone, and showGroup rebuilds the member lists and works out whether
 * the current user is an admin. That admin flag drives both the adapter's row actions and which
 * menu items are visible, so the menu is invalidated after each load. Most edits call
 * GroupChatManager and then start the load chain again.
 */
package com.elvoria.messenger.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.databinding.GroupInfoBinding;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.firebase.FGroup;
import com.elvoria.messenger.images.ImageCache;
import com.elvoria.messenger.images.ImageSelector;
import com.elvoria.messenger.network.ProfileApiClient;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.core.AppPreferences;
import com.elvoria.messenger.profile.BriefProfile;
import com.elvoria.messenger.profile.ProfileLauncher;
import com.elvoria.messenger.selfie.FullscreenPhotoActivity;
import com.elvoria.messenger.util.CommonUtil;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;
import java.util.Map;

/**
 * Handles taps on the group icon and the row callbacks from MemberListAdapter; every row
 * callback's position indexes into members.
 */
public class GroupDetailActivity extends AppCompatActivity implements View.OnClickListener, MemberListAdapter.MemberActionListener {

    private ProfileApiClient profileRepository;
    private MemberListAdapter membersAdapter;
    private ImageSelector imagePicker;
    private GroupInfoBinding binding;
    private FGroup group;
    private FChatContact groupContact;
    /**
     * Rebuilt in the same order as memberWrappers on each load, so an adapter position refers to
     * the same member in both lists.
     */
    private ArrayList<FGroup.GroupMember> members = new ArrayList<>();
    /**
     * Recomputed on every load; it gates the admin menu items, the adapter's admin actions and
     * whether leaving is allowed.
     */
    private boolean currentUserAdmin = false;
    /**
     * Menu item references are null until onCreateOptionsMenu has run.
     */
    private MenuItem addMembersItem;
    private MenuItem renameItem;
    private MenuItem changePictureItem;
    private MenuItem deleteItem;
    private MenuItem leaveItem;
    /**
     * The cropped image and its file name are held here between the picker result and the upload.
     */
    private Bitmap pendingPicture;
    private String pendingPictureFileName;
    private ArrayList<MemberWrapper> memberWrappers = new ArrayList<>();
    /**
     * Reused buffer for the profile lookup, cleared at the start of each load.
     */
    private ArrayList<String> memberPhones = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.chat.GroupDetailActivity");
        super.onCreate(savedInstanceState);
        membersAdapter = new MemberListAdapter(this, memberWrappers, false);
        membersAdapter.setListener(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_group_detail);
        setSupportActionBar((Toolbar)binding.getRoot().findViewById(R.id.toolbar));
        imagePicker = new ImageSelector(this);
        profileRepository = new ProfileApiClient();
        // The contact passed in supplies the object id used for every group call and the title
        // shown before the group has loaded.
        groupContact = getIntent().getParcelableExtra("group");
        setTitle(groupContact.getName());
        binding.groupIcon.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_group:
                // The full-screen view opens only when the group has loaded with a non-empty picture URL.
                if(group != null && group.getPicture() != null && group.getPicture().length() != 0)
                    openFullscreenPhoto(group.getPicture());
                break;
        }
    }

    @Override protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.chat.GroupDetailActivity");
        super.onStart();
        // onStart can run many times, so the layout manager and divider are added only once;
        // otherwise dividers would stack on each return to this screen.
        if (binding.membersList.getLayoutManager() == null) {
            binding.membersList.setLayoutManager(new LinearLayoutManager(this));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(binding.membersList.getContext(),
                    DividerItemDecoration.VERTICAL);
            binding.membersList.addItemDecoration(dividerItemDecoration);
        }
        binding.membersList.setAdapter(membersAdapter);
        // Reloading on every start lets changes made in GroupAddMembersActivity appear when the
        // user comes back.
        loadGroup();
    }

    private void loadGroup() {
        binding.progressBar.setVisibility(View.VISIBLE);
        GroupChatManager.getInstance().fetchGroup(groupContact.getObjectId(), new SimpleCallback() {
            @Override public void onFailure(Object o) {
                onError((String) o);
            }

            @Override public void onSuccess(Object o) {
                onGroupLoaded((FGroup) o);
            }

            public void onGroupLoaded(FGroup response) {
                // A null group ends the chain here, so the progress bar stays visible.
                if(response == null)
                    return;
                loadMemberProfiles(response);
            }

            public void onError(String error) {

            }
        });
    }

    private void showGroup(FGroup group) {
        this.group = group;
        // Both lists are cleared so that a reload replaces the members instead of appending them.
        members.clear();
        memberWrappers.clear();
        members.addAll(group.getMembers().values());
        // The count comes from the members map, e.g. a map of 4 entries shows "4 members".
        binding.membersLabel.setText(group.getMembers().size() + " members");
        // Reset before the scan so that a user who has lost admin rights since the last load no
        // longer gets admin actions.
        currentUserAdmin = false;
        for (FGroup.GroupMember member : members) {
            // The current user is an admin when a member with a case-insensitively equal phone has
            // the admin flag; once found, the first test skips the rest.
            if(!currentUserAdmin && UserSession.getMobileNumber().equalsIgnoreCase(member.getPhone()) && member.isAdmin())
                setCurrentUserAdmin(true);
            // Every wrapper starts with selected set to true.
            memberWrappers.add(new MemberWrapper(member, true));
        }
        membersAdapter.setMembers(memberWrappers, currentUserAdmin);
        // The menu was prepared before the load set the admin flag.
        invalidateOptionsMenu();
        binding.groupNameLabel.setText(group.getName());
        ImageCache.getInstance().loadImageWithColorPlaceholder(group.getPicture(), binding.groupIcon);
        // The contact's name is kept in step with the loaded group, so the title and the contact
        // passed to the picture upload use the current name.
        groupContact.setName(group.getName());
        setTitle(groupContact.getName());
        binding.progressBar.setVisibility(View.GONE);
    }

    private void loadMemberProfiles(final FGroup group) {
        memberPhones.clear();
        for (FGroup.GroupMember member : group.getMembers().values()) {
            memberPhones.add(member.getPhone());
        }
        // Phones are sent as an array built in the members map's iteration order.
        profileRepository.getBriefProfiles(memberPhones.toArray(new String[memberPhones.size()]), new SimpleCallback() {
            @Override public void onFailure(Object o) {
                onError((String) o);
            }

            @Override public void onSuccess(Object o) {
                onProfilesLoaded((Map) o);
            }

            // Each profile is matched to the first member whose phone equals the profile's mobile
            // number, ignoring case, and that member gets "first last", e.g. first name X and last
            // name Y give "X Y". Members with no matching profile keep their existing names.
            public void onProfilesLoaded(Map<String, BriefProfile> response) {
                for (BriefProfile profile : response.values()) {
                   for (FGroup.GroupMember member : group.getMembers().values()) {
                       if(member.getPhone().equalsIgnoreCase(profile.getMobileNo())) {
                           member.setName(profile.getFirstName() + " " + profile.getLastName());
                           break;
                       }
                   }
                }
                showGroup(group);
            }

            // If the profile lookup fails, the group is still shown, with whatever names the
            // members already had.
            public void onError(String error) {
                showGroup(group);
            }

        });
    }

    private void setCurrentUserAdmin(boolean b) {
        currentUserAdmin = b;
    }

    /**
     * The items are kept so that onPrepareOptionsMenu can toggle them without looking them up
     * again.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_detail_menu, menu);
        addMembersItem = menu.findItem(R.id.menu_group_add_members);
        renameItem = menu.findItem(R.id.menu_group_rename);
        changePictureItem = menu.findItem(R.id.menu_group_change_picture);
        deleteItem = menu.findItem(R.id.menu_group_delete);
        leaveItem = menu.findItem(R.id.menu_group_leave);
        return true;
    }

    /**
     * leaveItem is not toggled here, so its visibility stays as the menu resource sets it.
     */
    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        setAdminItemsVisible(currentUserAdmin);
        return super.onPrepareOptionsMenu(menu);
    }

    private void setAdminItemsVisible(boolean visible) {
        addMembersItem.setVisible(visible);
        renameItem.setVisible(visible);
        changePictureItem.setVisible(visible);
        deleteItem.setVisible(visible);
    }

    /**
     * Returns true for every item, including ids not handled by the switch.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_group_add_members:
                openAddMembers();
                break;
            case R.id.menu_group_rename:
                showRenameDialog();
                break;
            case R.id.menu_group_change_picture:
                pickGroupPicture();
                break;
            case R.id.menu_group_leave:
                // Leaving removes the current user, identified by the object id stored in
                // AppPreferences.
                confirmLeaveGroup(AppPreferences.getInstance().getFirebaseObjectId());
                break;
            case R.id.menu_group_delete:
                confirmDeleteGroup();
                break;
        }
        return true;
    }

    private void confirmLeaveGroup(final String leaveingMemObjectId) {

        // An admin cannot leave directly and only gets a notice. A non-admin who confirms has a
        // removal request sent, and the screen then closes.
        if(!currentUserAdmin) {
            new AlertDialog.Builder(this)
                    .setTitle("Are you sure want to leave the group?")
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            GroupChatManager.getInstance().removeMember(groupContact.getObjectId(), leaveingMemObjectId);
                            loadGroup();
                            finish();
                            dialog.dismiss();
                        }
                    }).create()
                    .show();
        }
        else {
            new AlertDialog.Builder(this)
                    .setTitle("Please make admin before leaveing the group")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create()
                    .show();
        }

    }

    /**
     * On confirmation the loaded group is passed to deleteGroup and the screen closes.
     */
    private void confirmDeleteGroup() {
        new AlertDialog.Builder(this)
                .setTitle("Are you sure you want to delete group?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        GroupChatManager.getInstance().deleteGroup(group);
                        finish();
                    }
                }).create()
                .show();
    }

    /**
     * The buttons come from the custom layout instead of the builder, so the dialog closes only
     * when a non-blank name is entered or Cancel is tapped.
     */
    private void showRenameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customLayout = getLayoutInflater().inflate(R.layout.dialogue_change_group_name, null);
        builder.setView(customLayout);
        final AlertDialog dialog = builder.create();
        final EditText nameInput = (EditText) customLayout.findViewById(R.id.et_group_new_name);
        Button nameChange = (Button) customLayout.findViewById(R.id.bt_change_name);
        Button nameCancle = (Button) customLayout.findViewById(R.id.bt_cancle);

        nameChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed first, e.g. "  Team  " becomes "Team", and an input of only
                // spaces shows the toast and keeps the dialog open.
                if(nameInput.getText().toString().trim().length() != 0) {
                    renameGroup(nameInput.getText().toString().trim());
                    dialog.dismiss();
                }
                else
                    Toast.makeText(GroupDetailActivity.this, "Please enter the name.", Toast.LENGTH_SHORT).show();
            }
        });
        nameCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void pickGroupPicture() {
        // The chosen image comes back through onActivityResult.
        imagePicker.selectSelfieImage("Select group pic");
    }

    private void renameGroup(String groupName) {
        GroupChatManager.getInstance().renameGroup(group, groupName);
        loadGroup();
    }

    @Override public void onRemoveMember(int position) {
        // The member is captured before the dialog opens, so the confirmation acts on the row that
        // was tapped even if the lists reload in the meantime.
        final FGroup.GroupMember member = members.get(position);
        new AlertDialog.Builder(this)
                .setTitle("Remove " + member.getName() + " from group?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        removeMember(member);
                        loadGroup();
                    }
                })
                .create()
                .show();
    }

    private void removeMember(FGroup.GroupMember member) {
        GroupChatManager.getInstance().removeMember(groupContact.getObjectId(), member.getObjectId());
    }

    private void openAddMembers() {
        Intent intent = new Intent(this, GroupAddMembersActivity.class);
        intent.putExtra("group", group);
        // The "groupLimit" extra carries the current member count, e.g. 6 for a six-member group.
        intent.putExtra("groupLimit", memberWrappers.size());
        startActivity(intent);
    }

    private void openFullscreenPhoto(String imageUrl) {
        Intent intent = new Intent(this, FullscreenPhotoActivity.class);
        intent.putExtra("image_url", imageUrl);
        startActivity(intent);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop results arrive through the image picker. The upload starts as soon as an image is
        // delivered. An error shows a toast.
        imagePicker.handleCropResult(requestCode, resultCode, data, new ImageSelector.ImageResultListener() {
            @Override public void onImageLoaded(Uri imageUri, Bitmap bitmap) {
                pendingPicture = bitmap;
                // The upload file name is the last path segment of the image URI, passed through
                // sanitizeFileName.
                pendingPictureFileName = CommonUtil.getInstance().sanitizeFileName(
                        imageUri.getLastPathSegment());
                uploadGroupPicture();
            }

            @Override public void onError(Throwable t) {
                Toast.makeText(GroupDetailActivity.this, R.string.could_not_complete_the_action, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void uploadGroupPicture() {
        binding.progressBar.setVisibility(View.VISIBLE);
        // Both outcomes hide the progress bar, and success starts a reload so that the new picture
        // is shown.
        GroupChatManager.getInstance().uploadGroupPicture(pendingPicture, group, groupContact, pendingPictureFileName, new SimpleCallback() {
            @Override public void onFailure(Object o) {
                onError((String) o);
            }

            @Override public void onSuccess(Object o) {
                onPictureUploaded((FChatContact) o);
            }

            public void onPictureUploaded(FChatContact response) {
                binding.progressBar.setVisibility(View.GONE);
                loadGroup();
            }

            public void onError(String error) {
                binding.progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void makeMemberAdmin(FGroup.GroupMember member) {
        // Makes the member an admin by object id within this group's object id.
        GroupChatManager.getInstance().makeAdmin(group.getObjectId(), member.getObjectId());
    }

    /**
     * Takes a raw object id string, whereas makeMemberAdmin takes a member object.
     */
    private void removeMemberAdmin(String member) {
        GroupChatManager.getInstance().removeAdmin(group.getObjectId(), member);
    }

    @Override public void onMemberClick(int position) {
        // The user's own row opens the own-profile view and any other row opens the friend view;
        // phones are compared ignoring case.
        if(members.get(position).getPhone().equalsIgnoreCase(UserSession.getMobileNumber()))
            ProfileLauncher.start(this, ProfileLauncher.TYPE_OWN, members.get(position).getPhone());
        else
            ProfileLauncher.start(this, ProfileLauncher.TYPE_FRIEND, members.get(position).getPhone());
    }

    /**
     * Hands over admin rights: the current user's admin status is removed first, then the chosen
     * member is promoted, and a reload refreshes the list and the menu.
     */
    @Override public void onMakeAdmin(int position) {
        removeMemberAdmin(AppPreferences.getInstance().getFirebaseObjectId());
        makeMemberAdmin(members.get(position));
        loadGroup();
    }

    /**
     * Shoutout callbacks have no action on this screen.
     */
    @Override public void onShoutoutSent(int position) {

    }

    @Override public void onSendShoutout(int position) {

    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.chat.GroupDetailActivity");
        super.onResume();
    }
}
