package com.elvoria.messenger.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.databinding.DataBindingUtil;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvoria.messenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
    @Test public void inflatedLayoutGivesEachFieldItsViewAndEachIncludeItsBinding() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        FrameLayout parent = new FrameLayout(context);
        SelfiesBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_selfie, parent, false);

        assertSame(binding.rootLayout, binding.getRoot());
        // binding_1: the container the three app-bar and list layouts are included into, in order
        ViewGroup content = binding.contentContainer;
        assertSame(binding.selfiesFriendsAppBar.getRoot(), content.getChildAt(0));
        assertSame(binding.selfiesAppBar.getRoot(), content.getChildAt(1));
        assertSame(binding.selfiesList.getRoot(), content.getChildAt(2));
        assertSame(binding.rootLayout, binding.noItemsContainer.getRoot().getParent());
        assertSame(binding.getRoot().findViewById(R.id.rv_selfies), binding.selfiesList.rvSelfies);
        assertSame(binding.getRoot().findViewById(R.id.fab_selfies_add_item), binding.addSelfieFab);
        assertSame(binding.getRoot().findViewById(R.id.tv_selfie_empty_title), binding.emptyTitleLabel);
        assertSame(binding.getRoot().findViewById(R.id.button_page_add_item), binding.noItemsContainer.buttonPageAddItem);
        assertSame(content.getChildAt(1).findViewById(R.id.toolbar_selfies), binding.selfiesAppBar.toolbarSelfies);
    }

    @Test public void setContentViewReturnsTheBindingOfTheContent() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        MainBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_main);

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertSame(content.getChildAt(0), binding.getRoot());
        assertSame(activity.findViewById(R.id.navigation), binding.navigationBar);
        assertSame(activity.findViewById(R.id.vp_main), binding.pager);
        assertSame(activity.findViewById(R.id.toolbar).getParent(), binding.fragmentContainer);
    }
}
