/*
 * Follows Ann from her chat list to a new three-person group and checks each side effect along the
 * way. It checks the picker, the group record, each member's chat entry, the push messages, the
 * rename and the added member. The test runs as one long scenario, and later steps rely on state
 * left by earlier ones. The group id read from the chat screen keys every store path checked
 * afterwards. The group chat stays open throughout, so the final send also shows that the open
 * chat picked up Dan's membership.
 */
package com.elvoria.messenger.chat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.widget.EditText;

import com.elvoria.messenger.R;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.firebase.FirebaseChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Ann makes a group of friends from her chat list, writes to it, renames it and adds a friend. */
public class GroupChatTest extends ChatTestBase {

    /** Runs an item of the screen's open action mode, as a tap on it does. */
    private static void tapActionItem(Object screen, int itemId) throws Exception {
        // The action mode is read from the private field "actionMode", so a selection must already
        // have started it, or the cast leaves null and the next line throws. The assert fails if
        // no menu item handled the id, and idling runs whatever the item posted to the main
        // thread.
        Field field = screen.getClass().getDeclaredField("actionMode");
        field.setAccessible(true);
        ActionMode mode = (ActionMode) field.get(screen);
        assertTrue(mode.getMenu().performIdentifierAction(itemId, 0));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Keeps only each push's first element, its recipient number, and sorts them so the order of
     * delivery cannot fail the assert. Duplicates stay, so two messages to the same member show up
     * as that number twice.
     */
    private static List<String> recipients(List<String[]> pushes) {
        List<String> numbers = new ArrayList<>();
        for (String[] push : pushes) numbers.add(push[0]);
        java.util.Collections.sort(numbers);
        return numbers;
    }

    @Test
    public void aGroupIsCreatedRenamedGainsAMemberAndItsMessagesGoToEveryMember() throws Exception {
        String bob = join(BOB, "Bob");
        String cat = join(CAT, "Cat");
        String dan = join(DAN, "Dan");
        String ann = join(ANN, "Ann");
        // Each of Bob, Cat and Dan is added as Ann's friend before any screen opens, so the
        // pickers below can list all three.
        for (String friend : Arrays.asList(BOB, CAT, DAN)) FirebaseChatManager.getInstance().whenNewFriendAdded(friend);
        shadowOf(getMainLooper()).idle();

        // the chat list's group chat item opens the member picker
        AppCompatActivity tab = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChatContactsFragment list = new ChatContactsFragment();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        shadowOf(getMainLooper()).idle();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_chat_group_chat));
        GroupSelectMembersActivity picker = startNext(GroupSelectMembersActivity.class);
        // The picker shows exactly the three friends, and Ann herself is not a row.
        assertEquals(3, ((android.support.v7.widget.RecyclerView) picker.findViewById(R.id.rv_chat_share)).getAdapter().getItemCount());
        // Rows 0 and 1 are picked, and the member check below expects them to be Bob and Cat.
        picker.toggleSelection(0);
        picker.toggleSelection(1);
        tapActionItem(picker, R.id.menu_new_group);

        CreateGroupActivity create = startNext(CreateGroupActivity.class);
        // The label counts only the two picked friends, against the limit taken from the integer
        // resource.
        assertEquals("Members: 2/" + create.getResources().getInteger(R.integer.GroupMemberSize), ((android.widget.TextView) create.findViewById(R.id.tv_members_label)).getText().toString());
        ((EditText) create.findViewById(R.id.et_group_chat_subject)).setText("Trip");
        create.findViewById(R.id.fab_group_chat_create).performClick();
        shadowOf(getMainLooper()).idle();
        // Creating the group finishes both the create screen and the picker behind it.
        assertTrue(create.isFinishing());
        assertTrue(picker.isFinishing());

