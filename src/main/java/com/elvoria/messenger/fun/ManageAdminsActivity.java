/*
 * Shows the admins of one fun page and lets the user add or remove them through FunPageApi. The
 * admins list is the adapter's only data, and loadAdmins replaces it as a whole on each answer.
 * Each successful add or remove calls loadAdmins again instead of editing the list locally, so the
 * rows are refetched from the server after each change. Each row's remove button passes that row's
 * PageAdmin to removeAdmin.
 */
package com.elvoria.messenger.fun;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoria.messenger.BaseActivity;
import com.elvoria.messenger.R;
import com.elvoria.messenger.network.FunPageApi;
import com.elvoria.messenger.network.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The admins of the page given as "page_id": lists them, adds one by mobile number and removes
 * one.
 */
public class ManageAdminsActivity extends BaseActivity {

    private final FunPageApi api = new FunPageApi();
    /**
     * Read by AdminsAdapter by position and changed only in loadAdmins.
     */
    private final List<PageAdmin> admins = new ArrayList<>();
    private final AdminsAdapter adapter = new AdminsAdapter();
    private int pageId;
    private EditText mobileInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_admins);
        setTitle("Manage Admins");
        // A missing extra gives 0, and every request then goes out for page id 0.
        pageId = getIntent().getIntExtra("page_id", 0);

        RecyclerView list = findViewById(R.id.rv_page_admins);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        mobileInput = findViewById(R.id.et_admin_mobile);
        findViewById(R.id.bt_add_admin).setOnClickListener(v -> addAdmin());
        // The list is loaded once at creation; after that only a successful add or remove reloads
        // it.
        loadAdmins();
    }

    private void loadAdmins() {
        // A failure leaves the rows already shown and shows no message.
        api.getAdminsList(pageId, new SimpleCallback<List<PageAdmin>, String>() {
            @Override
            public void onSuccess(List<PageAdmin> result) {
                // Clearing before adding keeps a reload from duplicating rows.
                admins.clear();
                admins.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private void addAdmin() {
        // Trimmed, so "  98 " is sent as "98", and input made only of whitespace sends nothing.
        String mobile = mobileInput.getText().toString().trim();
        if (mobile.isEmpty()) return;
        api.addAdmin(pageId, mobile, new SimpleCallback<String, String>() {
            @Override
            public void onSuccess(String result) {
                // The field is cleared only on success, so after a failure the number stays for
                // another try, next to a toast with the API's error text.
                mobileInput.setText("");
                loadAdmins();
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(ManageAdminsActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void removeAdmin(PageAdmin admin) {
        api.removeAdmin(pageId, admin.getUserId(), new SimpleCallback<String, String>() {
            @Override
            public void onSuccess(String result) {
                loadAdmins();
            }

            @Override
            public void onFailure(String error) {
                // Shows a fixed string, unlike addAdmin, which shows the error text the API
                // returns.
                Toast.makeText(ManageAdminsActivity.this, R.string.could_not_complete_the_action,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class AdminsAdapter extends RecyclerView.Adapter<AdminHolder> {
        @Override
        public AdminHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AdminHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_page_admin, parent, false));
        }

        @Override
        public void onBindViewHolder(AdminHolder holder, int position) {
            PageAdmin admin = admins.get(position);
            holder.name.setText(admin.getFirstName() + " " + admin.getLastName());
            // The listener is set again on every bind, so a recycled holder removes the admin it
            // now shows, not the one it first showed.
            holder.remove.setOnClickListener(v -> removeAdmin(admin));
        }

        @Override
        public int getItemCount() {
            return admins.size();
        }
    }

    /**
     * Static, so it holds no reference to the activity; each holder looks up its two views once.
     */
    private static class AdminHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View remove;

        AdminHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_admin_name);
            remove = itemView.findViewById(R.id.bt_remove_admin);
        }
    }
}
