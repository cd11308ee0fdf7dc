/*
 * Shows the notifications list with pull-to-refresh, endless scrolling, a clear-all menu action
 * and click routing to detail screens. onViewCreated starts the first fetch; scrolling near the
 * end calls loadMore, which uses the count already loaded as the server offset; each successful
 * reply is appended to the shared notifications list and handed to the adapter. onRefresh bumps
 * generation, empties the list and fetches from offset 0, and replies tagged with an older
 * generation are dropped. isPage decides throughout whether the page or the user endpoints are
 * called.
 */
package com.elvoria.messenger.notifications;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvoria.messenger.BaseFragment;
import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.NotificationsBinding;
import com.elvoria.messenger.fun.FunItemNotificationActivity;
import com.elvoria.messenger.network.NotificationApi;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.profile.ShoutOutsListActivity;
import com.elvoria.messenger.selfie.SelfieLikesListActivity;
import com.elvoria.messenger.selfie.SelfieNotificationActivity;
import com.elvoria.messenger.util.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * One column gives a vertical list; more gives a grid with that many columns.
     */
    private int columnCount = 1;
    private NotificationsBinding binding;
    private NotificationsAdapter adapter;
    private OnItemClickListener listener;
    private EndlessScrollListener scrollListener;
    /**
     * Chooses the page endpoints over the user ones for fetching, and is sent as 1 or 0 when
     * clearing all.
     */
    private boolean isPage;
    /**
     * Set once a reply returns fewer items than EndlessScrollListener.DEFAULT_VALUE; loadMore then
     * stops asking for more until a refresh resets it.
     */
    private boolean endReached = false;
    /**
     * Every loaded page, in arrival order; the adapter is handed this same list after each change.
     */
    private List<Notification2> notifications = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public NotificationsFragment() {
    }

    /**
     * Server offset for the next fetch: 0 for the first load and after a refresh, then the number
     * of items already loaded.
     */
    private int offset = 0;

    /**
     * Incremented on refresh so that replies to fetches started before it are dropped.
     */
    private int generation = 0;

    /**
     * Arguments are kept in a Bundle so they survive the fragment being recreated by the system.
     */
    public static NotificationsFragment newInstance(int columnCount, boolean isPage) {
        NotificationsFragment fragment = new NotificationsFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putBoolean("is_page", isPage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            isPage = getArguments().getBoolean("is_page");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_notification_list, container, false);
        // Routes a tap by the notification's type string: 1 opens the shout-outs list; 2 opens
        // selfie likes; 8, 5 and a open the fun item with typeId; 9 opens it with an id parsed
        // from extraData; 6 opens the selfie with typeId; 7 and b open it with an id parsed from
        // extraData. Other types do nothing.
        listener = new OnItemClickListener() {
            @Override
            public void onItemClick(Notification2 item) {
                if (item.getType().equals("1")) {
                    startActivity(new Intent(getActivity(), ShoutOutsListActivity.class));
                } else if (item.getType().equals("2")) {
                    Intent intent = new Intent(getActivity(), SelfieLikesListActivity.class);
                    // The selfie likes screen gets the id as a String, unlike the selfie
                    // notification screen, which gets a long.
                    intent.putExtra("selfie_id", String.valueOf(item.getTypeId()));
                    startActivity(intent);
                } else if (item.getType().equals("9")) {
                    Intent intent = new Intent(getActivity(), FunItemNotificationActivity.class);
                    // extraData must hold a decimal number here, or Long.parseLong throws
                    // NumberFormatException.
                    intent.putExtra("funMediaId", Long.parseLong(item.getExtraData()));
                    intent.putExtra("page_type", "u");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else if (item.getType().equals("8")) {
                    Intent intent = new Intent(getActivity(), FunItemNotificationActivity.class);
                    intent.putExtra("funMediaId", item.getTypeId());
                    intent.putExtra("page_type", "u");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else if (item.getType().equals("5")) {

                    Intent intent = new Intent(getActivity(), FunItemNotificationActivity.class);
                    intent.putExtra("funMediaId", item.getTypeId());
                    intent.putExtra("page_type", "u");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else if (item.getType().equals("a")) {

                    Intent intent = new Intent(getActivity(), FunItemNotificationActivity.class);
                    intent.putExtra("funMediaId", item.getTypeId());
                    intent.putExtra("page_type", "u");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else if (item.getType().equals("6")) {
                    Intent intent = new Intent(getActivity(), SelfieNotificationActivity.class);
                    intent.putExtra("selfie_id", item.getTypeId());
                    // CLEAR_TOP with SINGLE_TOP reuses an open selfie screen and drops the screens
                    // above it instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else if (item.getType().equals("7") || item.getType().equals("b")) {
                    Intent intent = new Intent(getActivity(), SelfieNotificationActivity.class);
                    intent.putExtra("selfie_id", Long.parseLong(item.getExtraData()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }

            }
        };
        adapter = new NotificationsAdapter(listener, getActivity());

        // Zero or negative counts also take the linear layout.
        if (columnCount <= 1) {
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            binding.notificationsList.setLayoutManager(manager);
            // The page number from the listener is ignored; loadMore works out the offset from the
            // list size.
            scrollListener = new EndlessScrollListener(manager) {

                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    loadMore(page);
                }
            };
        } else {
            GridLayoutManager manager = new GridLayoutManager(getContext(), columnCount);
            binding.notificationsList.setLayoutManager(manager);
            scrollListener = new EndlessScrollListener(manager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    loadMore(page);
                }
            };
        }
        binding.notificationsList.addOnScrollListener(scrollListener);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(binding.notificationsList.getContext(),
                DividerItemDecoration.VERTICAL);
        binding.notificationsList.addItemDecoration(itemDecoration);

        binding.notificationsList.setAdapter(adapter);
        // Pull-to-refresh calls onRefresh on this fragment.
        binding.notificationsRefresh.setOnRefreshListener(this);
        return binding.getRoot();
    }

    /**
     * Skipped once the end is reached or before anything is loaded, so an empty first reply never
     * triggers paging. With 20 items loaded, the next fetch asks from offset 20.
     */
    private void loadMore(int page) {
        if (!endReached && notifications.size() > 0) {
            offset = notifications.size();
            if (isPage) {
                fetchPageNotifications();
            } else {
                fetchNotifications();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner runs until the first reply, success or failure, turns it off.
        binding.notificationsRefresh.setRefreshing(true);
        if (isPage) {
            fetchPageNotifications();
        } else {
            fetchNotifications();
        }
    }

    private void fetchPageNotifications() {
        // Captures the generation at request time; if onRefresh runs before the reply arrives, say
        // moving generation from 0 to 1, the reply tagged 0 is discarded so an old page is not
        // appended to the freshly cleared list. Failures are not checked and only stop the
        // spinner.
        final int requestGeneration = generation;
        NotificationApi.getInstance().getPageNotifications(offset, new NotificationApi.NotificationsListener() {
            @Override
            public void onSuccess(List<Notification2> notifications) {
                if (requestGeneration != generation) {
                    return;
                }
                binding.notificationsRefresh.setRefreshing(false);
                // An empty or null reply keeps what is loaded and shows the empty view only when
                // nothing was loaded at all.
                if (notifications != null && notifications.size() > 0) {
                    NotificationsFragment.this.notifications.addAll(notifications);
                    adapter.setNotifications(NotificationsFragment.this.notifications);
                    Log.e("mNotificationList", "" + NotificationsFragment.this.notifications.size());
                    // A page shorter than the default page size is taken as the last one.
                    endReached = notifications.size() < EndlessScrollListener.DEFAULT_VALUE;
                    binding.noItemsContainer.setVisibility(View.GONE);
                } else {
                    if (NotificationsFragment.this.notifications.isEmpty()) {
                        binding.noItemsContainer.setVisibility(View.VISIBLE);
                    }
                }
                // readNotificationCount is called after each accepted reply; both its callbacks
                // are empty.
                refreshNotificationCount();
            }

            @Override
            public void onFailure() {
                binding.notificationsRefresh.setRefreshing(false);
            }
        });
    }

    private void refreshNotificationCount() {
        NotificationApi.getInstance().readNotificationCount(new SimpleCallback() {
            @Override
            public void onFailure(Object error) {

            }

            @Override
            public void onSuccess(Object id) {

            }
        });
    }

    /**
     * Same flow as fetchPageNotifications, against the user notification endpoint.
     */
    private void fetchNotifications() {
        final int requestGeneration = generation;
        NotificationApi.getInstance().getNotifications(offset, new NotificationApi.NotificationsListener() {
            @Override
            public void onSuccess(List<Notification2> notifications) {
                if (requestGeneration != generation) {
                    return;
                }
                binding.notificationsRefresh.setRefreshing(false);
                if (notifications != null && notifications.size() > 0) {
                    NotificationsFragment.this.notifications.addAll(notifications);
                    adapter.setNotifications(NotificationsFragment.this.notifications);
                    Log.e("fetchContent", "" + NotificationsFragment.this.notifications.size());
                    endReached = notifications.size() < EndlessScrollListener.DEFAULT_VALUE;
                    binding.noItemsContainer.setVisibility(View.GONE);
                } else {
                    if (NotificationsFragment.this.notifications.isEmpty()) {
                        binding.noItemsContainer.setVisibility(View.VISIBLE);
                    }
                }
                refreshNotificationCount();
            }

            @Override
            public void onFailure() {
                binding.notificationsRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.notifications_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_notifications_clear) {
            showClearAllDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation, then clears on the server; only a successful reply empties the
     * adapter and local list and shows the empty view.
     */
    private void showClearAllDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("Clear all notifications?")
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NotificationApi.getInstance().clearAllNotifications(isPage ? 1 : 0, new SimpleCallback() {
                            @Override
                            public void onFailure(Object error) {
                                onClearFailure((String) error);
                            }

                            @Override
                            public void onSuccess(Object id) {
                                onClearSuccess((String) id);
                            }

                            public void onClearSuccess(String id) {
                                adapter.clear();
                                notifications.clear();
                                binding.noItemsContainer.setVisibility(View.VISIBLE);
                            }

                            public void onClearFailure(String error) {
                                // The reply can arrive after the fragment has left its activity;
                                // with no context there is nothing to show a toast on.
                                if (getContext() == null) {
                                    return;
                                }
                                Toast.makeText(getContext(), "Could not delete the notification, please try again.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the fragment's own reference to the click listener once detached.
        listener = null;
    }

    /**
     * Order matters: generation is bumped first so replies still in flight are dropped, then
     * paging state, the list, the adapter and the scroll listener's counters are reset before
     * fetching from offset 0.
     */
    @Override
    public void onRefresh() {
        generation++;
        endReached = false;
        notifications.clear();
        adapter.setNotifications(notifications);
        offset = 0;
        scrollListener.resetState();
        if (isPage) {
            fetchPageNotifications();
        } else {
            fetchNotifications();
        }
    }

    /**
     * Callback type for a tapped notification; the fragment's implementation is built in
     * onCreateView.
     */
    public interface OnItemClickListener {
        void onItemClick(Notification2 item);
    }
}
