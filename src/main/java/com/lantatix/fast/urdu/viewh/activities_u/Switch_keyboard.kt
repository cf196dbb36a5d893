/*
 * Screen that guides the user to make this keyboard the default input method. It shows an animated
 * image that, when tapped, runs an interstitial ad and then opens the system input method picker,
 * and it leaves for MainActivity once the keyboard is the default. onCreate starts two native ad
 * loads: one fills the inline ad, and the other is kept in nativeAd so a back press can show it
 * inside the exit dialog. Routing is checked in onResume and again after window focus returns.
 */
package com.lantatix.fast.urdu.viewh.activities_u

import com.lantatix.fast.urdu.ads.AdHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lantatix.fast.urdu.Datash.AppConstantsKt.getUserChangeSetting
import com.lantatix.fast.urdu.DialogManager
import com.lantatix.fast.urdu.ViewIds
import com.lantatix.fast.urdu.keyboard.R
import com.lantatix.fast.urdu.utils.InputMethodUtils
import com.lantatix.fast.urdu.utils.KeyboardHelper
import lib.prefs.core.store.PrefStore

class Switch_keyboard : AppCompatActivity() {
    /**
     * Ad shown in the exit dialog. It stays null until the loadNativeAd callback stores it, so a
     * back press before then shows the dialog without an ad.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Fills the native ad view inside the inflated exit dialog, whose child views are found
     * through ViewIds. A null view, when the dialog has no ad container, makes this do nothing.
     */
    private fun populateAdView(nativeAd: NativeAd, nativeAdView: NativeAdView?) {
        if (nativeAdView == null) return
        (nativeAdView.findViewById<View>(ViewIds.adHeadline) as TextView).text = nativeAd.headline
        nativeAdView.mediaView = nativeAdView.findViewById(ViewIds.adMedia)
        // The SDK adds media children only after setNativeAd below, so the listener must be
        // registered first to crop each image it inserts.
        nativeAdView.mediaView.setOnHierarchyChangeListener(object :
            ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                if (child is ImageView) {
                    child.scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
        // The icon and call-to-action are hidden when absent. The button is registered as the
        // click target only when it has text, so only a visible button reports clicks to the ad
        // SDK.
        if (nativeAd.icon == null) {
            nativeAdView.findViewById<View>(ViewIds.adAppIcon).visibility = View.GONE
        } else {
            nativeAdView.findViewById<View>(ViewIds.adAppIcon).visibility = View.VISIBLE
            (nativeAdView.findViewById<View>(ViewIds.adAppIcon) as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
        }
        if (nativeAd.body != null) {
            (nativeAdView.findViewById<View>(ViewIds.adBody) as TextView).text = nativeAd.body
        } else {
            nativeAdView.findViewById<View>(ViewIds.adBody).visibility = View.GONE
        }
        if (nativeAd.callToAction == null) {
            nativeAdView.findViewById<View>(ViewIds.adCallToAction).visibility = View.GONE
        } else {
            nativeAdView.findViewById<View>(ViewIds.adCallToAction).visibility = View.VISIBLE
            (nativeAdView.findViewById<View>(ViewIds.adCallToAction) as Button).text = nativeAd.callToAction
            nativeAdView.callToActionView = nativeAdView.findViewById(ViewIds.adCallToAction)
        }
        // Binding comes last, after every asset view is assigned, and only then is the whole ad
        // view revealed.
        nativeAdView.setNativeAd(nativeAd)
        nativeAdView.visibility = View.VISIBLE
    }

    /**
     * Same binding as populateAdView, but for the ad placed directly in this screen's layout
     * through its R.id views.
     */
    private fun populateAd(nativeAd: NativeAd) {
        val adView = findViewById<NativeAdView>(R.id.nativeAdview_switch)
        val headline = findViewById<TextView>(R.id.ad_headline_switch)
        val icon = findViewById<ImageView>(R.id.ad_app_icon_switch)
        val description = findViewById<TextView>(R.id.ad_body_switch)
        val cta = findViewById<Button>(R.id.ad_call_to_action_switch)

        val mediaView = findViewById<MediaView>(R.id.ad_media_switch)
        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        headline.text = nativeAd.headline
        adView.mediaView = mediaView
        mediaView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                if (child is ImageView) {
                    child.scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }

            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        if (nativeAd.body != null) description.text = nativeAd.body else description.visibility =
            View.GONE
        if (nativeAd.icon == null) icon.visibility = View.GONE else {
            icon.visibility = View.VISIBLE
            icon.setImageDrawable(nativeAd.icon.drawable)
        }
        if (nativeAd.callToAction == null) cta.visibility = View.GONE else {
            cta.visibility = View.VISIBLE
            cta.text = nativeAd.callToAction
            adView.callToActionView = cta
        }
        adView.setNativeAd(nativeAd)
        adView.visibility = View.VISIBLE
    }

    private fun showInputPicker() {
        val imeManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imeManager.showInputMethodPicker()
    }

    /**
     * Its result is only stored through setNativeAd and is not drawn, so this is the ad that
     * onBackPressed later places in the exit dialog.
     */
    private fun loadNativeAd() {
        AdHelper.loadAd(
            this,
            1,
            getString(R.string.native_advance),
            1,
            object : NativeAd.OnNativeAdLoadedListener {
                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                    this@Switch_keyboard.setNativeAd(nativeAd)
                }
            })
    }

    fun setNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd
    }

    /**
     * Turns on key preview and prediction. onCreate calls this only while the user-change flag
     * reads false, so once that flag is true the user's own choices stay untouched.
     */
    private fun setDefaultPrefs() {
        PrefStore.getInstance(this).putBoolean("prefKeyPreview", true)
        PrefStore.getInstance(this).putBoolean("prefPrediction", true)
    }

    /**
     * super is not called, so back never closes the screen directly and asks through a dialog
     * instead; with no dialog manager the press does nothing.
     */
    override fun onBackPressed() {
        val view = layoutInflater.inflate(R.layout.exit_dialog, null)
        nativeAd?.let { ad -> populateAdView(ad, view.findViewById(ViewIds.exitNativeAdView)) }
        view.findViewById<View>(R.id.btnCancel)
            .setOnClickListener { v: View -> onCancelClick(v) }
        view.findViewById<View>(R.id.btnExit)
            .setOnClickListener { v: View -> onExitClick(v) }
        val dm = DialogManager.provider.getManager(this)
        if (dm != null) {
            val dialog = dm.createDialog(view, true)
            dialog?.show()
        }
    }

    private fun onCancelClick(view: View?) {
        val dm = DialogManager.provider.getManager(this)
        dm?.dismiss()
    }

    /**
     * The dialog is dismissed before closing. finishAffinity also ends the activities below this
     * one in the task, so the user leaves the app instead of returning to an earlier screen.
     */
    private fun onExitClick(view: View?) {
        val dm = DialogManager.provider.getManager(this)
        dm?.dismiss()
        finishAffinity()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_switch_screen)
        loadNativeAd()
        KeyboardHelper.setLightMode()
        val anim = AnimationUtils.loadAnimation(applicationContext, R.anim.anim_translate)
        findViewById<View>(ViewIds.switchKeyboardImage).startAnimation(anim)
        if (!PrefStore.getInstance(this).getBoolean(getUserChangeSetting())) {
            setDefaultPrefs()
        }
        // This load fills the inline ad. onAdLoaded also hides the loading text, which stays
        // visible if no ad arrives.
        AdHelper.loadAd(
            this,
            1,
            getString(R.string.native_advance),
            1
        ) { nativeAd -> onAdLoaded(nativeAd) }
        // A tap shows the interstitial first, and the picker opens from its completion callback,
        // so it appears only after the ad step.
        findViewById<View>(ViewIds.switchKeyboardImage).setOnClickListener { v: View -> onIconClick(v) }
    }

