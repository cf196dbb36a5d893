/*
 * Runs the home screen. It wires up the drawer, toolbar and tile buttons, loads two native ads,
 * and keeps sending the user to the keyboard setup screens until ServiceSolution is both enabled
 * and the default input method. That routing runs on each resume and on each window focus gain. A
 * focus gain also posts checkKeyboardStatus, which may open PermissonActivity for the microphone
 * permission. The test, themes and settings tiles go through AdHelper.showAd before their screen
 * starts. Back closes an open drawer first; otherwise it shows an exit dialog that reuses the ad
 * held in nativeAd.
 */
package com.lantatix.fast.urdu.viewh.activities_u

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ShareCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.navigation.NavigationView
import com.lantatix.fast.urdu.DialogManager
import com.lantatix.fast.urdu.Datash.AppConstantsKt.getHomeUrl
import com.lantatix.fast.urdu.Datash.AppConstantsKt.getUserChangeSetting
import com.lantatix.fast.urdu.ViewIds
import com.lantatix.fast.urdu.ads.AdHelper
import com.lantatix.fast.urdu.keyboard.R
import com.lantatix.fast.urdu.serviceh.ServiceSolution
import com.lantatix.fast.urdu.utils.InputMethodUtils
import com.lantatix.fast.urdu.utils.KeyboardHelper
import com.lantatix.fast.urdu.utils.PermissionUtils
import com.lantatix.keyboard.arabickeypad.view.activity.SettingsActivity
import lib.prefs.core.store.PrefStore

class MainActivity : AppCompatActivity() {

