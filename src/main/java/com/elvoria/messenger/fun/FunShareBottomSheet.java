/*
 * Bottom sheet that shares one FunItem either to contacts through ChatShareActivity or to other
 * apps through the system chooser with a file on the device. For other apps, an existing local
 * file is shared at once; otherwise a download is started with this fragment as its result target
 * and request code 1, and onActivityResult shares the file when the reported status is 1. onClick
 * sets mimeType and sharedFile before shareDownloadedFile or the download runs, since both are
 * read later. After each chooser launch the download is reported through FunPageApi and the
 * outcome only logged.
 */
package com.elvoria.messenger.fun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.elvoria.messenger.R;
import com.elvoria.messenger.chat.ChatShareActivity;
import com.elvoria.messenger.download.DownloadUtils;
import com.elvoria.messenger.download.DownloadUtils.StorageLocation;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.network.FunPageApi;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.share.ShareItem;

import java.io.File;

public class FunShareBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    private FunPageApi funApi;

    /**
     * Starts as an empty FunItem from the constructor and is replaced in onCreate by the parcel
     * stored under "FUN_ITEM".
     */
    private FunItem funItem;

    /**
     * Captured in onActivityCreated; used to start downloads, build the FileProvider URI and
     * launch the chooser.
     */
    private FragmentActivity hostActivity;

    private String mimeType;
    private String chooserTitle;
    private File sharedFile;

    /**
     * The item travels in the arguments bundle so it is restored when the framework recreates the
     * fragment through the no-argument constructor.
     */
    public static FunShareBottomSheet newInstance(FunItem funItem) {
        Bundle args = new Bundle();
        args.putParcelable("FUN_ITEM", funItem);
        FunShareBottomSheet fragment = new FunShareBottomSheet();
        fragment.setArguments(args);
        return fragment;
    }

    public FunShareBottomSheet() {
        funItem = new FunItem();
        funApi = new FunPageApi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            funItem = getArguments().getParcelable("FUN_ITEM");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = View.inflate(getContext(), R.layout.fragment_bottomsheet_share, null);
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setContentView(contentView);

        contentView.findViewById(R.id.btn_share_with_contacts).setOnClickListener(this);
        contentView.findViewById(R.id.btn_share_with_other_apps).setOnClickListener(this);

        // Read here so it is ready before any click can reach shareDownloadedFile.
        chooserTitle = getResources().getText(R.string.send_to).toString();

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_share_with_contacts:
                shareWithContacts();
                break;

            case R.id.btn_share_with_other_apps:
                // Media type "v" is handled as a video; any other value is handled as an image.
                if (funItem.getMediatype().equals("v")) {

                    String videoDestinationFolder = DownloadUtils.getVideoDownloadDir();
                    String localFileName = DownloadUtils.buildVideoFileName(funItem);
                    mimeType = "video/*";

                    // Video presence is tested with File.exists on this path, while images go
                    // through DownloadUtils.isFileDownloaded.
                    sharedFile = new File(DownloadUtils.getExternalDirectory(videoDestinationFolder), localFileName);

                    if (sharedFile.exists()) {
                        shareDownloadedFile();
                    } else {
                        // Returning skips the dismiss below, keeping the sheet alive to receive
                        // the download result.
                        DownloadUtils.downloadVideo(this, 1, hostActivity, funItem, StorageLocation.DEVICE);
                        return;
                    }

                } else {
                    String imageDestinationFolder = DownloadUtils.getImageDownloadDir();
                    String localFileName = DownloadUtils.buildImageFileName(funItem);
                    mimeType = "image/*";

                    if (DownloadUtils.isFileDownloaded(imageDestinationFolder, localFileName, StorageLocation.DEVICE, getActivity())) {
                        String absoluteFilePath = (DownloadUtils.getExternalDirectory(imageDestinationFolder).getAbsolutePath()) + "/" + localFileName;
                        sharedFile = new File(absoluteFilePath);
                        shareDownloadedFile();
                    } else {
                        // The target path is stored before the download starts so onActivityResult
                        // can share and import the same file.
                        sharedFile = new File(DownloadUtils.getExternalDirectory(imageDestinationFolder), localFileName);

                        DownloadUtils.downloadImage(this, 1, hostActivity, funItem, StorageLocation.DEVICE);
                        return;
                    }
                }
                break;
        }

        // The sheet is dismissed after the click unless a download was started; onActivityResult dismisses it then.
        dismiss();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data is acted on; a missing "download_status" reads as -1 and
        // shares nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            final int dlStatus = data.getIntExtra("download_status", -1);

            if (dlStatus == 1) {
                shareDownloadedFile();
            }
            // Runs for every OK result with data, whether or not the status was 1.
            DownloadUtils.importSticker(hostActivity.getApplicationContext(), sharedFile);
        }
        // The sheet closes after any result, including a cancelled one.
        dismiss();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setTargetFragment(null, -1);
    }

    private void shareDownloadedFile() {

        // The file is exposed through the app's FileProvider authority, and the read-permission
        // flag lets the chosen app open it.
        Uri fileUri = FileProvider.getUriForFile(hostActivity, "com.elvoria.messenger.fileprovider", sharedFile);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, hostActivity.getResources().getString(R.string.share_to_other_apps));
        shareIntent.setType(mimeType);
        hostActivity.startActivity(Intent.createChooser(shareIntent, chooserTitle));

        // The download is reported once the chooser is launched, before the user has picked an
        // app; either outcome is only logged.
        funApi.updateFunDownload(funItem.getFunPageMediaId(), new SimpleCallback() {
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
    }


    //Fun Chat Share
    private void shareWithContacts() {

        // Logs a content view to Answers with the page's name, id and category before opening the
        // share screen.
        Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Fun Share Started")
            .putContentType("Fun")
            .putContentId(funItem.getPageName())
            .putCustomAttribute("Page Id", funItem.getFunPageId())
            .putCustomAttribute("Page Name", funItem.getPageName())
            .putCustomAttribute("Page Category", funItem.getFuncategoryId()));
        Intent startIntent = new Intent(getActivity(), ChatShareActivity.class);
        ShareItem shareItem = new ShareItem("fun");
        shareItem.setFunItem(funItem);
        startIntent.putExtra("share_item", shareItem);

        // Started for result with request code 112; onActivityResult handles results without
        // checking the request code.
        startActivityForResult(startIntent, 112);

    }
}
