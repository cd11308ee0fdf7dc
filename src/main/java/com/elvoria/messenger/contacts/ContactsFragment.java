package com.elvoria.messenger.contacts;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elvoria.messenger.BaseFragment;
import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.ContactsListBinding;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.listeners.FunPageListener;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.util.CrashLogger;

import java.util.Collections;
import java.util.List;

/**
 * Lists device contacts synced through ContactsManager, with search, pull-to-refresh and a
 * READ_CONTACTS permission prompt.
 */
public class ContactsFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>,
        SearchView.OnQueryTextListener, ContactsListener, FunPageListener, SimpleCallback {
    /**
     * onContactsReceived restarts the loader only after refreshContacts has set this to false.
     */
    private boolean contactsLoaded = true;
    private final static String TAG = ContactsFragment.class.getCanonicalName();
    private ContactsAdapter adapter;
    private ContactsManager dataSource;
    private View noNetworkView;
    private boolean searching = false;
    private ContactsListBinding binding;

    private View.OnClickListener permissionClickListener = view -> {
        // Request code 111 must match the check in onRequestPermissionsResult.
        requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 111);

    };
    private String query = "";

    @Override
    public void onFailure(Object error) {
        // Both casts assume the callback passes a String error and a List of FChatContact; other
        // types throw ClassCastException.
        onLoadFailed((String) error);
    }

    @Override
    public void onSuccess(Object result) {
        onContactsReceived((List<FChatContact>) result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");

        // Created here because the adapter built in onViewCreated reads from it.
        dataSource = new ContactsManager(getActivity(), this);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_contacts, container, false);

        // Inflated once and attached only while a network error is shown.
        noNetworkView = LayoutInflater.from(getContext())
                .inflate(R.layout.include_no_network, binding.rootLayout, false);

        noNetworkView.findViewById(R.id.button_page_add_item)
                .setOnClickListener(view -> loadContactsDelayed());

        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.search:
                searching = true;
                break;

            case R.id.menu_contacts_share:
                dataSource.initTracking();
                break;
            default:
                break;
        }
        // Marks every item as consumed, including ones not handled here.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.i(TAG, "onViewCreated()");

        binding.contactsRefresh.setRefreshing(false);
        binding.contactsRefresh.setOnRefreshListener(
                () -> {
                    binding.contactsRefresh.setRefreshing(true);
                    loadContactsDelayed();
                });

        binding.contactsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ContactsAdapter(dataSource, getActivity());
        binding.contactsList.setAdapter(adapter);

        DividerItemDecoration decoration = new DividerItemDecoration(binding.contactsList.getContext(), DividerItemDecoration.VERTICAL);
        binding.contactsList.addItemDecoration(decoration);
        binding.contactPermissionRequest.allowButton.setOnClickListener(permissionClickListener);

        // Goes through the 700 ms delay, after the adapter and permission button are in place.
        loadContactsDelayed();
    }

    /**
     * Callback method to be invoked when an Loader is being created
     *
     * @return A new Loader instance that is ready to start loading.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d(TAG, "onCreateLoader()");
        return dataSource.createContactsLoader(getContext());
    }

    /**
     * Called when a previously created loader has finished its load.
     *
     * @param loader The Loader that has finished.
     * @param data   The data generated by the Loader.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.d(TAG, "onLoadFinished()");
        if (data != null) {
            Log.d(TAG, "onLoadFinished() -> cursor not null");
            // An empty cursor only stops the spinner; a null cursor leaves it running; syncing
            // runs only when a row exists.
            if (data.moveToFirst()) {
                binding.contactsRefresh.setRefreshing(true);
                dataSource.syncContacts(data);
            } else
                binding.contactsRefresh.setRefreshing(false);
        }
    }

    /**
     * Stops refreshing animation
     */
    private void stopRefreshing() {
        binding.contactsRefresh.setRefreshing(false);
        binding.contactsRefresh.setRefreshing(false);
    }

    /**
     * Refresh contacts
     */
    private void refreshContacts() {
        // Both branches and the next line set the same adapter again, which makes the list rebind
        // its views.
        if (searching) {
            filterContacts(query);
        } else {
            binding.contactsList.setAdapter(adapter);
        }
        binding.contactsList.setAdapter(adapter);
        // Cleared so the next onContactsReceived restarts the loader.
        contactsLoaded = false;
        binding.contactsRefresh.setRefreshing(false);
        hideNoNetwork();
    }

    /**
     * Called when the user submits the query.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling; filtering already runs
        // on each text change.
        return false;
    }

    /**
     * Called when the query text is changed by the user.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        filterContacts(newText);
        return true;
    }

    /**
     * Filters the contacts by the search query.
     *
     * @param query search query entered by user
     */
    public void filterContacts(String query) {
        this.query = query;
        searching = !query.isEmpty();
        dataSource.filterContacts(query);
        binding.contactsList.setAdapter(adapter);
    }

    /**
     * Handle error occurred while sync with service.
     *
     * @param errorType type of the error occurred
     */
    public void handleError(ErrorType errorType) {

        // Other error types leave the no-network view as it is.
        if (errorType == ErrorType.NETWORK_ERROR) {
            if (getContext() != null)
                showNoNetwork();
        } else if (errorType == ErrorType.NO_ERROR) {
            hideNoNetwork();
        }

    }

    private void showNoNetwork() {
        // The container ID inside the root tells whether the view is already attached, so it is
        // never added twice.
        if (noNetworkView != null && binding.rootLayout.findViewById(R.id.ll_no_network_container) == null)
            binding.rootLayout.addView(noNetworkView);
    }

    private void hideNoNetwork() {
        if (noNetworkView != null && binding.rootLayout.findViewById(R.id.ll_no_network_container) != null)
            binding.rootLayout.removeView(noNetworkView);
    }

    /**
     * Called when a loader has been reset.
     *
     * @param loader The Loader that was reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Sorts the filtered contacts and refreshes the list.
     */
    @Override
    public void onFriendUpdated() {
        // Sorts the filtered list in place by FChatContact's natural order.
        Collections.sort(dataSource.getFilteredContacts().getContacts());
        binding.contactsList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onRequestCanceled() {
        Collections.sort(dataSource.getFilteredContacts().getContacts());
        binding.contactsList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onContactsLoaded() {
        refreshContacts();
    }

    @Override
    public void onContactsFailed() {
        stopRefreshing();
        handleError(ErrorType.NETWORK_ERROR);
    }

    public void onLoadFailed(String error) {
        stopRefreshing();
        handleError(ErrorType.NETWORK_ERROR);
    }

    @Override
    public void onFilterApplied() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the contacts.
     */
    @Override
    public void onRefreshRequested() {
        loadContactsDelayed();
    }

    @Override
    public void onEnterBackground() {
        searching = false;
        // Search state is cleared so the next refresh shows the full list.
        query = "";
        Log.i(TAG, "wentToBackground()");
    }

    @Override
    public void onReturnToForeground() {
        loadContactsDelayed();
    }

    /**
     * Runs 700 ms later; getActivity is checked because the fragment may have detached meanwhile.
     */
    private void loadContactsDelayed() {
        new Handler().postDelayed(() -> {
            if (getActivity() != null) {
                binding.contactsRefresh.setRefreshing(true);

                // Below API 23 the permission is granted at install, so the loader starts without
                // a check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    if (ActivityCompat.checkSelfPermission(getActivity(), "android.permission.READ_CONTACTS")
                            == PackageManager.PERMISSION_GRANTED) {

                        restartLoader();
                        binding.contactPermissionRequest.rootLayout.setVisibility(View.GONE);
                        binding.contactsList.setVisibility(View.VISIBLE);
                    } else {
                        // Without the permission the list is hidden and the grant button shown.
                        binding.contactsRefresh.setRefreshing(false);
                        binding.contactPermissionRequest.rootLayout.setVisibility(View.VISIBLE);
                        binding.contactsList.setVisibility(View.GONE);
                    }
                else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    restartLoader();

            } else
                CrashLogger.logMessage(TAG, "comeToForeground(), context is null.");
        }, 700);
    }

    private void restartLoader() {
        // Loader ID 0; restartLoader drops any running load for that ID and builds a new one
        // through onCreateLoader.
        getLoaderManager().restartLoader(0, null, this);

    }

    /**
     * The passed contacts are not used; this only reloads the cursor.
     */
    public void onContactsReceived(List<FChatContact> updatedContacts) {
        if (!contactsLoaded) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public String getSearchQuery() {
        return "                ";
    }
    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on {@link #requestPermissions(String[], int)}.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult()");

        if (requestCode == 111) {
            // An interrupted request arrives with empty arrays and is treated like a denial,
            // leaving the views unchanged.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // changes the buttons visibility.
                binding.contactPermissionRequest.rootLayout.setVisibility(View.GONE);
                binding.contactsList.setVisibility(View.VISIBLE);
                restartLoader();
            }
        }
    }
    public void shareContacts() {
        dataSource.initTracking();
    }
}
