/*
 * Shows a bottom sheet with two actions. One lets the user pick a selfie through ImageSelector and
 * opens SelfieImagePreviewActivity with the chosen image's URI. The other opens ARScreenActivity
 * once the device and the camera permission allow it. Picked images arrive either through the
 * picker's own callback or through onActivityResult, which hands every result to the same
 * ImageSelector. Both actions request permissions with code 111.
 */
package com.elvoria.messenger.selfie;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.analytics.AnalyticsLogger;
import com.elvoria.messenger.databinding.ArSelfieButtonsBinding;
import com.elvoria.messenger.images.ImageSelector;
import com.elvoria.messenger.sticker.SelfieImagePreviewActivity;

public class CommentsSheetFragment extends BottomSheetDialogFragment {

    private static final String TAG = "a";
    /**
     * Created in onViewCreated. onActivityResult uses it without a null check, so it must be set
     * before any activity result arrives.
     */
    protected ImageSelector imagePicker;
    private ArSelfieButtonsBinding binding;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CommentsSheetFragment.
     */
    public static CommentsSheetFragment newInstance(int itemCount) {
        CommentsSheetFragment fragment = new CommentsSheetFragment();
        Bundle args = new Bundle();
        args.putInt("item_count", itemCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The binding is kept in a field because bindClickListeners reaches both buttons through it
     * once the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_selfie_bottom_sheet, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        imagePicker = new ImageSelector(this);
        bindClickListeners();
    }

    private void bindClickListeners() {
        binding.addSelfieButton.setOnClickListener(view -> onPrivateSelfieClicked());
        binding.openArButton.setOnClickListener(view -> onArClicked());
    }

    private void onPrivateSelfieClicked() {
        AnalyticsLogger.logEvent("Add private Selfie Clicked");
        // Runtime permissions exist from API 23. The SDK test comes first so that the API 23
        // Context.checkSelfPermission calls are skipped by short-circuit on older devices, where
        // the picker opens directly. If either permission is missing, both are requested.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                && (getContext().checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || getContext().checkSelfPermission(
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 111);
        } else
            imagePicker.selectImage(getString(R.string.pick_a_selfie), new ImageSelector.ImageResultListener() {
                @Override
                public void onImageLoaded(Uri uri, Bitmap bitmap) {
                    Intent intent = new Intent(getContext(), SelfieImagePreviewActivity.class);
                    intent.setData(uri);
                    startActivity(intent);
                }

                @Override
                public void onError(Throwable throwable) {
                    // The fragment may be detached by the time the picker fails, and getContext
                    // then returns null.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), R.string.could_not_complete_the_action, Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the picker, whatever its request code. The listener
        // mirrors the one in onPrivateSelfieClicked: a preview on success and a short toast on
        // error.
        imagePicker.handleCropResult(requestCode, resultCode, data, new ImageSelector.ImageResultListener() {
            @Override
            public void onImageLoaded(Uri uri, Bitmap bitmap) {
                Intent intent = new Intent(getContext(), SelfieImagePreviewActivity.class);
                intent.setData(uri);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable throwable) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.could_not_complete_the_action, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void onArClicked() {
        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // The AR screen opens only when the device lists at least one rotation vector sensor.
        // Otherwise a toast is shown and nothing else happens.
        if (sensorManager.getSensorList(Sensor.TYPE_ROTATION_VECTOR).isEmpty()) {
            Toast.makeText(getContext(), "The AR feature is not supported in your device.", Toast.LENGTH_SHORT).show();
        } else {
            openArCamera();
        }
    }

    public void openArCamera() {
        // ContextCompat gives the right answer on every API level, so no SDK check is needed here,
        // unlike the selfie path. Only the camera is requested, with the same code 111.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 111);
        else
            startActivity(new Intent(getContext(), ARScreenActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 111 serves both buttons, so this handler cannot tell which one asked. Any denied
        // entry returns without calling super. When all are granted, or the array is empty, the
        // result only passes to super, and the button must be tapped again.
        if (requestCode == 111) {
            Log.d(TAG, "result -> camera permission");
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
