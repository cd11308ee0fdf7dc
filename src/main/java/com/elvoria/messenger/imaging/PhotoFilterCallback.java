package com.elvoria.messenger.imaging;

import com.zomato.photofilters.imageprocessors.a_2;

public interface PhotoFilterCallback
{
    void onFilterApplied(a_2 photoFilter);
}
