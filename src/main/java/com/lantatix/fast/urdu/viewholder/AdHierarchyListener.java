/*
 * Sets center-crop scaling on every ImageView added directly to a watched view group. AdViewHolder
 * attaches it to the native ad's media view, and removals are ignored.
 */
package com.lantatix.fast.urdu.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class AdHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    AdHierarchyListener() {
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof ImageView)
            ((ImageView) child).setScaleType(ImageView.ScaleType.CENTER_CROP);

    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }
}
