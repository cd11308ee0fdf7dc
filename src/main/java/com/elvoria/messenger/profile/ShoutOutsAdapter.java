/*
 * Shows shout-outs (friend contacts and friend requests) in a RecyclerView. The constructor copies
 * the given list into visibleShoutouts, which every bind and count reads and which filter and
 * resetFilter rebuild from allShoutouts. Each row's action button depends on the adapter flags and
 * the row's FriendStatus. Its handlers confirm with a dialog, call ContactsShoutOutManager
 * asynchronously, then update visibleShoutouts or a Shoutout's status and call
 * notifyDataSetChanged. Successful accepts and unfriends are also reported to FirebaseChatManager.
 */
package com.elvoria.messenger.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.core.Shoutout;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.network.ContactsShoutOutManager;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.network.ProfileApiClient;
import com.elvoria.messenger.selfie.SelfieSlideShowState;
import com.elvoria.messenger.selfie.SelfieLauncher;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

class ShoutOutsAdapter extends RecyclerView.Adapter {
    /**
     * Refers to the caller's list, not a copy. filter and resetFilter rebuild visibleShoutouts
     * from it, and nothing in this class removes from it.
     */
    private final List<Shoutout> allShoutouts;
    private Activity activity;
    private ImageLoader imageLoader;
    /**
     * Applies to the whole adapter. With this flag set, every row hides its action button, and a
     * row tap opens that user's selfies and finishes the activity.
     */
    private boolean fromSelfie;
    /**
     * Holds the rows on screen and starts as a copy holding the same objects as allShoutouts.
     * Removals in cancelRequest, acceptRequest and unfriend change only this list, while a status
     * change on a Shoutout shows in both lists because the objects are shared.
     */
    private List<Shoutout> visibleShoutouts;
    /**
     * Applies to the whole adapter; like fromSelfie, it hides the action button on every row.
     */
    private boolean fromSelfieSlideShow;
    private ProfileApiClient profileService = new ProfileApiClient();


    ShoutOutsAdapter(Activity activity, List<Shoutout> shoutouts, boolean
            fromSelfie, boolean fromSelfieSlideShow) {
        this.activity = activity;
        allShoutouts = shoutouts;
        visibleShoutouts = new ArrayList<>();
        visibleShoutouts.addAll(allShoutouts);
        imageLoader = new ImageLoader(this.activity);
        this.fromSelfie = fromSelfie;
        this.fromSelfieSlideShow = fromSelfieSlideShow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_shout_outs, parent, false);
        return new ShoutOutViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ShoutOutViewHolder viewHolder = (ShoutOutViewHolder) holder;
        // position is fixed at bind time. The accept and unfriend dialog handlers read
        // getAdapterPosition again when they run, because rows may be removed in between.
        Shoutout shoutout = visibleShoutouts.get(position);

