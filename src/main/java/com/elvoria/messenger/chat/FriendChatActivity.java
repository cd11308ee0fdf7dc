package com.elvoria.messenger.chat;

import android.os.Bundle;
import android.util.Log;

import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.HashSet;
import java.util.Set;

/**
 * One-to-one chat. While the activity is started, it listens for the friend's unread messages and
 * marks them read.
 */
public class FriendChatActivity extends BaseChatActivity {

    private ValueEventListener messagesListener;

    /**
     * Collects unread keys across listener callbacks. Because it is a Set, a key reported twice is
     * handled once; it is cleared on a background thread in updateFriendState.
     */
    final Set<String> unreadMessageIds = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.chat.FriendChatActivity");
        super.onCreate(savedInstanceState);
        initMessageSender();


        messagesListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Carried through the loop so that any number of buzz messages trigger one
                // vibration.
                boolean buzz=false;
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Log.i(FriendChatActivity.class.getSimpleName(),"Unread message: "+postSnapshot.getKey()+" : "+postSnapshot.getValue());
                    unreadMessageIds.add(postSnapshot.getKey());
                    buzz= hasBuzz(buzz, postSnapshot);
                }

                if(unreadMessageIds.size()>0){
                    updateFriendState();
                }

                if(buzz){
                    vibrateAndRing();
                }

            }


            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

    }

    private boolean hasBuzz(boolean buzz, DataSnapshot postSnapshot) {
        // The value is cast to String. A buzz is recognised by the " buzzed you" substring,
        // including its leading space.
        if(((String) postSnapshot.getValue()).contains(" buzzed you")){
            buzz=true;
        }
        return buzz;
    }

    private void updateFriendState() {

        // Runs off the main thread after a 200 ms pause. Both calls receive the same set before it
        // is cleared, and an interrupt only logs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                FirebaseChatManager.getInstance().setMessagesRead(conversationId, unreadMessageIds);
                FirebaseChatManager.getInstance().removeMyUnreadMessages(friendNumber, unreadMessageIds);
                unreadMessageIds.clear();
            }
        }).start();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.chat.FriendChatActivity");
        super.onStart();
        getPhoneForSubscription();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending ids are flushed before the listener is removed below.
        if(unreadMessageIds.size()>0){
            updateFriendState();
        }
        requestSharePermission();
    }


    private void requestSharePermission() {
        // Removes the listener added in onStart; the two calls are paired across onStart and
        // onStop.
        FirebaseChatManager.getInstance().removeNewMessagesSubscription(friendNumber, messagesListener);
    }

    private void getPhoneForSubscription() {
        FirebaseChatManager.getInstance().subscribeToNewMessages(friendNumber, messagesListener);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.chat.FriendChatActivity");
        super.onResume();
    }
}
