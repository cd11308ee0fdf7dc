/*
 * Notifies a listener of the photofilters Filter applied to a photo.
 */
package com.elvoria.messenger.imaging;

import com.zomato.photofilters.imageprocessors.Filter;

public interface PhotoFilterCallback
{
    void onFilterApplied(Filter photoFilter);
}
