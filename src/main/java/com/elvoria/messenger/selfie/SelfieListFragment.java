package com.elvoria.messenger.selfie;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvoria.messenger.BaseFragment;
import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.SelfiesBinding;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.images.ImageSelector;
import com.elvoria.messenger.network.SelfieApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of selfies, either all selfies or those of one mobile number.
 */
public class SelfieListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected String mobileNo;
    protected String accountType;
    protected int userId;
    protected ImageSelector imageHelper;
    protected ImageLoader imageLoader;
    /**
     * The same list object is handed to the grid adapter, so changes to it show after the adapter
     * is notified.
     */
    protected ArrayList<SelfieItem> selfies = new ArrayList<>();
    protected SelfiesBinding binding;
    protected SelfieGridAdapter adapter;
    protected boolean fromProfileForm = false;

    protected SelfieApiClient selfieService = new SelfieApiClient();

    /**
     * Set by loadPage before each request and sent to the server as a decimal string.
     */
    int currentPage = 0;

    /**
     * Title of this screen, or null when the fragment is not added.
     */
    public String getSearchQuery() {
        // getString needs an attached context, so a detached fragment returns null instead.
        if (isAdded()) {
            return getString(R.string.selfies_title);
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mobileNo = getArguments().getString("mobile_no");
            accountType = getArguments().getString("account_type");
            userId = getArguments().getInt("user_id");
            fromProfileForm = getArguments().getBoolean("form_Profile");
        }

        // The options menu is enabled only for the user's own account.
        if ("own".equals(accountType)) {
            setHasOptionsMenu(true);
        }

        imageLoader = new ImageLoader(this);
        imageHelper = new ImageSelector(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_selfie, container, false);
        // The app bar's content view is hidden for this screen.
        binding.selfiesAppBar.appBarLayout5.setVisibility(View.GONE);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new SelfieGridAdapter(imageLoader, selfies, accountType, createClickListener());

        // The list's size does not depend on adapter contents, so item changes do not relayout the
        // RecyclerView itself.
        binding.selfiesList.rvSelfies.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two vertical columns. GAP_HANDLING_NONE keeps items where they were placed instead of
        // shifting them to fill gaps as images load.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.selfiesList.rvSelfies.setLayoutManager(layoutManager);
        binding.selfiesList.rvSelfies.setAdapter(adapter);

        // The fragment is its own refresh listener; a swipe goes to onReloadRequested, which
        // subclasses override to reload.
        binding.selfiesList.srlSelfieRefresh.setOnRefreshListener(this);

    }

    /**
     * Override this to handle click events for selfies.
     */
    protected SelfieGridAdapter.SelfieClickListener createClickListener() {
        return new SelfieGridAdapter.SelfieClickListener() {
            @Override
            public void onSelfieClicked(int position, String selfieType) {
                // Default does nothing, override to handle selfies opening
            }
        };
    }

    /**
     * Loads the given page: all selfies if no mobile number is set, else the selfies for that number.
     *
     * @param page Page number of the new page.
     */
    protected void loadPage(int page) {

        // Stored first because both request methods read currentPage rather than taking the page
        // as a parameter.
        currentPage = page;

        // A null or empty mobile number loads all selfies. Any other value loads only that
        // number's selfies.
        if (mobileNo == null || mobileNo.equals("")) {
            onRefreshRequested();
        } else {
            fetchSelfiesForNumber();
        }

    }

    private void fetchSelfiesForNumber() {
        selfieService.getSelfiesForNumber(String.valueOf(currentPage), mobileNo, new SelfieApiClient.SelfiesCallback() {
            @Override
            public void onSuccess(List<SelfieItem> result, SelfieItem other) {

                // The client must return an ArrayList, or this cast throws.
                onSelfiesLoaded((ArrayList<SelfieItem>) result, other);
            }

            @Override
            public void onFailure() {
                // Failure only stops the refresh spinner. On success, stopping it is left to
                // onSelfiesLoaded.
                binding.selfiesList.srlSelfieRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Loads all selfies for the current page.
     */
    private void onRefreshRequested() {
        selfieService.getAllSelfies(String.valueOf(currentPage), new SelfieApiClient.SelfiesCallback() {
            @Override
            public void onSuccess(List<SelfieItem> result, SelfieItem other) {
                onSelfiesLoaded((ArrayList<SelfieItem>) result, other);
            }

            @Override
            public void onFailure() {
                binding.selfiesList.srlSelfieRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        onReloadRequested();
    }

    /**
     * Override to reload the list from its first page; a swipe to refresh lands here.
     */
    public void onReloadRequested() {
    }

    /**
     * Override to provide behavior after selfie items are loaded in the list.
     */
    protected void onSelfiesLoaded(ArrayList<SelfieItem> selfies, SelfieItem other) {
        // Optional callback for override subclasses
    }
}
