// Stand-in for the Google Mobile Ads SDK's banner size; holds a width and height.
package com.google.android.gms.ads;

import android.view.ViewGroup;

public class AdSize {

    /** Full width of the container, height fitted to the ad. */
    public static final AdSize SMART_BANNER =
            new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
