/*
 * Lists group members by name and marks admins. When the user may manage the group, an options
 * button appears on every other member's row. A popup option or a tap on a name calls the matching
 * MemberActionListener method with the row's current adapter position, so the listener looks up
 * the member itself. Rows reuse the contact share layout, whose check and avatar views are hidden.
 */
package com.elvoria.messenger.chat;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.images.ImageLoader;

import java.util.ArrayList;

class MemberListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from the constructor or setMembers; positions passed to the listener index
     * this list.
     */
    private ArrayList<MemberWrapper> members = new ArrayList<>();
    /**
     * May be null; every call site checks it at click time, so setListener can come after rows are
     * bound.
     */
    private MemberActionListener listener;

    private ImageLoader imageLoader;

    /**
     * Options are offered only while this is true.
     */
    private boolean canManage = false;

    MemberListAdapter(Activity activity, ArrayList<MemberWrapper> contactShares, boolean canManage) {
        this.members = contactShares;
        this.imageLoader = new ImageLoader(activity);
        this.canManage = canManage;
    }

    /**
     * Replaces the list and permission together and redraws every row, so the option buttons
     * follow the new permission.
     */
    void setMembers(ArrayList<MemberWrapper> members, boolean canManage) {
        this.members = members;
        this.canManage = canManage;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_chat_share, parent, false);
        return new MemberViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        final MemberViewHolder holder = (MemberViewHolder) holder1;
        holder.nameView.setText(members.get(position).getMember().getName());
        // Hidden on every bind because member rows do not use these views of the shared layout.
        holder.selectedView.setVisibility(View.GONE);
        holder.avatarView.setVisibility(View.GONE);
        // the current user gets no options on their own entry
        if (UserSession.getMobileNumber().equalsIgnoreCase(members.get(position).getMember().getPhone()) == false && canManage) {
            holder.optionButton.setVisibility(View.VISIBLE);
        }else {
            holder.optionButton.setVisibility(View.GONE);
        }
        // Admins get a red label and other rows hide it, again resetting recycled rows.
        if (members.get(position).getMember().isAdmin()) {
            holder.adminView.setTextColor(Color.RED);
            holder.adminView.setVisibility(View.VISIBLE);
            holder.adminView.setText("Admin");
        } else {
            holder.adminView.setVisibility(View.GONE);

        }


        // A new listener is attached on each bind, replacing the one from the row's previous
        // binding.
        holder.optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                MenuInflater inflater = popupMenu.getMenuInflater();
                // The popup is anchored to the pressed button and filled from the member options
                // menu.
                inflater.inflate(R.menu.groupmember_show_option_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (item.getItemId() == R.id.menu_member_remove) {
                            if (listener != null) {
                                // getAdapterPosition is read at click time, so it reflects changes
                                // since binding; it is RecyclerView.NO_POSITION if the row is
                                // being removed.
                                listener.onRemoveMember(holder.getAdapterPosition());
                            }


                        }else if (item.getItemId() == R.id.menu_member_make_admin) {
                            if (listener != null) {
                                listener.onMakeAdmin(holder.getAdapterPosition());
                            }
                        }else if (item.getItemId() == R.id.menu_member_sent_shoutout) {
                            if (listener != null) {
                                listener.onShoutoutSent(holder.getAdapterPosition());
                            }
                        }else if (item.getItemId() == R.id.menu_member_send_shoutout) {
                            if (listener != null) {
                                listener.onSendShoutout(holder.getAdapterPosition());
                            }
                        }
                        // Every item counts as handled, including ids matched by none of the
                        // branches.
                        return true;
                    }
                });
                popupMenu.show();


            }
        });

        // Only the name view, not the whole row, reports a member click.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMemberClick(holder.getAdapterPosition());
                }
            }
        });
    }

    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    private class MemberViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView statusView;
        ImageView avatarView;
        ImageView selectedView;
        ImageView optionButton;
        TextView adminView;

        MemberViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name_chat_share_row);
            avatarView = itemView.findViewById(R.id.iv_chat_share_row);
            statusView = itemView.findViewById(R.id.tv_status_chat_share_row);
            selectedView = itemView.findViewById(R.id.iv_chat_share_selected);
            adminView = itemView.findViewById(R.id.tv_status_chat_admin);
            optionButton = itemView.findViewById(R.id.ib_member_option_pop_up);
        }
    }

    /**
     * Each method receives the adapter position of the row acted on.
     */
    interface MemberActionListener {
        void onRemoveMember(int adapterPosition);
        void onMemberClick(int adapterPosition);
        void onMakeAdmin(int adapterPosition);
        void onShoutoutSent(int adapterPosition);
        void onSendShoutout(int adapterPosition);
    }

}
