/*
 * Shows a user's pages in one RecyclerView as four runs of rows: a header, the followed pages, a
 * second header, then the owned pages. Binding stores the page id, a section type ("f" for
 * followed, "o" for owned), the name, the Page object and the admin flag as view tags. The shared
 * click listeners read those tags back to open a page or to show the unfollow menu or the
 * edit/delete menu. A successful delete or unfollow calls RefreshListener.onPagesChanged so the
 * owner can reload. The setters do not notify the RecyclerView, so new data appears only once the
 * adapter is notified elsewhere.
 */
package com.elvoria.messenger.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.fun.CreatePageActivity;
import com.elvoria.messenger.fun.CreatePageFragment;
import com.elvoria.messenger.fun.PageNavigator;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.network.FunPageApi;
import com.elvoria.messenger.network.SimpleCallback;

import java.util.List;

class ManagePagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both lists are read on every bind and by getItemCount and getItemViewType, so they must stay
     * in step with what the RecyclerView was last told.
     */
    private List<Page> followedPages;
    private List<Page> ownedPages;
    /**
     * Reads the type and admin tags that bindPage put on the menu button. "f" opens the unfollow
     * menu, "o" opens edit/delete only when the admin flag is true, and any other mix does
     * nothing.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String pageType = (String) view.getTag(R.id.tag_manage_page_item_page_type);
            boolean isAdmin = (boolean) view.getTag(R.id.tag_manage_page_item_admin);
            if (pageType != null) {
                if("f".equals(pageType)) {
                    showFollowedMenu(view);
                } else if("o".equals(pageType) && isAdmin) {
                    showOwnedMenu(view);
                }
            }
        }
    };
    /**
     * Called only after a successful delete or unfollow, so the owner can fetch both lists again.
     */
    private RefreshListener refreshListener;
    private ImageLoader imageLoader;
    /**
     * Only its null check matters here: any non-null value hides the followed-section header in
     * bindHeader.
     */
    private String filter;

    /**
     * The lists are kept by reference, so they must not be null: the counts call size() on them.
     */
    ManagePagesAdapter(List<Page> followedPages, List<Page> ownedPages,
                       RefreshListener refreshListener, Fragment fragment) {
        this.followedPages = followedPages;
        this.ownedPages = ownedPages;
        this.refreshListener = refreshListener;
        this.imageLoader = new ImageLoader(fragment);
    }

    /**
     * Swaps the list without notifying the RecyclerView, so positions and counts follow the new
     * list only after a notify call.
     */
    void setFollowedPages(List<Page> followedPages) {
        this.followedPages = followedPages;
    }

    void setFilter(String filter) {
        this.filter = filter;
    }

    void setOwnedPages(List<Page> ownedPages) {
        this.ownedPages = ownedPages;
    }

    /**
     * viewType comes from getItemViewType: 0 inflates a header row, and any other value inflates a
     * page row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_manage_pages, parent, false);
            return new PageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            bindHeader((HeaderViewHolder) holder, position);
        } else if (holder.getItemViewType() == 1) {
            bindPageAt((PageViewHolder) holder, position);
        }
    }

    /**
     * Turns an adapter position into a list index. Positions 1 to followedPages.size() are
     * followed pages at position - 1, and later positions skip both headers. Example: with 3
     * followed pages, header 0, followed 1–3 and owned header 4 come first, so position 5 becomes
     * 5 - 3 = 2 and then ownedPages index 0.
     */
    private void bindPageAt(PageViewHolder holder, int position) {
        Page page;
        String pageType;
        if (position != 0 && position < followedPages.size() + 1) {
            page = followedPages.get(position - 1);
            pageType = "f";
        } else {
            position = position - followedPages.size();
            page = ownedPages.get(position - 2);
            pageType = "o";
        }
        bindPage(holder, page, pageType);
    }

    /**
     * Position 0 is the followed header, and any other header position is the owned header. Each
     * branch sets both text and visibility because recycled holders keep the state of the row they
     * last showed.
     */
    private void bindHeader(HeaderViewHolder holder, int position) {
        if (position == 0) {
            // While a filter is set, this branch hides the followed-section title and empty label.
            if(filter!=null){
                holder.titleView.setVisibility(View.GONE);
                holder.emptyView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(R.string.followed_pages);
                holder.emptyView.setText(R.string.no_followed_pages);
                if (followedPages.size() == 0) {
                    holder.emptyView.setVisibility(View.VISIBLE);
                } else {
                    holder.emptyView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(R.string.owned_pages);
            holder.emptyView.setText(R.string.no_created_pages);
            if (ownedPages.size() == 0) {
                holder.emptyView.setVisibility(View.VISIBLE);
            } else {
                holder.emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tags on the row feed pageClickListener, and tags on the menu button feed menuClickListener
     * and the popup menus. Visibility and listener are set again on every bind so a recycled
     * holder never keeps another page's menu state.
     */
    private void bindPage(PageViewHolder holder, Page page, String pageType) {
        holder.nameView.setText(page.getPageName());
        imageLoader.loadCircularImage(page.getCoverPicPath(), holder.pageImage);
        holder.itemView.setTag(R.id.tag_manage_page_item_page_id, page.getFunPageId());
        holder.itemView.setTag(R.id.tag_manage_page_item_page_type, pageType);
        holder.itemView.setTag(R.id.tag_manage_page_item_page_name, page.getPageName());
        holder.menuButton.setTag(R.id.tag_manage_page_item_page_type, pageType);
        holder.menuButton.setTag(R.id.tag_manage_page_item_page_id, page.getFunPageId());
        holder.menuButton.setTag(R.id.tag_manage_page_page_obj, page);
        holder.menuButton.setTag(R.id.tag_manage_page_item_admin, page.isAdmin());
        // An owned page where the user is not admin gets no listener and an invisible button.
        // INVISIBLE, not GONE, keeps the row's layout the same as the other rows.
        if (pageType.equals("o")) {
            if (!page.isAdmin()) {
                holder.menuButton.setOnClickListener(null);
                holder.menuButton.setVisibility(View.INVISIBLE);
            } else {
                holder.menuButton.setOnClickListener(menuClickListener);
                holder.menuButton.setVisibility(View.VISIBLE);
            }
        } else {
            holder.menuButton.setVisibility(View.VISIBLE);
            holder.menuButton.setOnClickListener(menuClickListener);
        }
        holder.itemView.setOnClickListener(pageClickListener);
    }

    /**
     * Only page rows get this listener, and the null check skips any view without an id tag. The
     * view's context is cast to Activity, so the list must sit in an Activity context.
     */
    private View.OnClickListener pageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object pageId = view.getTag(R.id.tag_manage_page_item_page_id);
            if (pageId != null) {
                int id = (int) pageId;
                String pageName = (String) view.getTag(R.id.tag_manage_page_item_page_name);
                String pageType = (String) view.getTag(R.id.tag_manage_page_item_page_type);
                openPage((Activity) view.getContext(), id, pageType, pageName);
            }
        }
    };

    /**
     * Edit reads the Page object tag and opens the edit screen, while delete first asks for
     * confirmation. Tags are read when an item is clicked, not when the menu opens.
     */
    private void showOwnedMenu(final View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.manage_pages_owned_menu, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_owned_page_edit: {
                        Page page = (Page) view.getTag(R.id.tag_manage_page_page_obj);
                        openEditPage(view.getContext(), page);
                        break;
                    }
                    case R.id.menu_owned_page_delete: {
                        confirmDelete(view);
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Every item in this menu unfollows, whatever its id. The page id is read from the button tag
     * at click time.
     */
    private void showFollowedMenu(final View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.manage_pages_followed_menu, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                unfollowPage(view.getContext(), (Integer) view.getTag(R.id.tag_manage_page_item_page_id));
                return true;
            }
        });
    }

    /**
     * "Yes" shows a progress dialog and deletes the page named by the button's id tag. Both
     * outcomes dismiss the dialog, but only success triggers a refresh; "Cancel" just closes the
     * prompt.
     */
    private void confirmDelete(final View view) {
        new AlertDialog.Builder(view.getContext()).setTitle(R.string.delete_pages_question)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final ProgressDialog dialog = new ProgressDialog(view.getContext());
                        dialog.setMessage(view.getContext().getString(R.string.deleting_page));
                        dialog.show();
                        new FunPageApi().deletePage((Integer) view.getTag(R.id.tag_manage_page_item_page_id),
                                new SimpleCallback() {
                            @Override
                            public void onFailure(Object data) {
                                handleFailure((String) data);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                handleSuccess((String) data);
                            }

                            public void handleSuccess(String data) {
                                dialog.dismiss();
                                Toast.makeText(view.getContext(), R.string.page_deleted, Toast.LENGTH_SHORT).show();
                                refreshListener.onPagesChanged();
                            }

                            public void handleFailure(String data) {
                                Toast.makeText(view.getContext(), R.string.something_wrong_happened, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    /**
     * Sends a follow request with false. A success reporting isFound false counts as done and
     * refreshes the lists; isFound true and onFailure both show the retry message.
     */
    private void unfollowPage(final Context context, Integer pageId) {
        new FunPageApi().followFunPage(pageId, false, new FunPageApi.FollowCallback() {
            @Override
            public void onSuccess(boolean isFound) {
                if (!isFound) {
                    Toast.makeText(context, "Successfully unfollowed page.", Toast.LENGTH_SHORT).show();
                    refreshListener.onPagesChanged();
                } else {
                    Toast.makeText(context, "*Could not complete the action, please try again.*",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, "*Could not complete the action, please try again.*",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens CreatePageActivity with arguments packed by CreatePageFragment.createArguments from
     * the page's name, description, cover path, id and the Page object itself.
     */
    private void openEditPage(Context context, Page page) {
        Intent intent = new Intent(context, CreatePageActivity.class);
        Bundle args = CreatePageFragment.createArguments(
                12, page.getPageName(),
                page.getPageDescription(), page.getCoverPicPath(), page.getFunPageId(), page);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * Hands the id, the "f"/"o" section type and the name to PageNavigator.
     */
    private void openPage(Activity activity, int id, String pageType, String pageName) {
        PageNavigator.Companion.openPageItems(activity, id, pageType, pageName);
    }

    /**
     * The two header rows are always counted, so with both lists empty the list still has 2 rows
     * showing the empty-list labels.
     */
    @Override
    public int getItemCount() {
        return followedPages.size() + ownedPages.size() + 2;
    }

    // A header row precedes the followed pages and another precedes the owned pages.
    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == followedPages.size() + 1) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Implemented by the adapter's owner to reload the page lists after a change.
     */
    interface RefreshListener {
        void onPagesChanged();
    }

    /**
     * Header row, holding the section title and the label shown when that section is empty.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView emptyView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_list_header);
            this.emptyView = (TextView) itemView.findViewById(R.id.tv_list_row_empty);
        }
    }

    /**
     * Page row, holding the cover image, the page name and the popup-menu button.
     */
    private class PageViewHolder extends RecyclerView.ViewHolder {
        ImageView pageImage;
        TextView nameView;
        ImageButton menuButton;

        PageViewHolder(View itemView) {
            super(itemView);
            pageImage = (ImageView) itemView.findViewById(R.id.iv_list_manage_pages);
            nameView = (TextView) itemView.findViewById(R.id.tv_list_manage_pages_title);
            menuButton = (ImageButton) itemView.findViewById(R.id.ib_list_manage_pages_pop_up);
        }
    }
}
