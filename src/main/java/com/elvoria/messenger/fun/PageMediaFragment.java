/*
 * Shows page media in a grid that loads from the server in batches and reloads on swipe, on
 * resume, on return to the foreground or after repeated refresh requests. mediaItems is one list
 * shared by the adapter, the paging cursor and the slideshow cache: reloadMedia clears it and
 * resets the cursor to 0, loadMoreItems uses the last item's media id as the next cursor, and each
 * successful response is appended to it. The static isReturningFromSlideShow flag is set when a
 * slideshow is opened, so the next onResume shows the kept list instead of reloading it.
 */
package com.elvoria.messenger.fun;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.elvoria.messenger.util.EndlessScrollListener;

import java.util.ArrayList;

public class PageMediaFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, FunPageListener {
    private static final java.lang.String TAG = PageMediaFragment.class.getName();
    private PageItemsBinding binding;
    private PageItemsAdapter adapter;
    /**
     * Counts onRefreshRequested calls since the last reload that call triggered.
     */
    private int refreshCount = 0;
    /**
     * At 2 or more onCreateView builds a grid; at 1 or less it builds a vertical list.
     */
    private int spanCount = 2;
    private FunPageApi pageService;
    /**
     * Static, so it is shared by every instance of this fragment.
     */
    public static boolean isReturningFromSlideShow = false;
    private EndlessScrollListener scrollListener;
    /**
     * Set once a batch comes back short; it stops loadMoreItems until reloadMedia clears it.
     */
    private boolean hasNoMoreItems = false;
    /**
     * Passed to the adapter's updateItems; reloadMedia sets it and loadMoreItems clears it.
     */
    private boolean isRefreshing = false;
    private ArrayList<FunItem> mediaItems = new ArrayList<>();
    /**
     * 0 asks for the first batch; otherwise it holds the media id of the last item shown.
     */
    private int lastMediaId = 0;

