/*
 * Lets the user pick more contacts to add to an existing group passed in the "group" extra.
 * onStart asks FirebaseChatManager for active members, with this activity as the callback.
 * onSuccess filters them to private contacts not already in the group and opens a contextual
 * action mode. Taps toggle contacts in selectedContacts up to maxSelectable. The action mode's add
 * item turns the selection into non-admin group members, records them in the group's member map,
 * sends them to GroupChatManager and finishes. Closing the action mode clears the selection.
 */
package com.elvoria.messenger.chat;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.elvoria.messenger.BaseActivity;
import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.ChatShareBinding2;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.firebase.FGroup;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.elvoria.messenger.network.SimpleCallback;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;
import java.util.List;

public class GroupAddMembersActivity extends BaseActivity implements SimpleCallback {


    private static final String TAG = GroupAddMembersActivity.class.getName();
    private ChatShareBinding2 binding;
    /**
     * selectionMode and actionMode together decide whether a tap toggles a contact directly or
     * first starts a new action mode.
     */
    boolean selectionMode = false;
    private ActionMode actionMode;
    private ContactShareAdapter memberAdapter;
    private int memberCount=1;
    private int maxSelectable=19;
    private ArrayList<FChatContact> selectedContacts = new ArrayList();
    private FGroup group;
    private List<FChatContact> candidates = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.chat.GroupAddMembersActivity");
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_share);
        memberAdapter = new ContactShareAdapter(this, candidates);
        Toolbar toolbar = (Toolbar) binding.getRoot().findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.add_members));
        group =  getIntent().getParcelableExtra("group");
        memberCount = getIntent().getExtras().getInt("groupLimit");
        // Remaining slots are the cap minus memberCount. For example, a cap of 20 and a memberCount
        // of 5 allow 15 selections; a missing extra reads as 0 and allows the full cap.
        maxSelectable = getResources().getInteger(R.integer.GroupMemberSize)-memberCount;
        setupItemTouch();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.chat.GroupAddMembersActivity");
        super.onStart();
        // Runs on every start, so returning to this screen reloads the contacts, and showContacts
        // then drops any earlier selection.
        FirebaseChatManager.getInstance().getActiveMembers(this);
            // The layout manager and divider are attached only once because onStart repeats;
            // adding the decoration on each start would stack dividers.
            if (binding.shareList.getLayoutManager() == null) {
            binding.shareList.setLayoutManager(new LinearLayoutManager(this));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(binding.shareList.getContext(),
                    DividerItemDecoration.VERTICAL);
            binding.shareList.addItemDecoration(dividerItemDecoration);
            }

            binding.shareList.setAdapter(memberAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onFailure(Object o) {
        hideLoading((String) o);
    }

    @Override
    public void onSuccess(Object o) {
        // The result is cast to a raw List and then handled as FChatContact entries.
        onContactsLoaded((List) o);
    }

    public void onContactsLoaded(List<FChatContact> contacts) {
        showContacts(contacts);
    }

    private void showContacts(List<FChatContact> contacts) {
        // candidates is replaced by a new list here and handed to the adapter. toggleSelection
        // indexes into the same list, so tapped positions match the displayed rows.
        candidates = filterPrivateContacts(contacts);
        selectedContacts.clear();
        memberAdapter.setContacts(candidates,selectedContacts);
        binding.shareProgress.setVisibility(View.GONE);
        selectionMode = true;
        actionMode = startSupportActionMode(actionModeCallback);
    }

    private List<FChatContact> filterPrivateContacts(List<FChatContact> contacts) {
        List<FChatContact> list = new ArrayList<>();
        for (FChatContact contact : contacts) {
            // Keeps a contact only if its type is exactly "private" and its objectId is not
            // already a key in the group's member map. A null type fails the equals check and the
            // contact is dropped.
            if ("private".equals(contact.getType()) && !group.getMembers().keySet().contains(contact.getObjectId())) {
                list.add(contact);
            }
        }
        return list;
    }

    /**
     * The message is not shown; a failure only hides the progress bar and leaves the list empty.
     */
    public void hideLoading(String message) {
        binding.shareProgress.setVisibility(View.GONE);
    }


    private void addSelectedMembers(){
        List<FGroup.GroupMember> members =  new ArrayList<>();

        for (FChatContact contact:selectedContacts){
            FGroup.GroupMember member = new FGroup.GroupMember();
            member.setName(contact.getName());
            member.setPicPath(contact.getPicPath());
            member.setPhone(contact.getPhone());
            member.setObjectId(contact.getObjectId());
            member.setAdmin(false);
            members.add(member);
            // Each new member is also written into the local group's member map. The group passed
            // to addMembers therefore already includes them, alongside a list of only the new
            // members.
            group.getMembers().put(member.getObjectId(),member);
        }
        GroupChatManager.getInstance().addMembers(group,group.getObjectId(),members);

    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.chat_add_members_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only the add item is handled: it commits the selection and closes the screen. Any
            // other item returns false.
            if (item.getItemId() == R.id.menu_add_members) {
                addSelectedMembers();
                finish();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs whenever the action mode closes. The selection is replaced with an empty list
            // and the rows are redrawn without highlights.
            actionMode = null;
            selectionMode = false;
            selectedContacts = new ArrayList<>();
            refreshAdapter();
        }
    };

    private void setupItemTouch() {
        binding.shareList.addOnItemTouchListener(new ItemClickListener(this, binding.shareList, new ItemClickListener.ItemTouchCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // In selection mode a tap toggles the row directly. Otherwise the tap starts a
                // fresh selection, opens an action mode unless one is still open, and then toggles
                // the tapped row.
                if (selectionMode) {
                    toggleSelection(position);
                } else {
                    selectedContacts = new ArrayList<>();
                    selectionMode = true;
                    if (actionMode == null) {
                        actionMode = startSupportActionMode(actionModeCallback);
                    }
                    toggleSelection(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press toggles without starting an action mode, so it has no effect while
                // actionMode is null.
                toggleSelection(position);
            }
        }));
    }

    /**
     * Adding stops at maxSelectable. With 15 free slots, the 16th add shows the cap toast and that
     * contact stays unselected; removing a selected contact is not limited. contains and remove
     * rely on FChatContact equality.
     */
    public void toggleSelection(int position) {
        if (actionMode != null) {
            if(selectedContacts.contains(candidates.get(position))){
                selectedContacts.remove(candidates.get(position));
            }else{

                if(selectedContacts.size()<maxSelectable){
                    selectedContacts.add(candidates.get(position));
                }else{
                    Toast.makeText(this, "Max size of group is limited to " + getResources().getInteger(R.integer.GroupMemberSize), Toast.LENGTH_SHORT).show();
                }
            }

            if (selectedContacts.size() > 0) {
                // The action mode title shows how many contacts are selected, and is blank when
                // none are.
                actionMode.setTitle(selectedContacts.size()+"");
            } else {
                actionMode.setTitle("");
            }
            refreshAdapter();
        }
    }

    public void refreshAdapter() {
        memberAdapter.setContacts(candidates,  selectedContacts);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.chat.GroupAddMembersActivity");
        super.onResume();
    }
}
