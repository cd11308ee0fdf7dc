/*
 * Shows a single fun item in a fragment that FunItemFragmentFactory chooses from the item and the
 * "page_type" extra. The item comes from the "item" extra, or is built from the "funImageId" extra
 * when that is absent.
 */
package com.elvoria.messenger.chat;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.ContainerBinding;
import com.elvoria.messenger.fun.FunItemFragment;
import com.elvoria.messenger.fun.FunItemFragmentFactory;
import com.elvoria.messenger.network.FunItem;
import com.google.firebase.perf.metrics.AppStartTrace;

public class FunItemActivity extends AppCompatActivity {

    private FunItemFragmentFactory funFragmentFactory;
    private ContainerBinding binding;
    private FunItem funItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.chat.FunItemActivity");
        super.onCreate(savedInstanceState);
        binding = (ContainerBinding) DataBindingUtil.setContentView(this,R.layout.activity_fun_item);
        funFragmentFactory = new FunItemFragmentFactory();
        funItem = getIntent().getParcelableExtra("item");
        // The fallback builds an item that carries only the media id. Integer.valueOf throws
        // NumberFormatException when the extra is missing or not a number; for example, "42" works
        // but "abc" does not.
        if(funItem==null){
            String pageId = getIntent().getStringExtra("funImageId");
            funItem = new FunItem();
            funItem.setFunPageMediaId(Integer.valueOf(pageId));
        }
        String funType = getIntent().getStringExtra("page_type");
        FunItemFragment funFragment = funFragmentFactory.createFragment(funItem,funType,false);
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the earlier fragment, and adding another would stack a duplicate in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fun_activity,funFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.chat.FunItemActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.chat.FunItemActivity");
        super.onStart();
    }
}
