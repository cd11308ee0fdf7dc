/*
 * Gives every activity subclass a tag holding its runtime simple class name.
 */
package com.elvoria.messenger;

import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
  protected final String tag = getClass().getSimpleName();
}
