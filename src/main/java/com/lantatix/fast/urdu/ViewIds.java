package com.lantatix.fast.urdu;

import com.lantatix.fast.urdu.keyboard.R;

/**
 * View ids under the names the screens use; each is the R.id of that view in its layout.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int adAppIcon = R.id.ad_app_icon;
    public static final int adBody = R.id.ad_body;
    public static final int adCallToAction = R.id.ad_call_to_action;
    public static final int adContainer = R.id.ad_container;
    public static final int adHeadline = R.id.ad_headline;
    public static final int adIcon = R.id.ad_app_icon;
    public static final int adLabel = R.id.ad_label;
    public static final int adLoadingText = R.id.ad_loading_text;
    public static final int adMedia = R.id.ad_media;
    public static final int adPlaceholder = R.id.ad_placeholder;
    public static final int autocompletionCheckbox = R.id.autocompletion_checkbox;
    public static final int autocompletionLayout = R.id.autocompletion_layout;
    public static final int enableKeyboardImage = R.id.enable_keyboard_image;
    public static final int exitNativeAdView = R.id.exit_native_ad_view;
    public static final int inputSettingsButton = R.id.input_settings_button;
    public static final int keyPreviewCheckbox = R.id.key_preview_checkbox;
    public static final int keyPreviewLayout = R.id.key_preview_layout;
    public static final int moreAppsButton = R.id.more_apps_button;
    public static final int nativeAdContainer = R.id.native_ad_container;
    public static final int nativeAdView = R.id.nativeAdview;
    public static final int predictionCheckbox = R.id.prediction_checkbox;
    public static final int predictionLayout = R.id.prediction_layout;
    public static final int settingToolbar = R.id.setting_toolbar;
    public static final int settingsButton = R.id.settings_button;
    public static final int soundCheckbox = R.id.sound_checkbox;
    public static final int soundLayout = R.id.sound_layout;
    public static final int splashStartImage = R.id.splash_start_image;
    public static final int switchAdLoadingText = R.id.switch_ad_loading_text;
    public static final int switchKeyboardImage = R.id.switch_keyboard_image;
    public static final int testAdLoadingText = R.id.test_ad_loading_text;
    public static final int testButton = R.id.test_button;
    public static final int testRootLayout = R.id.test_root_layout;
    public static final int themeCheck = R.id.theme_check;
    public static final int themeImage = R.id.theme_image;
    public static final int themesButton = R.id.themes_button;
    public static final int themesRecyclerView = R.id.themes_recycler_view;
    public static final int themesRootLayout = R.id.themes_root_layout;
    public static final int themesToolbar = R.id.themes_toolbar;
    public static final int toolbar = R.id.toolbar;
    public static final int vibrateCheckbox = R.id.vibrate_checkbox;
    public static final int vibrateLayout = R.id.vibrate_layout;
}