    @Override
    public java.lang.String getSearchQuery() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageService = new FunPageApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_page_items,
                        container, false);
        float mNbColumn = getActivity().getResources().getDisplayMetrics().density;
        View view = binding.getRoot();
        
        if(spanCount <= 1){
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            binding.pageItemsList.setLayoutManager(layoutManager);
            setupScrollListener(layoutManager);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
            binding.pageItemsList.setLayoutManager(layoutManager);
            setupScrollListener(layoutManager);
        }
        // setupScrollListener must run first, since it is what assigns scrollListener.
        binding.pageItemsList.addOnScrollListener(scrollListener);

        // The adapter is given mediaItems itself, so appending to that list also changes the
        // adapter's data.
        adapter = new PageItemsAdapter(mediaItems, new ArrayList<>(), new PageItemsAdapter.PageItemsListener() {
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
                loadMoreItems(page);
            }
        };
    }

    private void loadMoreItems(int page) {
        // The page number from the listener is ignored; the cursor comes from the list, and an
        // empty list never asks for more. If the last item has media id 120, the next request is
        // sent with 120.
        if(!hasNoMoreItems && mediaItems.size() > 0) {
            isRefreshing = false;
            lastMediaId = mediaItems.get(mediaItems.size() - 1).getFunPageMediaId();
            loadPageImages();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.pageProgress.setVisibility(View.GONE);
        binding.addItemFab.setVisibility(View.GONE);
        binding.pageRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void loadPageImages() {
        if (binding.pageRefresh != null) {
            binding.pageRefresh.setRefreshing(true);
        }
        // The first argument is always -1; lastMediaId chooses which batch is returned.
        pageService.getAllPageImages(-1,
                lastMediaId,
                new SimpleCallback<java.util.ArrayList<FunItem>, java.lang.String>() {
                    @Override
                    public void onSuccess(java.util.ArrayList<FunItem> funpages) {
                        handleSuccess(funpages);
                    }

                    @Override
                    public void onFailure(java.lang.String error) {
                        handleFailure(error);
                    }

                    private void handleSuccess(java.util.ArrayList<FunItem> funpages) {
                        // A batch smaller than DEFAULT_VALUE marks the end; if that value were 20,
                        // a batch of 12 would stop further paging.
                        hasNoMoreItems = funpages.size() < EndlessScrollListener.DEFAULT_VALUE;
                        binding.pageProgress.setVisibility(View.GONE);
                        // While a slideshow is open, any results that arrive are dropped instead
                        // of appended.
                        if(!isReturningFromSlideShow) {
                            mediaItems.addAll(funpages);
                            ((PageItemsAdapter) binding.pageItemsList.getAdapter()).updateItems(mediaItems, isRefreshing);
                        }
                        if(mediaItems == null || mediaItems.size() == 0){
                            binding.noItemContainer.setVisibility(View.VISIBLE);
                        }else{
                            binding.noItemContainer.setVisibility(View.GONE);
                        }
                        binding.pageRefresh.setRefreshing(false);
                    }

                    private void handleFailure(java.lang.String error) {
                        binding.pageRefresh.setRefreshing(false);
                        binding.pageProgress.setVisibility(View.GONE);
                        // Only the wronguuid error gets handling; any other failure just stops the
                        // spinners.
                        if(error.equals("wronguuid")){
                            handleError(ErrorType.WRONG_UUID);
                        }
                    }
                });
    }

    private void openSlideShow(int pos) {
        // A connectivity status of 0 is treated as offline and blocks the slideshow.
        if (NetworkUtils.getConnectivityStatus(getActivity()) != 0) {
            isReturningFromSlideShow = true;
            Intent intent = new Intent(getActivity(), SlideShowActivity.class);
            intent.putExtra("position", pos);
            intent.putExtra("show_image_description", true);
            intent.putExtra("page_type", "f");
            // The slideshow reads items from this cache, which is given the same list and not a
            // copy.
            FunItemCache.Companion.getINSTANCE().setItems(this.mediaItems);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefreshRequested() {
        // Counts each request; reloads only once refreshCount is above 8, and resets the count when it does.
        refreshCount++;
        // The ninth call since the last reset is the first one that reloads.
        if (binding != null && refreshCount > 8) {
            Log.i(TAG, "%%%%%%%%%%%% refreshing");
            refreshCount = 0;
            binding.pageRefresh.setRefreshing(true);
            reloadMedia();
        }
    }

    @Override
    public void onEnterBackground() {
        Log.i(TAG, "wentToBackGround()");
    }
    
    @Override
    public void onReturnToForeground() {
        // Skipped until the view exists, since the reload writes to binding.
        if (binding != null) {
            binding.pageRefresh.setRefreshing(true);
            reloadMedia();
        }
    }

    public void handleError(ErrorType errorType){
        // Opens the locked-account screen and finishes the host activity; any other error type
        // does nothing.
        if(errorType == ErrorType.WRONG_UUID){
            Intent intent = new Intent(getContext(), AccountLockedActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public boolean onQueryTextChange(java.lang.String newText) {
        return true;
    }

    @Override
    public void onRefresh() {
        reloadMedia();
    }

    @Override
    public boolean onQueryTextSubmit(java.lang.String query) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the slideshow clears the flag and the scroll listener's state, then shows
        // the kept items again without calling the server.
        if(isReturningFromSlideShow){
            isReturningFromSlideShow = false;
            this.scrollListener.resetState();
            updateAdapter(mediaItems);
        } else {
            reloadMedia();
        }
    }

    private void reloadMedia() {
        // The order matters: the cursor and end flag are reset and the list is cleared and shown
        // empty before the fresh first batch is requested.
        hasNoMoreItems = false;
        isRefreshing = true;
        lastMediaId = 0;
        mediaItems.clear();
        updateAdapter(mediaItems);
        loadPageImages();
    }

    private void updateAdapter(ArrayList<FunItem> mediaItems) {
        if(binding.pageItemsList != null){
            ((PageItemsAdapter) binding.pageItemsList.getAdapter()).updateItems(mediaItems, isRefreshing);
        }
    }
}
