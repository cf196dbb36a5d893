/*
 * Shows five keyboard option switches (vibrate, key preview, prediction, sound, autocompletion),
 * each saved as a boolean under a fixed PrefStore key, plus a native ad in a card. onCreate
 * attaches the listeners first and then restoreSwitchStates copies the stored values into the
 * switches, so any switch whose state changes there also runs onCheckedChanged. Tapping a row in
 * onClick only flips its switch, and all writes happen in onCheckedChanged. That method also keeps
 * autocompletion on only while prediction is on. Key preview and prediction changes also set the
 * flag under getUserChangeSetting(), and onResume leaves this screen when the keyboard is not
 * enabled or not the default.
 */
package com.lantatix.keyboard.arabickeypad.view.activity

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lantatix.fast.urdu.Datash.AppConstantsKt.getUserChangeSetting
import com.lantatix.fast.urdu.ViewIds
import com.lantatix.fast.urdu.keyboard.R
import com.lantatix.fast.urdu.utils.InputMethodUtils
import com.lantatix.fast.urdu.utils.KeyboardHelper
import com.lantatix.fast.urdu.viewh.activities_u.Enable_keyboard
import com.lantatix.fast.urdu.viewh.activities_u.Switch_keyboard
import com.lantatix.fast.urdu.ads.AdHelper
import lib.prefs.core.store.PrefStore

class SettingsActivity : AppCompatActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {


