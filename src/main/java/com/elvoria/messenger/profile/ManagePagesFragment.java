/*
 * Shows the user's pages in one list: pages they own and, unless the page type is "owned_page",
 * pages they follow, both fetched from ProfileApiClient each time the fragment starts. The
 * fragment keeps the full lists in its own fields and hands the adapter either those lists or
 * filtered copies as the search text changes. It also shows a notification-count badge on a menu
 * item, refreshed on start and whenever a local "CUSTOM_NOTIFICATION_RECEIVER" broadcast arrives
 * while the fragment is started. The progress dialog and adapter are built in onCreateView and
 * onViewCreated, before onStart first calls loadPages, which uses both.
 */
package com.elvoria.messenger.profile;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.elvoria.messenger.databinding.ManagePagesBinding;
import com.elvoria.messenger.fun.CreatePageActivity;
import com.elvoria.messenger.images.ImageUtil;
import com.elvoria.messenger.network.NotificationApi;
import com.elvoria.messenger.network.ProfileApiClient;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.notifications.NotificationsActivity;
import com.elvoria.messenger.util.MenuBadge;

import java.util.ArrayList;
import java.util.List;

public class ManagePagesFragment extends BaseFragment implements SearchView.OnQueryTextListener, ProfileApiClient.PagesListener {

  private static final String TAG = "com.elvoria.messenger.profile.c";

  private ManagePagesAdapter adapter;
  /**
   * Full, unfiltered lists as last loaded; search builds filtered copies from these, and load
   * callbacks replace them wholesale rather than adding to them.
   */
  private List<Page> mOwnedPages = new ArrayList<>();
  private List<Page> mFollowedPages = new ArrayList<>();
  private ManagePagesBinding binding;
  private ProgressDialog progressDialog;
  private SearchView searchView;
  private MenuItem searchMenuItem;

  /**
   * Read from arguments in onCreate; "owned_page" loads owned pages only, any other value or null
   * loads both kinds, and the adapter gets it as its filter.
   */
  private String pageType;
  /**
   * Stays null until onCreateOptionsMenu runs, which the badge callback checks before touching
   * menu items.
   */
  private Menu optionsMenu;

  private ProfileApiClient pageService;

