/*
 * Sets CENTER_CROP on each ImageView added to the watched ViewGroup and ignores other children and
 * removals; Enable_keyboard attaches it to the exit dialog's ad MediaView.
 */
package com.lantatix.fast.urdu.viewh.activities_u;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class CenterCropListener implements ViewGroup.OnHierarchyChangeListener {
    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof ImageView) {
            ((ImageView)child).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) { }
}