        GroupChatActivity group = startNext(GroupChatActivity.class);
        String groupId = group.getObjectId();
        Map<?, ?> members = (Map<?, ?>) read("Group/" + groupId + "/members");
        // The stored members are the two picked friends plus Ann, who is added as creator, and the
        // sets are compared so the order is ignored.
        assertEquals(new java.util.TreeSet<>(Arrays.asList(ann, bob, cat)), new java.util.TreeSet<>((java.util.Set<?>) members.keySet()));
        assertEquals("Trip", read("User/" + bob + "/chats/" + groupId + "/name"));
        // the first message says who made the group; then Ann writes to it
        group.binding.messageInput.setText("Hi all");
        group.binding.sendButton.performClick();
        // Two messages, the creation notice and "Hi all", each go to Bob and Cat, so four pushes
        // are expected in all.
        await(() -> server.pushes.size() == 4);
        assertEquals(Arrays.asList(BOB, BOB, CAT, CAT), recipients(server.pushes));
        // The last push is for "Hi all", and its text is the group name, then the sender's name,
        // then the message.
        assertEquals("Trip Ann Test: Hi all", server.pushes.get(3)[1]);
        for (String member : Arrays.asList(bob, cat)) {
            // Each member holds two unread entries, one for each of the two messages.
            assertEquals(2, ((Map<?, ?>) read("User/" + member + "/chats/" + groupId + "/unreadMessages")).size());
        }
        assertEquals("[Ann Test created the group Trip, Hi all]", texts(group.binding.messageList, R.id.tv_chat_text_message).toString());

        // the details screen, from the group's toolbar: rename
        group.binding.customToolbar.performClick();
        GroupDetailActivity details = startNext(GroupDetailActivity.class);
        // The test fails if this early click throws while the group's details are still loading.
        details.findViewById(R.id.iv_group).performClick(); // before the group has loaded
        await(() -> "Trip".equals(((android.widget.TextView) details.findViewById(R.id.tv_group_name)).getText().toString()));
        android.view.Menu menu = ((android.support.v7.widget.Toolbar) details.findViewById(R.id.toolbar)).getMenu();
        await(() -> menu.findItem(R.id.menu_group_rename).isVisible()); // Ann made the group, so she is its admin
        shadowOf(details).clickMenuItem(R.id.menu_group_rename);
        // The latest dialog is the one the rename item just opened.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_group_new_name)).setText("Trip 2");
        rename.findViewById(R.id.bt_change_name).performClick();
        await(() -> "Trip 2".equals(((android.widget.TextView) details.findViewById(R.id.tv_group_name)).getText().toString()));
        for (String member : Arrays.asList(ann, bob, cat)) {
            assertEquals("Trip 2", read("User/" + member + "/chats/" + groupId + "/name"));
        }
        assertEquals("Trip 2", read("Group/" + groupId + "/name"));

        // add Dan
        shadowOf(details).clickMenuItem(R.id.menu_group_add_members);
        GroupAddMembersActivity add = startNext(GroupAddMembersActivity.class);
        // Only Dan is offered, because friends already in the group are left out of the add list.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) add.findViewById(R.id.rv_chat_share)).getAdapter().getItemCount());
        add.toggleSelection(0);
        tapActionItem(add, R.id.menu_add_members);
        // Adding a member writes both the group's member entry and a chat entry under the new
        // member's own name.
        assertNotNull(read("Group/" + groupId + "/members/" + dan));
        assertEquals("Trip 2", read("User/" + dan + "/chats/" + groupId + "/name"));

        // the open chat sees the new member: the next message reaches Dan too
        server.pushes.clear();
        group.binding.messageInput.setText("Welcome Dan");
        group.binding.sendButton.performClick();
        // Three pushes, one each for Bob, Cat and Dan, and none goes back to Ann as the sender.
        await(() -> server.pushes.size() == 3);
        assertEquals(Arrays.asList(BOB, CAT, DAN), recipients(server.pushes));
        assertEquals(1, ((Map<?, ?>) read("User/" + dan + "/chats/" + groupId + "/unreadMessages")).size());
    }
}
