/*
 * Lists fun pages and users in one RecyclerView: trending pages at start and whenever the query
 * box is emptied, and search results when a query is submitted. Each load increments requestId,
 * and its success callback shows results only if no newer load has started since, so a slow
 * earlier answer cannot overwrite a later one. A nonzero user id marks a Page as a user row. That
 * choice decides the label and picture in onBindViewHolder and the screen that open starts.
 */
package com.elvoria.messenger.fun;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoria.messenger.BaseActivity;
import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.TrendingSearchBinding;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.network.FunPageApi;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.profile.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * Search for fun pages and users: trending pages until a query is sent, then the pages and users
 * that match it. A row opens the page or the user's page.
 */
public class SearchPageActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    private final FunPageApi api = new FunPageApi();
    private final List<Page> pages = new ArrayList<>();
    private final PagesAdapter adapter = new PagesAdapter();
    private TrendingSearchBinding binding;
    private ImageLoader imageLoader;
    /**
     * Starts at 0. For example, a trending load takes 1, then a submitted query takes 2; if the
     * trending answer arrives afterwards, 1 is not 2 and it is dropped.
     */
    private int requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_search_page, null);
        // The binding wraps the root inflated just above, and that same root becomes the content
        // view, so the bound views are the ones on screen.
        binding = new TrendingSearchBinding(DataBindingUtil.getDefaultComponent(), root);
        setContentView(root);
        imageLoader = new ImageLoader(this);
        binding.rvSearchPageItems.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSearchPageItems.setAdapter(adapter);
        ((SearchView) findViewById(R.id.sv_search_page)).setOnQueryTextListener(this);
        loadTrending();
    }

    private void loadTrending() {
        binding.avLoader.setVisibility(View.VISIBLE);
        binding.tvTrendingSearchPage.setVisibility(View.VISIBLE);
        final int request = ++requestId;
        api.getTrendingPages(new SimpleCallback<List<Page>, String>() {
            @Override
            public void onSuccess(List<Page> result) {
                if (request == requestId) {
                    showPages(result);
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the loader is hidden and the rows already shown stay.
                binding.avLoader.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        binding.avLoader.setVisibility(View.VISIBLE);
        // The trending label is hidden because the rows that follow are search results.
        binding.tvTrendingSearchPage.setVisibility(View.GONE);
        final int request = ++requestId;
        api.searchPages(query, new FunPageApi.PageSearchCallback() {
            @Override
            public void onSuccess(List<Page> pageList) {
                if (request == requestId) {
                    showPages(pageList);
                }
            }

            @Override
            public void onFailure(int statusCode) {
                binding.avLoader.setVisibility(View.GONE);
            }
        });
        // Returning true tells SearchView the submit has been handled here.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only clearing the text reloads trending; other typing does nothing until a query is
        // submitted. Returning false leaves SearchView's own handling in place.
        if (newText.isEmpty()) {
            loadTrending();
        }
        return false;
    }

    /**
     * Replaces the whole list and hides the loader; results are never appended.
     */
    private void showPages(List<Page> result) {
        binding.avLoader.setVisibility(View.GONE);
        pages.clear();
        pages.addAll(result);
        adapter.notifyDataSetChanged();
    }

    /**
     * Page rows carry a page id; user rows carry a user id instead.
     */
    private void open(Page page) {
        // User rows open the user's page titled with first and last name; other rows open the page
        // by funPageId and pageName. Both pass "f" as the page type.
        if (page.getUserId() != 0) {
            PageNavigator.Companion.openUserPageItems(this, page.getUserId(), "f",
                    page.getFirstName() + " " + page.getLastName());
        } else {
            PageNavigator.Companion.openPageItems(this, page.getFunPageId(), "f", page.getPageName());
        }
    }

    private class PagesAdapter extends RecyclerView.Adapter<PageHolder> {
        @Override
        public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PageHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_search_page, parent, false));
        }

        @Override
        public void onBindViewHolder(PageHolder holder, int position) {
            Page page = pages.get(position);
            // Uses the same test as open, so a row's label, picture and destination agree.
            if (page.getUserId() != 0) {
                holder.name.setText(page.getFirstName() + " " + page.getLastName());
                // User rows show the profile picture; page rows show the cover picture.
                imageLoader.loadCircularImage(page.getProfilePicPath(), holder.image);
            } else {
                holder.name.setText(page.getPageName());
                imageLoader.loadCircularImage(page.getCoverPicPath(), holder.image);
            }
            // The click listener is set again on every bind, so a recycled row opens the Page it
            // now shows.
            holder.itemView.setOnClickListener(v -> open(page));
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }

    private static class PageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        PageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_search_page_item);
            name = itemView.findViewById(R.id.tv_search_page_item);
        }
    }
}
