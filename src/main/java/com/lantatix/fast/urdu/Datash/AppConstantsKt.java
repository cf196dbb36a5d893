/*
 * Central store of fixed string keys and the home URL, read through static getters; the
 * terms-agreement key has no getter, and @Keep keeps it through shrinking.
 */
package com.lantatix.fast.urdu.Datash;

import androidx.annotation.Keep;

public final class AppConstantsKt {
    private static final String homeUrl = "https://app-site.example/home";
    /**
     * Key for the int theme id that ThemeViewHolder compares with each item's themeId.
     */
    private static final String selectedThemeKey = "selected_theme";
    private static String userChangeSetting = "userChangeSetting";
    @Keep
    private static final String AGREED_WITH_TERMS_CONDITIONS = "agreed_with_terms";



    public static final String getHomeUrl() {
        return homeUrl;
    }

    public static final String getSelectedThemeKey() {
        return selectedThemeKey;
    }

    public static final String getUserChangeSetting() {
        return userChangeSetting;
    }
}