    /**
     * Read by checkKeyboardStatus when this keyboard is enabled but is not the default. It is
     * written only through setKeyboardSelectionPending.
     */
    private var keyboardSelectionPending = false
    /**
     * The permission screen opens at most once while this screen lives, so a denial is not asked
     * again on every focus gain.
     */
    private var permissionScreenOpened = false
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var actionBarToggle: ActionBarDrawerToggle
    private lateinit var navView: NavigationView
    /**
     * Stays null until requestNativeAd's callback stores an ad. While it is null, the exit dialog
     * skips populateExitAdView.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Rebuilt on each More Apps tap or drawer item, and also reachable through the getter and
     * setter below.
     */
    private var moreAppsIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_main_activity)
        // Light mode is the default setting for this app
        KeyboardHelper.setLightMode()

        // One ad is kept for the exit dialog, the other is shown on the home screen
        requestNativeAd()
        // Its callback runs showNativeAd, which inflates a fresh ad view into the home card.
        AdHelper.loadAd(
            this,
            1,
            getString(R.string.native_advance),
            0
        ) { nativeAd: NativeAd -> showNativeAd(nativeAd) }

        drawerLayout = findViewById(R.id.drawerLayout)
        actionBarToggle = ActionBarDrawerToggle(this, drawerLayout, findViewById<Toolbar>(ViewIds.toolbar), 0, 0)
        // As a drawer listener, the toggle follows slide events. syncState then matches its
        // indicator to the drawer's current open or closed state.
        drawerLayout.addDrawerListener(actionBarToggle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        actionBarToggle.syncState()

        navView = findViewById(R.id.navigation_view)
        // Runs after syncState, so this drawable replaces the icon the toggle put on the toolbar.
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationIcon(R.drawable.ic_drawer)

        navView.setNavigationItemSelectedListener { menuItem -> onNavItemSelected(menuItem) }

        findViewById<ImageView>(ViewIds.inputSettingsButton).setOnClickListener { view -> openInputSettings(view) }
        findViewById<ImageView>(ViewIds.settingsButton).setOnClickListener { view -> openSettingsWithAd(view) }
        findViewById<ImageView>(ViewIds.themesButton).setOnClickListener { view -> openThemesWithAd(view) }
        findViewById<ImageView>(ViewIds.testButton).setOnClickListener { view -> openTestWithAd(view) }
        findViewById<ImageView>(ViewIds.moreAppsButton).setOnClickListener { view -> openMoreApps(view) }

        // If the microphone permission is missing at creation, the permission screen opens at once
        // and the flag is set, so checkKeyboardStatus will not open it a second time.
        if (!PermissionUtils.hasPermissions(
                this,
                Manifest.permission.RECORD_AUDIO
            )
        ) {
            permissionScreenOpened = true
            startActivity(Intent(this, PermissonActivity::class.java))
        }
        // While the flag named by getUserChangeSetting reads false, prediction is switched on
        // again each time this screen is created.
        if (!PrefStore.getInstance(this).getBoolean(getUserChangeSetting())) {
            enablePredictionPref()
        }
    }

    /**
     * Routing: enabled and default keeps this screen; enabled but not default opens
     * Switch_keyboard; not enabled opens Enable_keyboard. NEW_TASK together with CLEAR_TASK clears
     * the task the target would join before starting it.
     */
    override fun onResume() {
        KeyboardHelper.setLightMode()
        val intent: Intent
        if (InputMethodUtils.isKeyboardEnabled(this)) {
            if (InputMethodUtils.isDefaultKeyboard(this)) {
                // Each path calls super.onResume, because the framework throws if an override
                // returns without it.
                super.onResume()
                return
            }
            intent = Intent(this, Switch_keyboard::class.java)
        } else {
            intent = Intent(this, Enable_keyboard::class.java)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        super.onResume()
        startActivity(intent)
    }

    /**
     * Focus can come back without onResume, for example when a dialog over this window closes, so
     * the same routing runs here as well.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Posted on this thread's looper before the routing below, so the check still runs 500
            // ms later even when that routing returns early or starts another screen.
            Handler().postDelayed({
                checkKeyboardStatus()
            }, 500)

            val intent: Intent
            if (InputMethodUtils.isKeyboardEnabled(this)) {
                if (InputMethodUtils.isDefaultKeyboard(this)) {
                    return
                }
                intent = Intent(this, Switch_keyboard::class.java)
            } else {
                intent = Intent(this, Enable_keyboard::class.java)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)

        }

    }




    /**
     * Searches the string form of the enabled list, so the package name appearing anywhere in that
     * text counts as enabled; the match is case-sensitive because ignoreCase is false. Not enabled
     * clears the pending flag. Enabled but not default calls updateKeyboardState(false) while
     * pending; otherwise it clears pending and calls updateKeyboardState(true).
     */
    private fun checkKeyboardStatus() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val enabledInputMethods = imm.enabledInputMethodList.toString()
        val keyboardEnabled = enabledInputMethods.contains(
            packageName, false
        )
        if (!keyboardEnabled) {
            setKeyboardSelectionPending(false)
        } else {
            // The same comparison as InputMethodUtils.isDefaultKeyboard. applicationContext gives
            // the same package name as the activity, so both build an equal component.
            val defaultKeyboard = ComponentName.unflattenFromString(
                Settings.Secure.getString(
                    contentResolver,
                    Settings.Secure.DEFAULT_INPUT_METHOD
                )
            )
            val thisKeyboard = ComponentName(applicationContext, ServiceSolution::class.java)
            // When this keyboard is the default, the microphone permission is requested here if it
            // is still missing and the permission screen has not opened yet.
            if (defaultKeyboard == thisKeyboard) {

                updateKeyboardState(true)
                if (!permissionScreenOpened && (!PermissionUtils.hasPermissions(
                        this,
                        Manifest.permission.RECORD_AUDIO
                    ))
                ) {
                    permissionScreenOpened = true
                    startActivity(Intent(this, PermissonActivity::class.java))
                }
            } else if (isKeyboardSelectionPending()) {
                updateKeyboardState(false)
            } else {
                setKeyboardSelectionPending(false)
                updateKeyboardState(true)
            }
        }
    }

    fun updateKeyboardState(enabled: Boolean) {
        // Nothing to update here
    }

    private fun openMoreApps(view: View) {
        moreAppsIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer&hl=en")
        )
        startActivity(moreAppsIntent)
    }

    /**
     * TestActivity starts from the callback passed to AdHelper.showAd, so when it opens depends on
     * when AdHelper runs that callback. The themes and settings buttons below follow the same
     * pattern.
     */
    private fun openTestWithAd(view: View) {
        AdHelper.showAd(this, this, getString(R.string.intrestitial_ad)) {
            startActivity(Intent(this, TestActivity::class.java))
        }
    }

    private fun openThemesWithAd(view: View) {
        AdHelper.showAd(this, this, getString(R.string.intrestitial_ad)) {
            startActivity(Intent(this, ThemesActivity::class.java))
        }
    }

    private fun openSettingsWithAd(view: View) {
        AdHelper.showAd(this, this, getString(R.string.intrestitial_ad)) {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
    }

    private fun openInputSettings(view: View) {
        // Opens the system list of input methods. Assigning flags rather than adding to them
        // leaves NEW_TASK as the only flag.
        val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Builds one intent per known item id and starts it. It returns true only when an intent was
     * started, so any other id returns false and the navigation view does not mark that item as
     * selected.
     */
    private fun onNavItemSelected(menuItem: MenuItem): Boolean {
        var intent: Intent? = null
        when (menuItem.itemId) {
            R.id.privacy -> {
                intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(getHomeUrl())
            }

            R.id.moreapp -> {
                moreAppsIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer&hl=en")
                )
                intent = moreAppsIntent
            }

            // The store page for this app, built from its own package name.
            R.id.rateus -> intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            )

            R.id.shareapp -> {
                val storeLink = "https://play.google.com/store/apps/details?id=$packageName"
                // trimIndent removes the shared indentation and the blank first and last lines, so
                // the message is the share text on one line and the store link on the next.
                val message =
                    """
                    ${this.resources.getString(R.string.share_app)}
                    $storeLink
                    """.trimIndent()
                intent = ShareCompat.IntentBuilder.from(this).setType("text/plain").setText(message).intent
                // The chooser makes the user pick a target app each time instead of using a
                // remembered default.
                intent = Intent.createChooser(intent, "Share App!")
            }
        }
        if (intent != null) {
            startActivity(intent)
            return true
        }
        return false
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            // The dialog view is inflated fresh on every back press that finds the drawer closed.
            val dialogView = layoutInflater.inflate(R.layout.exit_dialog, null)
            nativeAd?.let { populateExitAdView(it, dialogView.findViewById(ViewIds.exitNativeAdView)) }

            dialogView.findViewById<View>(R.id.btnCancel).setOnClickListener { v -> onExitCancelled(v) }
            dialogView.findViewById<View>(R.id.btnExit).setOnClickListener { v -> onExitConfirmed(v) }

            // Created and shown through the manager that DialogManager returns for this activity.
            // Both buttons dismiss through the same lookup. A null manager means no dialog is
            // shown.
            DialogManager.provider.getManager(this)?.createDialog(dialogView, true)?.show()
        }
    }

    private fun onExitCancelled(view: View) {
        DialogManager.provider.getManager(this)?.dismiss()
    }

    private fun onExitConfirmed(view: View) {
        // Dismissing first keeps the dialog window from staying attached while the activity
        // finishes. finishAffinity then closes this activity and those below it in the task that
        // share its affinity.
        DialogManager.provider.getManager(this)?.dismiss()
        finishAffinity()
        super.onBackPressed()
    }

    /**
     * A null adView makes this a no-op. Each optional asset the ad lacks is hidden. setNativeAd
     * comes after the asset views are registered so that the ad view is tied to them.
     */
    private fun populateExitAdView(nativeAd: NativeAd, adView: NativeAdView?) {
        adView?.let {
            it.findViewById<TextView>(ViewIds.adHeadline).text = nativeAd.headline
            // Set the media view
            it.mediaView = it.findViewById<MediaView>(ViewIds.adMedia)
            // CenterCropListener sets CENTER_CROP on every ImageView added to the media view after
            // this point, such as the ad's image.
            it.mediaView.setOnHierarchyChangeListener(CenterCropListener())  // Custom center crop

            // Set other ad assets
            it.findViewById<ImageView>(ViewIds.adAppIcon).apply {
                if (nativeAd.icon == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setImageDrawable(nativeAd.icon.drawable)
                }
            }

            it.findViewById<TextView>(ViewIds.adBody).apply {
                if (nativeAd.body == null) {
                    visibility = View.GONE
                } else {
                    text = nativeAd.body
                }
            }

            it.findViewById<Button>(ViewIds.adCallToAction).apply {
                if (nativeAd.callToAction == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = nativeAd.callToAction
                    // Registering the button as callToActionView makes taps on it count as ad
                    // clicks.
                    it.callToActionView = this
                }
            }

            // Associate the native ad view with the native ad object.
            it.setNativeAd(nativeAd)

            // Make the view visible
            it.visibility = View.VISIBLE
        }
    }
    /**
     * Fills the home card the same way as populateExitAdView, using R.id lookups and no media
     * view. The inflated layout must contain all four ids, because the results are used without
     * null checks.
     */
    private fun populateAdView(nativeAd: NativeAd, adView: NativeAdView) {
        val headline = adView.findViewById<TextView>(R.id.ad_headline)
        val icon = adView.findViewById<ImageView>(R.id.ad_app_icon)
        val description = adView.findViewById<TextView>(R.id.ad_body)
        val button = adView.findViewById<TextView>(R.id.ad_call_to_action)

        headline.text = nativeAd.headline

        if (nativeAd.body != null) {
            description.text = nativeAd.body
        } else {
            description.visibility = View.GONE
        }
        if (nativeAd.icon == null) {
            icon.visibility = View.GONE
        } else {
            icon.visibility = View.VISIBLE
            icon.setImageDrawable(nativeAd.icon.drawable)
        }
        if (nativeAd.callToAction == null) {
            button.visibility = View.GONE
        } else {
            button.visibility = View.VISIBLE
            button.text = nativeAd.callToAction
            adView.setCallToActionView(button)
        }

        adView.setNativeAd(nativeAd)
        adView.visibility = View.VISIBLE
    }

    /**
     * Inflates a new ad view for each callback, hides the loading text, and replaces whatever the
     * card held, so repeated callbacks leave only the latest ad on screen.
     */
    private fun showNativeAd(nativeAd: NativeAd) {
        val adView = layoutInflater.inflate(R.layout.admob_small_native_uk, null) as NativeAdView
        populateAdView(nativeAd, adView)
        findViewById<TextView>(ViewIds.adLoadingText).visibility = View.GONE
        val card = findViewById<CardView>(ViewIds.adContainer)
        card.removeAllViews()
        card.addView(adView)
    }

    /**
     * The loaded ad is only stored here; it is shown later, when back opens the exit dialog.
     */
    private fun requestNativeAd() {
        AdHelper.loadAd(
            this,
            1,
            getString(R.string.native_advance),
            0
        ) { nativeAd: NativeAd -> this.setNativeAd(nativeAd) }
    }

    private fun enablePredictionPref() {
        // Writes the key directly as true. onCreate calls this only while the user-change flag
        // reads false.
        PrefStore.getInstance(this).putBoolean("prefPrediction", true)
    }

    fun setNativeAd(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
    }

    fun setKeyboardSelectionPending(keyboardSelectionPending: Boolean) {
        this.keyboardSelectionPending = keyboardSelectionPending
    }

    fun setMoreAppsIntent(moreAppsIntent: Intent?) {
        this.moreAppsIntent = moreAppsIntent
    }

    fun isKeyboardSelectionPending(): Boolean {
        return keyboardSelectionPending
    }

    fun getMoreAppsIntent(): Intent? {
        return moreAppsIntent
    }

    /**
     * Affects only children added after it is set, not children already present. Removals need no
     * handling.
     */
    private class CenterCropListener : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            if (child is ImageView) {
                child.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
        }
    }
}
