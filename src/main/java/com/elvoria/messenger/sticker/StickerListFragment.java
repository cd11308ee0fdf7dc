/*
 * Shows a sticker picker with two modes: a browse view with three horizontal lists (recently used,
 * used by friends, trending) and a search view with a paged five-row grid. onCreateView inflates
 * the binding and wires listeners, then onViewCreated builds the layout managers and adapters,
 * requests sticker details and starts in browse mode. Typing three or more characters restarts a
 * search from page zero, and scrolling the result grid so its last item shows requests the next
 * page, using searchPage as the offset. Network callbacks replace or extend the backing lists and
 * push them into the adapters, and a sticker tapped in any adapter is forwarded to the listener
 * given to setListener.
 */
package com.elvoria.messenger.sticker;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.StickersBinding;
import com.elvoria.messenger.images.ImageUtil;
import com.elvoria.messenger.network.CommonStickerDetails;
import com.elvoria.messenger.network.Sticker;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.network.StickerRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as pull-to-refresh, click and adapter-selection listener for its own views; every adapter
 * is built with this fragment as its callback, so any sticker tap arrives in onStickerSelected.
 */
public class StickerListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, StickerAdapter.OnStickerSelectedListener {
    /**
     * Set through setListener and may stay null, in which case selected stickers are dropped.
     */
    private StickerListFragment.OnStickerSelectedListener listener;
    private StickersBinding binding;
    private LinearLayoutManager recentlyUsedLayoutManager;
    private LinearLayoutManager usedByFriendLayoutManager;
    private GridLayoutManager trendingLayoutManager;
    private GridLayoutManager searchLayoutManager;
    private StickerAdapter recentlyUsedAdapter;
    private StickerAdapter usedByFriendAdapter;
    private StickerAdapter trendingAdapter;
    private StickerAdapter searchAdapter;
    private InputMethodManager inputMethodManager;
    private StickerRepository stickerApi = new StickerRepository();
    /**
     * These lists back the adapters; the three browse lists are replaced wholesale by the details
     * response, while searchResults is either appended to or swapped for a fresh page.
     */
    private List<CommonStickerDetails> recentlyUsedList = new ArrayList<>();
    private List<CommonStickerDetails> usedByFriendList = new ArrayList<>();
    private List<CommonStickerDetails> trendingList = new ArrayList<>();
    private List<CommonStickerDetails> searchResults = new ArrayList<>();
    /**
     * Offset sent with the next search request: 0 means a fresh search, otherwise it is one past
     * the last grid position seen when paging last advanced.
     */
    private int searchPage = 0;

