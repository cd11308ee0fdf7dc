/*
 * Hosts the shout-outs list with swipe-to-refresh and a toolbar search. The flags set in
 * newInstance choose which list ContactsShoutOutManager loads and are passed to each new
 * ShoutOutsAdapter. Loading runs when the view is created and on every pull-to-refresh. Search
 * text goes through onQueryTextChange to the adapter's filter or resetFilter, and in selfie mode
 * closing the search ends the activity.
 */
package com.elvoria.messenger.profile;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elvoria.messenger.BaseFragment;
import com.elvoria.messenger.R;
import com.elvoria.messenger.common.ActivityLauncher;
import com.elvoria.messenger.databinding.ShoutOutsBinding;
import com.elvoria.messenger.core.Shoutout;
import com.elvoria.messenger.network.ContactsShoutOutManager;
import com.elvoria.messenger.network.SimpleCallback;

import java.util.List;

public class ShoutOutsFragment2 extends BaseFragment implements SearchView.OnQueryTextListener {

    private ShoutOutsBinding binding;
    private boolean fromSelfie;
    private boolean fromSelfieSlideShow;
    private SearchView searchView;

    /**
     * A new adapter replaces this one after each successful load. It stays null until the first
     * load, which onQueryTextChange checks for.
     */
    private ShoutOutsAdapter adapter;

    /**
     * onCreateView reads both flags from these arguments, so the fragment must be built here;
     * without the bundle, that read fails.
     */
    public static ShoutOutsFragment2 newInstance(boolean fromSelfie, boolean fromSelfieSlideShow) {
        Bundle args = new Bundle();
        args.putBoolean("is_from_selfie", fromSelfie);

        args.putBoolean("is_from_selfie_slide_show", fromSelfieSlideShow);
        ShoutOutsFragment2 fragment = new ShoutOutsFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedinstancstate) {
        super.onCreate(savedinstancstate);
        // Without this, onCreateOptionsMenu is never called and the search view is never set up.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_shout_outs, container, false);

        fromSelfie = getArguments().getBoolean("is_from_selfie");
        fromSelfieSlideShow = getArguments().getBoolean("is_from_selfie_slide_show");

        binding.refreshLayout.setRefreshing(false);
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                binding.refreshLayout.setRefreshing(true);
                loadShoutOuts();
            }
        });


        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts once the view exists because both callbacks write to binding.
        loadShoutOuts();
    }

    private void loadShoutOuts() {

        binding.progressBar.setVisibility(View.VISIBLE);
        // Clears the search text and focus so that the new unfiltered list is not shown under an
        // old query.
        if (searchView != null) {
            searchView.setQuery("", false);
            searchView.clearFocus();
        }

        // In selfie mode only friends' shout-outs are loaded; otherwise the full list is loaded.
        // Both callbacks hide the progress bar, and on success showShoutOuts also stops the
        // refresh spinner.
        if (fromSelfie) {
            ContactsShoutOutManager.getInstance().getFriendShoutOuts(new SimpleCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleSuccess((List<Shoutout>) data);
                }

                @Override
                public void onFailure(Object data) {
                    handleFailure((String) data);
                }

                public void handleSuccess(List<Shoutout> shoutouts) {
                    showShoutOuts(shoutouts);
                    binding.progressBar.setVisibility(View.GONE);
                }

                public void handleFailure(String errorCode) {
                    binding.progressBar.setVisibility(View.GONE);
                    binding.refreshLayout.setRefreshing(false);
                }
            });
        } else {
            ContactsShoutOutManager.getInstance().getShoutOuts(new SimpleCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleSuccess((List<Shoutout>) data);
                }

                @Override
                public void onFailure(Object data) {
                    handleFailure((String) data);
                }

                public void handleSuccess(List<Shoutout> shoutouts) {
                    showShoutOuts(shoutouts);
                    binding.progressBar.setVisibility(View.GONE);
                }

                public void handleFailure(String errorCode) {
                    binding.progressBar.setVisibility(View.GONE);
                    binding.refreshLayout.setRefreshing(false);

                }
            });
        }

    }

    private void showShoutOuts(List<Shoutout> shoutouts) {
        // The callback can arrive after the activity is gone or destroyed; in that case no adapter
        // is built.
        if (getActivity() == null || getActivity().isDestroyed()) return;

        // A new adapter for each load discards any filtered state left in the previous one.
        adapter = new ShoutOutsAdapter(getActivity(), shoutouts, fromSelfie, fromSelfieSlideShow);
        binding.shoutOutsList.setAdapter(adapter);
        binding.shoutOutsList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.contacts_menu, menu);

        // Set up CONTACTS search icon and textbox
        final MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        menu.findItem(R.id.menu_contacts_share).setVisible(false);
        searchView.setOnQueryTextListener(this);


        if (fromSelfie) {
            menu.findItem(R.id.menu_contacts_share).setVisible(false);
            item.expandActionView();

            searchView.setOnCloseListener( new SearchView.OnCloseListener(){
                public boolean onClose(){
                    if(getActivity()!=null)  getActivity().finish();
                    return false;
                }
            });
            // This listener is set after expandActionView, so the first expansion has already
            // happened. Returning false from onMenuItemActionExpand suppresses later expansions,
            // and returning true from the collapse callback lets the view collapse.
            item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return false;
                }

                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if(getActivity()!=null) {

                        getActivity().finish();

                }


                    return true; // Return true to collapse action view
                }
            });
        }
    }




    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_contacts_share:
                ActivityLauncher.Companion.getInstance().shareApp(getContext());
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to SearchView; filtering already happens as the
        // text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        if (adapter == null) return false;

        // The else belongs to the inner if. Null text therefore changes nothing, while
        // whitespace-only text resets the filter. For example, "  Ann " filters by "ann".
        if (text != null) if (text.trim().length() > 0)
            adapter.filter(text.trim().toLowerCase());
        else {

            // If the user has deleted all the text
            // previously typed for filtering then
            // revert the list to show ALL contacts

            adapter.resetFilter();
        }

        return true;
    }
}
