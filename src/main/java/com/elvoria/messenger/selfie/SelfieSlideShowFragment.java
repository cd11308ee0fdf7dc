/*
 * Pages through selfies one at a time in a ViewPager, starting from the entries left in
 * SelfieSlideShowState.slideShowItems at the position given in the arguments. Each page that
 * becomes selected reports a view to the server. Scrolling near the end of a list of at least 50
 * items fetches the next batch into the same list, with hasMore keeping one load in flight. For an
 * own_profile account, the menu entry and the adapter's delete callback both confirm before
 * deleting the current selfie. A successful delete closes the activity.
 */
package com.elvoria.messenger.selfie;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.SelfieSlideShowBinding;
import com.elvoria.messenger.network.SelfieApiClient;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.util.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

public class SelfieSlideShowFragment extends Fragment
    implements
    SelfieSlideAdapter.OnDeleteListener {

  private SelfieSlideShowBinding binding;
  private SlideShowListener listener;
  private SelfieSlideAdapter slideShowAdapter;
  /**
   * Page to open first, taken from the arguments and applied in onViewCreated.
   */
  private int position;
  /**
   * The fragment's own list, built from a copy of the handed-over entries. Pages, view counts and
   * deletion all index into it, and appends grow it in place.
   */
  private List<SelfieItem> items = new ArrayList<>();
  private String accountType;
  private String mobileNo;
  /**
   * Cleared before each request so that only one load runs at a time. appendSelfies sets it again
   * from the size of the returned batch, and a failed request sets it again so a later scroll
   * retries.
   */
  private boolean hasMore = true;
  private SelfieApiClient selfieApi = new SelfieApiClient();

  public static SelfieSlideShowFragment newInstance(int position, String accountType, String mobileNo) {
    SelfieSlideShowFragment fragment = new SelfieSlideShowFragment();
    Bundle args = new Bundle();
    args.putString("account_type", accountType);
    args.putString("mobile_no", mobileNo);
    args.putInt("position", position);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Copies the entries into items, so appends here leave the grid's list unchanged. Nothing is
      // copied when arguments are absent.
      items.addAll(SelfieSlideShowState.slideShowItems);
      position = getArguments().getInt("position");
      accountType = getArguments().getString("account_type");
      mobileNo = getArguments().getString("mobile_no");
    }
    setHasOptionsMenu(true);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A returned Intent is required. A missing updated_comment_count extra becomes 0 and is still
    // passed to the adapter for the current page.
    if (slideShowAdapter != null && data != null) {
      long commentCount = data.getLongExtra("updated_comment_count", 0);
      slideShowAdapter.setRecordId(binding.slideShowPager.getCurrentItem(), commentCount);
    }
  }



  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_selfie_slide_show, container, false);
    slideShowAdapter = new SelfieSlideAdapter(this, items, accountType);
    slideShowAdapter.setDeleteListener(this);
    binding.slideShowPager.setAdapter(slideShowAdapter);
    binding.slideShowPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.margin_pager_items_slide_show));
    // Keeps two pages on each side alive, so neighbouring pages are not rebuilt when swiping one
    // step.
    binding.slideShowPager.setOffscreenPageLimit(2);
    binding.slideShowPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Loads the next page once a long list is scrolled close to its end
        if (slideShowAdapter.getCount() > 49 && position < slideShowAdapter.getCount() - 2 && position > slideShowAdapter.getCount() - 4 && hasMore) {
          // Cleared before the request so that further scroll callbacks don't start a second load.
          // With 50 items, only position == 47 passes (47 < 48 and 47 > 46).
          hasMore = false;
          loadMore();
        }
      }

      @Override
      public void onPageSelected(int position) {
        // position indexes items directly, so the adapter must show the same list in the same order.
        SelfieItem selfieItem = items.get(position);
        recordViewCount(selfieItem.getSelfieId());
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    return binding.getRoot();
  }

  /**
   * The server reply is only logged; nothing on screen changes on success or failure.
   */
  private void recordViewCount(String selfieId) {
    selfieApi.updateSelfieViewCount(selfieId, new SimpleCallback() {
      @Override
      public void onSuccess(Object response) {
        logSuccess((String) response);
      }

      @Override
      public void onFailure(Object errorMessage) {
        logFailure((String) errorMessage);
      }

      public void logSuccess(String response) {
        Log.i("view_count_status", "onSuccess: " + response);
      }

      public void logFailure(String response) {
        Log.i("view_count_status", "onFailure: " + response);
      }
    });
  }

  /**
   * Cursor is the id of the last held item, or "0" when the list is empty. A null or empty
   * mobileNo fetches from all selfies, and any other value fetches only that number's selfies.
   */
  private void loadMore() {
    String lastId;
    if (items.size() > 0) {
      lastId = items.get(items.size() - 1).getSelfieId();
    } else {
      lastId = "0";
    }
    if (mobileNo == null || mobileNo.length() == 0) {
      loadAllSelfies(lastId);
    } else {
      loadSelfiesForNumber(lastId);
    }
  }

  private void loadSelfiesForNumber(String lastId) {

    selfieApi.getSelfiesForNumber(lastId, mobileNo, new SelfieApiClient.SelfiesCallback() {
      @Override
      public void onSuccess(List<SelfieItem> selfies, SelfieItem user) {
        appendSelfies(selfies);
      }

      @Override
      public void onFailure() {
        hasMore = true;
        // getContext is null once the fragment is detached, so the toast is skipped then; hasMore
        // is restored either way.
        if (getContext() != null) {
          Toast.makeText(getContext(), "Could not load more selfies.", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  private void loadAllSelfies(String lastId) {
    selfieApi.getAllSelfies(lastId, new SelfieApiClient.SelfiesCallback() {
      @Override
      public void onSuccess(List<SelfieItem> selfies, SelfieItem user) {
        appendSelfies(selfies);
      }

      @Override
      public void onFailure() {
        hasMore = true;
        if (getContext() != null) {
          Toast.makeText(getContext(), "Could not load more selfies.", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * A full batch of at least DEFAULT_VALUE items allows another load. A shorter one leaves hasMore
   * false, and since no request follows, nothing sets it back.
   */
  private void appendSelfies(List<SelfieItem> selfies) {
    items.addAll(selfies);
    hasMore = selfies.size() >= EndlessScrollListener.DEFAULT_VALUE;
    // Before onCreateView there is no adapter. items still grows and is what onCreateView hands to
    // the new adapter.
    if (slideShowAdapter != null) {
      slideShowAdapter.setItems(items);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    showPage(position);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Only an own_profile viewer gets the delete entry; other viewers get no menu items from this
    // fragment.
    if ("own_profile".equals(accountType)) {
      inflater.inflate(R.menu.selfie_slide_show_menu, menu);
      MenuItem delete = menu.findItem(R.id.delete);
      delete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          confirmDelete();
          return true;
        }
      });
    }
  }

  /**
   * Nothing is deleted unless Yes is tapped; Cancel only dismisses the dialog.
   */
  private void confirmDelete() {
    new AlertDialog.Builder(getContext())
        .setMessage("Delete selfie?")
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            deleteCurrentSelfie();
          }
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .show();
  }

  private void deleteCurrentSelfie() {
    // The page is read when Yes is tapped, and its id is fixed before the request starts.
    int currentPosition = binding.slideShowPager.getCurrentItem();
    String deletedSelfieId = items.get(currentPosition).getSelfieId();
    final SelfieApiClient selfieService = new SelfieApiClient();
    selfieService.deleteSelfie(deletedSelfieId, new SimpleCallback() {
      @Override
      public void onSuccess(Object data) {
        showDeleteSuccess((String) data);
      }

      @Override
      public void onFailure(Object errorMessage) {
        showDeleteFailure((String) errorMessage);
      }

      public void showDeleteSuccess(String data) {
        if (getContext() != null) {
          Toast.makeText(getContext(), "Successfully deleted selfie.", Toast.LENGTH_SHORT).show();
          // Cleared so that the grid, on coming back, reloads instead of redrawing a list that
          // still holds the deleted selfie.
          SelfieSlideShowState.returningFromSlideShow = false;
          getActivity().finish();
        }
      }

      public void showDeleteFailure(String message) {
        if (getContext() != null) {
          Toast.makeText(getContext(), "Could not complete the action.", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  private void showPage(int index) {
    // Passing false jumps straight to the page without a scroll animation.
    binding.slideShowPager.setCurrentItem(index, false);
    // Page selection is not reported for the initial page, so count its view here
    if (index == 0) {
      recordViewCount(items.get(index).getSelfieId());
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement SlideShowListener, and any other context makes attach
    // throw.
    if (context instanceof SlideShowListener) {
      listener = (SlideShowListener) context;
    } else {
      throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  /**
   * Declares no methods; onAttach uses it only to check the type of the host.
   */
  interface SlideShowListener {
  }

  @Override
  public void onDelete() {
    confirmDelete();
  }
}
