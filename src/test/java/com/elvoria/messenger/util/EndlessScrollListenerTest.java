package com.elvoria.messenger.util;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {
    private final List<Integer> pagesAsked = new ArrayList<>();
    private int items = EndlessScrollListener.DEFAULT_VALUE;

    @Test
    public void asksForTheNextPageAtTheEndAndNotAgainWhileItLoads() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager manager = new LinearLayoutManager(list.getContext());
        list.setLayoutManager(manager);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return items;
            }
        };
        list.setAdapter(adapter);
        EndlessScrollListener listener = new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                pagesAsked.add(page);
            }
        };
        list.addOnScrollListener(listener);

        // 10 rows of 100 px in a 300 px window: the top of the list is far from its end.
        scrollTo(list, 0);
        assertEquals(0, pagesAsked.size());
        scrollTo(list, 9);
        assertEquals(1, pagesAsked.size());
        scrollTo(list, 3);
        scrollTo(list, 9);
        assertEquals("not asked again while page 1 loads", 1, pagesAsked.size());

        items += EndlessScrollListener.DEFAULT_VALUE;
        adapter.notifyDataSetChanged();
        scrollTo(list, 8);
        assertEquals(1, pagesAsked.size());
        scrollTo(list, 19);
        assertEquals(2, pagesAsked.size());
        assertEquals(2, (int) pagesAsked.get(1));

        listener.resetState();
        items = EndlessScrollListener.DEFAULT_VALUE;
        adapter.notifyDataSetChanged();
        scrollTo(list, 9);
        assertEquals("a reloaded list pages from 1 again", 1, (int) pagesAsked.get(2));
    }

    private static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);
    }
}
