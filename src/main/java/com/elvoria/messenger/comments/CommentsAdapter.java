/*
 * Shows a scrollable list of comments for one post and manages paging, deleting and liking them.
 * The adapter holds the comments list: loadLatestComments replaces it with the first page, and
 * loadMoreComments appends the page after the last comment's id, while isLoading and hasReachedEnd
 * let the caller decide when to ask for more. Each row is a CommentViewHolder that shows one
 * comment, offers a delete menu on long press when the comment is deletable, and sends like
 * changes to the comments API with itself as the callback. A delete updates the list and tells the
 * adapter's listener with action 1. A tap on the like count opens LikeListActivity.
 */
package com.elvoria.messenger.comments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.network.CommentsApiProvider;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Contains all the data and methods required to show and manage list of comments.
 */

public class CommentsAdapter extends RecyclerView.Adapter {
    /**
     * Backing list: row positions are indexes into it, and both delete popups remove by index.
     */
    private List<Comment> comments;
    /**
     * Receives onCommentUpdated with action 1 after a comment is deleted.
     */
    private ShoutoutManager.CommentActionListener listener;
    /**
     * Chooses which comments API CommentsApiProvider returns; passed on to each holder and to
     * LikeListActivity.
     */
    private int apiType;
    /**
     * isLoading is set by loadMoreComments and cleared only when a page arrives, so after a failed
     * request it stays true until loadLatestComments resets it. hasReachedEnd becomes true once a
     * page is shorter than ten.
     */
    private boolean isLoading = false, hasReachedEnd = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createCommentViewHolder only makes CommentViewHolder instances.
        bindComment((CommentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createCommentViewHolder(viewGroup, viewType);
    }

    public CommentsAdapter(ShoutoutManager.CommentActionListener listener, int apiType) {
        this.listener = listener;
        this.apiType = apiType;
        comments = new ArrayList<>();
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean hasReachedEnd() {
        return hasReachedEnd;
    }

    public CommentsAdapter.CommentViewHolder createCommentViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the layout params of the XML root are not applied against
        // the RecyclerView.
        View v = View.inflate(viewGroup.getContext(), R.layout.comments_holder, null);
        return new CommentsAdapter.CommentViewHolder(v, this.apiType);

    }

    public void bindComment(CommentsAdapter.CommentViewHolder holder, int position) {
        // Resources are fetched once for the popup colors used in the listeners below.
        final Resources res = holder.itemView.getResources();

        // The holder keeps this position. Deletion removes by that stored index and rebinds all
        // rows, so the stored indexes stay current.
        holder.bind(comments.get(position), position);

        // For a comment that cannot be deleted, a long press on the row does nothing but still
        // consumes the press. Otherwise the row is tinted and a delete popup appears. Choosing
        // delete resets the tint, asks the API to delete by id without waiting for the result,
        // removes the row locally and tells the listener.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!holder.canDelete())
                    return true;
                holder.itemView.setBackgroundColor(res.getColor(R.color.colorPrimaryLightest));
                PopupMenu popupMenu = new PopupMenu(holder.context, holder.itemView, Gravity.RIGHT);
                popupMenu.inflate(R.menu.delete_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.delete) {
                            holder.itemView.setBackgroundColor(res.getColor(R.color.white));
                            CommentsApiProvider.getCommentsApi(apiType).deleteComment(holder.getCommentId());
                            comments.remove(holder.getBoundPosition());
                            notifyDataSetChanged();
                            listener.onCommentUpdated(holder.comment, 1);
                        }
                        return false;
                    }
                });
                popupMenu.show();

                popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu popupMenu) {
                        // Dismissing the popup restores the white background whether or not delete
                        // was chosen.
                        holder.itemView.setBackgroundColor(res.getColor(R.color.white));
                    }
                });
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void loadLatestComments(long shoutoutId, ProgressBar progressBar) {
        // Both flags are reset because a fresh first page replaces the list.
        hasReachedEnd = false;
        isLoading = false;

        // Cursor 0 with PREV asks for the first page. A null list is handled as a failed request.
        CommentsApiProvider.getCommentsApi(apiType).getListOfComments(shoutoutId, 0, ShoutoutManager.Direction.PREV,
                updatedList -> {

                    if (updatedList == null) {
                        if (progressBar != null) {
                            Toast.makeText(progressBar.getContext(), progressBar.getContext().getResources().getString(R.string.something_went_wrong_with_post), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // The list is cleared only on success, so a failed refresh keeps the old
                        // rows.
                        comments.clear();
                        for (Comment comment : updatedList) {
                            comments.add(comment);
                        }
                        if (progressBar != null)
                            progressBar.setVisibility(View.INVISIBLE);
                        notifyDataSetChanged();
                    }
                });
    }

    public void loadMoreComments(long shoutoutId, ProgressBar progressBar) {
        // Set before the request so that isLoading() reports true while it runs.
        isLoading = true;
        // The list must not be empty, or get(-1) throws. The cursor is the last comment's
        // getCommentId() value.
        CommentsApiProvider.getCommentsApi(apiType).getListOfComments(shoutoutId, comments.get(comments.size() - 1).getCommentId(), ShoutoutManager.Direction.NEXT,
                updatedList -> {
                    if (updatedList == null) {
                        if (progressBar != null) {
                            Toast.makeText(progressBar.getContext(), progressBar.getContext().getResources().getString(R.string.something_went_wrong_with_post), Toast.LENGTH_SHORT).show();
                            // The bar is hidden only while it is still attached to a parent.
                            if (progressBar.getParent() != null)
                                progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        // A page shorter than ten is taken as the last one. For example, 7 new
                        // comments set hasReachedEnd, while exactly 10 leave it false; the next
                        // request may then return an empty list, which also sets it.
                        if (updatedList.size() < 10)
                            hasReachedEnd = true;
                        for (Comment comment : updatedList)
                            if (!comments.contains(comment))
                                comments.add(comment);
                        if (progressBar != null && progressBar.getParent() != null)
                            progressBar.setVisibility(View.GONE);
                        notifyDataSetChanged();
                        isLoading = false;
                    }
                }
        );
    }

    /*   View holder of each comment   */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            ShoutoutManager.CommentActionListener, OnLikeListener {
        /**
         * Taken from the bound view in bind. formatLikeCount and the popups use it, so bind must
         * run before any of them.
         */
        private Context context;
        private ImageView profileImage;
        private EmojiTextView commentText;
        private LikeButton likeButton;
        private TextView timeText, likeCountText, userNameText;
        /**
         * Model of the bound row. Like changes and count updates are written into it so that a
         * rebind shows them.
         */
        private Comment comment;
        private long commentId;
        private int position, apiType;
        private final String TAG = com.elvoria.messenger.comments.CommentsAdapter.CommentViewHolder.class.getSimpleName();
        /**
         * Local like count, seeded from the comment in bind and stepped by onCommentUpdated.
         */
        private AtomicLong likeCount = new AtomicLong();
        /**
         * canDelete is copied from the comment in bind and read by the adapter's row long-press
         * handler.
         */
        private boolean expanded, canDelete;
        /**
         * Kept as its own field for the listeners; it holds the same view that is passed to the
         * base class.
         */
        private View itemView;

        public CommentViewHolder(View itemView, int apiType) {
            super(itemView);
            this.itemView = itemView;
            profileImage = itemView.findViewById(R.id.img_profile_pic);
            commentText = itemView.findViewById(R.id.emoji_comment);
            likeButton = itemView.findViewById(R.id.img_like);
            timeText = itemView.findViewById(R.id.tv_time);
            likeCountText = itemView.findViewById(R.id.tv_like_count);
            userNameText = itemView.findViewById(R.id.tv_user_name);
            likeButton.setOnLikeListener(this);
            likeCountText.setOnClickListener(this);
            this.apiType = apiType;
        }

        /**
         * Holders are reused, so every shown field and all per-row state are set again on each
         * bind. The position stored here is the list index that both delete paths remove.
         */
        public void bind(Comment comment, int position) {
            this.comment = comment;
            context = profileImage.getContext();
            ImageLoader imageLoader = new ImageLoader(context);
            imageLoader.loadCircularImage(comment.getProfilePic(), profileImage);
            commentText.setText(comment.getText());
            // Runs after setText so that a text of 200 or more characters is replaced by its
            // shortened form.
            showExpandableText(comment.getText(), commentText);
            // Both branches set the state explicitly, so a reused row never keeps the previous
            // comment's like.
            if (comment.isLiked())
                likeButton.setLiked(true);
            else
                likeButton.setLiked(false);
            timeText.setText(comment.getDate());
            likeCount.set(comment.getLikeCount());
            long likeCount = this.likeCount.get();
            // A zero count hides the text but keeps its space in the layout.
            if (likeCount == 0) {
                likeCountText.setVisibility(View.INVISIBLE);
            } else
                likeCountText.setVisibility(View.VISIBLE);
            likeCountText.setText(formatLikeCount(likeCount));
            userNameText.setText(comment.getUserName());
            commentId = comment.getCommentId();
            this.position = position;
            expanded = false;
            canDelete = comment.isDeletable();

            // Second delete path, from a long press on the text itself. It checks
            // comment.isDeletable() directly rather than canDelete, and it returns false after
            // showing the menu, where the row handler returns true.
            commentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!comment.isDeletable())
                        return true;
                    itemView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryLightest));
                    PopupMenu popupMenu = new PopupMenu(context, itemView, Gravity.RIGHT);
                    popupMenu.inflate(R.menu.delete_menu);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.delete) {
                                itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                                CommentsApiProvider.getCommentsApi(apiType).deleteComment(getCommentId());
                                comments.remove(getBoundPosition());
                                notifyDataSetChanged();
                                listener.onCommentUpdated(comment, 1);
                            }
                            return false;
                        }
                    });
                    popupMenu.show();

                    popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                        @Override
                        public void onDismiss(PopupMenu popupMenu) {
                            itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                        }
                    });
                    return false;
                }
            });
        }

        public long getCommentId() {
            return commentId;
        }

        public boolean canDelete() {
            return canDelete;
        }

        public int getBoundPosition() {
            return position;
        }

        /**
         * The button stays disabled until onCommentUpdated with action 3 enables it again.
         * onApiCallFailure enables it again and restores the previous like state.
         */
        @Override
        public void liked(LikeButton likeButton) {
            likeButton.setEnabled(false);
            comment.setLiked(true);
            // The model changes before the call, and onApiCallFailure flips it back if the request
            // fails.
            CommentsApiProvider.getCommentsApi(apiType).likeComment(true, commentId, this);
        }

        @Override
        public void unLiked(LikeButton likeButton) {
            likeButton.setEnabled(false);
            comment.setLiked(false);
            CommentsApiProvider.getCommentsApi(apiType).likeComment(false, commentId, this);
        }

        /**
         * Only exactly 1 uses the singular string. Zero and every other count use the plural, so 0
         * gives "0 " followed by the likes string.
         */
        public String formatLikeCount(long count) {
            String str = null;
            if (count == 1)
                str = count + " " + context.getResources().getString(R.string.like);
            else
                str = count + " " + context.getResources().getString(R.string.likes);
            return str;
        }

        @Override
        public void onCommentUpdated(Comment comment, int actionType) {
            // The count moves by one in the direction given by likeButton.isLiked(). It is written back
            // to the comment so that a rebind shows it. For example, a count going from 1 to 0
            // hides the text.
            if (actionType == 3) {
                if (likeButton.isLiked()) {
                    long likeCount = this.likeCount.incrementAndGet();
                    this.comment.setLikeCount(likeCount);
                    if (likeCount > 0) {
                        likeCountText.setVisibility(View.VISIBLE);
                        likeCountText.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_up));
                        likeCountText.setText(formatLikeCount(likeCount));
                    } else
                        likeCountText.setVisibility(View.INVISIBLE);
                } else {
                    long likeCount = this.likeCount.decrementAndGet();
                    this.comment.setLikeCount(likeCount);
                    if (likeCount > 0) {
                        likeCountText.setVisibility(View.VISIBLE);
                        likeCountText.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_up));
                        likeCountText.setText(formatLikeCount(likeCount));
                    } else
                        likeCountText.setVisibility(View.INVISIBLE);
                }
                // Re-enabled only after the count has moved, so the next toggle starts from the
                // updated value.
                likeButton.setEnabled(true);
            }
        }

        @Override
        public void onApiCallFailure(String message) {
            Log.e(TAG, message);
            // Inverts the liked flag to undo the change made in liked or unLiked, then syncs the
            // button to it. The count is left alone because it moves only on success.
            comment.setLiked(!comment.isLiked());
            likeButton.setLiked(comment.isLiked());
            likeButton.setEnabled(true);
        }

        @Override
        public void onClick(View view) {
            // Only the like count text has this listener, and nothing opens when there are zero
            // likes. LikeListActivity reads the extras back under the same keys.
            if (view.getId() == R.id.tv_like_count) {
                if (likeCount.get() != 0) {
                    Intent intent = new Intent(context, com.elvoria.messenger.comments.LikeListActivity.class);
                    intent.putExtra("comment_id", commentId);
                    intent.putExtra("comments_api_type", apiType);
                    context.startActivity(intent);
                }
            }
        }

        /**
         * Texts shorter than 200 characters stay as bind set them. Longer ones show their first
         * 200 characters plus "... read more", 213 characters in all, with the click span on the
         * last 10, " read more". For a 250-character comment the span covers indexes 203 to 213,
         * and a tap replaces the text with the full comment.
         */
        private void showExpandableText(String text, TextView textView) {
            if (text.length() < 200)
                return;
            SpannableString showLess = new SpannableString(text.substring(0, 200) + "... read more");
            showLess.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    showFullText(text, textView);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    // getColor with a theme argument exists from API 23 on; older versions use the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ds.setColor(context.getResources().getColor(R.color.colorPrimary, context.getTheme()));
                    } else {
                        ds.setColor(context.getResources().getColor(R.color.colorPrimary));
                    }
                }
            }, showLess.length() - 10, showLess.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(showLess);
            // LinkMovementMethod is what delivers taps to the ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        private void showFullText(String text, TextView textView) {
            // The full text stays until the next bind shortens it again.
            textView.setText(text);
        }
    }
}
