/*
 * Group version of the chat screen, built on BaseChatActivity. onCreate registers a listener
 * through GroupChatManager.watchGroup. Each update stores the group, works out whether the
 * signed-in user is still a member, and then calls requestSharePermission and initMessageSender in
 * that order. Members get the group's name and picture applied to chatContact and see the full
 * conversation. Former members have the input hidden and load their own chat node before the
 * message list is built. Profile, delete and buzz actions are refused for non-members, and
 * onDestroy detaches the group listener.
 */
package com.elvoria.messenger.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.firebase.FGroup;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.session.UserSession;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.perf.metrics.AppStartTrace;

public class GroupChatActivity extends BaseChatActivity {



    private static final String TAG2 = GroupChatActivity.class.getName();
    private FGroup group;
    private Query messagesRef;
    /**
     * Set from the group's member map on each update and shown by getSubtitleText. For example, 5
     * gives "5 Members", while 0 shows nothing.
     */
    private int memberCount=0;
    private Boolean isMember=false;
    /**
     * True when the intent says the group was just created. initMessageSender then calls
     * sendGroupCreated and clears the flag, so later group updates don't send it again.
     */
    private boolean openAddMembersOnLoad=false;
    public static String EXTRA_IS_FROM_GROUP_CREATED = "isFromGroupCreated";
    private long lastReadTime=0;
    private TextWatcher messageWatcher;
    private ValueEventListener groupListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.chat.GroupChatActivity");
        super.onCreate(savedInstanceState);
        openAddMembersOnLoad = getIntent().getBooleanExtra(EXTRA_IS_FROM_GROUP_CREATED,false);
        // Watches the group. The presenter and message adapter are set up only after watchGroup
        // first answers, so group is null until then.
        updateFriendState();
    }

    private void updateFriendState() {

            groupListener = GroupChatManager.getInstance().watchGroup(chatContact.getObjectId(), new SimpleCallback() {
                @Override
                public void onFailure(Object o) {
                    onFailure((String) o);
                }

                @Override
                public void onSuccess(Object o) {
                    onSuccess((FGroup) o);
                }

                public void onFailure(String t) {
                    Toast.makeText(GroupChatActivity.this, "Could not load the group", Toast.LENGTH_SHORT).show();
                }

                public void onSuccess(FGroup fGroup) {
                    if(fGroup!=null){
                        group = fGroup;
                        // Scans the members for the signed-in user's Firebase object id, ignoring
                        // case, and stops at the first match; if no member matches, isMember ends
                        // false. An empty member map skips the loop and leaves the previous value.
                        for(FGroup.GroupMember member:group.getMembers().values()){
                            if(member.getObjectId().equalsIgnoreCase(UserSession.getInstance().getFirebaseObjectId())){
                                isMember = true;
                                break;
                            }else{
                                isMember = false;
                            }
                        }
                        // requestSharePermission sets memberCount and the views that depend on
                        // chatContact first. initMessageSender then builds a new presenter for the
                        // updated group, once per update.
                        requestSharePermission();
                        initMessageSender();
                    }else{
                        // A null answer closes the screen.
                        finish();
                    }
                }
            });

    }

    @Override
    protected void initMessageSender() {
        messageSender = new GroupChatPresenter(this, group);
        messageSender.setChatContact(chatContact);
        if (openAddMembersOnLoad) {
            sendGroupCreated();
            openAddMembersOnLoad =false;
        }
    }

    private void requestSharePermission() {
        memberCount = group.getMembers().size();

        // Former members can't type. Their view comes from their own chat node, which replaces
        // chatContact before the message list is rebuilt.
        if(!isMember){
            binding.enterContainer.setVisibility(View.GONE);
            binding.cannotChatCaption.setText("You are no longer member of this group.");
            FirebaseChatManager.getInstance().subscribeToMyChatNode(UserSession.getInstance().getFirebaseObjectId(), chatContact.getObjectId(), new SimpleCallback() {
                @Override
                public void onFailure(Object o) {
                    onFailure((String) o);
                }

                @Override
                public void onSuccess(Object o) {
                    onSuccess((FChatContact) o);
                }

                // A failed subscription is ignored; the input stays hidden and no new message list
                // is built.
                public void onFailure(String t) {

                }

                public void onSuccess(FChatContact fChatContact) {
                    chatContact = fChatContact;
                    getPhoneForSubscription();
                }
            });

        }else{
            binding.enterContainer.setVisibility(View.VISIBLE);
            applyGroup(group);
        }

        updateToolbar();
    }

    private void applyGroup(FGroup group) {
        // Copies the group's name, picture and deleted flag onto chatContact. setActive(isMember)
        // is what makes getPhoneForSubscription load the full conversation for members.
        chatContact.setName(group.getName());
        chatContact.setPicPath(group.getPicture());
        chatContact.setIsDeleted(group.isDeleted());
        chatContact.setActive(isMember);
        friendName = group.getName();
        getPhoneForSubscription();
    }


    @Override
    protected void openProfile(){
        if(isMember){
            Intent intent = new Intent(this, GroupDetailActivity.class);
            intent.putExtra("group", chatContact);
            startActivity(intent);
        }else{
            Toast.makeText(this, "You are not member of the group", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String getSubtitleText(){

        if(!isMember){
            return "";
        }
        if(memberCount>0){
            return memberCount+" Members";
        }else{
            return "";
        }
    }

    @Override
    protected void showDeleteDialog(){
        if(isMember) {
            super.showDeleteDialog();
        }else{
            Toast.makeText(this, "You are not member of the group", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected boolean sendBuzz(MenuItem item){
        // Always returns true, so the menu item counts as handled even when a non-member is
        // refused.
        if(isMember) {
            super.sendBuzz(item);
        }else{
            Toast.makeText(this, "You are not member of the group", Toast.LENGTH_SHORT).show();
        }
        return true;
    }


    private void getPhoneForSubscription() {
            // Skips rebuilding when the activity is already destroyed, since this runs from
            // asynchronous callbacks.
            if (isDestroyed()) return;

            Log.d(TAG2,"Group id = "+conversationId);
            setupScrollListener();

            // Each group update rebuilds the adapter, so the previous adapter is cleaned up first.
            if(messageAdapter!=null) {
                messageAdapter.cleanup();
            }

            picPath = chatContact.getPicPath();
            // Former members only see messages filtered on their chat node's updatedAt
            if(!chatContact.isActive()){
                messagesRef = FirebaseDatabase.getInstance().getReference()
                        .child("Message").child(chatContact.getObjectId()).orderByChild("updatedAt").endAt(chatContact.getUpdatedAt());

            }else{
                messagesRef = FirebaseDatabase.getInstance().getReference()
                        .child("Message").child(chatContact.getConversationId());

            }

            messageAdapter = new ChatMessagesAdapter(this,chatContact,UserSession.getInstance().getFirebaseObjectId(),messagesRef);
            setupAdapterObserver();

            binding.messageList.setLayoutManager(layoutManager);
            binding.messageList.setAdapter(messageAdapter);
            // With more than 3 unread messages, the list scrolls to the position equal to the
            // unread count; with 3 or fewer it keeps the layout manager's position.
            if(chatContact.getUnreadMessages()!=null && chatContact.getUnreadMessages().size()>3) {
                binding.messageList.scrollToPosition(chatContact.getUnreadMessages().size());
            }

            // Send starts disabled, and the watcher enables it only for text with non-whitespace
            // content; for example, "  " keeps it off. Input is capped at 3000 characters.
            binding.sendButton.setEnabled(false);
            binding.messageInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3000)});
            // The old watcher is removed before a new one is added; otherwise watchers would pile
            // up across group updates.
            if (messageWatcher != null) {
                binding.messageInput.removeTextChangedListener(messageWatcher);
            }
            messageWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().trim().length()>0){
                        binding.sendButton.setEnabled(true);
                    }else{
                        binding.sendButton.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            binding.messageInput.addTextChangedListener(messageWatcher);
            binding.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendTextMessage();
                }
            });
            binding.scrollIndicator.setVisibility(View.INVISIBLE);

    }

    @Override
    protected int getMenuResId() {
        return R.menu.group_chat_menu;
    }


    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.chat.GroupChatActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.chat.GroupChatActivity");
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Detaches groupListener from the Group child named by getObjectId() before the superclass
        // tears down.
        FirebaseDatabase.getInstance().getReference().child("Group").child(getObjectId()).removeEventListener(groupListener);
        super.onDestroy();
    }
}
