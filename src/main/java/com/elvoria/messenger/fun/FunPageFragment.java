/*
 * Shows popular fun items in a two-column grid, loading them in pages from FunPageApi, and opens a
 * slide show when an item is tapped. A swipe, a plain resume or a return to the foreground calls
 * reloadPages, which clears the list, bumps loadGeneration and calls loadFunPages. Scrolling near
 * the end calls loadNextPage, which appends through the same method. A response is dropped if a
 * reload started after its request was sent, but the paging rate and duration kept in UserSession
 * are still updated. The static returningFromViewer flag, set just before the slide show opens,
 * makes the next onResume redraw the current items instead of reloading them.
 */
package com.elvoria.messenger.fun;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvoria.messenger.BaseFragment;
import com.elvoria.messenger.R;
import com.elvoria.messenger.common.AccountLockedActivity;
import com.elvoria.messenger.databinding.PageItemsBinding;
import com.elvoria.messenger.listeners.FunPageListener;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.network.FunPageApi;
import com.elvoria.messenger.network.NetworkUtils;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.session.UserSession;
import com.elvoria.messenger.util.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

public class FunPageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener, FunPageListener {
    private static final String TAG = "com.elvoria.messenger.fun.x";

    /**
     * Static, so it is shared by every instance. openSlideShow sets it and onResume clears it;
     * while it is true, loaded pages are not added and onReturnToForeground does not reload.
     */
    public static boolean returningFromViewer = false;

    private PageItemsBinding binding;
    private PageItemsAdapter adapter;
    private EndlessScrollListener scrollListener;
    /**
     * Counts onRefreshRequested calls; a reload happens only once the count passes 8.
     */
    private int scrollCount = 0;

