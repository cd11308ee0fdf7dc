package com.elvoria.messenger.fun;

import android.os.Bundle;

import com.elvoria.messenger.BaseActivity;
import com.elvoria.messenger.R;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.network.FunPageApi;
import com.elvoria.messenger.network.MetaData;
import com.google.gson.Gson;

/**
 * One fun item named by a notification: only "funMediaId" is given, so the media details are
 * loaded first to pick the photo or video fragment.
 */
public class FunItemNotificationActivity extends BaseActivity implements FunPageApi.MediaDetailCallback {

    private FunItem funItem;
    private String pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fun_item);
        funItem = new FunItem();
        funItem.setFunPageMediaId((int) getIntent().getLongExtra("funMediaId", 0));
        pageType = getIntent().getStringExtra("page_type");
        // Also after a rotation that came before the details: the old screen's answer shows nothing.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_fun_activity) == null) {
            new FunPageApi().getMediaDetails(funItem.getFunPageMediaId(), this);
        }
    }

    @Override
    public void onSuccess(MediaDetail detail) {
        funItem.setFilePath(detail.getFilepath());
        funItem.setThumbnail(detail.getFilepath());
        funItem.setMediatype(detail.getMediaType());
        funItem.setMediadata(new Gson().fromJson(detail.getMediaData(), MetaData.class));
        funItem.setFunPageId(detail.getFunPageId());
        funItem.setPageName(detail.getPageName());
        showItem();
    }

    /**
     * The item fragment asks for the details again and shows the message itself.
     */
    @Override
    public void onFailure(String errorMessage) {
        showItem();
    }

    private void showItem() {
        if (isFinishing()) return;
        FunItemFragment fragment = new FunItemFragmentFactory().createFragment(funItem, pageType, false);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fun_activity, fragment)
                .commitAllowingStateLoss();
    }
}
