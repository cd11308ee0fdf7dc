// Stand-in for the app's AR camera screen (selfie.ARScreenActivity), which is missing: AR needs a
// device camera and an AR engine, neither of which is here. It opens a plain screen saying so.
package com.elvoria.messenger.selfie;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

public class ARScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("The AR camera is not available on this device.");
        setContentView(message);
    }
}