    private fun onAdLoaded(nativeAd: NativeAd) {
        populateAd(nativeAd)
        findViewById<View>(ViewIds.switchAdLoadingText).visibility = View.GONE
    }

    private fun onIconClick(v: View?) {
        AdHelper.showAd(
            this,
            this,
            getString(R.string.intrestitial_ad)
        ) { showInputPicker() }
    }

    /**
     * Runs on each return to the screen. A keyboard that is not enabled goes to Enable_keyboard,
     * one that is already the default goes to MainActivity, and an enabled but non-default
     * keyboard keeps this screen. CLEAR_TOP drops any activities above an existing instance of the
     * target.
     */
    override fun onResume() {
        KeyboardHelper.setLightMode()
        super.onResume()
        if (!InputMethodUtils.isKeyboardEnabled(this)) {
            val i = Intent(this, Enable_keyboard::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(i)
        } else if (InputMethodUtils.isDefaultKeyboard(this)) {
            val i = Intent(this, MainActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(i)
        }
    }

    /**
     * The input picker does not pause this activity, so onResume does not run when it closes. The
     * default check is repeated 500 ms after focus returns, if this screen still has focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            Handler().postDelayed({
                if (hasWindowFocus() && InputMethodUtils.isDefaultKeyboard(this@Switch_keyboard)) {
                    val i = Intent(this@Switch_keyboard, MainActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    i.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(i)
                }
            }, 500)
        }
    }
}
