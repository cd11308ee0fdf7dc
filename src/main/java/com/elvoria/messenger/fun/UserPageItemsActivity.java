/*
 * Works like PageItemsActivity for a user instead of a page: same layout and container, but it
 * hosts PageItemsFragment2 built from the user extras and shares through
 * PageItemsActivity.sharePage.
 */
package com.elvoria.messenger.fun;

import android.os.Bundle;

import com.elvoria.messenger.BaseActivity;
import com.elvoria.messenger.R;

/**
 * One user's fun posts (PageItemsFragment2), for the user named by the extras "user_id",
 * "page_type" and "user_name".
 */
public class UserPageItemsActivity extends BaseActivity implements PageItemsFragment.PageItemsHost {

    /**
     * Kept in a field because onShareClick needs it after onCreate.
     */
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_items);
        userName = getIntent().getStringExtra("user_name");

        // Added only on first creation; after a recreation the restored fragment is used.
        if (savedInstanceState == null) {
            PageItemsFragment2 fragment = PageItemsFragment2.newInstance(getIntent().getIntExtra("user_id", 0),
                    getIntent().getStringExtra("page_type"), userName);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_page_items_activity, fragment).commit();
        }
    }

    /**
     * Shares the user's name through the same chooser that page screens use.
     */
    @Override
    public void onShareClick() {
        PageItemsActivity.sharePage(this, userName);
    }
}