  public static ManagePagesFragment newInstance(String pageType) {
    ManagePagesFragment fragment = new ManagePagesFragment();
    Bundle args = new Bundle();
    args.putString("param1", pageType);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageService = new ProfileApiClient();
    Bundle args = getArguments();
    if (args != null) {
      pageType = args.getString("param1");
    }
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first leaves only this fragment's items in the menu, whatever it held before.
    menu.clear();
    inflater.inflate(R.menu.manage_pages_menu, menu);
    optionsMenu = menu;
    searchMenuItem = menu.findItem(R.id.menu_manage_pages_search);
    searchView = (SearchView) searchMenuItem.getActionView();
    searchView.setOnQueryTextListener(this);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, so returning to the fragment reloads pages and the badge; the receiver
    // registered here is unregistered in onStop, keeping the two balanced.
    refreshNotificationCount();
    loadPages();
    registerReceiver();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_manage_pages, container, false);
    // A dialog left from an earlier view is dismissed before a new one replaces it.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    progressDialog = new ProgressDialog(getActivity());
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.createPageLabel.setCompoundDrawablesWithIntrinsicBounds(ImageUtil.getDrawable(getActivity(), R.drawable.ic_note_add_black_24dp), null, null, null);
    setupAdapter();
    binding.createPageLabel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openCreatePage();
      }
    });
  }

  private void loadPages() {
    clearSearch();
    // The dialog cannot be cancelled and is hidden only by the owned-pages callbacks, so it stays
    // up until that request ends, whatever happens to the followed-pages one.
    progressDialog.setMessage(getString(R.string.pages_that_you));
    progressDialog.show();
    progressDialog.setCancelable(false);
    // For any other type both requests are started together; their replies may arrive in either
    // order, and each callback updates only its own list.
    if (pageType != null && pageType.equals("owned_page")) {
      pageService.getOwnedPages(this);
    } else {
      pageService.getFollowedPages(new ProfileApiClient.PagesListener() {
        @Override
        public void onSuccess(List<Page> pages) {
          mFollowedPages = pages;
          adapter.setFollowedPages(pages);
          binding.managePagesList.getAdapter().notifyDataSetChanged();
        }

        // On failure the followed list from the last load stays shown.
        @Override
        public void onFailure() {

        }
      });
      pageService.getOwnedPages(this);
    }

  }

  private void setupAdapter() {
    // The adapter's refresh listener reloads both lists from the server, and the fragment itself
    // is passed as the adapter's PagesListener.
    adapter = new ManagePagesAdapter(mFollowedPages, mOwnedPages, new ManagePagesAdapter.RefreshListener() {
      @Override
      public void onPagesChanged() {
        loadPages();
      }
    }, this);
    adapter.setFilter(pageType);
    binding.managePagesList.setAdapter(adapter);
    binding.managePagesList.setItemAnimator(new DefaultItemAnimator());
    binding.managePagesList.setLayoutManager(new LinearLayoutManager(getActivity()));
  }

  @Override
  public void onDetach() {
    // A dialog, even a hidden one, kept after detach would stay tied to a window that is going away.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    super.onDetach();
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // Returning false leaves submit to SearchView's own handling; filtering happens on each change
    // instead.
    return false;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // Filtering builds new lists, so the full ones stay intact and clearing the text restores
    // them. The match is a case-insensitive substring test on the trimmed text: typing "  cafe "
    // keeps a page named "Cafe Corner" and drops "Bakery". Text that is empty or only spaces shows
    // everything.
    List<Page> followedPages = new ArrayList<>();
    List<Page> ownedPages = new ArrayList<>();
    if (newText != null && newText.trim().length() > 0) {
      String filter = newText.trim().toLowerCase();

      for (Page page : mFollowedPages) {
        if (page.getPageName().toLowerCase().contains(filter)) {
          followedPages.add(page);
        }
      }

      for (Page page : mOwnedPages) {
        if (page.getPageName().toLowerCase().contains(filter)) {
          ownedPages.add(page);
        }
      }
      adapter.setFollowedPages(followedPages);
      adapter.setOwnedPages(ownedPages);
      adapter.notifyDataSetChanged();
    } else {
      adapter.setFollowedPages(mFollowedPages);
      adapter.setOwnedPages(mOwnedPages);
      adapter.notifyDataSetChanged();
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_manage_pages_refresh:
        loadPages();
        return true;
      case R.id.menu_manage_pages_create:
        openCreatePage();
        return true;
      case R.id.menu_page_notification:
        openNotifications();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void openNotifications() {
    startActivity(new Intent(getActivity(), NotificationsActivity.class).putExtra("IS_FROM_PAGE", true));
  }

  private void openCreatePage() {
    Intent intent = new Intent(getActivity(), CreatePageActivity.class);
    Bundle createPageBundle = new Bundle();
    createPageBundle.putInt("mode", 11);
    intent.putExtras(createPageBundle);
    startActivity(intent);
  }

  /**
   * Owned-pages reply, used for both page types; it replaces the owned list and is the reply that
   * hides the dialog.
   */
  @Override
  public void onSuccess(List<Page> pages) {
    mOwnedPages = pages;
    adapter.setOwnedPages(mOwnedPages);
    binding.managePagesList.getAdapter().notifyDataSetChanged();
    // Hidden rather than dismissed so loadPages can show the same dialog again; it is dismissed in
    // onDetach or when the view is rebuilt.
    progressDialog.hide();

  }

  @Override
  public void onFailure() {
    progressDialog.hide();
  }

  private void refreshNotificationCount() {
    NotificationApi.getInstance().getNotificationCount(1, new SimpleCallback() {
      @Override
      public void onFailure(Object errorMessage) {
        // Nothing to do
      }

      @Override
      public void onSuccess(Object response) {
        if (getActivity() == null) {
          // Fragment detached. No need to show alerts or do anything else here.
          return;
        }

        if (optionsMenu == null) {
          // Options menu has not yet been initialized.
          return;
        }

        // The response is cast to an int; a count above zero shows as red badge text, so 3 shows
        // "3", while zero or less clears the badge with no text.
        int notificationCount = (int) response;
        if (notificationCount > 0) {
          MenuBadge.setBadge(getActivity(), optionsMenu.findItem(R.id.menu_page_notification),
            R.drawable.ic_notifications_black_24dp, MenuBadge.BadgeColor.RED, notificationCount + "");
        } else {
          MenuBadge.setBadge(getActivity(), optionsMenu.findItem(R.id.menu_page_notification),
            R.drawable.ic_notifications_black_24dp, MenuBadge.BadgeColor.ClearColor, null);
        }


      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Each matching broadcast re-fetches the count, and the badge updates when the reply arrives.
   */
  private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      refreshNotificationCount();
    }
  };

  private void registerReceiver() {
    IntentFilter filter = new IntentFilter("CUSTOM_NOTIFICATION_RECEIVER");
    LocalBroadcastManager.getInstance(getActivity()).
      registerReceiver(notificationReceiver, filter);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Unregisters what onStart registered, so the receiver only listens while the fragment is
    // started.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(notificationReceiver);
  }

  private void clearSearch() {
    // The search view exists only after the options menu is built, so calls before that do
    // nothing.
    if (searchView != null) {
      searchView.setQuery("", false);
      searchView.setIconified(true);
      searchMenuItem.collapseActionView();
    }
  }
}
