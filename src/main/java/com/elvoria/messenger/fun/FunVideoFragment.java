/*
 * Shows one FunItem as a looping video with download and WhatsApp share buttons. Each
 * onItemChanged builds a new VidePlayer from the item's server paths, replaces whatever the item
 * container held and rewires both buttons for that item. When the file is missing, both buttons
 * start DownloadUtils.downloadVideo with this fragment as result target, request code 1 for a
 * plain download and 2 for a WhatsApp share, and onActivityResult picks the follow-up by that code
 * once the status is 1. Flip and reset callbacks pause and resume the player, and onStop stops it.
 */
package com.elvoria.messenger.fun;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.download.DownloadUtils;
import com.elvoria.messenger.download.DownloadUtils.StorageLocation;
import com.elvoria.messenger.endpoints.ServerUrls;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.network.SimpleCallback;
import com.ralrenex.player.VidePlayer;

import java.io.File;

public class FunVideoFragment extends FunItemFragment implements VidePlayer.PlayerListener {

    /**
     * Replaced on every onItemChanged; onBeforeFlip and onReset check it for null because they can
     * run before the first item is set.
     */
    private VidePlayer player;
    /**
     * Captured in onActivityCreated and used for FileProvider URIs, the WhatsApp download and
     * error toasts.
     */
    private FragmentActivity hostActivity;

    /**
     * Item, page type and comment-launch flag are stored in the arguments bundle under "item",
     * "page_type" and "launch_comments".
     */
    public static FunVideoFragment newInstance(FunItem funItem, String pageType, boolean launchComments) {
        Bundle args = new Bundle();
        args.putParcelable("item", funItem);
        args.putString("page_type", pageType);
        args.putBoolean("launch_comments", launchComments);
        FunVideoFragment fragment = new FunVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onItemChanged(final FunItem item) {
        super.onItemChanged(item);
        player = new VidePlayer(getContext());
        player.setPlayerLisitener(this);
        // Both the video and thumbnail URIs are the cache base URL from ServerUrls with the item's
        // relative path appended.
        player.setPlayerUri(Uri.parse(ServerUrls.getProCacheUrl() + item.getFilePath()));
        player.setThumbnail(Uri.parse(ServerUrls.getProCacheUrl() + item.getThumbnail()));
        player.setLooping(true);
        player.setDefaultMute(false);
        player.setIsMuteOptionAvailable(false);

        // The resolution is passed only when the media data has one; otherwise the player keeps
        // its own sizing.
        if (item.getMediadata().getRes() != null)
            player.setVideoResolution(item.getMediadata().getRes().getW(), item.getMediadata().getRes().getH());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        params.gravity = Gravity.CENTER;
        player.setLayoutParams(params);

        // Clearing first means the container never holds the previous item's player alongside the
        // new one.
        binding.itemContainer.removeAllViews();
        binding.itemContainer.setOrientation(LinearLayout.VERTICAL);
        binding.itemContainer.addView(player);

        //Video download
        binding.downloadButton.setOnClickListener(v -> {

            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.image_click));
            // A video already on the device only gets a toast; otherwise the download result comes
            // back here with request code 1.
            if (DownloadUtils.isFileDownloaded(DownloadUtils.getVideoDownloadDir(), DownloadUtils.buildVideoFileName(item), StorageLocation.DEVICE, getActivity())) {
                Toast.makeText(getActivity(), R.string.video_already_downloaded, Toast.LENGTH_SHORT).show();
            } else {
                DownloadUtils.downloadVideo(this, 1, getActivity(), item, StorageLocation.DEVICE);
            }
        });

