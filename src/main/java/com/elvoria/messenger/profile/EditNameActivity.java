/*
 * Shows the first and last name from the intent in two inputs, and on save returns both trimmed
 * under the same extra keys with RESULT_OK, then finishes.
 */
package com.elvoria.messenger.profile;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.EditNameBinding;

/**
 * Edits the first and last name passed as "first_name"/"last_name" and hands them back under the
 * same keys with RESULT_OK.
 */
public class EditNameActivity extends AppCompatActivity {

    private EditNameBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil.setContentView inflates the layout and returns the binding whose fields
        // are the inputs and the button.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_name);
        // A missing extra gives null, which setText shows as an empty field.
        binding.firstNameInput.setText(getIntent().getStringExtra("first_name"));
        binding.lastNameInput.setText(getIntent().getStringExtra("last_name"));
        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent result = new Intent();
                // Trimming drops leading and trailing spaces, so a name of only spaces comes back
                // empty.
                result.putExtra("first_name", binding.firstNameInput.getText().toString().trim());
                result.putExtra("last_name", binding.lastNameInput.getText().toString().trim());
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
    }
}
