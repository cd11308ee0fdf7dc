/*
 * Shows the users who liked one comment, whose id and API type arrive as intent extras from
 * CommentsAdapter. It fetches the like list from the comments API and hands it to LikeListAdapter.
 * As that adapter's FriendChecker, it answers isFriend from mobile numbers taken from the
 * shoutouts cached by ShoutoutManager.
 */
package com.elvoria.messenger.comments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.core.Shoutout;
import com.elvoria.messenger.network.CommentsApiProvider;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists down users who have liked this particular comment.
 */

public class LikeListActivity extends AppCompatActivity implements LikeListAdapter.FriendChecker {
    private int apiType;
    private List<Shoutout> shoutouts = new ArrayList<>();
    /**
     * Trimmed mobile numbers of the cached shoutouts that parse as numbers; isFriend checks ids
     * against this list.
     */
    private List<Long> friendNumbers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.comments.LikeListActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likelist);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle("Comment Likes");
        setSupportActionBar(((Toolbar) findViewById(R.id.toolbar)));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives comment id 0 and API type 0.
            final long commentId = intent.getLongExtra("comment_id", 0);
            apiType = intent.getIntExtra("comments_api_type", 0);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_likes_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            LikeListAdapter adapter = new LikeListAdapter(this);
            recyclerView.setAdapter(adapter);
            // Read once here, so later changes to the cached shoutouts do not reach friendNumbers.
            shoutouts = com.elvoria.messenger.comments.ShoutoutManager.getInstance().getShoutouts();
            for (Shoutout shoutout : shoutouts) {
                // A number holding anything other than digits after trimming, such as "555-0100",
                // is skipped.
                try {
                    friendNumbers.add(Long.valueOf(shoutout.getMobileNo().trim()));
                } catch (NumberFormatException e) {
                    // not a plain number; leave it out of friendNumbers
                }
            }
            ProgressBar progressBar = findViewById(R.id.progress_bar);
            // A null list is handled as a failure: a message is shown and the progress bar is
            // hidden. Otherwise the adapter receives the list along with the bar to hide.
            CommentsApiProvider.getCommentsApi(apiType).getLikeList(commentId,
                    updatedList -> {
                        if (updatedList == null) {
                            Toast.makeText(getApplicationContext(), progressBar.getContext().getResources().getString(R.string.something_went_wrong_with_post), Toast.LENGTH_SHORT).show();
                            if (progressBar != null) {
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        } else
                            adapter.updateItems(updatedList, progressBar);
                    });

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation acts like Back; super is still called for every item.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isFriend(Long id) {
        // List.contains compares with Long.equals, so ids match by value. A null id matches
        // nothing, because Long.valueOf never adds a null.
        return friendNumbers.contains(id);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.comments.LikeListActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.comments.LikeListActivity");
        super.onStart();
    }
}
