/*
 * Lets the user pick private chat contacts for a new group from the chat list passed in the
 * "all_chats" extra. Loading filters that list to private contacts and opens an action mode at
 * once. Taps toggle selections up to the GroupMemberSize resource limit, and the action mode's
 * menu opens CreateGroupActivity with the chosen contacts. A static Handler lets other code close
 * this screen by sending message 0, and onDestroy clears that Handler. As a SimpleCallback, a
 * success reloads from the intent extra instead of using the list it receives.
 */
package com.elvoria.messenger.chat;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.elvoria.messenger.network.ProfileApiClient;
import com.elvoria.messenger.network.SimpleCallback;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectMembersActivity extends BaseActivity implements SimpleCallback {
    private ChatShareBinding2 binding;
    private ContactShareAdapter adapter;
    private ProfileApiClient profileRepository;
    private ActionMode actionMode;
    /**
     * Set while the action mode is open; once the action mode is closed, the next tap starts a
     * fresh selection.
     */
    boolean selectionMode = false;
    /**
     * Sometimes replaced rather than cleared; the adapter gets the current instance on every
     * refresh.
     */
    private ArrayList<FChatContact> selectedContacts = new ArrayList<>();
    private ArrayList<String> selectedPhones = new ArrayList<>();
    private static final String TAG = GroupSelectMembersActivity.class.getCanonicalName();
    private List<FChatContact> contacts = new ArrayList<>();
    /**
     * Static so that other screens can post message 0 to close this one; it is set in
     * createHandler and set to null in onDestroy.
     */
    public static Handler handler;
    private Handler ownHandler;

    /**
     * The failure message is not shown; the spinner is only hidden.
     */
    @Override public void onFailure(Object o) {
        hideProgress((String) o);
    }

    @Override public void onSuccess(Object o) {
        // The delivered list is ignored and the contacts are rebuilt from the intent extra.
        onContactsLoaded((List) o);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.chat.GroupSelectMembersActivity");
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_share);
        adapter = new ContactShareAdapter(this, contacts);
        profileRepository = new ProfileApiClient();
        setSupportActionBar((Toolbar)binding.getRoot().findViewById(R.id.toolbar));
        setTitle(getString(R.string.new_group));
        setupItemClicks();
        createHandler();
        binding.shareList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(binding.shareList.getContext(),
                DividerItemDecoration.VERTICAL);
        binding.shareList.addItemDecoration(dividerItemDecoration);
        binding.shareList.setAdapter(adapter);
        loadContacts();
    }

    private void createHandler() {
        // The static and instance fields point to the same Handler, so onDestroy can tell whether
        // the static one still belongs to this instance.
        handler = ownHandler = new Handler() {
            @Override public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // Message 0 closes the screen; other values are ignored.
                    case 0:
                        finish();
                        break;
                }
            }
        };
    };

    @Override protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.chat.GroupSelectMembersActivity");
        super.onStart();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onContactsLoaded(List<FChatContact> contacts) {
        loadContacts();
    }

    private void loadContacts() {
        List<FChatContact> contactList = filterPrivateContacts(getIntent().getParcelableArrayListExtra("all_chats"));
        // toggleSelection indexes this filtered list, so it must be the same list the adapter
        // shows.
        contacts = contactList;
        selectedContacts.clear();
        adapter.setContacts(contactList, selectedContacts);
        binding.shareProgress.setVisibility(View.GONE);
        selectionMode = true;
        // The action mode starts at once, so the first tap selects a contact without needing a
        // long press.
        actionMode = startSupportActionMode(actionModeCallback);
    }

    private List<FChatContact> filterPrivateContacts(List<FChatContact> contacts) {
        List<FChatContact> contactList = new ArrayList<>();
        for (FChatContact contact : contacts) {
            // Putting the constant first means a contact with a null type is skipped rather than
            // throwing.
            if("private".equals(contact.getType()))
                contactList.add(contact);
        }
        selectedPhones.clear();
        return contactList;
    }

    public void hideProgress(String message) {
        binding.shareProgress.setVisibility(View.GONE);
    }

    private void createGroup() {
        // With nothing selected, a toast is shown and no screen opens.
        if(!selectedContacts.isEmpty()) {
           Intent mIntent = new Intent(GroupSelectMembersActivity.this, CreateGroupActivity.class);
            mIntent.putParcelableArrayListExtra("selected_members", selectedContacts);
            startActivity(mIntent);
        }
        else {
            Toast.makeText(this, R.string.select_at_least_one, Toast.LENGTH_SHORT).show();
        }
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.chat_new_group_menu, menu);
            return true;
        }

        @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means the action mode's menu is not updated after creation.
            return false;
        }

        @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {
                case R.id.menu_new_group: {
                    createGroup();
                    return true;
                }

                default:
                    return false;
            }
        }

        @Override public void onDestroyActionMode(ActionMode mode) {
            // Closing the action mode ends selection mode, drops every selection and redraws the
            // list without checks.
            actionMode = null;
            selectionMode = false;
            selectedContacts = new ArrayList<>();
            refreshAdapter();
        }
    };

    private void setupItemClicks() {
        binding.shareList.addOnItemTouchListener(new ItemClickListener(this, binding.shareList, new ItemClickListener.ItemTouchCallback() {
            @Override public void onItemClick(View view, int pos) {
                if(selectionMode) {
                    toggleSelection(pos);
                } else {
                    // Once the action mode has been closed, a tap starts a new, empty selection
                    // and reopens the action mode before toggling the contact.
                    selectedContacts = new ArrayList<FChatContact>();
                    selectionMode = true;
                    if (actionMode == null) {
                        actionMode = startSupportActionMode(actionModeCallback);
                    }
                    toggleSelection(pos);
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long click toggles directly; with no action mode open, toggleSelection only
                // redraws the list.
                toggleSelection(position);
            }
        }));
    }

    public void toggleSelection(int pos) {
        if(actionMode != null) {
            // Removing a contact is always allowed, but adding one stops at the limit, e.g. with a
            // limit of 5 and 5 selected, a sixth tap shows the toast instead. The title shows the
            // count, such as "3", and is blank at zero.
            if(selectedContacts.contains(contacts.get(pos))) {
                selectedContacts.remove(contacts.get(pos));
            } else {
                if(selectedContacts.size() < getResources().getInteger(R.integer.GroupMemberSize))
                    selectedContacts.add(contacts.get(pos));
                else
                    Toast.makeText(this, "Max size of group is limited to " + getResources().getInteger(R.integer.GroupMemberSize), Toast.LENGTH_SHORT).show();
            }
            if(selectedContacts.size() > 0)
                actionMode.setTitle(selectedContacts.size()+"");
            else
                actionMode.setTitle("");
        }
        refreshAdapter();
    }

    public void refreshAdapter() {
        adapter.setContacts(contacts, selectedContacts);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.chat.GroupSelectMembersActivity");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (ownHandler != null) {
            // Pending messages are dropped, and the static Handler is set to null only if no newer
            // instance has replaced it.
            ownHandler.removeCallbacksAndMessages(null);
            if (handler == ownHandler) {
                handler = null;
            }
        }
        super.onDestroy();
    }
}
