/*
 * Wraps the friend-request (shoutout) and contact-sync calls to the messenger API. Each request
 * method builds a body through RequestBodyFactory, enqueues a Retrofit call and reports the
 * outcome to a listener from the asynchronous callback. getShoutOuts rebuilds the three
 * ShoutoutCache maps, clearing them and refilling pending, friend and sent entries keyed by mobile
 * number, while getFriendShoutOuts reads the same endpoint without touching the cache.
 * syncContacts edits the caller's contact map in place before handing it back. The single instance
 * is reached through getInstance.
 */
package com.elvoria.messenger.network;

import android.annotation.SuppressLint;
import android.provider.ContactsContract;
import android.util.Log;

import com.elvoria.messenger.core.Contact;
import com.elvoria.messenger.core.Shoutout;
import com.elvoria.messenger.core.ShoutoutCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * I take care of all ShoutOuts related things. I will make network requests/process responses and
 * notify Listeners. Don't put UI here :-)
 */
public class ContactsShoutOutManager {

    /**
     * Log Tag
     */
    private static final String TAG = "CONTACTS_FEATURE";

    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static ContactsShoutOutManager sInstance;

    /**
     * Column names for a contacts-provider query: contact id, display name, phone number and the
     * flag saying whether the contact has a phone number.
     */
    @SuppressLint("InlinedApi")
    public static final String[] PROJECTION = {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.Contacts.HAS_PHONE_NUMBER
    };

    /**
     * Private so that the only instance comes from getInstance.
     */
    private ContactsShoutOutManager() {
        //private constructor. Nothing to do here.
    }

