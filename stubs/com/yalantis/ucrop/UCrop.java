// Stand-in for uCrop (com.yalantis:ucrop, not served): builds the intent to the crop screen
// (UCropActivity, also a stand-in) and reads its result, as the real library does.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yalantis.ucrop.model.AspectRatio;

public class UCrop {
    /**
     * uCrop itself defines this code as 96, while this stub uses Activity.RESULT_FIRST_USER, so
     * only a comparison against this constant gives the same result under both.
     */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;
    static final String EXTRA_INPUT_URI = "crop.input";
    static final String EXTRA_OUTPUT_URI = "crop.output";
    static final String EXTRA_ERROR = "crop.error";
    static final String EXTRA_MAX_SIZE_X = "crop.maxWidth";
    static final String EXTRA_MAX_SIZE_Y = "crop.maxHeight";
    static final String EXTRA_ASPECT_RATIO_X = "crop.ratioX";
    static final String EXTRA_ASPECT_RATIO_Y = "crop.ratioY";

    private final Intent cropIntent = new Intent();
    private final Bundle cropOptionsBundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        cropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        cropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropOptionsBundle.putInt(EXTRA_MAX_SIZE_X, width);
        cropOptionsBundle.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        cropOptionsBundle.putAll(options.optionBundle);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getIntent(context), requestCode);
    }

    public Intent getIntent(Context context) {
        cropIntent.setClass(context, UCropActivity.class);
        cropIntent.putExtras(cropOptionsBundle);
        return cropIntent;
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        private final Bundle optionBundle = new Bundle();

        /** The crop screen has no toolbar or controls: their options change nothing. */
        public void setToolbarColor(int color) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setToolbarTitle(String text) {
        }

        public void setHideBottomControls(boolean hide) {
        }

        /** The ratio at selectedByDefault is the one the crop keeps (no controls to pick another). */
        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatio) {
            optionBundle.putFloat(EXTRA_ASPECT_RATIO_X, aspectRatio[selectedByDefault].getAspectRatioX());
            optionBundle.putFloat(EXTRA_ASPECT_RATIO_Y, aspectRatio[selectedByDefault].getAspectRatioY());
        }
    }
}
