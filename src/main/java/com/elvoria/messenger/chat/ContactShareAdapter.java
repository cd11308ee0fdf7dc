/*
 * Shows contacts as selectable rows for sharing. Each row binds a name and a circular image loaded
 * from the contact's picture path, and rows whose contact is in the selected list show a check
 * view and a shaded background. Rows come from filteredContacts, which setContacts replaces along
 * with the selection before a full refresh.
 */
package com.elvoria.messenger.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.images.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class ContactShareAdapter extends RecyclerView.Adapter {

    private List<FChatContact> contacts = new ArrayList<>();
    private List<FChatContact> selectedContacts = new ArrayList<>();
    /**
     * Positions index this list. The constructor gives it its own copy, while setContacts makes it
     * the same object as contacts.
     */
    private List<FChatContact> filteredContacts;
    private ImageLoader imageLoader;

    ContactShareAdapter(Activity activity, List<FChatContact> contacts) {
        this.contacts = contacts;
        filteredContacts = new ArrayList<>();
        filteredContacts.addAll(this.contacts);
        imageLoader = new ImageLoader(activity);
    }

    void setContacts(List<FChatContact> contacts, List<FChatContact> selectedContacts) {
        this.contacts = contacts;
        // Both fields now refer to one list, so a change through either affects both.
        this.filteredContacts = contacts;
        // Held by reference, so the caller's later changes show on the next bind.
        this.selectedContacts = selectedContacts;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_chat_share, parent, false);
        return new ContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        ContactViewHolder holder = (ContactViewHolder) holder1;
        FChatContact contact = filteredContacts.get(position);
        holder.nameView.setText(contact.getName());
        imageLoader.loadCircularImage(contact.getPicPath(), holder.avatarView);
        // contains uses FChatContact equality. Both branches set visibility and background so a
        // recycled row does not keep the previous row's state.
        if (selectedContacts.contains(contact)) {
            holder.selectedView.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(0xFFE9E9E9);
        } else {
            holder.selectedView.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(0xFFFAFAFA);
        }
    }

    @Override
    public int getItemCount() {
        return filteredContacts.size();
    }

    private class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView statusView;
        ImageView avatarView;
        ImageView selectedView;
        TextView adminView;

        ContactViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name_chat_share_row);
            avatarView = itemView.findViewById(R.id.iv_chat_share_row);
            statusView = itemView.findViewById(R.id.tv_status_chat_share_row);
            selectedView = itemView.findViewById(R.id.iv_chat_share_selected);
            adminView = itemView.findViewById(R.id.tv_status_chat_admin);
        }
    }
}