    /**
     * Creates the instance on first use with a plain null check and no lock, unlike
     * FunMediaCommentService.getInstance.
     */
    public static ContactsShoutOutManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContactsShoutOutManager();
        }
        return sInstance;
    }

    /**
     * Syncs contact map to server. The map is of time {mobile-number, Contact}.
     * Updates contacts objects with network data. Network data includes status
     * of contacts and profile pic path, if any.
     *
     * @param contacts Contacts from local device
     * @param listener Responds back with success or failure
     */
    public void syncContacts(final Map<String, Contact> contacts,
                             final SimpleCallback<Map<String, Contact>, Integer> listener) {
        // The request is built from the map now, but the callback keeps the same map object,
        // filters and updates it in place and hands it to the listener, so the caller's map
        // changes when the response arrives.
        ContactSyncBody contactsSyncBody = RequestBodyFactory.INSTANCE.getContactsSyncBody(contacts);
        MessengerApiProvider.getInterface().syncLocalContacts(contactsSyncBody)
                .enqueue(new retrofit2.Callback<ContactSyncResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<ContactSyncResponse> call, retrofit2.Response<ContactSyncResponse> response) {
                        ContactSyncResponse th = response.body();
                        // A body without a data map counts as a failure and is reported with the
                        // same code 1 as a network error.
                        if (th != null && th.data != null) {
                            // iterate through the Contacts Map
                            // filter out unwanted contacts
                            getContactsFromResponse(th.data, contacts);

                            // add contacts to shoutoutCache
                            ShoutoutCache.INSTANCE.setThumbnails(contacts);
                            // By this point the map holds only the contacts the server matched,
                            // each updated from its node, and ShoutoutCache has already received
                            // their thumbnails.
                            listener.onSuccess(contacts);
                        } else {
                            Log.e(TAG, "syncContacts() ERROR: Data is null");
                            listener.onFailure(1);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ContactSyncResponse> call, Throwable t) {
                        // A transport failure, such as no connection or a body that cannot be
                        // parsed, also ends in onFailure(1), so listeners cannot tell the cases
                        // apart by code.
                        Log.e(TAG, "syncContacts() ERROR", t);
                        listener.onFailure(1);
                        //TODO determine the appropriate network status code.
                    }
                });
    }

    // filter out unwanted contacts
    private void getContactsFromResponse(Map<String, ContactSyncResponse.ContactNode> resp,
                                         Map<String, Contact> contacts) {
        // Walks the entries with an explicit Iterator so that iter.remove can drop entries during
        // the loop; removing through the map inside a for-each loop can throw
        // ConcurrentModificationException on a HashMap.
        for (Iterator<Map.Entry<String, Contact>> iter = contacts.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<String, Contact> entry = iter.next();
            // The response is keyed the same way as the local map. Example: local keys A and B
            // with a response that contains only A leave A in the map, updated from its node, and
            // remove B.
            ContactSyncResponse.ContactNode contactNode = resp.get(entry.getKey());
            Contact contact = entry.getValue();
            if (contactNode == null) {
                Log.e(TAG, "Contact mapping not done for: " + entry.getKey());
                iter.remove();
            } else {
                // Status and picture path are copied even when null, which overwrites the local
                // values; the number is replaced only when the server sends a non-empty one, so an
                // empty mobileNo keeps the local number.
                contact.setStatus(contactNode.status);
                contact.setProfilePicPath(contactNode.profilepicPath);
                if (contactNode.mobileNo != null && contactNode.mobileNo.length() > 0)
                    contact.setNumber(contactNode.mobileNo);
            }
        }
    }

    /**
     * Loads the pending, friend and sent shoutouts; the callback from getCallback also rebuilds
     * the three ShoutoutCache maps.
     */
    public void getShoutOuts(final SimpleCallback<List<Shoutout>, String> callback) {
        // getShoutOuts and getFriendShoutOuts send the same common body to the same endpoint and
        // differ only in the callback that handles the reply.
        BaseBody commonBody = RequestBodyFactory.INSTANCE.getCommonBody();
        MessengerApiProvider.getInterface().getShoutOuts(commonBody).enqueue(getCallback(callback));

    }

    /**
     * If response.body() is null, onFailure fires with an empty string and the caches are left as they were.
     */
    private retrofit2.Callback<ShoutOutsResponse> getCallback(final SimpleCallback<List<Shoutout>, String> listener) {
        return new retrofit2.Callback<ShoutOutsResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ShoutOutsResponse> call, retrofit2.Response<ShoutOutsResponse> response) {
                if (response != null && response.body() != null) {
                    // The three caches are cleared only after a body arrives, so a failed or
                    // null-body call keeps the earlier data; getShoutOutsFromResponse then refills
                    // them while it builds the list.
                    ShoutoutCache.INSTANCE.getArchivedShoutouts().clear();
                    ShoutoutCache.INSTANCE.getShoutouts().clear();
                    ShoutoutCache.INSTANCE.getCachedShoutouts().clear();
                    listener.onSuccess(getShoutOutsFromResponse(response.body()));
                } else {
                    listener.onFailure("");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ShoutOutsResponse> call, Throwable t) {
                // Network and parse failures also report an empty string, the same value that a
                // missing body gives.
                Log.e(TAG, "getShoutOuts() failure, error = " + t.toString(), t); //print error
                listener.onFailure("");
            }
        };
    }

    /**
     * Builds one list in a fixed order (pending first, then friends, then sent requests) and files
     * each shoutout into its own cache map keyed by mobile number: pending into getShoutouts,
     * friends into getArchivedShoutouts, sent into getCachedShoutouts. If two nodes in one group
     * share a number, the later one replaces the earlier one in the map, but both stay in the
     * list.
     */
    private List<Shoutout> getShoutOutsFromResponse(ShoutOutsResponse response) {
        List<Shoutout> list = new ArrayList<>();
        // Any of the three groups may be null and is then skipped; if all three are null, the
        // result is an empty list and the caches stay empty.
        if (response.pending != null) //pending is for requests received
            for (ShoutOutsResponse.ShoutOutNode node : response.pending) {
                Shoutout shoutout = getShoutOutFromNode(node, Shoutout.FriendStatus.PENDING);
                list.add(shoutout);
                //add to shoutout cache.
                ShoutoutCache.INSTANCE.getShoutouts().put(shoutout.getMobileNo(), shoutout);
            }

        if (response.friend != null) //friend is for friends
            for (ShoutOutsResponse.ShoutOutNode node : response.friend) {
                Shoutout shoutout = getShoutOutFromNode(node, Shoutout.FriendStatus.FRIENDS);
                list.add(shoutout);
                //add to shoutout cache.
                ShoutoutCache.INSTANCE.getArchivedShoutouts().put(shoutout.getMobileNo(), shoutout);
            }

        if (response.requestSent != null) //requestSent is for requests sent
            for (ShoutOutsResponse.ShoutOutNode node : response.requestSent) {
                Shoutout shoutout = getShoutOutFromNode(node, Shoutout.FriendStatus.SENT);
                list.add(shoutout);
                //add to shoutout cache.
                ShoutoutCache.INSTANCE.getCachedShoutouts().put(shoutout.getMobileNo(), shoutout);
            }

        return list;
    }

    /**
     * Copies the node's fields one to one into a new Shoutout with the given status; nothing is
     * validated, so null fields stay null.
     */
    private Shoutout getShoutOutFromNode(ShoutOutsResponse.ShoutOutNode node, Shoutout.FriendStatus status) {
        Shoutout shoutOut = new Shoutout();
        shoutOut.setStatus(status);
        shoutOut.setUserId(node.users_id);
        shoutOut.setMobileNo(node.mobileNo);
        shoutOut.setLastName(node.lastname);
        shoutOut.setFirstName(node.firstname);
        shoutOut.setProfilePicPath(node.profilepicpath);
        shoutOut.setFirebaseObjectId(node.firebaseobjectid);

        return shoutOut;
    }

    /**
     * This sends a request to a user. {@link #getShoutOutsFromResponse(ShoutOutsResponse)}
     *
     * @param mobileNumber the number of user to whom the request is to be sent
     * @param listener     This will respond by either firing
     *                     {@link ShoutOutActionListener#onRequestSentSuccessfully()} or
     *                     {@link ShoutOutActionListener#onFriended()} or
     *                     {@link ShoutOutActionListener#onFailure()}
     */
    public void sendShoutOut(String mobileNumber, final ShoutOutActionListener listener) {
        //make request
        ShoutOutBody body = RequestBodyFactory.INSTANCE.createShoutOutBody(mobileNumber);
        //server call
        Log.d(TAG, "sendShoutOut() CALL executing. Body = " + body);
        // Creates a MessengerApi from the client on each call rather than using
        // MessengerApiProvider.getInterface, as cancelFriendRequest, acceptShoutout and unfriend
        // also do.
        MessengerApi messengerApi = MessengerApiProvider.getClient().create(MessengerApi.class);
        messengerApi.sendShoutOut(body).enqueue(new retrofit2.Callback<ShoutOutResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ShoutOutResponse> call, retrofit2.Response<ShoutOutResponse> response) {
                Log.d(TAG, "sendShoutOut() success, response = " + response.body());
                // A body with a non-empty success string means the server took the request;
                // anything else, including a null body from an HTTP error, fires onFailure.
                if (response.body() != null && response.body().success != null &&
                        response.body().success.length() > 0) {
                    // A null status becomes an empty string, because switching on a null String
                    // throws NullPointerException; only the exact value "Friend" fires onFriended,
                    // and any other value, the empty one included, fires
                    // onRequestSentSuccessfully.
                    switch (response.body().status == null ? "" : response.body().status) {
                        case "Friend":
                            listener.onFriended();
                            break;
                        default:
                            listener.onRequestSentSuccessfully();
                    }
                } else {
                    Log.e(TAG, "getShoutOuts() failure, error, response is null");
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ShoutOutResponse> call, Throwable t) {
                Log.e(TAG, "getShoutOuts() failure, error = " + t.toString(), t); //print error
                // Transport failures fire onFailure, so each call ends in exactly one of the three
                // listener methods.
                listener.onFailure();
            }
        });
    }

    /**
     * This sends a cancel request to a user.
     * <p>
     *
     * @param mobileNumber the number of user to whom the request is to be canceled
     * @param listener     This will respond by either firing
     *                     {@link SimpleActionListener#onSuccess()} or
     *                     {@link SimpleActionListener#onFailure()}
     */
    public void cancelFriendRequest(String mobileNumber, final SimpleActionListener listener) {
        //make request
        ShoutOutBody body = RequestBodyFactory.INSTANCE.createShoutOutBody(mobileNumber);
        //server call
        Log.d(TAG, "sendCancelRequest() CALL executing. Body = " + body);
        // Uses the same ShoutOutBody built from the mobile number as sendShoutOut, sent to the
        // cancel endpoint instead.
        MessengerApi messengerApi = MessengerApiProvider.getClient().create(MessengerApi.class);
        messengerApi.sendCancelRequest(body).enqueue(new retrofit2.Callback<ShoutOutResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ShoutOutResponse> call, retrofit2.Response<ShoutOutResponse> response) {
                Log.d(TAG, "sendCancelRequest() success, response = " + response.body());
                // Success depends only on a non-empty success string; status is not read here.
                if (response.body() != null && response.body().success != null &&
                        response.body().success.length() > 0
                        ) {
                    // Handle success
                    listener.onSuccess();
                } else {
                    Log.e(TAG, "sendCancelRequest() failure, error, response is null");
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ShoutOutResponse> call, Throwable t) {
                Log.e(TAG, "sendCancelRequest() failure, error = " + t.toString(), t); //print error
                listener.onFailure();
            }
        });
    }

    /**
     * Accepts a ShoutOut (friend request) from another user.
     *
     * @param mobileNumber mobile number in the request
     * @param listener     This will respond by either firing
     *                     {@link SimpleCallback#onSuccess} or
     *                     {@link SimpleCallback#onFailure(Object)}
     */
    public void acceptShoutout(String mobileNumber, final SimpleCallback<String, String> listener) {
        //make request
        ShoutOutBody body = RequestBodyFactory.INSTANCE.createShoutOutBody(mobileNumber);
        //server call
        Log.d(TAG, "acceptShoutout() CALL executing. Body = " + body);
        MessengerApi messengerApi = MessengerApiProvider.getClient().create(MessengerApi.class);
        messengerApi.acceptShoutout(body).enqueue(new retrofit2.Callback<ShoutOutResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ShoutOutResponse> call, retrofit2.Response<ShoutOutResponse> response) {
                Log.d(TAG, "acceptShoutout() success, response = " + response.body());
                // Outcomes: a null body gives onFailure(""); status "1001" gives onFailure with
                // that status, and it is checked before success, so it wins even when success is
                // set; otherwise a non-empty success gives onSuccess("") and anything else gives
                // onFailure("").
                if (response.body() != null) {
                    if ("1001".equals(response.body().status))
                        listener.onFailure(response.body().status);
                    else {
                        if (response.body().success != null && response.body().success.length() > 0)
                            listener.onSuccess("");
                        else
                            listener.onFailure("");
                    }
                } else
                    listener.onFailure("");
            }

            @Override
            public void onFailure(retrofit2.Call<ShoutOutResponse> call, Throwable t) {
                Log.e(TAG, "acceptShoutout() failure, error = " + t.toString(), t); //print error
                listener.onFailure("");
            }
        });
    }

    /**
     * Removes a friend through the unfriend endpoint with the same number-based body; success
     * needs a non-empty success string, and every other outcome fires onFailure.
     */
    public void unfriend(String mobileNumber, final SimpleActionListener listener) {
        ShoutOutBody body = RequestBodyFactory.INSTANCE.createShoutOutBody(mobileNumber);
        //server call
        Log.d(TAG, "unfriend() CALL executing. Body = " + body);
        MessengerApi messengerApi = MessengerApiProvider.getClient().create(MessengerApi.class);
        messengerApi.unfriend(body).enqueue(new retrofit2.Callback<ShoutOutResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ShoutOutResponse> call, retrofit2.Response<ShoutOutResponse> response) {
                Log.d(TAG, "sendShoutOut() success, response = " + response.body());
                if (response.body() != null && response.body().success != null && response.body().success.length() > 0)
                    listener.onSuccess();
                else
                    listener.onFailure();
            }

            @Override
            public void onFailure(retrofit2.Call<ShoutOutResponse> call, Throwable t) {
                Log.e(TAG, "getShoutOuts() failure, error = " + t.toString(), t); //print error
                listener.onFailure();
            }
        });
    }

    /**
     * Reads the same shoutouts endpoint as getShoutOuts but returns only friends and never touches
     * ShoutoutCache.
     */
    public void getFriendShoutOuts(final SimpleCallback<List<Shoutout>, String> callback) {
        BaseBody commonBody = RequestBodyFactory.INSTANCE.getCommonBody();
        MessengerApiProvider.getInterface().getShoutOuts(commonBody).enqueue(getFriendsShoutOutsCallback(callback));

    }

    /**
     * If response.body() is null, onFailure fires with an empty string.
     */
    private retrofit2.Callback<ShoutOutsResponse> getFriendsShoutOutsCallback(final SimpleCallback<List<Shoutout>, String> listener) {
        return new retrofit2.Callback<ShoutOutsResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ShoutOutsResponse> call, retrofit2.Response<ShoutOutsResponse> response) {
                if (response != null && response.body() != null)
                    listener.onSuccess(getFriendShoutOutsFromResponse(response.body()));
                else
                    listener.onFailure("");
            }

            @Override
            public void onFailure(retrofit2.Call<ShoutOutsResponse> call, Throwable t) {
                Log.e(TAG, "getShoutOuts() failure, error = " + t.toString(), t); //print error
                listener.onFailure("");
            }
        };
    }

    /**
     * Converts only the friend group, each entry marked FRIENDS; the pending and sent groups are
     * ignored, and a null friend group gives an empty list.
     */
    private List<Shoutout> getFriendShoutOutsFromResponse(ShoutOutsResponse response) {
        List<Shoutout> list = new ArrayList<>();

        if (response.friend != null) { //friend is for friends
            for (ShoutOutsResponse.ShoutOutNode node : response.friend) {
                Shoutout shoutout = getShoutOutFromNode(node, Shoutout.FriendStatus.FRIENDS);
                list.add(shoutout);
            }
        }

        return list;
    }

    /**
     * Outcome of sendShoutOut: one of the three methods fires per call, chosen from the reply's
     * success and status fields.
     */
    public interface ShoutOutActionListener {
        void onRequestSentSuccessfully();

        void onFriended();

        void onFailure();
    }

    /**
     * this handles friends and existing users requests.
     */
    public interface SimpleActionListener {
        /**
         * Outcome of cancelFriendRequest and unfriend; one method fires per call, and neither
         * method carries any detail about the result.
         */
        void onSuccess();

        void onFailure();
    }
}
