/*
 * Shows a two-column grid of selfies that loads more as the user scrolls. Entries come from the
 * private feed through the inherited loadPage or from the public feed through selfieService,
 * chosen once in onCreate from the public_or_private argument. Each request carries the id of the
 * last loaded selfie as a cursor, or 0 for a fresh feed, and onSelfiesLoaded appends the batch to
 * the inherited selfies list. Typing in the search view narrows that list by name into
 * shownSelfies, which is what the grid shows and hands to the slide show through
 * SelfieSlideShowState. A tap sets returningFromSlideShow, so the next onStart redraws the kept
 * list instead of reloading.
 */
package com.elvoria.messenger.selfie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;

import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.listeners.FunPageListener;
import com.elvoria.messenger.network.SelfieApiClient;
import com.elvoria.messenger.util.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

public class SelfieGridFragment extends SelfieListFragment
        implements SearchView.OnQueryTextListener, FunPageListener {

    private static final Boolean headerEnabled = false;
    /**
     * True while a non-blank query is active. onSelfiesLoaded then runs the filter again over the
     * grown list rather than showing everything.
     */
    private boolean searching;
    private String searchQuery;
    /**
     * The list the adapter currently shows, either selfies itself or a filtered copy. The click
     * listener passes it to the slide show so the tapped index points at the same item.
     */
    private ArrayList<SelfieItem> shownSelfies = new ArrayList<>();
    private EndlessScrollListener scrollListener;
    /**
     * Shared by onRefreshRequested and onReturnToForeground. Counts 1 to 10 do nothing, and the
     * eleventh event resets it to 0 and reloads the feed.
     */
    private int refreshCount = 0;
    private String headerImageUrl = "";

    /**
     * Only public_or_private is read in this class, and any value other than exactly "private"
     * selects the public feed.
     */
    public static SelfieGridFragment newInstance(String mobileNo, String selfieViewingContext, String visibility) {
        Bundle args = new Bundle();
        args.putString("mobile_no", mobileNo);
        args.putString("account_type", selfieViewingContext);
        args.putString("public_or_private", visibility);
        SelfieGridFragment fragment = new SelfieGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set when a batch comes back shorter than EndlessScrollListener.DEFAULT_VALUE. loadNextPage
     * then does nothing until reloadFeed clears it.
     */
    private boolean endReached = false;
    private boolean reloading = false;
    /**
     * Cursor for the next request: the id of the last loaded selfie, or 0 when the feed starts
     * over.
     */
    private int lastItemId = 0;
    private String visibility = "public";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            visibility = getArguments().getString("public_or_private");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // After the slide show, the loaded list is redrawn as it is and the scroll listener is
        // reset, with no request. Any other start empties the grid and fetches from the beginning.
        if (SelfieSlideShowState.returningFromSlideShow) {
            SelfieSlideShowState.returningFromSlideShow = false;
            if (selfies.size() > 0) {
                scrollListener.resetState();
                showSelfies(selfies);
            }
        } else {
            reloadFeed();
        }
        if (headerEnabled) {
            binding.selfiesAppBar.ivRecentSelfie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerImageUrl != null && headerImageUrl.length() != 0) {
                        startActivity(new Intent(getActivity(), FullscreenPhotoActivity.class)
                                .putExtra("image_url", headerImageUrl));
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridLayoutManager lm = new GridLayoutManager(getContext(), 2);
        binding.selfiesList.rvSelfies.setLayoutManager(lm);
        scrollListener = new EndlessScrollListener(lm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadNextPage(page);
            }
        };
        binding.selfiesList.rvSelfies.addOnScrollListener(scrollListener);
        binding.addSelfieFab.setVisibility(View.GONE);
    }

    private void loadNextPage(int page) {
        // Skips when the last batch was short or nothing is loaded yet, because the cursor comes
        // from the last item. That id must parse as an int. Example: a list ending with id "1042"
        // requests with cursor 1042.
        if (!endReached && selfies.size() > 0) {
            reloading = false;
            lastItemId = Integer.parseInt(selfies.get(selfies.size() - 1).getSelfieId());
            binding.selfiesList.srlSelfieRefresh.setRefreshing(true);
            if (visibility.equals("private")) {
                loadPage(lastItemId);
            } else {
                loadPublicSelfies(lastItemId);
            }
        }
    }

    @Override
    public void onRefreshRequested() {
        if (binding != null) {
            refreshCount++;
            if (refreshCount > 10) {
                refreshCount = 0;
                binding.selfiesList.srlSelfieRefresh.setRefreshing(true);
                onReloadRequested();
            }
        }
    }

    @Override
    public void onEnterBackground() {
        Log.i(tag, "wentToBackground()");
    }

    @Override
    public void onReturnToForeground() {
        if (binding != null) {
            refreshCount++;
            if (refreshCount > 10) {
                refreshCount = 0;
                binding.selfiesList.srlSelfieRefresh.setRefreshing(true);
                onReloadRequested();
            }
        }
    }

    @Override
    public String getSearchQuery() {
        return "                ";
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering has
        // already happened as the text changed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filterSelfies(newText);
        return true;
    }

    /**
     * Case-insensitive substring match on first name, last name or "first last". Example: " Ann S
     * " trims to "ann s", which neither "ann" nor "smith" contains but "ann smith" does, so Ann
     * Smith is kept.
     */
    private void filterSelfies(String newText) {
        ArrayList<SelfieItem> filteredList = new ArrayList<>();
        // The untrimmed text is kept so onSelfiesLoaded can apply it again to later batches.
        searchQuery = newText;
        if (newText != null && newText.trim().length() > 0) {
            searching = true;
            newText = newText.trim().toLowerCase();
            for (SelfieItem item : selfies) {
                String firstName = item.getFirstName().toLowerCase();
                String lastName = item.getLastName().toLowerCase();
                String fullName = firstName + " " + lastName;
                if (firstName.contains(newText) ||
                        lastName.contains(newText) ||
                        fullName.contains(newText)) {
                    filteredList.add(item);
                }
            }
        } else {
            searching = false;
            // Blank or null text shows selfies itself rather than a copy, so later appends to it
            // also reach shownSelfies.
            filteredList = selfies;
        }
        shownSelfies = filteredList;
        if (!filteredList.isEmpty()) {
            adapter.replaceItems(filteredList);
            adapter.notifyDataSetChanged();
        } else {
            adapter.replaceItems(filteredList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSelfiesLoaded(ArrayList<SelfieItem> selfies, SelfieItem currentUser) {
        super.onSelfiesLoaded(selfies, currentUser);
        // Checked before the append, so the empty view appears only when nothing was loaded before
        // and this batch is empty too.
        if (selfies.size() == 0 && this.selfies.isEmpty()) {
            binding.noItemContainer.setVisibility(View.VISIBLE);
        } else {
            binding.noItemContainer.setVisibility(View.GONE);
        }
        binding.selfiesList.srlSelfieRefresh.setRefreshing(false);
        endReached = selfies.size() < EndlessScrollListener.DEFAULT_VALUE;
        // While a search is active, the batch is appended and the filter is applied again.
        if (searching) {
            // A batch that arrives while returningFromSlideShow is still set is not added to the
            // list.
            if (!SelfieSlideShowState.returningFromSlideShow) {
                this.selfies.addAll(selfies);
            }
            filterSelfies(searchQuery);
        } else {
            if (!SelfieSlideShowState.returningFromSlideShow) {
                this.selfies.addAll(selfies);
                showSelfies(this.selfies);
            }
        }
        Log.e(SelfieGridFragment.class.getName(), "onContentResponseSuccess()" + SelfieSlideShowState.returningFromSlideShow);
        if (headerEnabled) {
            SelfieItem selfiesForNumber = fetchSelfiesForNumber();
            if (selfiesForNumber == null) {
                headerImageUrl = "";
                binding.selfiesAppBar.ivRecentSelfie.setImageDrawable(null);
                binding.selfiesAppBar.appBarLayout5.setExpanded(false);
            } else {
                headerImageUrl = selfiesForNumber.getSelfiePath();
                binding.selfiesAppBar.appBarLayout5.setExpanded(true);
                imageLoader.loadImageWithColorPlaceholder(selfiesForNumber.getSelfiePath(), binding.selfiesAppBar.ivRecentSelfie);
            }
        }
    }

    private SelfieItem fetchSelfiesForNumber() {
        if (selfies != null && selfies.size() > 0) {
            for (SelfieItem selfieItem : selfies) {
                if (selfieItem.getMobileNo().equals(UserSession.getMobileNumber())) {
                    return selfieItem;
                }
            }
        }
        return null;
    }

    @Override
    public void onReloadRequested() {
        super.onReloadRequested();
        reloadFeed();
    }

    /**
     * Clears paging state and the grid, then requests from cursor 0. Clearing
     * returningFromSlideShow here is what lets onSelfiesLoaded append this first page.
     */
    private void reloadFeed() {
        reloading = true;
        endReached = false;
        lastItemId = 0;
        SelfieSlideShowState.returningFromSlideShow = false;
        selfies.clear();
        showSelfies(selfies);
        if (visibility.equals("private")) {
            loadPage(lastItemId);
        } else {
            loadPublicSelfies(lastItemId);
        }
    }

    /**
     * A successful batch is cast to ArrayList for onSelfiesLoaded, so the client must deliver an
     * ArrayList. A failure only stops the spinner, leaving endReached and the list as they were,
     * so a later scroll over a non-empty list can try again.
     */
    protected void loadPublicSelfies(int lastId) {
        selfieService.getAllPublicSelfies(String.valueOf(lastId), new SelfieApiClient.SelfiesCallback() {
            @Override
            public void onSuccess(List<SelfieItem> selfies, SelfieItem user) {
                onSelfiesLoaded((ArrayList) selfies, user);
            }

            @Override
            public void onFailure() {
                binding.selfiesList.srlSelfieRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Points both the adapter and shownSelfies at the given list, which drops any active filter
     * from view.
     */
    private void showSelfies(ArrayList<SelfieItem> allSelfies) {
        Log.e("notifyAdapter", "notifyAdapter");
        adapter.replaceItems(allSelfies);
        shownSelfies = allSelfies;
        // The whole grid is redrawn, after a reload as well as after an append or a redraw.
        if (reloading) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected SelfieGridAdapter.SelfieClickListener createClickListener() {
        return (selfieIndex, selfieViewingContext) -> {
            // Set before launching so that onStart keeps the list on return. The slide show
            // receives the list that the grid currently shows.
            SelfieSlideShowState.returningFromSlideShow = true;
            Intent intent = new Intent(getActivity(), SelfieSlideShowActivity.class);
            // selfieIndex indexes shownSelfies, the same list placed in slideShowItems, so
            // position and list agree even while a search filter is active.
            intent.putExtra("position", selfieIndex);
            SelfieSlideShowState.slideShowItems = shownSelfies;
            intent.putExtra("account_type", selfieViewingContext);
            intent.putExtra("mobile_no", mobileNo);
            getActivity().startActivity(intent);
        };
    }
}
