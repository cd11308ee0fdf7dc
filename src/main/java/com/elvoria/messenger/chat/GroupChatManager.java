/*
 * Keeps groups in a Firebase Realtime Database under three trees: Group/{id} holds the group,
 * Message/{id} its messages, and User/{memberId}/chats/{id} one chat entry per member. Creation
 * runs in steps: buildGroup fills the group from the current session, saveNewGroup pushes it and
 * turns it into a chat contact, an optional cover upload sets the picture, and saveChatForMembers
 * writes each member's entry. The other methods edit, message or delete an existing group by
 * writing the matching paths in each tree. Outside creation, writes are started without checking
 * their outcome, except the message write in sendMessage, whose result goes to the caller's
 * listener.
 */
package com.elvoria.messenger.chat;

import android.graphics.Bitmap;
import android.util.Log;

import com.elvoria.messenger.core.UserPreferences;
import com.elvoria.messenger.firebase.ChatMessage;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.firebase.FGroup;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.elvoria.messenger.network.ChatMediaUploader;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.session.UserSession;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChatManager {

	public interface ContactCallback {
		void onContactReady(FChatContact contact);

		void onFailure(String error);
	}

	/**
	 * Database root, taken once from FirebaseChatManager; every path below is built from it.
	 */
	private DatabaseReference dbRef;

	/**
	 * Lazily created single instance; the first getInstance call builds it and, with it, fetches
	 * the database root.
	 */
	private static GroupChatManager instance;

	private GroupChatManager() {
		this.dbRef = FirebaseChatManager.getInstance().getReference();
	}

	public static GroupChatManager getInstance() {
		if (instance == null) {
			instance = new GroupChatManager();
		}
		return instance;
	}

    private static final String LOG_TAG = "z";


	/**
	 * The group is written first because its key exists only after the push, and updatePicture
	 * needs that key. Without a bitmap, member entries are written and success is reported at
	 * once.
	 */
	void createGroup(String groupName, Bitmap bitmap, String tag, List<FChatContact> members, SimpleCallback<FChatContact, String> callback) {
		FGroup group = buildGroup(members, groupName) ;
		saveNewGroup(group, new ContactCallback() {
			@Override
			public void onContactReady(FChatContact contact) {
				// upload group pic and then save group
				if (bitmap != null) {
					uploadGroupPicture(bitmap, group, contact, tag, callback);
				} else {
					saveChatForMembers(contact, group);
					callback.onSuccess(contact);
				}
			}

			@Override
			public void onFailure(String error) {
				callback.onFailure(error);
			}
		});
	}

	/**
	 * Uploads the cover under the name from buildCoverPath. On success the returned URL is written
	 * to Group/{id}/picture and set on the contact, then member entries are written with it. On
	 * failure the entries are still written without a picture, and the caller gets onFailure even
	 * though the group already exists.
	 */
	void uploadGroupPicture(Bitmap bitmap, FGroup group, FChatContact contact, String tag, SimpleCallback<FChatContact, String> callback) {

		ChatMediaUploader uploader = new ChatMediaUploader();
		String coverPath = buildCoverPath(group, tag);
		uploader.uploadChatMedia(bitmap, coverPath, new SimpleCallback<String, String>() {
			@Override
			public void onSuccess(String value) {
				handleUploadSuccess(value);
			}

			@Override
			public void onFailure(String error) {
				handleUploadFailure(error);
			}

			public void handleUploadSuccess(String pictureUrl) {
				// conversationId was set to the group's key in toChatContact, so this targets the
				// group that was just saved.
				updatePicture(pictureUrl, contact.getConversationId());
				// Set before saveChatForMembers so that each member's entry carries the picture
				// URL.
				contact.setPicPath(pictureUrl);
				saveChatForMembers(contact, group);
				callback.onSuccess(contact);
			}

			public void handleUploadFailure(String message) {
				saveChatForMembers(contact, group);
				callback.onFailure("Could not update group pic");
			}
		});
	}

	/**
	 * For name "Friends" and tag "a1" the path is "group_cover_Friends_a1"; two groups with the
	 * same name and tag get the same path.
	 */
	private String buildCoverPath(FGroup group, String tag) {
		return "group_cover" + "_" + group.getName() + "_" + tag ;
	}

	/**
	 * Creation and update times come from two separate clock reads, so they can differ by a few
	 * milliseconds. The current user is both creator and admin.
	 */
	private FGroup buildGroup(List<FChatContact> members, String name) {
		FGroup group = new FGroup();
		group.setCreatedAt(System.currentTimeMillis());
		group.setDeleted(false);
		group.setMembers(buildMembers(members));
		group.setName(name);
		group.setUpdatedAt(System.currentTimeMillis());
		group.setUserId(UserSession.getInstance().getFirebaseObjectId());
		group.setAdminId(UserSession.getInstance().getFirebaseObjectId());
		return group;
	}

	/**
	 * creates objects for members from FChatContact objects
	 * Also inserts entry for admin
	 *
	 * @param members List<FChatContact>
	 * @return Map<String, FGroup.GroupMember>
	 */
	private Map<String, FGroup.GroupMember> buildMembers(List<FChatContact> members) {
		// Members are keyed by object id, so a later entry with the same id replaces an earlier
		// one. A listed contact whose id equals the current user's would replace the admin entry
		// with a non-admin one.
		Map<String, FGroup.GroupMember> groupMembers = new HashMap<>();

		FGroup.GroupMember owner = new FGroup.GroupMember();
		owner.setName(UserPreferences.getFullName());
		owner.setPhone(UserPreferences.getMobileNumber());
		owner.setObjectId(UserSession.getInstance().getFirebaseObjectId());
		owner.setPicPath(UserPreferences.getProfilePicPath());
		owner.setAdmin(true);
		groupMembers.put(owner.getObjectId(), owner);

		for (FChatContact contact : members) {
			FGroup.GroupMember member = new FGroup.GroupMember();
			member.setObjectId(contact.getObjectId());
			member.setPhone(contact.getPhone());
			member.setName(contact.getName());
			member.setPicPath(contact.getPicPath());
			member.setAdmin(false);

			groupMembers.put(member.getObjectId(), member);
		}
		return groupMembers;
	}

	/**
	 * adds a new group to db and hands its chat contact to the callback once saved
	 */
	public void saveNewGroup(final FGroup group, final ContactCallback callback) {
        Log.i(LOG_TAG, "Creating new group: " + group);

		DatabaseReference groupRef = dbRef.child("Group");
		// push() makes a new unique key on the client, so the id is known and stored inside the
		// group before the write is sent.
		DatabaseReference ref = groupRef.push();
		group.setObjectId(ref.getKey());
		Task task = ref.setValue(group);
		// The contact is handed on only when the write succeeded.
		task.addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> completedTask) {
				if (!completedTask.isSuccessful()) {
					Log.e(LOG_TAG, "Could not create group", completedTask.getException());
					callback.onFailure("Could not create group");
					return;
				}

				dbRef
						.child("Message")
						.child(group.getObjectId());

				// No picture has been set on the group yet at this point, because any cover is
				// uploaded only after this callback.
				FChatContact contact = toChatContact(group);
				callback.onContactReady(contact);
			}
		});
	}

	public void removeMessage(String groupId) {
		// A null or empty id returns without writing anything.
		if (groupId == null || groupId.length() <= 0) {
			return;
		}

		DatabaseReference ref = dbRef.child("Message").child(groupId);
		// Writing null deletes the node and every message under it.
		ref.setValue(null);

	}

	/**
	 * builds the chat list entry that stands for this group
	 *
	 * @param group
	 * @return FChatContact
	 */
	private FChatContact toChatContact(FGroup group) {
		// The group key fills the phone, conversation id and object id, so chats/{key} entries and
		// Message/{key} line up with Group/{key}.
		FChatContact contact = new FChatContact();
		StringBuilder memberPhones = new StringBuilder();
		for (FGroup.GroupMember member : group.getMembers().values()) {
			memberPhones.append(member.getPhone()).append(",");
		}

		contact.setPhone(group.getObjectId());
		contact.setPicPath(group.getPicture());
		contact.setName(group.getName());
		contact.setConversationId(group.getObjectId());

		contact.setObjectId(group.getObjectId());
		contact.setActive(true);
		contact.setChatStarted(true);
		// sendMessage checks for this "group" type before it fans out unread entries.
		contact.setType("group");
		contact.setUpdatedAt(System.currentTimeMillis());
		return contact;
	}

	/**
	 * adds new members to existing groups
	 */
	public void addMembers(FGroup group, String groupId, List<FGroup.GroupMember> members) {
		// Both maps hold paths relative to their base reference, so each updateChildren writes
		// only the listed children and leaves other members and chats untouched. The two updates
		// are separate, and one may land without the other.
		DatabaseReference groupMemberRef = dbRef.child("Group").child(groupId).child("members");
		DatabaseReference userRef = dbRef.child("User");


		final Map<String, Object> memberMap = new HashMap<>();
		Map<String, Object> grMemberEntryMap = new HashMap<>();

		// Each new member gets a chat entry built from the passed group, keyed by the given
		// groupId.
		for (FGroup.GroupMember member : members) {
			memberMap.put("/" + member.getObjectId() + "/", member);

			// create entry in each member's chat list
			grMemberEntryMap.put("/" + member.getObjectId() + "/" + "chats" + "/" + groupId, toChatContact(group));
		}

		groupMemberRef.updateChildren(memberMap);
		userRef.updateChildren(grMemberEntryMap);

	}

	/**
	 * Both paths go into one updateChildren, so the member's admin flag and the group's adminId
	 * change together. The previous admin keeps its own admin flag, and adminId then names only
	 * the newest admin.
	 */
	public void makeAdmin(String groupId, String memberId) {
		DatabaseReference groupRef = dbRef.child("Group").child(groupId);

		Map<String, Object> memberMap = new HashMap<>();
		memberMap.put("/members/" + memberId + "/admin/", true);
		memberMap.put("/adminId/", memberId);
		groupRef.updateChildren(memberMap);


	}

	/**
	 * Clears only this member's flag; the group's adminId is not changed.
	 */
	public void removeAdmin(String groupId, String memberId) {
		DatabaseReference memberAdminRef = dbRef
				.child("Group")
				.child(groupId)
				.child("members")
				.child(memberId)
				.child("admin");
		memberAdminRef.setValue(Boolean.valueOf(false));
	}

	/**
	 * The group node, its messages and the chat entries are all keyed by getObjectId().
	 */
	public void deleteGroup(FGroup group) {

		// remove group
		dbRef.child("Group").child(group.getObjectId()).removeValue();

		// remove all messages for group
		removeMessage(group.getObjectId());

		// remove the group's chat entry for each member
		for (FGroup.GroupMember member : group.getMembers().values()) {
			// Members come from the passed group object, so a member added in the database after
			// this object was read keeps their entry.
			dbRef.child("User").child(member.getObjectId()).child("chats").child(group.getObjectId()).removeValue();
		}
	}

	/**
	 * Stores the message under Message/{groupId}/{pushKey} with status Sent and that key as its
	 * object id; the listener hears only this write. For a group contact, every member other than
	 * the sender gets the text under unreadMessages, keyed by the same message key, plus a new
	 * updatedAt and chatStarted. The current user's own entry gets only updatedAt and chatStarted.
	 */
	public void sendMessage(ChatMessage message, FChatContact contact, DatabaseReference.CompletionListener callback, FGroup group) {
        DatabaseReference ref = dbRef
                .child("Message")
                .child(message.getGroupId())
                .push();
        message.setStatus("Sent");
        message.setObjectId(ref.getKey());
        ref.setValue(message, callback);

		// Contacts of any other type get only the message write above.
		if ("group".equals(contact.getType())) {
			// push entry for other members
			for (FGroup.GroupMember member : group.getMembers().values()) {
				// The sender is identified by the message's sender id, not by the session.
				if (!member.getObjectId().equals(message.getSenderId())) {
					DatabaseReference memberRef = dbRef
							.child("User")
							.child(member.getObjectId())
							.child("chats")
							.child(group.getObjectId());

					Map<String , Object> update = new HashMap<>();
					update.put("/unreadMessages/" + ref.getKey(), message.getText());
					update.put("/updatedAt/", System.currentTimeMillis());
					update.put("/chatStarted/", true);

					memberRef.updateChildren(update);
				}

			}

			// The sender's entry is located through UserPreferences.getFirebaseObjectId(), so it
			// is the current user's chats entry that gets updated.
			DatabaseReference senderGrRef = dbRef
					.child("User")
					.child(UserPreferences.getFirebaseObjectId())
					.child("chats").child(group.getObjectId());


			Map<String, Object> update = new HashMap<>();
			update.put("/chatStarted/", true);
			update.put("/updatedAt", System.currentTimeMillis());

			senderGrRef.updateChildren(update);
		}
	}

	/**
	 * Reads the group once. A null snapshot, or a value that fails conversion, calls neither
	 * onSuccess nor onFailure.
	 */
	public void fetchGroup(String groupId, final SimpleCallback<FGroup, String> callback) {
		DatabaseReference ref = dbRef.child("Group").child(groupId);

		ref.addListenerForSingleValueEvent(groupListener(callback));
	}

	/**
	 * As fetchGroup, but calls back again on every later change of the group, until the returned
	 * listener is removed from Group/{groupId}.
	 */
	public ValueEventListener watchGroup(String groupId, final SimpleCallback<FGroup, String> callback) {
		return dbRef.child("Group").child(groupId).addValueEventListener(groupListener(callback));
	}

	/**
	 * Shared by fetchGroup and watchGroup. When Group/{id} does not exist, getValue returns null,
	 * and onSuccess receives null.
	 */
	private ValueEventListener groupListener(final SimpleCallback<FGroup, String> callback) {
		return
				new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						if (dataSnapshot != null) {
							try {
								FGroup grp = dataSnapshot.getValue(FGroup.class);
								callback.onSuccess(grp);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onCancelled(DatabaseError databaseError) {
						callback.onFailure("Could no get group details");
					}
				};
	}


	/**
	 * The member's chat entry is kept but marked inactive, so the group stays in that user's list.
	 * The two writes are independent.
	 */
	public void removeMember(String groupId, String memberId) {
		DatabaseReference groupRef = dbRef.child("Group").child(groupId);

		// delete member from group
		DatabaseReference memberRef = groupRef.child("members").child(memberId);
		memberRef.removeValue();

		// inactivate chatEntry item for member
		dbRef
				.child("User")
				.child(memberId)
				.child("chats")
				.child(groupId)
				.child("active")
				.setValue(Boolean.valueOf(false));
	}


	public void renameGroup(FGroup group, String groupName) {
		// Each member's copy of the name is also updated below, for the members of the passed
		// group object.
		dbRef.child("Group").child(group.getObjectId()).child("name").setValue(groupName);

		// rename the group in each member's chat list
		for (FGroup.GroupMember member : group.getMembers().values()) {

			dbRef
					.child("User")
					.child(member.getObjectId())
					.child("chats")
					.child(group.getObjectId())
					.child("name")
					.setValue(groupName);
		}
	}

	/**
	 * One contact object is reused: its owner id is set to each member's id just before that
	 * member's write. After the loop it holds the last member's id.
	 */
	public void saveChatForMembers(FChatContact contact, FGroup group) {
		// create group entry for each group member
		for (FGroup.GroupMember member : group.getMembers().values()) {

			Log.i(LOG_TAG, " putting group entry for user = " + member.getName());
			String id = member.getObjectId();
			contact.setOwnerID(id);

			dbRef
					.child("User")
					.child(id)
					.child("chats")
					.child(contact.getObjectId())
					.setValue(contact);
		}
	}



	/**
	 * Only the group node's picture changes here; member chat entries keep their own picPath.
	 */
	public void updatePicture(String path, String objectId) {
		dbRef.child("Group").child(objectId).child("picture").setValue(path);
	}
}
