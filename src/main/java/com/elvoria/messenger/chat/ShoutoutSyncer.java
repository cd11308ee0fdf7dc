/*
 * Brings the chat contact list in line with the friend list from the shout-out service.
 * syncShoutouts fetches shout-outs, then subscribes to chat contact data. Each update from that
 * observer starts a new thread running reconcileFriends with the fetched shout-outs and the new
 * contact list. reconcileFriends is synchronized on the syncer, so overlapping updates are
 * reconciled one after another.
 */
package com.elvoria.messenger.chat;

import android.util.Log;

import com.elvoria.messenger.core.Shoutout;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.elvoria.messenger.network.ContactsShoutOutManager;
import com.elvoria.messenger.network.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class ShoutoutSyncer {
    public void syncShoutouts() {
        ContactsShoutOutManager.getInstance().getShoutOuts(new SimpleCallback<List<Shoutout>, String>() {
            @Override
            public void onSuccess(final List<Shoutout> result) {
                loadContacts(result);
            }

            @Override
            public void onFailure(String object) {
                handleError(object);
            }

            // Empty, so a failed fetch ends the sync with nothing changed.
            public void handleError(String error) {
            }

            public void loadContacts(final List<Shoutout> shoutouts) {
                FirebaseChatManager.getInstance().getChatContactsData(new FirebaseChatManager.ChatContactsObserver() {

                    @Override
                    public void onUpdateAvailable(final List<FChatContact> data) {
                        Log.i("-----", "onUpdateAvailable()");
                        // Reconciliation runs off the observer's thread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                reconcileFriends(shoutouts, data);
                            }
                        });
                        thread.start();
                    }
                });
            }
        });
    }

    // Adds friends missing from the chat contacts and removes chat contacts that are no longer friends
    private synchronized void reconcileFriends(List<Shoutout> shoutouts, List<FChatContact> data) {
        // Phones of friends that have no chat contact yet.
        List<String> shoutOuts = new ArrayList<>();
        // Starts as every contact; each one matched to a friend is removed, leaving only contacts
        // to unfriend.
        List<FChatContact> copy = new ArrayList<>();
        copy.addAll(data);
        for (Shoutout shoutout : shoutouts) {
            // Only FRIENDS count, so a contact whose shout-out has another status stays in copy.
            if (shoutout.getStatus().equals(Shoutout.FriendStatus.FRIENDS)) {
                boolean exists = false;
                for (FChatContact chatContact : data) {
                    if (shoutout.getMobileNo().equals(chatContact.getPhone())) {
                        exists = true;
                        // Only the first contact with a matching phone is removed, so a second
                        // private entry with that phone is later unfriended.
                        copy.remove(chatContact);
                        break;
                    }
                }
                if (!exists) {
                    shoutOuts.add(shoutout.getMobileNo());
                }
            }
        }
        for (String contactPhone : shoutOuts) {
            FirebaseChatManager.getInstance().whenNewFriendAdded(contactPhone);
        }
        // Example: friends A and B, contacts A, C (private) and G (group): B is added, and C is
        // unfriended while G is skipped.
        for (FChatContact unWantedContact : copy) {
            // Group entries are no friends, so they are never unfriended.
            if (!"private".equals(unWantedContact.getType())) continue;
            FirebaseChatManager.getInstance().whenUnFriended(unWantedContact.getPhone(), unWantedContact.getPicPath(), unWantedContact.getName());
        }

    }


}
