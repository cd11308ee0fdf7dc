/*
 * Lists chat contacts in a four-column grid, merging Firebase contact data with brief profiles
 * fetched by phone number. Firebase updates reach `firebaseListener`, which either re-requests
 * profiles after an earlier failure or merges the cached profiles at once. `updateContactLists`
 * then splits the contacts into started and active lists and hands both to the adapter. After
 * that, a chat queued by `goToChat` may be opened. Search filters both lists by normalized
 * substring, a swipe refresh refetches profiles, and `onDestroy` removes the Firebase
 * subscription.
 */
package com.elvoria.messenger.chat;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.elvoria.messenger.BaseFragment;
import com.elvoria.messenger.R;
import com.elvoria.messenger.common.ChatTitle;
import com.elvoria.messenger.databinding.ChatListBinding;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.elvoria.messenger.network.ProfileApiClient;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.profile.BriefProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {
    protected ChatListBinding binding;
    protected ChatListAdapter adapter;
    /**
     * Contacts with a started chat, newest first; these and `activeContacts` are rebuilt from
     * scratch on every update.
     */
    protected List<FChatContact> chatStartedContacts = new ArrayList<>();
    protected List<FChatContact> activeContacts = new ArrayList<>();
    /**
     * Selects the adapter layout and the `getSearchQuery` text: 2 is the default, 1 gives the
     * share title, and any other value gives the `ChatTitle` title.
     */
    protected int mode = 2;
    protected boolean openFromNotification = false;
    protected String notificationObjectId;
    /**
     * Set when a profile request fails, so that the next Firebase update requests profiles again
     * instead of only merging.
     */
    protected boolean awsFailed;
    /**
     * Profiles keyed by phone number, replaced whole on each successful load and read by
     * `updateContactsWithProfiles`.
     */
    protected Map<String, BriefProfile> awsProfiles = new HashMap<>();
    /**
     * Latest list delivered by Firebase; it is the input for profile requests and for merging.
     */
    protected List<FChatContact> contacts = new ArrayList<>();
    protected ProfileApiClient profileService = new ProfileApiClient();
    protected SimpleCallback<Map<String, BriefProfile>, String> awsCallback = new SimpleCallback() {
        @Override
        public void onFailure(Object error) {
            onProfilesFailed((String) error);
        }

        @Override
        public void onSuccess(Object data) {
            onProfilesLoaded((Map<String, BriefProfile>) data);
        }

        // Profiles are stored and merged only while the fragment is attached to an activity, but
        // the refresh spinner stops in either case.
        public void onProfilesLoaded(Map<String, BriefProfile> phoneNumPictures) {
            if (getActivity() != null) {
                awsProfiles = phoneNumPictures;
                updateContactsWithProfiles(contacts);
            }
            binding.refreshLayout.setRefreshing(false);
        }

        // On failure the contacts are still shown, merged with whatever profiles were cached
        // before.
        public void onProfilesFailed(String error) {
            awsFailed = true;
            updateContactsWithProfiles(contacts);
            binding.refreshLayout.setRefreshing(false);
        }
    };

    protected FirebaseChatManager.ChatContactsObserver firebaseListener = new FirebaseChatManager.ChatContactsObserver() {
        @Override
        public void onUpdateAvailable(List<FChatContact> chatContacts) {
            // Ignores updates that arrive before `onCreateView` has inflated the layout.
            if (binding == null) {
                return;
            }
            Log.i(ChatListFragment.class.getName(), "NEW UPDATE in FIREBASE CONTACTS****");
            contacts = chatContacts;
            // The flag is cleared right after the retry is sent, and a new failure sets it again.
            // Contacts are shown only once the profile callback runs.
            if (awsFailed) {
                loadAwsProfiles(contacts);
                awsFailed = false;
            } else {
                updateContactsWithProfiles(chatContacts);
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist but hold no "mode" key, `getInt` yields 0, which falls into the
        // `ChatTitle` branch of `getSearchQuery`.
        if (getArguments() != null) {
            mode = getArguments().getInt("mode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat_list, container, false);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.grid_layout_animation_from_bottom);
        adapter = new ChatListAdapter(getActivity(), mode);
        binding.chatList.setAdapter(adapter);
        GridLayoutManager lm = new GridLayoutManager(getContext(), 4);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows of view type 3 take all four columns, and every other row takes one cell,
                // so four cards fit per row.
                if (adapter.getItemViewType(position) == 3) {
                    return 4;
                }
                return 1;
            }
        });
        binding.chatList.setLayoutManager(lm);
        binding.chatList.setLayoutAnimation(controller);

        binding.refreshLayout.setOnRefreshListener(this);
        return binding.getRoot();
    }

    protected void startFirebaseDataSubscription() {
        Log.i(tag, "----startFirebaseDataSubscription()");
        FirebaseChatManager.getInstance().subscribeToChatContacts(firebaseListener);
    }

    /**
     * Uses the same listener as the subscription, so the data goes down the same merge path.
     */
    protected void getFirebaseDataForOnce() {
        Log.i(tag, "----getFirebaseDataForOnce()");
        FirebaseChatManager.getInstance().getChatContactsData(firebaseListener);
    }


    /**
     * AWS SECTION
     */

    protected void loadAwsProfiles(List<FChatContact> contacts) {
        // The phones of active private contacts are the only ones requested, because those are the
        // only contacts `updateContactsWithProfiles` enriches. An empty contact list still sends a
        // request with an empty array.
        if (profileService == null) {
            return;
        }
        Log.i(tag, "%%%GETTING AWS DATA");
        List<String> phones = new ArrayList<>();
        for (FChatContact contact : contacts) {
            if (contact.isActive() && "private".equals(contact.getType())) {
                phones.add(contact.getPhone());
            }
        }
        profileService.getBriefProfiles(phones.toArray(new String[phones.size()]), awsCallback);

    }

    /** AWS SECTION END*/

    /** UPDATING SECTION */

    private void updateContactsWithProfiles(List<FChatContact> contacts) {
        Log.i(tag, "updateFirebaseDataWithAwsData() STARTED "+System.currentTimeMillis());
        if (!awsProfiles.isEmpty()) {
            for (FChatContact contact : contacts) {
                if ("private".equals(contact.getType()) && contact.isActive()) {
                    BriefProfile profile = awsProfiles.get(contact.getPhone());
                    if (profile != null) {
                        contact.setPicPath(profile.getProfilePicPath());
                        contact.setName(profile.getFirstName() + " " + profile.getLastName());
                    }
                }
            }
        }
        updateContactLists(contacts);
        onRefreshRequested();

        if (openFromNotification) {
            Log.e(tag, "#### FROM NOTIFICATION, objectid is = " + notificationObjectId);
            // Runs on every update until `handleNotification` finds the contact, so a chat that is
            // not loaded yet is retried on later updates.
            if (!TextUtils.isEmpty(notificationObjectId)) {
                handleNotification(notificationObjectId);
            }
        }
    }

    private void onRefreshRequested() {
    }

    /**
     * Does nothing while the fragment is hidden, leaving the request pending. The id is compared
     * case-insensitively against active contacts only, and the flag is cleared at the first match
     * so later updates don't reopen the chat.
     */
    protected void handleNotification(String objectId) {
        if (!isVisible()) {
            return;
        }

        if (!TextUtils.isEmpty(objectId)) {
            Log.e(tag, "#### handleNotification()");
            for (FChatContact contact : activeContacts) {
                if (contact.getObjectId().equalsIgnoreCase(objectId)) {
                    Log.e(tag, "#### objectId match, opening chat");
                    ChatRouter.getInstance().openChat(contact, getContext());
                    openFromNotification = false;
                    break;
                }
            }
        }
    }

/** UPDATING SECTION END*****/

    //Search View Listener
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView itself.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returns true because every text change is handled here by filtering.
        filterContacts(newText);
        return true;
    }

    public String getSearchQuery() {
        if (mode == 2) {
            return "                ";
        } else if (mode == 1) {
            return getString(R.string.share_with);
        } else {
            return ChatTitle.INSTANCE.getTitle();
        }
    }

    /**
     * An empty query restores the full lists and returns true. Any other query filters the lists
     * and returns false.
     */
    public boolean filterContacts(String text) {
        if (TextUtils.isEmpty(text)) {
            if (adapter != null) {
                adapter.setContacts(chatStartedContacts, activeContacts);
            }
            return true;
        } else {
            searchContacts(text);
        }
        return false;
    }

    protected void searchContacts(String text) {
        List<FChatContact> activeSearchResults = new ArrayList<>();
        List<FChatContact> startedSearchResults = new ArrayList<>();
        // Normalizes the query the same way as the names. For example, "  Ana-Maria! " becomes
        // "anamaria". A query made only of symbols becomes empty, and the adapter is then left
        // showing its current contents.
        text = text.trim();
        text = normalizeQuery(text);

        if (TextUtils.isEmpty(text)) {
            return;
        }
        for (FChatContact contact : activeContacts) {
            // Substring match on the name, normalized like the query. The two lists are filtered
            // independently.
            if (normalizeQuery(contact.getName()).contains(text)) {
                activeSearchResults.add(contact);
            }
        }
        for (FChatContact contact : chatStartedContacts) {
            if (normalizeQuery(contact.getName()).contains(text)) {
                startedSearchResults.add(contact);
            }
        }
        adapter.setContacts(startedSearchResults, activeSearchResults);
    }

    private String normalizeQuery(String text) {
        // Keeps ASCII letters, digits and whitespace, then lowercases using the default locale.
        // Other letters are dropped, so "José" matches as "jos".
        return text.replaceAll("[^A-Za-z0-9\\s]", "").toLowerCase(); //no spec symbols
    }

    /**
     * Only queues the chat, which `updateContactsWithProfiles` opens on a later update. Multi-user
     * chats clear the pending flag, so they are never opened automatically.
     */
    public void goToChat(String objectId, boolean multiUserChat) {
        Log.i(tag, "goToChat() objectId = " + objectId + " multiUserChat = " + multiUserChat);
        openFromNotification = !multiUserChat;
        this.notificationObjectId = objectId;
    }

    /**
     * Splits contacts into started and active chats,
     * sorts started chats by last update and passes both lists to the adapter
     */
    protected void updateContactLists(List<FChatContact> contacts) {
        chatStartedContacts.clear();
        activeContacts.clear();
        if (!contacts.isEmpty()) {
            for (FChatContact contact : contacts) {
                // The two checks are independent, so a contact can appear in both lists or in
                // neither.
                if (contact.isChatStarted()) {
                    chatStartedContacts.add(contact);
                }
                if (contact.isActive()) {
                    activeContacts.add(contact);
                }
            }
            Collections.sort(chatStartedContacts, new Comparator() {
                public int compare(Object o1, Object o2) {
                    FChatContact first = (FChatContact) o1;
                    FChatContact second = (FChatContact) o2;
                    return compareByUpdatedAt(first, second);
                }

                // Sorts by update time, newest first, and returns a sign instead of casting the
                // long difference to int, which could overflow. For example, first=100 and
                // second=200 give a delta of 100 and a result of 1, so the item with 200 is placed
                // first.
                private int compareByUpdatedAt(FChatContact first, FChatContact second) {
                    long delta = second.getUpdatedAt() - first.getUpdatedAt();
                    if (delta > 0) {
                        return 1;
                    }
                    if (delta < 0) {
                        return -1;
                    }
                    return 0;
                }
            });
        }

        if (adapter != null) {
            adapter.setContacts(chatStartedContacts, activeContacts);
        }
    }

    /** CLEANUP SECTION */

    protected void unsubscribeFromContacts(boolean waitUntilSuccess){
        FirebaseChatManager.getInstance().removeChatContactsSubscription(firebaseListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener so that Firebase updates stop reaching a destroyed fragment.
        FirebaseChatManager.getInstance().removeChatContactsSubscription(firebaseListener);
    }

    @Override
    public void onRefresh() {
        // The spinner started by the swipe is stopped by `awsCallback` on success or failure.
        loadAwsProfiles(contacts);
    }

/** CLEANUP SECTION END */
}
