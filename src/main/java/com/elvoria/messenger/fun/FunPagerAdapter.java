/*
 * Feeds a pager with one FunItemFragment per FunItem, each built by FunItemFragmentFactory with
 * the page type and the shared listener. A SparseArray holds the fragment at each position:
 * instantiateItem adds it, destroyItem drops it, and getItem and getFragment reuse it. As a
 * result, a fragment that getFragment makes early is the one the pager later shows. setPrimaryItem
 * records the shown fragment for getCurrentFragment.
 */
package com.elvoria.messenger.fun;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.elvoria.messenger.network.FunItem;

import java.util.ArrayList;
import java.util.List;

public class FunPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    private static final String TAG = "z";

    /**
     * The adapter's own copy of the list passed to the constructor or to setItems; later changes
     * to the caller's list are not seen until setItems is called again.
     */
    private List<FunItem> items = new ArrayList<>();
    private FunItemFragmentFactory fragmentFactory;
    private FunItemFragment.FunItemListener listener;
    private String pageType;
    private FunItemFragment currentFragment;
    // The live fragment of each position the pager holds, for getFragment.
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public FunPagerAdapter(FragmentManager fm, List<FunItem> items,
                    FunItemFragment.FunItemListener listener, String pageType) {
        super(fm);

        // A null list leaves the adapter empty.
        if (items != null) {
            this.items.addAll(items);
        }
        this.listener = listener;
        this.pageType = pageType;
        fragmentFactory = new FunItemFragmentFactory();
    }

    @Override
    public Fragment getItem(int position) {
        Log.i(TAG, "getItem() for position " + position);
        if (fragments.get(position) != null) {
            return fragments.get(position);
        }
        FunItem item = items.get(position);
        // Not stored here; instantiateItem or getFragment stores the new fragment in fragments.
        FunItemFragment fragment = fragmentFactory.createFragment(item, pageType, false);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Replaces the contents and tells the pager the data changed; synchronized, so two calls
     * cannot interleave their clear and addAll.
     */
    public synchronized void setItems(List<FunItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }


    public void refreshItems() {
        notifyDataSetChanged();
    }

    /**
     * The fragment at this position; one the pager has not made yet is made now and handed to
     * the pager later by getItem.
     */
    public Fragment getFragment(int position) {
        // The size check keeps getItem's items.get in range; a position past the end yields null.
        if (fragments.get(position) == null && position < items.size()) {
            fragments.put(position, getItem(position));
        }
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass destroys it, so getItem and getFragment never hand back a
        // fragment the pager has released.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public FunItemFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The reference changes only when the pager switches to a different object; the cast holds
        // because this adapter only makes FunItemFragments.
        if (getCurrentFragment() != object) {
            currentFragment = ((FunItemFragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }
}
