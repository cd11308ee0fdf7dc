package com.elvoria.messenger.chat;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.elvoria.messenger.BaseActivity;
import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.ChatShareBinding;

/**
 * Hosts ShareContactsFragment for the item passed in "share_item".
 */
public class ChatShareActivity extends BaseActivity {

    private ChatShareBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_share_chat);
        if (savedInstanceState == null) {
            ShareContactsFragment fragment = new ShareContactsFragment();
            Bundle args = new Bundle();
            args.putParcelable("share_item", getIntent().getParcelableExtra("share_item"));
            args.putInt("mode", 1);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_chat_share, fragment).commit();
        }
    }
}