    /**
     * Returns the fragment itself so the call can be chained.
     */
    public android.support.v4.app.Fragment setListener(StickerListFragment.OnStickerSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_stickers_list, container, false);
        // setupViews reads binding and getActivity, so it has to run after inflation while the
        // fragment is attached.
        setupViews();
        return binding.getRoot();
    }

    private void setupViews() {
        // Cached here for showKeyboard and hideKeyboard.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The same search icon is drawn at the end of the label and at the start of the edit
        // field.
        binding.searchTagLabel.setCompoundDrawablesWithIntrinsicBounds(null, null
                , ImageUtil.getDrawable(getActivity(), R.drawable.ic_search_black_24dp), null);
        binding.searchTagEdit.setCompoundDrawablesWithIntrinsicBounds(ImageUtil.getDrawable(getActivity(), R.drawable.ic_search_black_24dp), null, null, null);
        binding.stickersRefresh.setOnRefreshListener(this);
        binding.backButton.setOnClickListener(this);
        binding.searchTagLabel.setOnClickListener(this);
        binding.searchTagEdit.addTextChangedListener(searchWatcher);
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Three characters is the threshold: "ca" clears the grid, while "cat" and every later
            // keystroke restart from page 0, discarding earlier pages.
            if (s.length() >= 3) {
                restartSearch();
            } else {
                // Below the threshold the grid is emptied only when it holds something, so
                // repeated short edits cause no adapter updates.
                if (!searchResults.isEmpty()) {
                    searchResults.clear();
                    searchAdapter.replaceStickers(searchResults);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapters must exist before the details callback uses them and before setSearchMode
        // clears searchAdapter, so this runs first.
        setupRecyclerViews();
        loadStickerDetails();
        setSearchMode(false);
    }

    private void setupRecyclerViews() {
        recentlyUsedLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        usedByFriendLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // With horizontal orientation the span count is the number of rows: three rows for
        // trending, five for search results.
        trendingLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.HORIZONTAL, false);
        searchLayoutManager = new GridLayoutManager(getActivity(), 5, GridLayoutManager.HORIZONTAL, false);

        recentlyUsedAdapter = new StickerAdapter(getActivity(), recentlyUsedList, this);
        usedByFriendAdapter = new StickerAdapter(getActivity(), usedByFriendList, this);
        trendingAdapter = new StickerAdapter(getActivity(), trendingList, this);
        searchAdapter = new StickerAdapter(getActivity(), searchResults, this);

        binding.recentStickersList.setLayoutManager(recentlyUsedLayoutManager);
        binding.usedByFriendStickersList.setLayoutManager(usedByFriendLayoutManager);
        binding.trendingStickersList.setLayoutManager(trendingLayoutManager);
        binding.searchResultList.setLayoutManager(searchLayoutManager);
        // Content changes do not alter each list's own size, so RecyclerView can skip relayout of
        // the view itself.
        binding.recentStickersList.setHasFixedSize(true);
        binding.usedByFriendStickersList.setHasFixedSize(true);
        binding.trendingStickersList.setHasFixedSize(true);
        binding.searchResultList.setHasFixedSize(true);

        binding.recentStickersList.setAdapter(recentlyUsedAdapter);
        binding.usedByFriendStickersList.setAdapter(usedByFriendAdapter);
        binding.trendingStickersList.setAdapter(trendingAdapter);
        binding.searchResultList.setAdapter(searchAdapter);

        // Every scroll, in either direction, checks whether another page is needed; the
        // state-change override only calls super.
        binding.searchResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                loadMoreOnScroll();
            }
        });
    }

    @SuppressWarnings({"WeakerAccess", "Duplicates"})
    private void loadMoreOnScroll() {
        // A page is requested only when advanceSearchPage reports the last item visible and the
        // field still meets the three-character threshold.
        if (advanceSearchPage()) {
            if (binding.searchTagEdit.getText().toString().length() >= 3) {
                // Uses the field's current text; the result handler drops any page whose tag no
                // longer matches the field.
                searchSticker("" + binding.searchTagEdit.getText().toString(), searchPage);
            }
        }
    }

    // Moves the page offset past the last visible item; true when the end of the results is reached
    private boolean advanceSearchPage() {
        // Trace: searchPage 0, last visible 14, 15 items: searchPage becomes 15 and true is
        // returned, so offset 15 is requested; later scrolls with last visible still 14 return
        // false because 15 > 14. With 30 items and last visible 9, searchPage becomes 10 and false
        // is returned. An empty grid gives last visible -1, equal to item count minus one, so it
        // returns true with searchPage 0.
        boolean updateRequired = false;
        if (searchPage != 0) {
            if (searchPage > searchLayoutManager.findLastVisibleItemPosition()) {
                return false;
            }
        }
        searchPage = searchLayoutManager.findLastVisibleItemPosition() + 1;
        if (searchLayoutManager.findLastVisibleItemPosition() == searchAdapter.getItemCount() - 1) {
            updateRequired = true;
        }
        return updateRequired;
    }

    private void searchSticker(String tag, int pageCount) {
        // The spinner is hidden again by both callbacks, which also stop the pull-to-refresh
        // indicator.
        binding.searchProgress.setVisibility(View.VISIBLE);
        stickerApi.callSearchStickerAPI(tag, pageCount, new SimpleCallback() {
            @Override
            public void onFailure(Object error) {
                handleSearchError((String) error);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                handleSearchResults((List<CommonStickerDetails>) data);
            }

            public void handleSearchResults(List<CommonStickerDetails> data) {
                binding.searchProgress.setVisibility(View.GONE);
                binding.stickersRefresh.setRefreshing(false);
                // Null or empty pages change nothing, and a reply whose tag differs from the field
                // text is ignored, so a slow reply for "cat" cannot overwrite results for "cats".
                if (data != null && !data.isEmpty()
                        && tag.equals(binding.searchTagEdit.getText().toString())) {
                    // Offsets above 0 append; offset 0 swaps in the returned list, so
                    // searchResults then refers to the response list and later pages are added to
                    // it.
                    if (pageCount > 0) {
                        searchResults.addAll(data);
                    } else {
                        searchResults.clear();
                        searchResults = data;
                    }
                    refreshSearchResults();
                }
            }

            public void handleSearchError(String err) {
                binding.searchProgress.setVisibility(View.GONE);
                binding.stickersRefresh.setRefreshing(false);
            }
        });
    }

    private void refreshSearchResults() {
        searchAdapter.replaceStickers(searchResults);
    }

    /**
     * Package-private so it can be triggered from outside the pull-to-refresh path as well.
     */
    void loadStickerDetails() {
        stickerApi.callStickerDetailsApi(new SimpleCallback() {
            @Override
            public void onFailure(Object error) {
                handleStickerDetailsError((String) error);
            }

            @Override
            public void onSuccess(Object data) {
                handleStickerDetails((Sticker) data);
            }

            public void handleStickerDetails(Sticker data) {
                binding.stickersRefresh.setRefreshing(false);
                // Fields are pointed at the response's lists rather than copied into the lists the
                // adapters were built with, so refreshRecentLists has to hand the new lists over.
                recentlyUsedList = data.getRecentlyUsedList();
                usedByFriendList = data.getUsedByfriendList();
                trendingList = data.getInTrendingList();
                refreshRecentLists();
            }

            public void handleStickerDetailsError(String err) {
                // On failure the previously shown lists stay as they were.
                binding.stickersRefresh.setRefreshing(false);
            }
        });
    }

    private void refreshRecentLists() {
        recentlyUsedAdapter.replaceStickers(recentlyUsedList);
        usedByFriendAdapter.replaceStickers(usedByFriendList);
        trendingAdapter.replaceStickers(trendingList);
    }

    @Override
    public void onStickerSelected(Bitmap gifBmp, int width) {
        if (listener != null) {
            listener.onStickerSelected(gifBmp, width);
        }
    }

    @Override
    public void onRefresh() {
        // In search mode with a non-empty field, pull-to-refresh reruns the search from page 0
        // even with fewer than three characters, since only emptiness is checked; otherwise it
        // reloads the browse lists.
        if (binding.searchResultContainer.getVisibility() == View.VISIBLE &&
                !binding.searchTagEdit.getText().toString().isEmpty()) {
            binding.stickersRefresh.setRefreshing(true);
            restartSearch();
        } else {
            binding.stickersRefresh.setRefreshing(true);
            loadStickerDetails();
        }
    }

    private void restartSearch() {
        // Resetting the offset makes the next scroll-driven advance start from the grid's current
        // position.
        searchPage = 0;
        searchSticker(binding.searchTagEdit.getText().toString(), 0);
    }

    @Override
    public void onClick(View v) {
        // Only the search label and the back button are handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.tv_search_tag:
                setSearchMode(true);
                break;

            case R.id.ib_back:
                setSearchMode(false);
                break;
        }
    }

    private void setSearchMode(boolean isSearch) {
        // Both directions clear the field, grid and scroll position first, so entering or leaving
        // search always starts empty.
        resetSearchState();
        if (isSearch) {
            binding.searchTagEdit.requestFocus();
            showKeyboard(binding.searchTagEdit);
            binding.allStickersContainer.setVisibility(View.GONE);
            binding.searchResultContainer.setVisibility(View.VISIBLE);
        } else {
            hideKeyboard(binding.searchTagEdit);
            binding.allStickersContainer.setVisibility(View.VISIBLE);
            binding.searchResultContainer.setVisibility(View.GONE);
        }
    }

    private void resetSearchState() {
        binding.stickerScrollContainer.scrollTo(0, 0);
        // searchAdapter is null until setupRecyclerViews runs, so this skips the field and grid
        // reset before then; setText("") also fires the watcher, which empties searchResults when
        // it holds items.
        if (searchAdapter != null) {
            binding.searchTagEdit.setText("");
            searchAdapter.clearStickers();
        }
    }

    private void showKeyboard(EditText editText) {
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as hideKeyboard does
        // when leaving search.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    @SuppressWarnings({"ConstantConditions", "SameParameterValue"})
    private void hideKeyboard(EditText editText) {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * binding is null before onCreateView, so calling this earlier does nothing.
     */
    public void closeSearch() {
        if (binding != null) {
            setSearchMode(false);
        }
    }

    /**
     * Implemented by the host to receive the chosen sticker bitmap and its width.
     */
    public interface OnStickerSelectedListener {
        void onStickerSelected(Bitmap gifBmp, int width);
    }
}