        binding.whatsappShareButton.setOnClickListener(v -> {

            String videoDestinationFolder = DownloadUtils.getVideoDownloadDir();
            String localFileName = DownloadUtils.buildVideoFileName(item);
            File sharedFile = new File(DownloadUtils.getExternalDirectory(videoDestinationFolder), localFileName);
            // If the file is already on the device it is shared straight away; otherwise request
            // code 2 makes onActivityResult share it once downloaded.
            if (sharedFile.exists()) {
                shareToWhatsApp(sharedFile);
            } else {
                DownloadUtils.downloadVideo(this, 2, hostActivity, item, StorageLocation.DEVICE);
            }

        });
    }

    private void shareToWhatsApp(File sharedFile) {
        Uri fileUri = FileProvider.getUriForFile(hostActivity, "com.elvoria.messenger.fileprovider", sharedFile);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, hostActivity.getResources().getString(R.string.share_to_other_apps));
        shareIntent.setType("video/*");
        // Restricting the intent to the WhatsApp package makes startActivity throw when the app is
        // missing, which the catch below turns into a toast.
        shareIntent.setPackage("com.whatsapp");
        try {

            startActivity(shareIntent);
            // The share is reported only after startActivity returns without throwing, and the
            // outcome is just logged.
            service.updateFunWhatsAppShare(this.funItem.getFunPageMediaId(), new SimpleCallback() {
                @Override
                public void onFailure(Object errorMessage) {
                    logFailure((String) errorMessage);
                }

                @Override
                public void onSuccess(Object response) {
                    logSuccess((String) response);
                }

                public void logSuccess(String response) {

                    Log.i("update_downloads", "onSuccess: " + response);
                }

                public void logFailure(String errorMessage) {

                    Log.i("update_downloads", "onFailure: " + errorMessage);
                }
            });
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(hostActivity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
    }

    @Override
    public void onBeforeFlip() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onReset() {
        if (player != null) {
            player.play();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the screen awake while this view is shown, so video playback is not cut off by the
        // screen timeout.
        view.setKeepScreenOn(true);

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is handled; the file path is rebuilt from funItem, and
        // importSticker runs before the status is checked, so it runs for every such result.
        if (resultCode == Activity.RESULT_OK && data != null) {
            final int dlStatus = data.getIntExtra("download_status", -1);
            //Build file path
            String videoDestinationFolder = DownloadUtils.getVideoDownloadDir();
            String localFileName = DownloadUtils.buildVideoFileName(funItem);
            File sharedFile = new File(DownloadUtils.getExternalDirectory(videoDestinationFolder), localFileName);

            DownloadUtils.importSticker(hostActivity, sharedFile);

            if (dlStatus == 1) {
                // 1: plain download, 2: download for sharing to WhatsApp
                switch (requestCode) {
                    case 1:
                        // A completed plain download is reported to the server and confirmed with
                        // a snackbar whose "play" action opens the file in a chooser through the
                        // FileProvider URI.
                        service.updateFunDownload(funItem.getFunPageMediaId(), new SimpleCallback() {
                            @Override
                            public void onFailure(Object errorMessage) {
                                logFailure((String) errorMessage);
                            }

                            @Override
                            public void onSuccess(Object response) {
                                logSuccess((String) response);
                            }

                            public void logSuccess(String response) {

                                Log.i("update_downloads", "onSuccess: " + response);
                            }

                            public void logFailure(String errorMessage) {

                                Log.i("update_downloads", "onFailure: " + errorMessage);
                            }
                        });

                        Snackbar.make(binding.rootLayout, "File downloaded in " + videoDestinationFolder,
                            Snackbar.LENGTH_LONG).setAction("play", view -> {

                            Uri fileUri = FileProvider.getUriForFile(hostActivity, "com.elvoria.messenger.fileprovider",
                                sharedFile);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(fileUri, "video/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "play with"));
                        }).show();
                        break;

                    case 2:
                        // A completed download for sharing goes straight on to WhatsApp.
                        shareToWhatsApp(sharedFile);
                        break;

                }
            }

        }

    }

    @Override
    public void onPlaybackChanged(boolean playbackStarted) {

    }

    @Override
    public void onMuteChanged(boolean isMuted) {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops playback when the fragment is no longer visible; a fresh player is made on the
        // next onItemChanged.
        player.stop();
    }

    @Override
    public void onReady() {
        // Playback resumes through onReset only when showingBack is set.
        if (showingBack) {
            onReset();
        }
    }
}
