// Stand-in for FabOptions (com.joaquimley:faboptions, not served): a floating button that opens the buttons
// of a menu; a tap on one reaches the click listener as a view with the menu item's id.
package com.joaquimley.faboptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

public class FabOptions extends LinearLayout implements View.OnClickListener {
    private final ImageButton fab;
    private final LinearLayout buttons;
    private View.OnClickListener listener;

    public FabOptions(Context context) {
        this(context, null);
    }

    public FabOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        setClickable(true);
        buttons = new LinearLayout(context);
        buttons.setOrientation(VERTICAL);
        buttons.setVisibility(GONE);
        addView(buttons);
        fab = new ImageButton(context);
        fab.setImageResource(android.R.drawable.ic_input_add);
        // The button column only shows or hides, with none of the library's open and close
        // animation.
        fab.setOnClickListener(v -> buttons.setVisibility(buttons.getVisibility() == VISIBLE ? GONE : VISIBLE));
        addView(fab);
    }

    public void setButtonsMenu(int menuId) {
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuId, menu);
        buttons.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            ImageButton button = new ImageButton(getContext());
            button.setId(item.getItemId());
            button.setImageDrawable(item.getIcon());
            button.setContentDescription(item.getTitle());
            button.setOnClickListener(this);
            buttons.addView(button);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        buttons.setVisibility(GONE);
        if (listener != null && isClickable()) {
            listener.onClick(v);
        }
    }
}
