/*
 * Turns queued filter previews into thumbnails. buildThumbnails takes each item from the static
 * pending list, scales it to a square of the thumbnail_size dimension, applies its own filter and
 * rounds its corners. Results go into a static processed list, and clear replaces both lists.
 */
package com.elvoria.messenger.imaging;

import android.content.Context;
import android.graphics.Bitmap;

import com.elvoria.messenger.R;

import java.util.ArrayList;
import java.util.List;

public final class ChatContactThumbnails
{
    private static List<ThumbnailItem> pendingContacts = new ArrayList<>(10);
    private static List<ThumbnailItem> processedContacts = new ArrayList<>(10);

    public static void enqueue(ThumbnailItem tItem)
    {
        pendingContacts.add(tItem);
    }

    public static List<ThumbnailItem> buildThumbnails(Context context)
    {
        for (ThumbnailItem thumbnailItem : pendingContacts) {


            // The dimension is a float in pixels and is truncated, so 80.7 gives an 80 by 80
            // bitmap.
            float thumbnailSize = context.getResources().getDimension(R.dimen.thumbnail_size);
            thumbnailItem.setImage(
                    Bitmap.createScaledBitmap(thumbnailItem.getImage(), (int) thumbnailSize, (int) thumbnailSize, false));

            //Apply filter for Thumbnail
            thumbnailItem.setImage(thumbnailItem.getFilter().processFilter(thumbnailItem.getImage()));

            //Round edges
            thumbnailItem.setImage(BitmapRounding.roundCorners(thumbnailItem.getImage(), 15));

            processedContacts.add(thumbnailItem);
        }

        // Returns the shared list itself. clear swaps in new lists, so a list returned earlier
        // keeps its items.
        return processedContacts;
    }

    public static void clear() {
        pendingContacts = new ArrayList<>();
        processedContacts = new ArrayList<>();
    }

}
