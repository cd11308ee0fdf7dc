/*
 * Shows one fun item's image in a zoomable photo view and wires its download and share buttons.
 * Both buttons start a download through DownloadUtils.downloadImage with request code 1 (download)
 * or 2 (share). The result comes back in onActivityResult, which imports the saved file and then
 * either reports the download and offers to open it, or passes the file to shareToWhatsApp. The
 * activity field is cached in onActivityCreated and is used by the share and result paths, so
 * those rely on that callback having run first.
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
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.download.DownloadUtils;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.network.SimpleCallback;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public class FunPhotoFragment extends FunItemFragment {

  private PhotoView photoView;
  private FragmentActivity activity;

  /**
   * Packs the item, page type and comments flag under fixed string keys, so any code reading these
   * arguments must use the same keys.
   */
  public static FunPhotoFragment newInstance(FunItem item, String pageType, boolean launchComments) {
    Bundle args = new Bundle();
    args.putParcelable("item", item);
    args.putString("page_type", pageType);
    args.putBoolean("launch_comments", launchComments);
    FunPhotoFragment fragment = new FunPhotoFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    activity = getActivity();
  }

  @Override protected void onItemChanged(FunItem item) {
    super.onItemChanged(item);

    // A new view is created and appended to the container on every call.
    photoView = new PhotoView(getContext());
    photoView.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    // The load below builds the full-size path by deleting every "thumb_" substring, so
    // ".../thumb_abc.jpg" becomes ".../abc.jpg".
    binding.itemContainer.addView(photoView);

    // load the full-size image, showing the thumbnail meanwhile
    imageLoader.loadImage(this.funItem.getFilePath().replace("thumb_", ""),
        photoView, funItem.getThumbnail());

    // If the file named from the item already exists on the device, the user only gets a toast.
    // Otherwise request code 1 is used, so onActivityResult later reports the download and shows
    // the open snackbar.
    binding.downloadButton.setOnClickListener(v -> {
      v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.image_click));
      if (DownloadUtils.isFileDownloaded(DownloadUtils.getImageDownloadDir(),
          DownloadUtils.buildImageFileName(item), DownloadUtils.StorageLocation.DEVICE, getActivity())) {
        Toast.makeText(getActivity(), R.string.picture_already_downloaded, Toast.LENGTH_SHORT)
            .show();
      } else {
        DownloadUtils.downloadImage(FunPhotoFragment.this, 1, getActivity(), item,
            DownloadUtils.StorageLocation.DEVICE);
      }
    });

    // This checks the external download directory directly. An existing file is shared at once;
    // otherwise request code 2 makes onActivityResult share the file once the download finishes.
    binding.whatsappShareButton.setOnClickListener(v -> {
      String downloadDirectory = DownloadUtils.getImageDownloadDir();
      String fileName = DownloadUtils.buildImageFileName(item);
      File file = new File(DownloadUtils.getExternalDirectory(downloadDirectory), fileName);
      if (file.exists()) {
        shareToWhatsApp(file);
      } else {
        DownloadUtils.downloadImage(FunPhotoFragment.this, 2, activity, item,
            DownloadUtils.StorageLocation.DEVICE);
      }
    });

  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed downloads end here, with nothing imported or reported.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }

    // a download status of 1 marks a finished download
    if (data != null && data.getIntExtra("download_status", -1) == 1) {
      // The path is rebuilt from the current item with the same helpers the buttons use, so it
      // points at the file the buttons checked for.
      String fileDirectory = DownloadUtils.getImageDownloadDir();
      String fileName = DownloadUtils.buildImageFileName(funItem);
      String fileLocation =
          DownloadUtils.getExternalDirectory(fileDirectory).getAbsolutePath() + "/" + fileName;

      // The import runs for every successful download, before the request code is looked at.
      DownloadUtils.importSticker(activity, new File(fileLocation));

      File downloadedFile = new File(fileLocation);
      switch (requestCode) {
        case 1:
          // The server-side download update is fire-and-forget; both outcomes are only logged.
          service.updateFunDownload(funItem.getFunPageMediaId(), new SimpleCallback() {
            @Override public void onSuccess(Object data) {
              Log.i("update_downloads", "onSuccess: " + data);
            }

            @Override public void onFailure(Object error) {
              Log.i("update_downloads", "onFailure: " + error);
            }
          });
          // The open action converts the file into a content URI through the app's FileProvider
          // authority and grants read access to whichever app the chooser starts.
          Snackbar.make(binding.rootLayout, "File downloaded in " + fileDirectory,
          Snackbar.LENGTH_LONG).setAction("open", v -> {
            Uri uri = FileProvider.getUriForFile(activity,
                "com.elvoria.messenger.fileprovider", downloadedFile);

            Intent openingIntent = new Intent(Intent.ACTION_VIEW);
            openingIntent.setDataAndType(uri, "image/*");
            openingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(openingIntent, "open with"));
          }).show();
          break;
        // Codes other than 1 and 2 get only the import above.
        case 2:
          shareToWhatsApp(downloadedFile);
          break;
      }

    }
  }

  /**
   * Sends the image and share text to a single app package. If that app is not installed, the
   * exception is swallowed. The share update call sits after startActivity inside the try, so in
   * that case no share is reported.
   */
  private void shareToWhatsApp(File downloadedFile) {
    Uri uri = FileProvider.getUriForFile(activity,
        "com.elvoria.messenger.fileprovider", downloadedFile);

    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.putExtra(Intent.EXTRA_STREAM, uri);
    String shareBody = activity.getResources().getString(R.string.share_to_other_apps);
    intent.putExtra(Intent.EXTRA_TEXT, shareBody);

    intent.setType("image/*");
    intent.setPackage("com.whatsapp");

    try {
      startActivity(intent);
      service.updateFunWhatsAppShare(funItem.getFunPageMediaId(), new SimpleCallback() {
        @Override public void onSuccess(Object data) {
          Log.i("update_downloads", "onSuccess: " + data);
        }

        @Override public void onFailure(Object error) {
          Log.i("update_downloads", "onFailure: " + error);
        }
      });
    } catch (ActivityNotFoundException ignored) {
    }
  }


}
