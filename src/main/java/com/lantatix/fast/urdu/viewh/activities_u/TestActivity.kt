/*
 * Test screen for typing with the keyboard, with a native ad above the input and an up arrow in
 * the toolbar. onCreate requests the ad, and once it loads populateAd binds it and the loading
 * text is hidden. Each resume sends the user back to a setup screen until the keyboard is both
 * enabled and the default. Leaving by back or by the toolbar arrow hides the soft keyboard first.
 */
package com.lantatix.fast.urdu.viewh.activities_u

import com.lantatix.fast.urdu.ads.AdHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lantatix.fast.urdu.ViewIds
import com.lantatix.fast.urdu.keyboard.R
import com.lantatix.fast.urdu.utils.InputMethodUtils
import com.lantatix.fast.urdu.utils.KeyboardHelper

class TestActivity : AppCompatActivity() {
    /**
     * Binds the ad to the inline NativeAdView. The media view gets its crop listener before
     * setNativeAd fills it, missing body, icon or call-to-action views are hidden, and only a
     * present call-to-action becomes the ad's click target.
     */
    private fun populateAd(nativeAd: NativeAd) {
        val adView = findViewById<NativeAdView>(R.id.nativeAdview)
        val headline = findViewById<TextView>(R.id.ad_headline)
        val icon = findViewById<ImageView>(R.id.ad_app_icon)
        val description = findViewById<TextView>(R.id.ad_body)
        val cta = findViewById<Button>(R.id.ad_call_to_action)
        val mediaView = findViewById<MediaView>(R.id.ad_media_test)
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

    override fun onBackPressed() {
        // The keyboard is hidden twice, through KeyboardHelper and directly with the root layout's
        // window token, before the normal back handling closes the screen.
        KeyboardHelper.hideKeyboard(this)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<ConstraintLayout>(ViewIds.testRootLayout).applicationWindowToken, 0)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        KeyboardHelper.setLightMode()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp)
        // onAdLoaded runs only when an ad arrives, so without one the loading text stays on
        // screen.
        AdHelper.loadAd(
            this,
            1,
            getString(R.string.native_advance),
            0
        ) { nativeAd -> onAdLoaded(nativeAd) }
    }

    private fun onAdLoaded(nativeAd: NativeAd) {
        populateAd(nativeAd)
        findViewById<View>(ViewIds.testAdLoadingText).visibility = View.GONE
    }

    /**
     * The toolbar up arrow takes the same path as back, and the method still returns the
     * superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(findViewById<ConstraintLayout>(ViewIds.testRootLayout).applicationWindowToken, 0)
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This is the reverse of Switch_keyboard's check. A disabled keyboard goes to Enable_keyboard,
     * and an enabled one that is not the default goes to Switch_keyboard, so typing here only
     * happens with this keyboard selected.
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
        } else if (!InputMethodUtils.isDefaultKeyboard(this)) {
            val i = Intent(this, Switch_keyboard::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(i)
        }
    }
}
