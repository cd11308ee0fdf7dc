/*
 * Shows fun items from FunPageApi.getFunFollowing in a RecyclerView, fetching one page at a time
 * with the media id of the last held item as the cursor. EndlessScrollListener drives loadMore,
 * while swipe refresh, return to foreground, onResume and counted refresh requests all go through
 * reloadFromStart, which clears the list and fetches from cursor 0. Each fetch remembers
 * fetchGeneration, so a response that arrives after a later reload is dropped. The static
 * slideShowOpened flag is set when SlideShowActivity is launched with the current items, blocks
 * appending results while set, and makes the next onResume redraw the held items instead of
 * reloading.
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
import android.util.DisplayMetrics;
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
import com.elvoria.messenger.util.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

public class FunFeedFragment extends BaseFragment implements
    SwipeRefreshLayout.OnRefreshListener,
    SearchView.OnQueryTextListener,
    FunPageListener {

    private static final String TAG = "com.elvoria.messenger.fun.b";

    private PageItemsBinding binding;
    private FunPageApi api;
    private PageItemsAdapter adapter;
    private int refreshCounter = 0;

    /**
     * Two or more gives a grid with this many columns, one or less a single-column list; at 2 the
     * grid branch is taken.
     */
    private int spanCount = 2;
    private EndlessScrollListener scrollListener;
    /**
     * Holds every item loaded since the last reload; handed to the adapter, appended by
     * handleSuccess, cleared by reloadFromStart and placed in FunItemCache before a slideshow
     * opens.
     */
    private ArrayList<FunItem> funItems = new ArrayList<>();
    /**
     * Set when a fetched page comes back short, which stops loadMore from fetching until
     * reloadFromStart clears it.
     */
    private boolean endReached = false;
    /**
     * Cursor sent to getFunFollowing: 0 for the first page, otherwise the media id of the last
     * held item.
     */
    private int lastMediaId = 0;
    /**
     * Passed as the second argument of updateItems: true after reloadFromStart, false once
     * loadMore has fetched a further page.
     */
    private boolean clearRequested = false;
    /**
     * Bumped by reloadFromStart so that responses to fetches started before it are ignored.
     */
    private int fetchGeneration = 0;
    /**
     * Static, so it is shared by every instance and outlives this fragment's pause while the
     * slideshow is in front.
     */
    public static boolean slideShowOpened = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = new FunPageApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_page_items, container, false);

        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        float dp = metrics.density;

        View root = binding.getRoot();

        if (spanCount <= 1) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            binding.pageItemsList.setLayoutManager(linearLayoutManager);
            // Creates scrollListener for the chosen layout manager; this must run before the
            // addOnScrollListener call below, which would otherwise register null.
            setupScrollListener(linearLayoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
            binding.pageItemsList.setLayoutManager(gridLayoutManager);
            setupScrollListener(gridLayoutManager);
        }

        binding.pageItemsList.addOnScrollListener(scrollListener);
        // The adapter gets the same funItems list this fragment fills, plus an empty second list;
        // item clicks open the slideshow at that position and share clicks do nothing here.
        adapter = new PageItemsAdapter(funItems, new ArrayList<>(), new PageItemsAdapter.PageItemsListener() {
            @Override
            public void onItemClick(int postition) {
                openSlideShow(postition);
            }

            @Override
            public void onShareClick() {

            }
        }, getActivity());
        binding.pageItemsList.setAdapter(adapter);
        return root;
    }

    private void setupScrollListener(RecyclerView.LayoutManager layoutManager) {

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMore(page);
            }
        };
    }

    private void loadMore(int page) {

        // Skipped when the end was reached or nothing is loaded yet, since the first page comes
        // from reloadFromStart. Example: with 20 items held whose last has media id 532, this
        // fetches with cursor 532.
        if (!endReached && funItems.size() > 0) {
            clearRequested = false;
            lastMediaId = funItems.get(funItems.size() - 1).getFunPageMediaId();
            fetchFunPages(lastMediaId);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.pageProgress.setVisibility(View.GONE);
        binding.addItemFab.setVisibility(View.GONE);
        binding.pageRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void fetchFunPages(int lastMediaId) {

        if (binding.pageRefresh != null) {
            binding.pageRefresh.setRefreshing(true);
        }

        // Example: a fetch starts with generation 2, then a reload bumps fetchGeneration to 3 and
        // starts its own fetch; when the older response arrives its 2 no longer matches 3, so it
        // cannot append stale items to the cleared list.
        final int generation = fetchGeneration;
        api.getFunFollowing(lastMediaId, new SimpleCallback() {
            @Override
            public void onFailure(Object error) {
                if (generation != fetchGeneration) {
                    return;
                }
                handleFailure((String) error);
            }

            @Override
            public void onSuccess(Object result) {
                if (generation != fetchGeneration) {
                    return;
                }
                handleSuccess((List<FunItem>) result);
            }

            public void handleSuccess(final List<FunItem> funItemList) {

                binding.pageProgress.setVisibility(View.GONE);
                // While a slideshow is open the fetched page is discarded and endReached is left
                // unchanged, so the list handed to FunItemCache does not change under it.
                if (!slideShowOpened) {
                    // A page shorter than the page size means there is nothing more to load
                    endReached = funItemList.size() < EndlessScrollListener.DEFAULT_VALUE;
                    funItems.addAll(funItemList);
                    ((PageItemsAdapter) binding.pageItemsList.getAdapter()).updateItems(funItems, clearRequested);
                }

                if (funItems == null || funItems.size() == 0) {
                    binding.noItemContainer.setVisibility(View.VISIBLE);
                } else {
                    binding.noItemContainer.setVisibility(View.GONE);
                }
                binding.pageRefresh.setRefreshing(false);
            }

            public void handleFailure(String error) {
                binding.pageRefresh.setRefreshing(false);
                binding.pageProgress.setVisibility(View.GONE);

                // Only the "wronguuid" error leads anywhere, to the locked-account screen; other
                // errors just stop the spinners and keep the current list.
                if (error != null) {
                    if (error.equals("wronguuid")) {
                        handleError(BaseFragment.ErrorType.WRONG_UUID);
                    }
                }
            }
        });
    }

    private void openSlideShow(int postition) {
        // Opening needs a connectivity status other than 0; otherwise only a toast is shown and
        // the flag stays unset.
        if (NetworkUtils.getConnectivityStatus(getActivity()) != 0) {
            // Set before starting the activity so results arriving meanwhile are ignored and
            // onResume knows to redraw rather than reload.
            slideShowOpened = true;
            Intent launchSlideShow = new Intent(getActivity(), SlideShowActivity.class);
            launchSlideShow.putExtra("position", postition);
            launchSlideShow.putExtra("show_image_description", true);
            launchSlideShow.putExtra("page_type", "f");
            FunItemCache.Companion.getINSTANCE().setItems(funItems);
            startActivity(launchSlideShow);
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onRefreshRequested() {
        // Each request is counted; a reload happens only once the counter exceeds 8, and the
        // counter goes back to 0 when it does.
        refreshCounter++;
        // The counter still climbs while binding is null, so the first call after the view exists
        // reloads at once if more than 8 calls have built up. Example: the 9th call with a view
        // present triggers the reload and resets the count to 0.
        if (binding != null && refreshCounter > 8) {
            Log.i(TAG, "%%%%%%%%%%%% refreshing");
            refreshCounter = 0;
            binding.pageRefresh.setRefreshing(true);
            reloadFromStart();
        }
    }

    @Override
    public String getSearchQuery() {
        return null;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public void onEnterBackground() {
        Log.i(TAG, "wentToBackGround()");
    }

    @Override
    public void onReturnToForeground() {
        // Coming back to the foreground reloads from the start unless the slideshow is open, so
        // the slideshow's items are left alone.
        if (binding != null && !slideShowOpened) {
            binding.pageRefresh.setRefreshing(true);
            reloadFromStart();
        }
    }

    /**
     * Only WRONG_UUID is handled: it opens AccountLockedActivity and finishes the host activity;
     * other types are ignored.
     */
    public void handleError(BaseFragment.ErrorType errorType) {
        if (errorType == BaseFragment.ErrorType.WRONG_UUID) {
            startActivity(new Intent(getContext(), AccountLockedActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public void onRefresh() {
        reloadFromStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the slideshow clears the flag, resets the endless-scroll state and
        // redraws the held items without fetching; any other resume reloads from the first page.
        if (slideShowOpened) {
            slideShowOpened = false;
            scrollListener.resetState();
            refreshAdapter(funItems);
        } else {
            reloadFromStart();
        }

    }

    /**
     * Order matters: the generation bump comes first so in-flight responses are dropped, then the
     * paging state is reset, the list is cleared and drawn empty with clearRequested true, and
     * only then is page 0 fetched.
     */
    private void reloadFromStart() {
        fetchGeneration++;
        endReached = false;
        clearRequested = true;
        lastMediaId = 0;
        funItems.clear();
        refreshAdapter(funItems);
        fetchFunPages(0);
    }

    private void refreshAdapter(final ArrayList<FunItem> items) {
        if (binding.pageItemsList != null) {
            ((PageItemsAdapter) binding.pageItemsList.getAdapter()).updateItems(items, clearRequested);
        }
    }

}