        viewHolder.nameText.setText(shoutout.getFirstName() + " " + shoutout.getLastName());
        imageLoader.loadCircularImage(shoutout.getProfilePicPath(), viewHolder.avatarImage);
        // The button depends on the case. Either flag hides it, PENDING shows ACCEPT, SENT shows
        // CANCEL, and any other status shows its enum name, with FRIENDS also getting an unfriend
        // handler. For example, a FRIENDS row for Ann reads FRIENDS and asks "Unfriend Ann?" when
        // tapped.
        if (fromSelfie) {
            viewHolder.actionButton.setVisibility(View.GONE);
        } else if (fromSelfieSlideShow) {
            viewHolder.actionButton.setVisibility(View.GONE);
        } else if (shoutout.getStatus() == Shoutout.FriendStatus.PENDING) {
            viewHolder.actionButton.setText("ACCEPT");
            viewHolder.actionButton.setBackgroundColor(viewHolder.actionButton.getResources().getColor(R.color.colorAccent));
            viewHolder.actionButton.setEnabled(true);
            viewHolder.actionButton.setClickable(true);
            viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    new AlertDialog.Builder(view.getContext())
                            .setTitle("Do you want to accept Friend Request from this user?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The position is read when Yes is pressed, so it follows list
                                    // changes made while the dialog was open. acceptRequest
                                    // ignores RecyclerView.NO_POSITION.
                                    acceptRequest(viewHolder.getAdapterPosition(), view);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();

                }
            });
        } else {
            if (shoutout.getStatus().equals(Shoutout.FriendStatus.SENT)) {
                viewHolder.actionButton.setText("CANCEL");
                viewHolder.actionButton.setEnabled(true);
                viewHolder.actionButton.setClickable(true);
                viewHolder.actionButton.setBackgroundColor(viewHolder.actionButton.getResources().getColor(R.color.chat_badge));

                viewHolder.actionButton.setOnClickListener(view -> cancelRequest(position,view));
            } else {
                // Clearing the listener matters because holders are recycled; a holder that last
                // showed a PENDING or SENT row would otherwise keep its old handler.
                viewHolder.actionButton.setBackgroundColor(viewHolder.actionButton.getResources().getColor(R.color.colorAccent));
                viewHolder.actionButton.setText(shoutout.getStatus().name());
                viewHolder.actionButton.setOnClickListener(null);
            }
            viewHolder.actionButton.setEnabled(true);
            viewHolder.actionButton.setClickable(true);
            if (shoutout.getStatus() == Shoutout.FriendStatus.FRIENDS) {
                viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NO_POSITION: the holder is no longer bound to a row.
                        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        new AlertDialog.Builder(view.getContext())
                                .setTitle("Unfriend " + visibleShoutouts.get(viewHolder.getAdapterPosition()).getFirstName() + "?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                            unfriend(viewHolder.getAdapterPosition());
                                        }
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();

                    }
                });
            }
        }

        // In selfie mode a row tap opens that friend's selfies and finishes the host activity.
        // Otherwise it opens a profile only for FRIENDS or PENDING rows whose holder is still
        // bound.
        holder.itemView.setOnClickListener(view -> {
            if (fromSelfie) {
                visibleShoutouts.get(position).getUserId();
                SelfieLauncher.startUserSelfies(activity, visibleShoutouts.get(position).getMobileNo(), "friend", visibleShoutouts.get(position).getUserId());
                activity.finish();

            } else if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && (visibleShoutouts.get(holder.getAdapterPosition()).getStatus() == Shoutout.FriendStatus.FRIENDS ||
                    visibleShoutouts.get(holder.getAdapterPosition()).getStatus() == Shoutout.FriendStatus.PENDING))
                openProfile(view.getContext(), holder.getAdapterPosition());
        });
    }


    /**
     * After confirmation, a non-cancelable progress dialog is shown and the button is disabled
     * until the callback. The target Shoutout is captured before the call, so success removes that
     * same object even if rows move in the meantime.
     */
    private void cancelRequest(int position, View view) {
        new AlertDialog.Builder(view.getContext()).setTitle("Do you want to cancel Friend Request to this user?")
                .setPositiveButton("Yes", (di, which) -> {
                    ProgressDialog progressDialog = new ProgressDialog(view.getContext());
                    progressDialog.setMessage("Canceling friend request..");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    view.setEnabled(false);
                    final Shoutout target = visibleShoutouts.get(position);
                    ContactsShoutOutManager.getInstance().cancelFriendRequest(target.getMobileNo(), new ContactsShoutOutManager.SimpleActionListener() {
                        @Override
                        public void onSuccess() {
                            view.setEnabled(true);
                            progressDialog.dismiss();
                            visibleShoutouts.remove(target);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure() {
                            progressDialog.dismiss();
                            view.setEnabled(true);
                            Toast.makeText(activity, "Could not complete the action. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                })
                .setNegativeButton("No", (di, which) -> {
                    di.dismiss();
                })
                .create().show();

    }

    /**
     * The profile is addressed by mobile number with TYPE_FRIEND, for both FRIENDS and PENDING
     * rows.
     */
    private void openProfile(Context context, int position) {
        String mobileNo = visibleShoutouts.get(position).getMobileNo();
        ProfileLauncher.start(context, ProfileLauncher.TYPE_FRIEND, mobileNo);
    }

    /**
     * Same flow as cancelRequest. RecyclerView.NO_POSITION means the holder was unbound before Yes
     * was pressed.
     */
    private void acceptRequest(final int position, final View view) {
        if (position == RecyclerView.NO_POSITION) return;

        final ProgressDialog progressDialog = new ProgressDialog(view.getContext());
        progressDialog.setMessage("Accepting friend request..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        view.setEnabled(false);

        // The mobile number and target are read before the request so that the callbacks do not
        // index the list again.
        final String mobileNo = visibleShoutouts.get(position).getMobileNo();
        final Shoutout target = visibleShoutouts.get(position);

        ContactsShoutOutManager.getInstance().acceptShoutout(mobileNo, new SimpleCallback() {

            @Override
            public void onFailure(Object data) {
                handleAcceptFailure((String) data);
            }

            @Override
            public void onSuccess(Object data) {
                handleAcceptSuccess((String) data);
            }

            public void handleAcceptSuccess(String response) {
                view.setEnabled(true);
                progressDialog.dismiss();
                Toast.makeText(activity, "Friend request from "
                        + target.getFirstName() + " accepted.", Toast.LENGTH_SHORT)
                        .show();


                // Setting the status on the shared object and notifying makes the row rebind as
                // FRIENDS, which replaces ACCEPT with the unfriend handler.
                target.setStatus(Shoutout.FriendStatus.FRIENDS);
                notifyDataSetChanged();

                // The chat layer is told about the new friend only after the server has accepted
                // the request.
                FirebaseChatManager.getInstance().whenNewFriendAdded(mobileNo);


            }

            public void handleAcceptFailure(String response) {
                progressDialog.dismiss();
                view.setEnabled(true);
                // The error code "1001" removes the row and shows an "Option no longer valid."
                // toast; any other code keeps the row and asks the user to try again.
                if (response.equals("1001")) {
                    Toast.makeText(activity, "Option no longer valid.", Toast.LENGTH_SHORT).show();

                    visibleShoutouts.remove(target);
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, "Could not complete the action. Please try again.", Toast.LENGTH_SHORT).show();

                }
            }

        });
    }

    /**
     * Every field it needs is read before the async call, so the success path works even if the
     * list changes meanwhile. Unlike accept and cancel, this shows no progress dialog and leaves
     * the button enabled.
     */
    private void unfriend(final int position) {
        final Shoutout target = visibleShoutouts.get(position);
        final String mobileNo = visibleShoutouts.get(position).getMobileNo();
        final String profilePicPath = visibleShoutouts.get(position).getProfilePicPath();
        final String fullName = visibleShoutouts.get(position).getFirstName() + " " + visibleShoutouts.get(position).getLastName();
        ContactsShoutOutManager.getInstance().unfriend(mobileNo, new ContactsShoutOutManager.SimpleActionListener() {
            @Override
            public void onSuccess() {
                // Uses the row captured before the request, so it does not depend on the remove() below.
                Toast.makeText(activity, "Unfriended " + target.getFirstName() + ".", Toast.LENGTH_SHORT).show();

                // The static slide-show flag is reset only in selfie mode; other modes leave it
                // unchanged.
                if (fromSelfie) SelfieSlideShowState.returningFromSlideShow = false;

                visibleShoutouts.remove(target);
                // The chat manager receives the mobile number, picture path and full name captured
                // before the request.
                FirebaseChatManager.getInstance().whenUnFriended(mobileNo, profilePicPath, fullName);

                notifyDataSetChanged();


            }

            @Override
            public void onFailure() {
                Toast.makeText(activity, "Could not complete the action. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts only visible rows, so a filter that matches nothing gives zero and an empty list.
        return visibleShoutouts.size();
    }

    /**
     * Looks up the three row views once per holder, so onBindViewHolder does no view lookups.
     */
    class ShoutOutViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView avatarImage;
        FancyButton actionButton;

        ShoutOutViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.tv_chat_contact_grid);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_chat_contact_grid);
            actionButton = (FancyButton) itemView.findViewById(R.id.tv_shout_out_list_status);
        }

    }

    /**
     * Expects lower-case input, which ShoutOutsFragment2 provides by trimming and lowercasing
     * before the call; the names are lowercased here. For example, "ann s" is not found in "ann"
     * or in "smith" alone but matches the combined "ann smith". The visible list is cleared first,
     * so each call starts again from allShoutouts.
     */
    public void filter(String searchBy) {

        visibleShoutouts.clear();

        for (final Shoutout shoutout : allShoutouts) {
            final String firstName = shoutout.getFirstName().toLowerCase();
            final String lastName = shoutout.getLastName().toLowerCase();
            final String combinedName = firstName + " " + lastName;

            // Show a contact if the search text appears in the
            // contact's first name or last name.
            if (firstName.contains(searchBy) || lastName.contains(searchBy)
                    // Also show a contact if the search text appears
                    // in the contact's full name
                    || combinedName.contains(searchBy))
                visibleShoutouts.add(shoutout);
        }

        notifyDataSetChanged();
    }

    public void resetFilter() {

        // When the user is deleting the characters
        // they typed into the search box:
        // Remove all the contacts from the filtered
        // list. Then add back all contacts from the
        // full contact list.
        visibleShoutouts.clear();
        visibleShoutouts.addAll(allShoutouts);
        notifyDataSetChanged();
    }
}
