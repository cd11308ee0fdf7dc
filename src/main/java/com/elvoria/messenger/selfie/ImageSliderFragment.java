/*
 * Shows fun items as a swipeable pager and appends more items from the server as the user nears
 * the end of a long list. newInstance stores the start position, page type and detail flag in the
 * arguments, and onCreate reads them back. The item list itself comes from FunItemCache.
 * onCreateView builds the adapter over that list and jumps to the start position. A scroll
 * listener then calls loadMoreImages, which asks FunPageApi for the batch after the last item's
 * media id and hands the grown list back to the adapter. The hasMore flag keeps requests from
 * overlapping.
 */
package com.elvoria.messenger.selfie;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvoria.messenger.BaseFragment;
import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.SlideShowBinding;
import com.elvoria.messenger.fun.FunItemCache;
import com.elvoria.messenger.fun.FunItemFragment;
import com.elvoria.messenger.fun.FunPagerAdapter;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.network.FunPageApi;
import com.elvoria.messenger.network.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class ImageSliderFragment extends BaseFragment {
    private static final String TAG = ImageSliderFragment.class.getCanonicalName();
    private SlideShowBinding binding;
    private FunPagerAdapter pagerAdapter;
    private List<FunItem> funItems;
    private int position;
    private String pageType;
    private boolean fromPageDetail;
    /**
     * Starts true so the first scroll into the load window can fire a request; loadMoreImages'
     * callbacks reset it.
     */
    private boolean hasMore = true;
    private FunPageApi funPageApi;

    /**
     * Values put in the arguments Bundle are restored when the system recreates the fragment,
     * unlike plain fields.
     */
    public static ImageSliderFragment newInstance(int position, boolean showDescription, String pageType, boolean fromPageDetail) {
        ImageSliderFragment ret = new ImageSliderFragment();

        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putBoolean("show_image_description", showDescription);
        args.putString("page_type", pageType);
        args.putBoolean("is_from_pagedetail", fromPageDetail);
        ret.setArguments(args);
        // The item list is not put in the arguments. It is set here, and taken from FunItemCache
        // again in onCreate when the system recreates the fragment.
        ret.setFunItems(FunItemCache.Companion.getINSTANCE().getItems());

        return ret;
    }

    /**
     * A null list becomes an empty one, so later size checks and addAll calls need no null check.
     * A non-null list is kept as the same reference the caller passed.
     */
    public void setFunItems(List<FunItem> funItems) {
        this.funItems = funItems;
        if (this.funItems == null) {
            this.funItems = new ArrayList<>();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            pageType = getArguments().getString("page_type");
            fromPageDetail = getArguments().getBoolean("is_from_pagedetail");
        }
        funPageApi = new FunPageApi();
        // Only fills the list when newInstance did not already set it.
        if (funItems == null) {
            setFunItems(FunItemCache.Companion.getINSTANCE().getItems());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_image_slider, container, false);

        pagerAdapter = createPageAdapter();
        binding.slideShowPager.setAdapter(pagerAdapter);
        binding.slideShowPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.margin_pager_items_slide_show));
        // ViewPager raises a limit below 1 to its default of 1, so one page on each side of the
        // current page is still kept alive.
        binding.slideShowPager.setOffscreenPageLimit(0);

        // The root consumes every touch, so touches on gaps between pages do not reach views
        // behind this fragment.
        binding.getRoot().setOnTouchListener((v, event) -> true);

        pagerAdapter.refreshItems();

        binding.slideShowPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // This callback fires many times during one swipe, so onBeforeFlip is called
                // repeatedly, not once per flip.
                pagerAdapter.getCurrentFragment().onBeforeFlip();

                //loading images
                if (!fromPageDetail) {
                    // Paging only runs once the adapter holds at least 50 items, and never when
                    // opened from page detail. The window allows exactly one position, count minus
                    // 3. With 50 items, position must be above 46 and below 48, so only 47
                    // triggers a load; with 99 items only 96 does.
                    if (pagerAdapter.getCount() > 49) {
                        if (position < pagerAdapter.getCount() - 2 && position > pagerAdapter.getCount() - 4) {
                            if (hasMore) {
                                // Cleared before the request so repeated scroll callbacks cannot
                                // start a second load. It is set again by a response with at
                                // least 49 items, or by a failed request so a later scroll retries.
                                hasMore = false;
                                loadMoreImages();
                            }
                        }
                    }
                }

            }
        });
        // Jumps only for a position inside the list and above 0, since the pager already starts on
        // page 0.
        if (funItems != null && funItems.size() > position)
            if (position > 0) {
                showPage(position);
            }
        return binding.getRoot();
    }

    private void loadMoreImages() {

        // The paging cursor is the media id of the last loaded item, or 0 when the list is empty,
        // not an item count.
        int count = funItems.size() > 0 ? funItems.get(funItems.size() - 1).getFunPageMediaId() : 0;
        int catId = -1;
        funPageApi.getAllPageImages(catId, count, new SimpleCallback() {
            @Override
            public void onSuccess(Object result) {
                onPageLoaded((ArrayList<FunItem>) result);
            }

            @Override
            public void onFailure(Object errorMessage) {
                onPageFailed((String) errorMessage);
            }

            public void onPageLoaded(ArrayList<FunItem> result) {
                // Appends to the same list object the adapter was created with, then passes it to
                // setItems so the pager picks up the new pages.
                funItems.addAll(result);
                // A batch of 49 or more is read as a full page, so more may follow. A shorter
                // batch leaves hasMore false, and no shown code sets it back, so paging stops for
                // this fragment.
                if (result.size() >= 49) {
                    hasMore = true;
                } else {
                    hasMore = false;

                }
                // The adapter is checked because the response can arrive after the view state has
                // changed.
                if (pagerAdapter != null) {
                    Log.e("mFunItems", "" + funItems.size());
                    pagerAdapter.setItems(funItems);
                }
            }

            public void onPageFailed(String errorMessage) {
                // Re-arming on failure lets the next scroll into the window retry. The toast is
                // shown only while the fragment has a context.
                hasMore = true;
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The slider adds no menu items.
    }

    /**
     * Switches without animation and then marks the fragment at that position with showingBack.
     * The cast requires the adapter to return a FunItemFragment for that position.
     */
    private void showPage(int position) {
        binding.slideShowPager.setCurrentItem(position, false);
        FunItemFragment funItemFragment = (FunItemFragment) pagerAdapter.getFragment(position);
        funItemFragment.showingBack = true;
    }

    /**
     * The listener overrides nothing. The adapter receives the same funItems reference that
     * loadMoreImages later grows.
     */
    private FunPagerAdapter createPageAdapter() {
        FunItemFragment.FunItemListener funItemListener = new FunItemFragment.FunItemListener() {
        };

        return new FunPagerAdapter(getFragmentManager(), funItems, funItemListener, pageType);
    }
}
