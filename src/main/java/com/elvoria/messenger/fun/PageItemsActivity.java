package com.elvoria.messenger.fun;

import android.content.Intent;
import android.os.Bundle;

import com.elvoria.messenger.BaseActivity;
import com.elvoria.messenger.R;

/**
 * One fun page: its header and media grid (PageItemsFragment), for the page named by the extras
 * "page_id", "page_type" and "page_name".
 */
public class PageItemsActivity extends BaseActivity implements PageItemsFragment.PageItemsHost {

    private String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_items);
        pageName = getIntent().getStringExtra("page_name");

        if (savedInstanceState == null) {
            PageItemsFragment fragment = PageItemsFragment.newInstance(getIntent().getIntExtra("page_id", 0),
                    getIntent().getStringExtra("page_type"), pageName);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_page_items_activity, fragment).commit();
        }
    }

    /**
     * The header's share button: sends the page's name through the chooser.
     */
    @Override
    public void onShareClick() {
        sharePage(this, pageName);
    }

    static void sharePage(BaseActivity activity, String name) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, name + "\n" + activity.getString(R.string.share_to_other_apps));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_to)));
    }
}
