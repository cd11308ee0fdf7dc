/*
 * Shows who liked either a selfie or a fun page media item. newInstance stores both ids as
 * arguments, and onCreate reads them. onViewCreated then shows a spinner and picks one endpoint:
 * selfie likes when the media id is null or empty, fun likes otherwise. Each success callback
 * builds a fresh SelfieLikesAdapter over the returned list. Each failure shows a connectivity
 * toast. Both paths hide the spinner.
 */
package com.elvoria.messenger.selfie;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvoria.messenger.BaseFragment;
import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.SelfieLikesBinding;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.network.SelfieApiClient;
import com.elvoria.messenger.network.SimpleCallback;

import java.util.List;

public class SelfieLikesListFragment extends BaseFragment {

    private String selfieId;
    private String funPagesMediaId;
    private SelfieApiClient service;
    private ImageLoader imageLoader;
    private SelfieLikesBinding binding;
    private SelfieLikesAdapter adapter;

    public static SelfieLikesListFragment newInstance(String selfieId, String funPagesMediaId) {
        SelfieLikesListFragment likes = new SelfieLikesListFragment();
        Bundle args = new Bundle();
        args.putString("selfie_id", selfieId);
        args.putString("funpagesmedia_id", funPagesMediaId);
        likes.setArguments(args);
        return likes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opts into the options menu callbacks for this fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            selfieId = getArguments().getString("selfie_id");
            funPagesMediaId = getArguments().getString("funpagesmedia_id");
        }

        // The loader is created once here and shared by whichever adapter the response builds.
        imageLoader = new ImageLoader(this);
        service = new SelfieApiClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_selfie_likes_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner stays up until one of the callbacks below hides it.
        binding.progressBar.setVisibility(View.VISIBLE);


        // The media id takes priority. The selfie id is only used when no media id was given, or
        // it is empty.
        if (funPagesMediaId == null || funPagesMediaId.length() == 0) {
            service.getSelfieLikes(selfieId, new SimpleCallback() {
                @Override
                public void onSuccess(Object result) {
                    onLikesLoaded((List<SelfieLike>) result);
                }

                @Override
                public void onFailure(Object errorMessage) {
                    onLikesLoadFailed((String) errorMessage);
                }

                public void onLikesLoaded(List<SelfieLike> likes) {
                    // The list has no adapter until data arrives, so it shows nothing while
                    // loading.
                    adapter = new SelfieLikesAdapter(imageLoader, likes);
                    binding.likesList.setAdapter(adapter);
                    // RecyclerView lays out nothing without a layout manager, so one is set in the
                    // same step.
                    binding.likesList.setLayoutManager(new LinearLayoutManager(getContext()));
                    binding.progressBar.setVisibility(View.GONE);
                }

                public void onLikesLoadFailed(String errorMessage) {
                    // Any failure message from the server is ignored; the user always sees the
                    // same connectivity hint.
                    Toast.makeText(binding.getRoot().getContext(), R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
                    binding.progressBar.setVisibility(View.GONE);
                }
            });
        } else {

            // Same handling as the selfie branch, but the likes are fetched by fun page media id.
            service.getFunLikes(funPagesMediaId, new SimpleCallback() {
                @Override
                public void onSuccess(Object result) {
                    onLikesLoaded((List<SelfieLike>) result);
                }


                @Override
                public void onFailure(Object errorMessage) {
                    onLikesLoadFailed((String) errorMessage);
                }

                public void onLikesLoaded(List<SelfieLike> result) {

                    adapter = new SelfieLikesAdapter(imageLoader, result);
                    binding.likesList.setAdapter(adapter);
                    binding.likesList.setLayoutManager(new LinearLayoutManager(getContext()));
                    binding.progressBar.setVisibility(View.GONE);

                }

                public void onLikesLoadFailed(String errorMessage) {
                    Toast.makeText(binding.getRoot().getContext(), R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
                    binding.progressBar.setVisibility(View.GONE);
                }
            });

        }
    }
}
