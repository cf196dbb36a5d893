/*
 * Mutable data holder for one theme list entry, filled through setters and read by getters.
 * Nothing is validated, so unset references stay null and numbers stay zero. ThemeViewHolder reads
 * only image_resouce, to load the preview, and themeId, to compare with the saved selection.
 */
package com.lantatix.fast.urdu.Modelh;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

@Keep
public class ThemeModels {
    private String app_path;
    private String name;
    /**
     * Package-private, so classes in this package can also read and write it without the setter.
     */
    String str_path;
    String str_thumb;
    /**
     * Holds a Bitmap, not a view, despite its name.
     */
    private Bitmap imageView;
    /**
     * Matched against the int stored under the selected-theme key to decide whether this entry
     * shows the tick.
     */
    private int themeId;
    /**
     * Passed to Picasso's load(int), so it must be a drawable resource id.
     */
    int image_resouce;
    String sending_recieving_app_name;
    String sending_recieving_app_size;
    Drawable sending_recieving_app_drawable;
    /**
     * Kept separately from the saved theme selection; ThemeViewHolder does not read it.
     */
    boolean boolean_selected;
    String get_path;
    long size;

    public Bitmap getImageView() {
        return imageView;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getStr_path() {
        return str_path;
    }

    public String getStr_thumb() {
        return str_thumb;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getapp_path() {
        return app_path;
    }

    public int getimage_resouce() {
        return image_resouce;
    }

    public Drawable getsending_recieving_app_drawable() {
        return sending_recieving_app_drawable;
    }

    public String getsending_recieving_app_name() {
        return sending_recieving_app_name;
    }

    public boolean isBoolean_selected() {
        return boolean_selected;
    }

    public void setBoolean_selected(boolean boolean_selected) {
        this.boolean_selected = boolean_selected;
    }

    public void setImageView(Bitmap imageView) {
        this.imageView = imageView;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStr_path(String str_path) {
        this.str_path = str_path;
    }

    public void setStr_thumb(String str_thumb) {
        this.str_thumb = str_thumb;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setapp_path(String app_path) {
        this.app_path = app_path;
    }

    public void setimage_resouce(int image_resouce) {
        this.image_resouce = image_resouce;
    }

    public void setsending_recieving_app_drawable(Drawable sending_recieving_app_drawable) {
        this.sending_recieving_app_drawable = sending_recieving_app_drawable;
    }

    public void setsending_recieving_app_name(String sending_recieving_app_name) {
        this.sending_recieving_app_name = sending_recieving_app_name;
    }



}
