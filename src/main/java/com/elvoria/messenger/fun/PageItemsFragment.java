/*
 * Hosts a fun page's item grid. It reads page id, type and name from its arguments, loads the page
 * with FunPageApi on each start unless it is returning from the slideshow, and hands the list to a
 * PageItemsAdapter that shows a header at position 0. Tapping a media item copies the list without
 * the header into FunItemCache and opens SlideShowActivity. For pages of type "o", a floating
 * button offers image or video upload: images go to FunImagePreviewActivity, while videos are
 * checked by extension, trimmed in TrimmerActivity and then uploaded through the
 * VideoUploadContract created in onStart, whose callbacks reload the page or show a message.
 */
package com.elvoria.messenger.fun;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.PageItemsBinding;
import com.elvoria.messenger.images.ImageSelector;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.network.FunPageApi;
import com.elvoria.messenger.network.NetworkUtils;
import com.elvoria.messenger.util.CommonUtil;
import com.elvoria.messenger.util.EndlessScrollListener;
import com.elvoria.messenger.videoeditor.TrimmerActivity;
import com.yalantis.ucrop.util.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import gun0912.tedbottompicker.TedBottomPicker;

public class PageItemsFragment extends com.elvoria.messenger.BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    protected PageItemsBinding binding;
    protected PageItemsAdapter adapter;
    protected PageItemsHost host;
    protected FunPageApi funService;
    /**
     * Number of grid columns; a value of 1 or less switches setupLayoutManager to a single-column
     * list.
     */
    protected int spanCount = 2;
    /**
     * Replaced by the list the API returns on each load rather than filled in place; the adapter
     * receives each new list through updateItems.
     */
    protected ArrayList<FunItem> pageItems = new ArrayList<>();
    protected String pageType;
    /**
     * Static, so it survives while the slideshow activity runs. openSlideshow sets it, and onStart
     * consumes it to skip one reload.
     */
    public static boolean returningFromSlideshow;
    private VideoUploadContract uploader;
    /**
     * Stays -1 when no arguments supply a page id.
     */
    private int pageId = -1;
    private ImageSelector imageSelector;
    private EndlessScrollListener scrollListener;
    private String pageName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        funService = new FunPageApi();
        imageSelector = new ImageSelector(this);
        if (getArguments() != null) {
            // These keys match those written by newInstance.
            pageId = getArguments().getInt("page_id");
            pageType = getArguments().getString("page_type");
            pageName = getArguments().getString("page_name");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the context does not implement PageItemsHost, the failed cast is swallowed and host
        // stays null.
        try {
            host = (PageItemsHost) context;
        } catch (ClassCastException ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_page_items, container, false);
        View view = binding.getRoot();
        // setupLayoutManager also creates scrollListener, so it must run before
        // addOnScrollListener below, which would otherwise receive null.
        setupLayoutManager(view.getContext());
        binding.pageItemsList.addOnScrollListener(scrollListener);
        setupAdapter();
        binding.pageItemsList.setAdapter(adapter);
        binding.pageRefresh.setOnRefreshListener(this);
        return view;
    }

    protected void setupLayoutManager(Context context) {
        if (spanCount <= 1) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            binding.pageItemsList.setLayoutManager(layoutManager);
            setupScrollListener(layoutManager);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0, the header, takes two spans, which is a full row with the
                    // default spanCount of 2; every other cell takes one span.
                    return position == 0 ? 2 : 1;
                }
            });
            binding.pageItemsList.setLayoutManager(layoutManager);
            setupScrollListener(layoutManager);
        }
    }

    protected void setupAdapter() {
        // Starts with an empty bitmap list and the header enabled, so positions map straight onto
        // pageItems, with item 0 as the header.
        adapter = new PageItemsAdapter(pageItems, new ArrayList<>(), new PageItemsAdapter.PageItemsListener() {
            @Override
            public void onItemClick(int position) {
                openSlideshow(position);
            }

            @Override
            public void onShareClick() {
                host.onShareClick();
            }
        }, getActivity(),true);
    }

    protected void setupScrollListener(RecyclerView.LayoutManager layoutManager) {
        // Forwards to onLoadMore, which is empty in this class, so further pages load only in
        // subclasses that override it.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                PageItemsFragment.this.onLoadMore(page);
            }
        };
    }

    protected void openSlideshow(int position) {
        // A connectivity status of 0 is treated as no connection.
        if (NetworkUtils.getConnectivityStatus(getActivity()) != 0) {
            returningFromSlideshow = true;
            Intent slideShow = new Intent(getActivity(), SlideShowActivity.class);
            slideShow.putExtra("show_image_description", false);
            slideShow.putExtra("is_from_pagedetail",true);
            slideShow.putExtra("page_type", pageType);
            ArrayList<FunItem> mediaOnly = new ArrayList<>();
            int startPosition = 0;
            // With one item or none, nothing is copied, and the slideshow gets an empty list at
            // position 0.
            if (pageItems.size() > 1) {
                mediaOnly.clear();
                mediaOnly.addAll(pageItems);
                // the first item is the page header
                mediaOnly.remove(0);
                // Grid positions count the header, so subtracting one maps onto the header-less
                // list: tapping position 3 opens the slideshow at index 2, which is
                // pageItems.get(3).
                if (position != 0) {
                    startPosition = position - 1;
                }
            }
            slideShow.putExtra("position", startPosition);
            // The list is passed through the shared cache rather than as an intent extra.
            FunItemCache.Companion.getINSTANCE().setItems(mediaOnly);
            startActivityForResult(slideShow, 1111);
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.pageProgress.setVisibility(View.GONE);
        binding.addItemFab.setButtonsMenu(R.menu.menu_fab);
        binding.addItemFab.setOnClickListener(this);
        updateUploadVisibility();
    }

    protected void updateUploadVisibility() {
        // Only page type "o" offers uploads; a null type hides the button.
        if ("o".equals(pageType)) {
            binding.addItemFab.setVisibility(View.VISIBLE);
        } else {
            binding.addItemFab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_image:
                pickImage();
                // The button stays unclickable for one second after a picker opens, so a quick
                // second tap does not open another.
                binding.addItemFab.setClickable(false);
                binding.addItemFab.postDelayed(() -> binding.addItemFab.setClickable(true), 1000);
                break;
            case R.id.menu_video:
                pickVideo();
                binding.addItemFab.setClickable(false);
                binding.addItemFab.postDelayed(() -> binding.addItemFab.setClickable(true), 1000);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching and dropping the uploader keeps upload callbacks away from the destroyed
        // views; onStart creates a new one.
        if (uploader != null) {
            uploader.detach();
            uploader = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new uploader is created on every start. Its callbacks route to the overridable
        // onUploadProgress, onVideoUploadFailed and onVideoUploaded methods.
        uploader = new VideoUploadPresenter(getContext(), new VideoUploadPresenter.VideoUploadCallback() {
            @Override
            public void onProgress(int progress) {
                onUploadProgress(progress);
            }

            @Override
            public void onUploadFailed() {
                onVideoUploadFailed();
            }

            @Override
            public void onUploadSucceeded() {
                onVideoUploaded();
            }
        });

        // The flag is reset here, so only the first start after a slideshow skips loading.
        if (returningFromSlideshow) {
            returningFromSlideshow = false;
        } else {
            loadPageDetails();
        }
    }

    protected void loadPageDetails() {
        // Shows the refresh spinner for the whole request; both callbacks turn it off.
        if (binding.pageRefresh != null) {
            binding.pageRefresh.setRefreshing(true);
        }
        funService.getPageDetails(pageId, new FunPageApi.FunItemsCallback() {
            @Override
            public void onSuccess(List<FunItem> items) {
                // The cast requires the API to return an ArrayList. Passing a new list instance
                // also makes updateItems reset the adapter's kept follow result.
                pageItems = (ArrayList<FunItem>) items;
                ((PageItemsAdapter) binding.pageItemsList.getAdapter()).updateItems(pageItems, true);
                binding.pageProgress.setVisibility(View.GONE);
                // An empty result shows the no-items view.
                if(pageItems == null || pageItems.size() == 0){
                    binding.noItemContainer.setVisibility(View.VISIBLE);
                }else {
                    binding.noItemContainer.setVisibility(View.GONE);
                }
                binding.pageRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure() {
                binding.pageRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadPageDetails();
    }

    private void pickImage() {
        // Before Android M, permissions are granted at install, so the runtime check runs only
        // from M on. A missing grant is requested with code 111, and onRequestPermissionsResult
        // reopens the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext()
                .checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
        } else {
            imageSelector.pickImage("Pick image to upload", new TedBottomPicker.OnImageSelectedListener() {
                @Override
                public void onImageSelected(Uri uri) {
                    Intent intent = new Intent(getContext(), FunImagePreviewActivity.class);
                    intent.setData(uri);
                    intent.putExtra("fun_page_id", pageId);
                    startActivity(intent);
                }
            });
        }
    }

    private void pickVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext()
                .checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
        } else {
            // A null uri shows an error; otherwise the file extension decides whether the trimmer
            // opens.
            imageSelector.pickImageNoCrop(getString(R.string.pick_video_to_upload), uri -> {
                if (uri != null) {
                    if (isSupportedVideo(uri)) {
                        openTrimmer(uri);
                    } else {
                        Snackbar.make(binding.rootLayout, "Only MP4 video format supported.", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(binding.rootLayout, "Cannot retrieve selected video.", Snackbar.LENGTH_SHORT).show();
                }
            });
        }
    }

    private boolean isSupportedVideo(Uri uri) {
        // For content URIs, the file name is read from the provider's display name column instead
        // of the URI string.
        if (uri.toString().startsWith("content")) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            try {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                // The extension is the text after the last dot, so "clip.mp4" gives "mp4"; a name
                // without a dot yields the whole name. Any exception, for example from a cursor
                // with no rows, makes the method return false.
                int dot = name.lastIndexOf('.');
                String fileType = name.substring(dot + 1);
                return CommonUtil.getInstance().getSupportedExtensions().contains(fileType);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }

            return false;
        } else {
            // Other URIs take the extension from the URI string itself.
            String fileType = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            return CommonUtil.getInstance().getSupportedExtensions().contains(fileType);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Image requests use code 111 and video requests use 112; a grant opens the matching picker.
        if (requestCode == 111 || requestCode == 112) {
            // Both grant branches need at least one result with the first one granted. The video
            // request reruns pickVideo, which checks the permission again and then opens the
            // picker.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 112) {
                pickVideo();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Opens the picker directly, with the same handling as pickImage.
                imageSelector.pickImage("Pick image to upload", uri -> {
                    Intent intent = new Intent(getContext(), FunImagePreviewActivity.class);
                    intent.setData(uri);
                    intent.putExtra("fun_page_id", pageId);
                    startActivity(intent);
                });
            } else {
                Toast.makeText(getActivity(), "Please provide the required permission.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openTrimmer(Uri uri) {
        Intent intent = new Intent(getActivity(), TrimmerActivity.class);
        intent.putExtra("EXTRA_VIDEO_PATH", FileUtils.getPath(getActivity(), uri));
        intent.putExtra("VIDEO_TOTAL_DURATION", 90000);       // 90 seconds
        // The trimmer's result returns to onActivityResult with request code 101.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful trimmer result starts an upload, which the uploader created in onStart
        // sends for pageId.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            if (NetworkUtils.getConnectivityStatus(Objects.requireNonNull(getContext())) != 0) {
                uploader.uploadVideo(pageId);
            } else {
                Snackbar.make(binding.getRoot(), "No internet connection.", Snackbar.LENGTH_LONG).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing in this class; subclasses override it to load further pages.
     */
    protected void onLoadMore(int page) {

    }

    public interface PageItemsHost {
        void onShareClick();
    }

    /**
     * Stores the values as arguments, which onCreate reads back under the same keys.
     */
    public static PageItemsFragment newInstance(int pageId, String pageType, String pageName) {
        PageItemsFragment fragment = new PageItemsFragment();
        Bundle args = new Bundle();
        args.putInt("page_id", pageId);
        args.putString("page_type", pageType);
        args.putString("page_name", pageName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty in this class; subclasses may override it to show upload progress.
     */
    public void onUploadProgress(int progress) {
    }

    public void onVideoUploaded() {
        // Reloads the page so the uploaded video appears in the list.
        loadPageDetails();
        Snackbar.make(binding.getRoot(), "Video Uploaded successfully.", Snackbar.LENGTH_LONG).show();
    }

    public void onVideoUploadFailed() {
        Snackbar.make(binding.getRoot(), "Video upload failed, please try again.", Snackbar.LENGTH_LONG).show();
    }
}
