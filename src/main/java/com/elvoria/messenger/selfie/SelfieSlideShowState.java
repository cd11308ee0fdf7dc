/*
 * Static flag and item list shared between the selfie grids and the slide show.
 */
package com.elvoria.messenger.selfie;

import java.util.ArrayList;
import java.util.List;

public class SelfieSlideShowState {

    public static boolean returningFromSlideShow = false;
    public static List<SelfieItem> slideShowItems = new ArrayList<>();
}
