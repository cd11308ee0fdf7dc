/*
 * Builds a LayerDrawable from the icon and a BadgeDrawable and sets it as the menu item's icon.
 * The badge draws a filled circle in the top right quarter of the icon bounds, with the text in
 * white over its centre.
 */
package com.elvoria.messenger.util;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

/**
 * Shows a count in a small circle over the top right corner of a menu item's icon.
 */
public class MenuBadge {

    /**
     * Fill colour of the circle; ClearColor leaves only the white text visible.
     */
    public enum BadgeColor {
        RED(Color.RED), ClearColor(Color.TRANSPARENT);

        final int color;

        BadgeColor(int color) {
            this.color = color;
        }
    }

    /**
     * Sets the item's icon to iconRes with the badge over it. A null or empty text shows the icon
     * with no badge.
     */
    public static void setBadge(Activity activity, MenuItem item, @DrawableRes int iconRes, BadgeColor color, String text) {
        if (item == null) {
            return;
        }
        Drawable icon = ContextCompat.getDrawable(activity, iconRes);
        if (text == null || text.isEmpty()) {
            item.setIcon(icon);
            return;
        }
        // Density converts the 9dp text size to pixels, e.g. density 2 gives 18px.
        float density = activity.getResources().getDisplayMetrics().density;
        // LayerDrawable gives both layers the same bounds and draws them in array order, so the
        // badge lies over the icon.
        item.setIcon(new LayerDrawable(new Drawable[]{icon, new BadgeDrawable(color.color, text, density)}));
    }

    private static class BadgeDrawable extends Drawable {
        private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String text;

        BadgeDrawable(int color, String text, float density) {
            this.text = text;
            circlePaint.setColor(color);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(9 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setFakeBoldText(true);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The radius is a quarter of the shorter side: 48×48 bounds give 12, centred at
            // right−12, top+12, a circle filling the top right quarter.
            float radius = Math.min(bounds.width(), bounds.height()) / 4f;
            float centerX = bounds.right - radius;
            float centerY = bounds.top + radius;
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            Rect textBounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // drawText takes the baseline as y; lowering it by half the text height puts the
            // glyphs about the circle's centre.
            canvas.drawText(text, centerX, centerY + textBounds.height() / 2f, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            circlePaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            // The filter tints only the circle; the text stays white.
            circlePaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the badge covers only part of its bounds and its edges are
            // anti-aliased.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