    private FunPageApi api;
    /**
     * A value of 2 gives a two-column grid; 1 or less would give a single-column list.
     */
    private int spanCount = 2;
    private ArrayList<FunItem> items = new ArrayList<>();
    /**
     * Set when a page comes back shorter than EndlessScrollListener.DEFAULT_VALUE; it blocks
     * loadNextPage until the next reload.
     */
    private boolean endReached = false;
    private int lastMediaId = 0;
    /**
     * Handed to the adapter's updateItems: true for a reload, false for a next-page load.
     */
    private boolean isRefreshing = false;
    /**
     * Bumped by each reload; a response whose captured value no longer matches is not shown.
     */
    private int loadGeneration = 0;
    /**
     * Supplies the minute counts and the level that loadFunPages stores as paging state in
     * UserSession.
     */
    private TimeBucketCalculator pageCursor = new TimeBucketCalculator();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = new FunPageApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_page_items, container, false);

        float density = getActivity().getResources().getDisplayMetrics().density;

        View view = binding.getRoot();
        // setupScrollListener must run in both branches before addOnScrollListener below, since it
        // creates scrollListener around the chosen layout manager.
        if (spanCount <= 1) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            binding.pageItemsList.setLayoutManager(layoutManager);
            setupScrollListener(layoutManager);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
            binding.pageItemsList.setLayoutManager(layoutManager);
            setupScrollListener(layoutManager);
        }
        binding.pageItemsList.addOnScrollListener(scrollListener);
        // The adapter receives the fragment's own items list. A tap opens the slide show at that
        // position; share taps do nothing.
        adapter = new PageItemsAdapter(items, new ArrayList(), new PageItemsAdapter.PageItemsListener() {
            @Override
            public void onItemClick(int position) {
                openSlideShow(position);
            }

            @Override
            public void onShareClick() {
            }
        }, getActivity());
        binding.pageItemsList.setAdapter(adapter);

        return view;
    }

    private void setupScrollListener(RecyclerView.LayoutManager layoutManager) {
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadNextPage(page);
            }
        };
    }

    private void loadNextPage(int page) {
        // Runs only when more pages may exist and at least one item is loaded, since the last item
        // supplies lastMediaId. isRefreshing is set to false so this page counts as a next-page
        // load.
        if (!endReached && items.size() > 0) {
            isRefreshing = false;
            lastMediaId = items.get(items.size()-1).getFunPageMediaId();
            loadFunPages();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // Hides the progress view and the add button; while loading, the swipe-refresh spinner is
        // shown instead.
        binding.pageProgress.setVisibility(View.GONE);
        binding.addItemFab.setVisibility(View.GONE);

        binding.pageRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void loadFunPages() {
        if (binding.pageRefresh != null) {
            binding.pageRefresh.setRefreshing(true);
        }

        String countryCodes = "";

        // Joins the selected codes with commas; the substring in the request cuts the trailing
        // comma, so [en, de] gives "en,de," and then "en,de".
        for (String code : UserSession.getInstance().getSelectedLanguages()) {
            countryCodes += code + ",";
        }

        // get request time
        final long requestTime = UserSession.getInstance().getPopularFunRequestTime();
        final int requestRate = UserSession.getInstance().getPopularRequestRate();
        // Captured now so the response can tell whether a reload started while the request was in
        // flight.
        final int generation = loadGeneration;
        long requestDuration = UserSession.getInstance().getPopularRequestDuration();

        // A rate of 0 starts a new cycle: the rate becomes 1 and the stored duration becomes the
        // current minute count, but this request is sent with duration 0.
        if(requestRate == 0) {
            UserSession.getInstance().setPopularRequestRate(1);
            UserSession.getInstance().setPopularRequestDuration(pageCursor.currentMinutes());
            requestDuration = 0;
        }

        // Results come back through this callback: a FunItem list on success, a String message on
        // failure.
        api.getPopularFunPages(requestDuration, countryCodes.substring(0, countryCodes.length() - 1),
                new SimpleCallback() {
            @Override
            public void onFailure(Object o) {
                onPagesFailed((String)o);
            }

            @Override
            public void onSuccess(Object o) {
                onPagesLoaded((List<FunItem>)o);
            }

            // Stores the current minutes as the new request time, then asks pageCursor for a level
            // based on the previous request time, captured before the call. A non-zero level
            // becomes the new rate, and the minutes elapsed since that time become the new
            // duration. A zero level lowers the captured rate by one, so 3 becomes 2.
            private void updatePaging() {
                long updatedRequestTime = pageCursor.currentMinutes();
                int rateUpdated = pageCursor.levelForTimestamp(requestTime);

                UserSession.getInstance().setPopularFunRequestTime(updatedRequestTime);
                if(rateUpdated != 0) {
                    UserSession.getInstance().setPopularRequestRate(rateUpdated);
                    UserSession.getInstance().setPopularRequestDuration(pageCursor.elapsedMinutesSince(requestTime));
                } else {
                    UserSession.getInstance().setPopularRequestRate(requestRate - 1);
                }
            }

                    // The parameter shadows the field, hence FunPageFragment.this.items. Paging
                    // state is updated before the stale check, so even a dropped response advances
                    // it.
                    public void onPagesLoaded(List<FunItem> items) {
                        updatePaging();
                        if (generation != loadGeneration) {
                            return;
                        }
                        binding.pageProgress.setVisibility(View.GONE);
                        // While returningFromViewer is set, the response is not added and
                        // endReached is left as it was.
                        if (!returningFromViewer) {
                            // check end reached
                            endReached = items.size() < EndlessScrollListener.DEFAULT_VALUE;
                            FunPageFragment.this.items.addAll(items);
                            ((PageItemsAdapter) binding.pageItemsList.getAdapter())
                                    .updateItems(FunPageFragment.this.items, isRefreshing);
                        }

                        // The empty view depends on the whole list, not on this response, so an
                        // empty next page keeps the earlier items visible.
                        if (FunPageFragment.this.items == null || FunPageFragment.this.items.size() == 0) {
                            binding.noItemContainer.setVisibility(View.VISIBLE);
                        } else {
                            binding.noItemContainer.setVisibility(View.GONE);
                        }
                        binding.pageRefresh.setRefreshing(false);
                    }

                    // Only the message "wronguuid" leads to an action; other failures just stop
                    // the loading indicators.
                    public void onPagesFailed(String errorMessage) {
                        binding.pageRefresh.setRefreshing(false);
                        binding.pageProgress.setVisibility(View.GONE);
                        if (errorMessage != null && errorMessage.equals("wronguuid")) {
                            showError(ErrorType.WRONG_UUID);
                        }
                    }
                });
    }

    private void openSlideShow(int position) {
        // Proceeds only when NetworkUtils reports a non-zero connectivity status; otherwise a
        // toast is shown.
        if (NetworkUtils.getConnectivityStatus(getActivity()) != 0) {
            // Set before the activity starts, so the onResume that follows the slide show redraws
            // the current items instead of clearing and reloading them.
            returningFromViewer = true;

            Intent intent = new Intent(getActivity(), SlideShowActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("show_image_description", true);
            intent.putExtra("page_type", "f");

            // The items travel through the FunItemCache singleton; the intent carries only the
            // start position and display flags.
            FunItemCache.Companion.getINSTANCE().setItems(items);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefreshRequested() {
        // Reloads on every ninth call: calls 1 to 8 only count, and the ninth passes 8, resets the
        // count to 0 and reloads. Before onCreateView, binding is null and calls only count.
        scrollCount++;
        if (binding != null && scrollCount > 8) {
            Log.i(TAG, "%%%%%%%%%%%% refreshing");
            scrollCount = 0;
            binding.pageRefresh.setRefreshing(true);
            reloadPages();
        }
    }

    @Override
    public void onEnterBackground() {
        Log.i(TAG, "wentToBackGround()");
    }

    @Override
    public void onReturnToForeground() {
        if (binding != null && !returningFromViewer) {
            binding.pageRefresh.setRefreshing(true);
            reloadPages();
        }
    }

    /**
     * WRONG_UUID opens AccountLockedActivity and finishes the host activity; any other type does
     * nothing.
     */
    public void showError(ErrorType type) {
        switch (type) {
            case WRONG_UUID:
                Intent intent = new Intent(getContext(), AccountLockedActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        reloadPages();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Back from the slide show, the flag is cleared, the scroll listener's paging state is
        // reset and the current items are pushed to the adapter with no network call. Any other
        // resume, including the first, clears the list and reloads.
        if (returningFromViewer) {
            returningFromViewer = false;
            scrollListener.resetState();
            updateAdapter(items);
        } else {
            reloadPages();
        }
    }

    private void reloadPages() {
        // reset all state
        this.endReached = false;
        this.isRefreshing = true;
        this.lastMediaId = 0;
        // loadGeneration must change before loadFunPages captures it, so responses to earlier
        // requests are dropped. The list is emptied and the adapter told before the new first page
        // is requested.
        loadGeneration++;
        items.clear();
        updateAdapter(items);

        loadFunPages();
    }

    private void updateAdapter(ArrayList<FunItem> items) {
        if (binding.pageItemsList != null) {
            ((PageItemsAdapter) binding.pageItemsList.getAdapter())
                    .updateItems(items, isRefreshing);
        }
    }

    @Override
    public String getSearchQuery() {
        return null;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Returning true marks text changes as handled, while submit returns false and leaves it to
     * the SearchView's default action.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }
}
