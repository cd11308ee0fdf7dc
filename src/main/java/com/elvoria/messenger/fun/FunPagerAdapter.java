package com.elvoria.messenger.fun;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.ViewGroup;

import com.elvoria.messenger.network.FunItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that builds one FunItemFragment per FunItem, using its own copy of the list.
 */
public class FunPagerAdapter extends android.support.v4.app.p {
    private static final String TAG = "z";

    private List<FunItem> items = new ArrayList<>();
    private FunItemFragmentFactory fragmentFactory;
    private FunItemFragment.FunItemListener listener;
    private String pageType;
    private FunItemFragment currentFragment;

    public FunPagerAdapter(FragmentManager fm, List<FunItem> items,
                    FunItemFragment.FunItemListener listener, String pageType) {
        super(fm);

        // A null list leaves the adapter empty. Later changes to the caller's list are not seen.
        if (items != null) {
            this.items.addAll(items);
        }
        this.listener = listener;
        this.pageType = pageType;
        fragmentFactory = new FunItemFragmentFactory();
    }

    @Override
    public Fragment a(int position) {
        Log.i(TAG, "getItem() for position " + position);
        // Position must be below items.size(), otherwise ArrayList throws
        // IndexOutOfBoundsException.
        FunItem item = items.get(position);
        FunItemFragment fragment = fragmentFactory.createFragment(item, pageType, false);
        fragment.setListener2(listener);
        return fragment;
    }

    /**
     * Replaces the contents rather than the reference, so the constructor's copy stays in use. A
     * null argument throws in addAll.
     */
    public synchronized void setItems(List<FunItem> items) {
        this.items.clear();
        this.items.addAll(items);
        c();
    }
    @Override
    public int b() {
        return items.size();
    }


    public FunItemFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        // Remembers the object passed here as the current fragment. The cast fails unless it is a
        // FunItemFragment.
        if (getCurrentFragment() != object) {
            currentFragment = ((FunItemFragment) object);
        }
        super.b(container, position, object);
    }
}
