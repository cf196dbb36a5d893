/*
 * Shows the screen that asks the user to turn this keyboard on in system settings. Tapping the
 * animated image shows an interstitial through AdHelper, and its callback opens the input method
 * settings. onCreate starts two native ad loads: one is kept in nativeAd for the exit dialog that
 * back press builds through DialogManager, and the other is bound into this screen's own ad view.
 * When the screen resumes, or regains focus for 500 ms, and the keyboard is enabled, it starts the
 * next activity in a fresh task.
 */
package com.lantatix.fast.urdu.viewh.activities_u;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lantatix.fast.urdu.Datash.AppConstantsKt;
import com.lantatix.fast.urdu.DialogManager;
import com.lantatix.fast.urdu.ViewIds;
import com.lantatix.fast.urdu.ads.AdHelper;
import com.lantatix.fast.urdu.keyboard.R;
import com.lantatix.fast.urdu.utils.InputMethodUtils;
import com.lantatix.fast.urdu.utils.KeyboardHelper;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import lib.prefs.core.store.PrefStore;

import org.jetbrains.anko.internals.AnkoInternals;

public final class Enable_keyboard extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // Inflated with a null parent because the view is handed to DialogManager, not attached to
        // this activity's layout.
        View alertView = getLayoutInflater().inflate(R.layout.exit_dialog, null);
        // nativeAd stays null until loadNativeAd's callback fires, so an early back press shows
        // the dialog with its ad view left unfilled.
        if (nativeAd != null) {
            populateAdView(nativeAd, (NativeAdView) alertView.findViewById(ViewIds.exitNativeAdView));
        }
        final Enable_keyboard activity = this;
        alertView.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            // The manager is looked up again through the provider when the button is clicked
            // rather than captured from below; a null result just skips the dismiss.
            DialogManager dialog = DialogManager.provider.getManager(activity);
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        alertView.findViewById(R.id.btnExit).setOnClickListener(v -> {
            DialogManager dialog = DialogManager.provider.getManager(activity);
            if (dialog != null) {
                dialog.dismiss();
            }
            // finishAffinity closes this activity and those beneath it in the task that share its
            // affinity; the dialog is dismissed first so it is not left attached to a finishing
            // window.
            activity.finishAffinity();
            activity.finish();
        });
        // Nothing is shown if the provider returns no manager or createDialog returns null.
        DialogManager dialogManager = DialogManager.provider.getManager(this);
        if (dialogManager != null) {
            DialogManager dialog = dialogManager.createDialog(alertView, true);
            if (dialog != null) {
                dialog.show();
            }
        }
    }
    /**
     * Fills the exit dialog's ad view, found through ViewIds, from the loaded ad and returns early
     * if the layout has no such view. Icon, body and call-to-action views are hidden when the ad
     * lacks that asset. setNativeAd runs last, after the media and call-to-action views are
     * registered, so the SDK links them to this ad.
     */
    private void populateAdView(NativeAd unifiedNativeAd,
                                NativeAdView adView) {
        if (adView == null) {
            return;
        }

        TextView headlineView = adView.findViewById(ViewIds.adHeadline);
        headlineView.setText(unifiedNativeAd.getHeadline());
        adView.setMediaView((MediaView) adView.findViewById(ViewIds.adMedia));
        // CenterCropListener makes each ImageView the MediaView adds fill its bounds by cropping.
        adView.getMediaView().setOnHierarchyChangeListener(new CenterCropListener());

        if (unifiedNativeAd.getIcon() == null) {
            adView.findViewById(ViewIds.adAppIcon).setVisibility(View.GONE);
        } else {
            adView.findViewById(ViewIds.adAppIcon).setVisibility(View.VISIBLE);
            ((ImageView) adView.findViewById(ViewIds.adAppIcon)).setImageDrawable(
                    unifiedNativeAd.getIcon().getDrawable());
        }

        if (unifiedNativeAd.getBody() != null) {
            ((TextView) adView.findViewById(ViewIds.adBody)).setText(unifiedNativeAd.getBody());
        } else {
            adView.findViewById(ViewIds.adBody).setVisibility(View.GONE);
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.findViewById(ViewIds.adCallToAction).setVisibility(View.GONE);
        } else {
            adView.findViewById(ViewIds.adCallToAction).setVisibility(View.VISIBLE);
            ((Button) adView.findViewById(ViewIds.adCallToAction)).setText(unifiedNativeAd.getCallToAction());
            adView.setCallToActionView(adView.findViewById(ViewIds.adCallToAction));
        }

        adView.setNativeAd(unifiedNativeAd);
        adView.setVisibility(View.VISIBLE);
    }
    /**
     * Written only by setNativeAd from loadNativeAd's callback and read only by onBackPressed;
     * null until that load succeeds.
     */
    private NativeAd nativeAd;
    /**
     * Binds an ad into the ad view in this screen's own layout, using R.id lookups instead of
     * ViewIds. It follows the same steps as populateAdView, with ValidatingCenterCropListener on
     * the MediaView. Once the ad is visible, it hides the view found by ViewIds.adLabel.
     */
    private void bindNativeAdViews(NativeAd unifiedNativeAd) {
        NativeAdView adView = findViewById(R.id.nativeAdview_enable);
        TextView headlineView = findViewById(R.id.ad_headline_enable);
        ImageView iconView = findViewById(R.id.ad_app_icon_enable);
        TextView bodyView = findViewById(R.id.ad_body_enable);
        Button callToActionView = findViewById(R.id.ad_call_to_action_enable);
        MediaView mediaView = findViewById(R.id.ad_media_enable);

        headlineView.setText(unifiedNativeAd.getHeadline());
        adView.setMediaView(mediaView);
        mediaView.setOnHierarchyChangeListener(new ValidatingCenterCropListener());

        if (unifiedNativeAd.getBody() != null) {
            bodyView.setText(unifiedNativeAd.getBody());
        } else {
            bodyView.setVisibility(View.GONE);
        }

        if (unifiedNativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            callToActionView.setVisibility(View.GONE);
        } else {
            callToActionView.setVisibility(View.VISIBLE);
            callToActionView.setText(unifiedNativeAd.getCallToAction());
            adView.setCallToActionView(callToActionView);
        }

        adView.setNativeAd(unifiedNativeAd);
        adView.setVisibility(View.VISIBLE);
        TextView adLabel = findViewById(ViewIds.adLabel);
        adLabel.setVisibility(View.GONE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_enable_screen);
        KeyboardHelper.INSTANCE.setLightMode();
        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.anim_translate
        );
        KeyboardHelper.INSTANCE.setLightMode();
        ((ImageView) findViewById(ViewIds.enableKeyboardImage))
                .startAnimation(animation);
        final Enable_keyboard activity = this;
        ((ImageView) findViewById(ViewIds.enableKeyboardImage))
                .setOnClickListener(v -> {

                    // The interstitial unit id comes from R.string.intrestitial_ad. AdHelper
                    // decides when the Function0 runs, and that callback is the only path here to
                    // launchKeyboardSettings.
                    AdHelper.INSTANCE.showAd(
                            activity,
                            activity,
                            activity.getString(
                                    R.string.intrestitial_ad
                            ),
                            new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    activity.launchKeyboardSettings();
                                    return Unit.INSTANCE;
                                }
                            }
                    );
                });

        // Defaults are written only when PrefStore has no entry under
        // AppConstantsKt.getUserChangeSetting(). enableDefaultPreferences does not store that key,
        // so this check repeats on every create until other code stores it.
        if (!PrefStore.getInstance(
                        this
                )
                        .contains(
                                AppConstantsKt.getUserChangeSetting()
                        )) {
            enableDefaultPreferences();
        }
        // Two loads use the same unit id: loadNativeAd keeps its ad for the exit dialog, while the
        // one below binds its ad into the screen right away.
        loadNativeAd();
        AdHelper.loadAd(
                this,
                1,
                getString(
                        R.string.native_advance
                ),
                1,
                nativeAd -> {
                    bindNativeAdViews(nativeAd);
                }
        );
    }



    /**
     * Routes forward only when the keyboard is enabled: MainActivity if it is also the default,
     * otherwise Switch_keyboard. If it is not enabled, the user stays here. NEW_TASK with
     * CLEAR_TASK clears the existing task, so back does not return to this screen.
     */
    @Override
    protected void onResume() {
        KeyboardHelper.INSTANCE.setLightMode();

        super.onResume();
        if (InputMethodUtils.isKeyboardEnabled(this)) {
            Intent intent;
            if (InputMethodUtils.isDefaultKeyboard(this)) {
                intent = AnkoInternals.createIntent(this, MainActivity.class, new Pair[]{});
            } else {
                intent = AnkoInternals.createIntent(
                        this,
                        Switch_keyboard.class,
                        new Pair[]{}
                )
                ;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Checks the enabled state 500 ms after focus returns, if this screen still has focus.
        // Unlike onResume, this always goes to Switch_keyboard, even when the keyboard is already
        // the default.
        if (hasFocus) {
            final Enable_keyboard activity = this;
            (new Handler()).postDelayed(() -> {
                if (activity.hasWindowFocus() && InputMethodUtils.isKeyboardEnabled(activity)) {
                    Intent intent = AnkoInternals.createIntent(
                            activity,
                            Switch_keyboard.class,
                            new Pair[]{}
                    );
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            }, 500L);
        }
    }

    /**
     * Only stores the loaded ad through setNativeAd; nothing is shown until the user presses back.
     */
    private void loadNativeAd() {
        AdHelper.loadAd(
                this,
                1,
                getString(
                        R.string.native_advance
                ),
                1,
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd loadedAd) {
                        setNativeAd(loadedAd);
                    }
                }
        );
    }

    /**
     * Turns on the two boolean preferences "prefKeyPreview" and "prefPrediction"; each call
     * fetches the PrefStore instance for this context.
     */
    private void enableDefaultPreferences() {
        PrefStore.getInstance(this).putBoolean("prefKeyPreview", true);
        PrefStore.getInstance(this).putBoolean("prefPrediction", true);
    }

    /**
     * Replaces any earlier reference, so onBackPressed uses the most recently loaded ad.
     */
    public final void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Shows the R.string.selections toast, then opens the system input method settings in a new
     * task. When the user comes back, onResume and onWindowFocusChanged check whether the keyboard
     * is now enabled.
     */
    private final void launchKeyboardSettings() {
        Toast.makeText(
                this,
                R.string.selections,
                Toast.LENGTH_LONG
        ).show();
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

}