    /**
     * Picks which of the two toast texts onCheckedChanged and onClick show; false selects
     * prediction_err and autocompletion_erro.
     */
    private var useOtherErrorMessage = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_)
        KeyboardHelper.setLightMode()

        // set toolbar
        this.setSupportActionBar(findViewById<View>(ViewIds.settingToolbar) as Toolbar?)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp)

        setupListeners()

        restoreSwitchStates()

        val nativeAdId = getString(R.string.native_advance)
        // The lambda hands each loaded ad to showNativeAd together with this activity.
        AdHelper.loadAd(this, 1, nativeAdId, 1) { nativeAd ->
            showNativeAd(this, nativeAd)
        }

    }

    private fun restoreSwitchStates() {
        // Registers this activity so that onSharedPreferenceChanged is called for later changes
        // reported by PrefStore.
        PrefStore.getInstance(this).registerChangeListener(this)
        findViewById<SwitchCompat>(ViewIds.vibrateCheckbox).setChecked(PrefStore.getInstance(this).getBoolean("prefVibrate"))
        findViewById<SwitchCompat>(ViewIds.keyPreviewCheckbox).setChecked(PrefStore.getInstance(this).getBoolean("prefKeyPreview"))
        findViewById<SwitchCompat>(ViewIds.predictionCheckbox).setChecked(PrefStore.getInstance(this).getBoolean("prefPrediction"))
        findViewById<SwitchCompat>(ViewIds.soundCheckbox).setChecked(PrefStore.getInstance(this).getBoolean("prefSound"))
        // Autocompletion is restored last, after prediction, so the rule in onCheckedChanged sees
        // the stored prediction value. With prediction false and autocompletion true stored, the
        // switch is turned back off, false is saved and the prediction error toast appears.
        findViewById<SwitchCompat>(ViewIds.autocompletionCheckbox).setChecked(PrefStore.getInstance(this).getBoolean("prefAutoComplate"))
    }

    /**
     * Binds each asset view to its role first, then fills it. A missing body or call to action
     * becomes INVISIBLE and keeps its space, while a missing icon becomes GONE and gives its space
     * up.
     */
    private fun populateNativeAdView(nativeAd: NativeAd?, adView: NativeAdView) {
        adView.setHeadlineView(adView.findViewById<View>(R.id.ad_headline))
        adView.setBodyView(adView.findViewById<View>(R.id.ad_body))
        adView.setCallToActionView(adView.findViewById<View>(R.id.ad_call_to_action))
        adView.setIconView(adView.findViewById<View>(R.id.ad_app_icon))

        (adView.getHeadlineView() as TextView).text = nativeAd?.headline

        if (nativeAd?.body == null) {
            adView.getBodyView()!!.visibility = View.INVISIBLE
        } else {
            adView.getBodyView()!!.visibility = View.VISIBLE
            (adView.getBodyView() as TextView).text = nativeAd?.body
        }

        if (nativeAd?.callToAction == null) {
            adView.getCallToActionView()!!.visibility = View.INVISIBLE
        } else {
            adView.getCallToActionView()!!.visibility = View.VISIBLE
            (adView.getCallToActionView() as Button).text = nativeAd?.callToAction
        }

        val icon: NativeAd.Image? = nativeAd?.icon

        if (icon == null) {
            adView.getIconView()!!.visibility = View.GONE
        } else {
            (adView.getIconView() as ImageView).setImageDrawable(
                    icon.drawable)
            adView.getIconView()!!.visibility = View.VISIBLE
        }
        // setNativeAd comes after every asset view is filled, and the !! requires a non-null ad at
        // this point.
        adView.setNativeAd(nativeAd!!)

    }

    /**
     * Rows get the click listener and switches get the checked-change listener; both are this
     * activity, which dispatches by view id.
     */
    private fun setupListeners() {

        findViewById<ConstraintLayout>(ViewIds.keyPreviewLayout).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.vibrateLayout).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.predictionLayout).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.soundLayout).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.autocompletionLayout).setOnClickListener(this)

        findViewById<SwitchCompat>(ViewIds.keyPreviewCheckbox).setOnCheckedChangeListener(this)
        findViewById<SwitchCompat>(ViewIds.vibrateCheckbox).setOnCheckedChangeListener(this)
        findViewById<SwitchCompat>(ViewIds.predictionCheckbox).setOnCheckedChangeListener(this)
        findViewById<SwitchCompat>(ViewIds.soundCheckbox).setOnCheckedChangeListener(this)
        findViewById<SwitchCompat>(ViewIds.autocompletionCheckbox).setOnCheckedChangeListener(this)
    }

    private fun refreshPreferences(sharedPreferences: SharedPreferences) {
        sharedPreferences.getBoolean("prefVibrate", true)
    }

    /**
     * Home finishes the activity directly, and true is returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            finish()
        }
        return true
    }

    /**
     * Resume check: enabled and default stays here, enabled but not default opens Switch_keyboard,
     * and not enabled opens Enable_keyboard. super.onResume runs first on each path, and NEW_TASK
     * with CLEAR_TASK clears the existing task before the new screen starts.
     */
    override fun onResume() {
        KeyboardHelper.setLightMode()
        if (InputMethodUtils.isKeyboardEnabled(this)) {
            if (InputMethodUtils.isDefaultKeyboard(this)) {
                super.onResume()
                return
            }
            super.onResume()
            val intent = Intent(this, Switch_keyboard::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            return
        }
        super.onResume()
        val intent1 = Intent(this, Enable_keyboard::class.java)
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent1)

    }

    /**
     * Stores the new state of whichever switch changed, and is also reached from setChecked calls
     * in this class, including its own. For example, if prediction is off and autocompletion is
     * turned on, the else branch calls setChecked(false). That call re-enters here with isChecked
     * false and stores false, and only then is the toast shown.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.getId()) {
            R.id.autocompletion_checkbox -> {
                if (!isChecked || findViewById<SwitchCompat>(ViewIds.predictionCheckbox).isChecked()) {
                    PrefStore.getInstance(this).putBoolean("prefAutoComplate", isChecked)
                } else {
                    // This reverts a switch the user just turned on. A switch-off is stored above
                    // without a message.
                    findViewById<SwitchCompat>(ViewIds.autocompletionCheckbox).setChecked(false)
                    if (useOtherErrorMessage) {
                        Toast.makeText(
                                this,
                            R.string.prediction_err_oth,
                                Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(
                                this,
                            R.string.prediction_err,
                                Toast.LENGTH_SHORT).show()
                    }
                }
            }
            R.id.key_preview_checkbox -> {
                // Marks that the user changed a setting before the key preview value is saved.
                PrefStore.getInstance(this).putBoolean(getUserChangeSetting(), true)
                PrefStore.getInstance(this).putBoolean("prefKeyPreview", isChecked)
            }
            R.id.prediction_checkbox -> {
                PrefStore.getInstance(this).putBoolean(getUserChangeSetting(), true)
                // When autocompletion is checked, the new prediction value is saved and
                // autocompletion is switched off. That setChecked(false) re-enters
                // onCheckedChanged and stores false, and the next line stores false again.
                if (findViewById<SwitchCompat>(ViewIds.autocompletionCheckbox).isChecked()) {
                    PrefStore.getInstance(this).putBoolean("prefPrediction", isChecked)
                    findViewById<SwitchCompat>(ViewIds.autocompletionCheckbox)
                            ?.setChecked(false)
                    PrefStore.getInstance(this).putBoolean("prefAutoComplate", false)
                } else {
                    PrefStore.getInstance(this).putBoolean("prefPrediction", isChecked)
                }
            }
            R.id.sound_checkbox -> PrefStore.getInstance(this).putBoolean("prefSound", isChecked)
            R.id.vibrate_checkbox -> PrefStore.getInstance(this).putBoolean("prefVibrate", isChecked)
        }
    }

    /**
     * Row taps only flip switches; saving and the prediction/autocompletion rule run in
     * onCheckedChanged.
     */
    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.autocompletion_layout -> {
                // The autocompletion row refuses to flip while prediction is off and shows a toast
                // instead, so nothing is written in that case.
                if (findViewById<SwitchCompat>(ViewIds.predictionCheckbox).isChecked()) {
                    findViewById<SwitchCompat>(ViewIds.autocompletionCheckbox).setChecked(
                            !findViewById<SwitchCompat>(
                                    ViewIds.autocompletionCheckbox
                            ).isChecked)
                } else {
                    if (useOtherErrorMessage) {
                        Toast.makeText(
                                this,
                            R.string.autocompletion_erro_oth,
                                Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(
                                this,
                            R.string.autocompletion_erro,
                                Toast.LENGTH_SHORT).show()
                    }
                }
            }
            R.id.key_preview_layout -> {
                // The user-change flag is set here and again in onCheckedChanged when the switch
                // flips.
                PrefStore.getInstance(this).putBoolean(getUserChangeSetting(), true)
                findViewById<SwitchCompat>(ViewIds.keyPreviewCheckbox).setChecked(
                        !findViewById<SwitchCompat>(
                                ViewIds.keyPreviewCheckbox
                        ).isChecked)
            }
            // When autocompletion is on, prediction is toggled and autocompletion turned off. Each
            // setChecked goes through onCheckedChanged, which applies the prediction/autocompletion
            // rule.
            R.id.prediction_layout -> {
                PrefStore.getInstance(this).putBoolean(getUserChangeSetting(), true)
                if (findViewById<SwitchCompat>(ViewIds.autocompletionCheckbox).isChecked()) {
                    findViewById<SwitchCompat>(ViewIds.predictionCheckbox).setChecked(
                            !findViewById<SwitchCompat>(
                                    ViewIds.predictionCheckbox
                            ).isChecked)
                    // If onCheckedChanged has already unchecked autocompletion, this call leaves
                    // the state unchanged and the listener does not fire again.
                    findViewById<SwitchCompat>(ViewIds.autocompletionCheckbox)
                            .setChecked(false)
                } else {
                    findViewById<SwitchCompat>(ViewIds.predictionCheckbox).setChecked(
                            !findViewById<SwitchCompat>(
                                    ViewIds.predictionCheckbox
                            ).isChecked)
                }
            }
            R.id.sound_layout -> findViewById<SwitchCompat>(ViewIds.soundCheckbox).setChecked(
                    !findViewById<SwitchCompat>(
                            ViewIds.soundCheckbox
                    ).isChecked)
            R.id.vibrate_layout -> findViewById<SwitchCompat>(ViewIds.vibrateCheckbox)
                    .setChecked(!findViewById<SwitchCompat>(
                            ViewIds.vibrateCheckbox).isChecked
                    )
        }
    }

    /**
     * Runs for changes reported to this listener after restoreSwitchStates registers it, and only
     * forwards to refreshPreferences.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        refreshPreferences(sharedPreferences)
    }
    companion object {
        /**
         * Takes the activity as a parameter because the companion has no instance. It inflates the
         * ad layout with no parent, fills it, hides the loading text and puts the ad into the
         * card.
         */
        private fun showNativeAd(
                context: SettingsActivity,
                nativeAd: NativeAd?

        ) {
            val adView =
                context.layoutInflater.inflate(R.layout.admob_small_native_uk, null) as NativeAdView
            context.populateNativeAdView(nativeAd, adView)
            context.findViewById<View>(ViewIds.adLoadingText).visibility =
                View.GONE

            val nativeFrame = context.findViewById<CardView>(ViewIds.nativeAdContainer)
            // Clearing the card first means a later ad replaces the earlier one instead of
            // stacking beside it.
            nativeFrame.removeAllViews()
            nativeFrame.addView(adView)
        }
    }

}
