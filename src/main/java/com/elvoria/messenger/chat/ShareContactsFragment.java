/*
 * Lets the user pick contacts and share the ShareItem passed in the "share_item" argument with
 * them. An action mode opens as soon as the view exists; taps and long presses both toggle
 * contacts, and each toggle invalidates the mode so onPrepareActionMode enables send only with a
 * selection. Sending reports metrics through FunPageApi, hands the selection to FunItemSharer,
 * shows a blocking dialog and navigates away after one second, with shareNavigationPending letting
 * either that delay or onDestroy navigate once. The contact list keeps only active contacts and
 * orders those with started chats newest first.
 */
package com.elvoria.messenger.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.elvoria.messenger.MainActivity;
import com.elvoria.messenger.R;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.network.FunPageApi;
import com.elvoria.messenger.network.NetworkUtils;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.share.ShareItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareContactsFragment extends ChatListFragment {

    private static final String LOG_TAG = "com.elvoria.messenger.chat.w";
    protected ActionMode actionMode;
    /**
     * Starts true because the action mode opens in onViewCreated; onDestroyActionMode clears it
     * and the next tap reopens selection.
     */
    protected boolean selecting = true;
    protected ArrayList<FChatContact> selectedContacts = new ArrayList<>();
    protected ShareItem shareItem;
    /**
     * Set when a share starts and cleared by navigateAfterShare, so navigation happens only once
     * per share.
     */
    private boolean shareNavigationPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inherited mode to 1; the chat contacts screen sets the same field to 2.
        mode = 1;
        if (getArguments() != null)
            shareItem = getArguments().getParcelable("share_item");
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        setupTouchListener();
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }
        awsFailed = true;
        getFirebaseDataForOnce();
    }


    @Override
    protected void updateContactLists(List<FChatContact> friends) {

        // Rebuilds both lists from scratch on every update; inactive friends are dropped, and an
        // active friend with a started chat lands in both lists.
        this.chatStartedContacts.clear();
        this.activeContacts.clear();

        if (!friends.isEmpty()) {
            for (FChatContact friend : friends) {
                if (friend.isActive()) {
                    if (friend.isChatStarted())
                        this.chatStartedContacts.add(friend);
                    this.activeContacts.add(friend);
                }
            }

            Collections.sort(chatStartedContacts, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByUpdatedAt((FChatContact) o1, (FChatContact) o2);
                }

                public int compareByUpdatedAt(FChatContact contact1, FChatContact contact2) {
                    // Orders by updatedAt, newest first: with contact1 at 100 and contact2 at 200
                    // the difference is 100, so 1 is returned and contact1 sorts after contact2.
                    // Returning only the sign avoids casting a long difference to int.
                    long diff = contact2.getUpdatedAt() - contact1.getUpdatedAt();
                    if (diff > 0) {
                        return 1;
                    } else if (diff < 0) {
                        return -1;
                    }
                    return 0;
                }
            });
        }

        // The adapter can be null before the view is built; the lists are rebuilt either way.
        if (adapter != null) {
            adapter.setContacts(chatStartedContacts, activeContacts);
        }
    }

    private void refreshSelection() {
        adapter.setSelectedContacts(selectedContacts);
    }

    private void setupTouchListener() {
        binding.chatList.addOnItemTouchListener(new ItemClickListener(getContext(), binding.chatList,
                new ItemClickListener.ItemTouchCallback() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // After the action mode was closed, a tap starts a fresh, empty selection
                        // and reopens the mode before toggling the tapped row.
                        if (!selecting) {
                            selectedContacts = new ArrayList<>();
                            selecting = true;
                            if (actionMode == null)
                                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                        }
                        if (selecting)
                            toggleSelection(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        if (!selecting) {
                            selectedContacts = new ArrayList<>();
                            selecting = true;
                            if (actionMode == null)
                                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                        }
                        // A long press behaves the same as a tap.
                        toggleSelection(position);
                    }
                }));
    }

    // ------------ Select mode --------------
    public void toggleSelection(int idx) {
        if (actionMode == null)
            return;
        // Toggles the contact with contains, so a repeat tap removes it, and sets the title to the
        // bare count, such as "3", or empty when nothing is left.
        FChatContact chatContact = adapter.getContact(idx);
        if (chatContact != null) {
            if (selectedContacts.contains(chatContact))
                selectedContacts.remove(chatContact);
            else
                selectedContacts.add(chatContact);

            if (selectedContacts.size() > 0) {
                if (actionMode != null)
                    actionMode.setTitle("" + selectedContacts.size());
            } else {
                if (actionMode != null)
                    actionMode.setTitle("");
            }
            refreshSelection();
        }
        // Invalidating runs onPrepareActionMode, which enables send only while something is
        // selected; this happens even when no contact was found at idx.
        if (actionMode != null)
            actionMode.invalidate();
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.chat_share_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            if (selectedContacts.size() > 0) {
                menu.findItem(R.id.menu_chat_send).setEnabled(true);
            } else {
                menu.findItem(R.id.menu_chat_send).setEnabled(false);
            }
            // Returning true tells the action mode its menu changed.
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            if (item.getItemId() == R.id.menu_chat_send) {
                if (selectedContacts.size() > 0) {
                    // Both steps read the same selectedContacts before the action mode can be
                    // destroyed and replace it.
                    sendShare();
                    showSharingDialog();
                } else {
                    Toast.makeText(getContext(), R.string.please_select_at_least_one, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            // With selecting false, the next tap starts a new selection.
            selecting = false;
            selectedContacts = new ArrayList<>();
            refreshSelection();
        }
    };

    private void sendShare() {
        // The list holds object ids despite its name, joined with commas as in "id1,id2"; both
        // callback results are ignored.
        List<String> emails = new ArrayList<>();
        for (FChatContact contact : selectedContacts) {
            emails.add(contact.getObjectId());
        }

        new FunPageApi().sharFunCountMetricsData(shareItem.getFunItem().getFunPageMediaId(),
                TextUtils.join(",", emails), new SimpleCallback<String, String>() {
                    @Override
                    public void onFailure(String messageString) {

                    }

                    @Override
                    public void onSuccess(String dataString) {

                    }
                });
    }

    private void showSharingDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("")
                .setMessage(R.string.sharing_fun)
                .create();

        // Not cancelable, so the dialog stays up until the delayed step dismisses it.
        alertDialog.setCancelable(false);
        alertDialog.show();

        FunItemSharer.INSTANCE.shareFunItem(selectedContacts, shareItem);
        // Set before the delay is scheduled; if the view is gone or the fragment is not added,
        // nothing is posted and onDestroy performs the navigation.
        shareNavigationPending = true;

        if (binding != null && binding.getRoot() != null && isAdded()) {
            binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Dismisses after 1000 ms and navigates, unless onDestroy already did.
                    alertDialog.dismiss();
                    navigateAfterShare();
                }
            }, 1000);
        }
    }

    private void navigateAfterShare() {
        if (!shareNavigationPending)
            return;
        shareNavigationPending = false;
        // When getConnectivityStatus returns 0, MainActivity is started with
        // FLAG_ACTIVITY_CLEAR_TOP, clearing activities above an existing instance; any other value
        // finishes the host activity.
        if (NetworkUtils.getConnectivityStatus(getActivity()) == 0) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Navigates only for a share whose delayed navigation has not run yet.
        navigateAfterShare();
    }

    @Override
    public String getSearchQuery() {
        // The search field shows the share-with string.
        return getString(R.string.share_with);
    }
}
