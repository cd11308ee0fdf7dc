/*
 * Binds a list of Notification2 items to rows inflated from item_notification, with each holder
 * looking its views up once and then being reused. setNotifications replaces the list reference
 * without copying, and clear empties that same list, so the caller's list is emptied too. Each
 * bind resets the row's texts, loads its picture through ImageLoader as a circle and sets a fresh
 * click listener, so a recycled row keeps nothing from an earlier item.
 */
package com.elvoria.messenger.notifications;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.images.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per notification: its content, how long ago it came and its picture. A tap hands the
 * notification to the fragment's listener.
 */
class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before the first setNotifications.
     */
    private List<Notification2> notifications = new ArrayList<>();
    private NotificationsFragment.OnItemClickListener listener;
    private ImageLoader imageLoader;

    NotificationsAdapter(NotificationsFragment.OnItemClickListener listener, Activity activity) {
        this.listener = listener;
        // One ImageLoader, built from the activity, is shared by every row.
        this.imageLoader = new ImageLoader(activity);
    }

    void setNotifications(List<Notification2> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    void clear() {
        notifications.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener captures the item bound at this position, not a later one.
        final Notification2 item = notifications.get(position);
        holder.title.setText(item.getContent());
        holder.subTitle.setText(item.getRelativeTime());
        imageLoader.loadCircularImage(item.getImagePath(), holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, a tap does nothing.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subTitle;
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_notification_title);
            subTitle = itemView.findViewById(R.id.tv_notification_sub_title);
            image = itemView.findViewById(R.id.iv_notification_row);
        }
    }
}
