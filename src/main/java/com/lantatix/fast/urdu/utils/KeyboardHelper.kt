/*
 * Two stateless helpers: one hides the soft keyboard for the focused view's window, and the other
 * turns night mode off for the whole app.
 */
package com.lantatix.fast.urdu.utils

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatDelegate

object KeyboardHelper {

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocusView = activity.currentFocus
        imm.hideSoftInputFromWindow(currentFocusView?.windowToken, 0)
    }

    fun setLightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
