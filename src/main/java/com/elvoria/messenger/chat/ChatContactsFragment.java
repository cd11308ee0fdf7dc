/*
 * Shows the user's chat contacts, opens a chat when a row is tapped, and offers an action mode for
 * selecting and deleting started chats. Taps and long presses go through the touch listener into
 * onContactClicked and toggleSelection, which behave differently depending on inActionMode.
 * selectedContacts is shared by toggleSelection, the adapter's highlighting, the delete
 * confirmation and onDestroyActionMode, which empties it whenever the action mode ends. Data is
 * fetched once on each start, the subscription is restarted on refresh, and contacts are
 * unsubscribed when the app goes to background or the fragment stops.
 */
package com.elvoria.messenger.chat;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.elvoria.messenger.listeners.FunPageListener;
import com.elvoria.messenger.SessionHelper;

import java.util.ArrayList;

public class ChatContactsFragment extends ChatListFragment implements FunPageListener {

    /**
     * True only between startActionMode and onDestroyActionMode; while it is set, taps select rows
     * instead of opening chats.
     */
    protected boolean inActionMode;
    protected ActionMode actionMode;
    /**
     * Contacts picked for deletion; onDestroyActionMode swaps in a new empty list and hands it to
     * the adapter, so no selection outlives the action mode.
     */
    protected ArrayList<FChatContact> selectedContacts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inherited mode to 2; the share screen sets the same field to 1.
        mode = 2;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        setupTouchListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        getFirebaseDataForOnce();
    }

    @Override
    public void onEnterBackground() {
        Log.i(tag, "wentToBackground()");
        // Finishing the action mode runs onDestroyActionMode, so a pending selection is dropped
        // rather than kept across background.
        if (actionMode != null)
            actionMode.finish();
        // Passes false here while onStop passes true, so the two exit paths unsubscribe
        // differently.
        unsubscribeFromContacts(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(tag, "wentToBackground()");
        unsubscribeFromContacts(true);
    }

    protected void setupTouchListener() {
        binding.chatList.addOnItemTouchListener(new ItemClickListener(getContext(), binding.chatList,
                new ItemClickListener.ItemTouchCallback() {
                    @Override
                    public void onItemClick(View view, int position) {
                        onContactClicked(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        try {
                            // Long press only toggles inside an existing selection mode and never
                            // starts one, and rows whose chat has not started cannot be selected.
                            // The catch logs a NullPointerException from this lookup instead of
                            // letting it escape the touch handling.
                            if (inActionMode) {
                                if (adapter.getContact(position) != null &&
                                        adapter.getContact(position).isChatStarted())
                                    toggleSelection(position);
                            }
                        } catch (NullPointerException e) {
                            Log.e(tag, "Error: ", e);
                        }

                    }
                }));
    }

    private void onContactClicked(int position) {
        // Both -1 and 0 return early, so row 0 never opens or selects a contact.
        if (position == -1 || position == 0)
            return;
        if (inActionMode) {
            // Positions beyond the chat-started count are ignored in selection mode; with three
            // chat-started contacts, position 3 is still checked but position 4 returns.
            if (position > chatStartedContacts.size() || adapter.getContact(position) == null)
                return;
            if (adapter.getContact(position).isChatStarted())
                toggleSelection(position);
            return;
        }

        // Outside selection mode, any row with a non-null contact opens its chat through
        // ChatRouter.
        FChatContact chatContact = adapter.getContact(position);
        if (chatContact != null)
            ChatRouter.getInstance().openChat(chatContact, getContext());
    }


    @Override
    public void onRefreshRequested() {
        Log.i(tag, "------------comeToForeground() mFromNotification =  " + openFromNotification);
        resumeSubscription();

    }

    @Override
    public void onReturnToForeground() {
        // Do nothing
    }

    private void resumeSubscription() {
        // awsFailed is already true when startFirebaseDataSubscription runs.
        awsFailed = true;
        startFirebaseDataSubscription();
        // A pending notification is handled only after the subscription restarts, and only when
        // its object id is non-empty.
        if (openFromNotification) {

            Log.e(tag, "#### FROM NOTIFICATION, objectid is = " + notificationObjectId);
            if (!TextUtils.isEmpty(notificationObjectId)) {
                handleNotification(notificationObjectId);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_chat_delete:
                startActionMode();
                break;
            case R.id.menu_chat_group_chat:
                // Group chat creation is given the active contacts, not only those with started
                // chats.
                ChatRouter.initContacts(getContext(), activeContacts);
                break;
            case R.id.menu_chat_sync:
                syncChats();
                break;
        }

        // Every item, handled here or not, is passed on to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    public void syncChats() {
        new ShoutoutSyncer().syncShoutouts();
    }


    // ------------ Select mode ---------------

    public void startActionMode() {
        // The null check keeps a second tap on delete from stacking another action mode; starting
        // it runs onCreateActionMode, which inflates the delete menu.
        if (actionMode == null) {
            inActionMode = true;
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
            Toast.makeText(getContext(), "Select chats to delete.", Toast.LENGTH_SHORT).show();
            actionMode.setTitle("0 selected");
        }
    }

    /**
     * Ignores calls without an action mode or contact. Membership is checked with contains, so
     * toggling the same contact twice removes it; the title then shows the count, for example two
     * picks give "2  selected", and the adapter receives the updated list.
     */
    public void toggleSelection(int idx) {
        if (actionMode == null)
            return;
        FChatContact chatContact = adapter.getContact(idx);
        if (chatContact == null)
            return;
        if (selectedContacts.contains(chatContact))
            selectedContacts.remove(chatContact);
        else
            selectedContacts.add(chatContact);

        if (selectedContacts.size() > 0) {
            if (actionMode != null) {
                actionMode.setTitle("" + selectedContacts.size() + "  selected");
            }
        } else {
            if (actionMode != null) {
                actionMode.setTitle("0 selected");
            }
        }
        refreshAdapter();
    }


    private void confirmDeleteChats() {

        new AlertDialog.Builder(getContext())
                .setTitle("Delete Chat?")
                .setMessage("Are you sure enough to delete all the selected chats?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog closes after a fixed 3000 ms, not when deletion
                        // finishes; the loop below runs first on this thread, so the delayed
                        // finish, which replaces selectedContacts, cannot disturb the iteration.
                        final ProgressDialog progressDialog = new ProgressDialog(getContext());
                        progressDialog.setMessage("Deleting chats");
                        progressDialog.show();

                        binding.getRoot().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                if (actionMode != null)
                                    actionMode.finish();
                            }
                        }, 3000);
                        for (FChatContact contact : selectedContacts) {
                            FirebaseChatManager.getInstance().deleteMyChat(contact);
                            // Private chats reset the started flag by the contact's phone, every
                            // other type by its object id.
                            if ("private".equalsIgnoreCase(contact.getType()))
                                FirebaseChatManager.getInstance().setIsChatStarted(SessionHelper.getInstance().getFirebaseObjectId(), contact.getPhone());
                            else
                                FirebaseChatManager.getInstance().setIsChatStarted(SessionHelper.getInstance().getFirebaseObjectId(), contact.getObjectId());
                        }

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void refreshAdapter() {
        adapter.setSelectedContacts(selectedContacts);
    }



    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.chat_contacts_action_mode, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returns false, so invalidating the action mode leaves its menu unchanged.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            if (item.getItemId() == R.id.menu_chat_contacts_delete) {
                // The confirmation only appears with at least one selection; otherwise a toast
                // asks for one.
                if (!selectedContacts.isEmpty())
                    confirmDeleteChats();
                else
                    Toast.makeText(getActivity(), "Please selectToDelete the chat you want to delete", Toast.LENGTH_SHORT).show();
            }
            // The action mode stays open after a click; it ends through the delayed step of the
            // delete confirmation, the user, or going to background.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resetting here covers every way the mode ends, including the user closing it, and
            // the fresh list is pushed to the adapter to clear highlights.
            actionMode = null;
            inActionMode = false;
            selectedContacts = new ArrayList<>();
            refreshAdapter();
        }
    };
}
