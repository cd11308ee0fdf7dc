/*
 * Pairs an optional bitmap with a filter; each item gets its own new Filter by default.
 */
package com.elvoria.messenger.imaging

import android.graphics.Bitmap
import com.zomato.photofilters.imageprocessors.Filter

data class ThumbnailItem(
    var image: Bitmap? = null,
    val filter: Filter = Filter()
)
