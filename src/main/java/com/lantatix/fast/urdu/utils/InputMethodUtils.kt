/*
 * Checks the system's input method state for an activity: whether any enabled input method comes
 * from this app's package, and whether ServiceSolution is the current default. MainActivity runs
 * the enabled check first, and runs the default check only when the first one passes.
 */
package com.lantatix.fast.urdu.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import com.lantatix.fast.urdu.serviceh.ServiceSolution

object InputMethodUtils {
    @JvmStatic
    fun isKeyboardEnabled(activity: Activity): Boolean {
        val packageName = activity.packageName
        val imm =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val enabledInputMethods = imm.enabledInputMethodList
        for (inputMethod in enabledInputMethods) {
            // Matches on package alone, so any input method service in this package counts as
            // enabled.
            if (inputMethod.packageName == packageName) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isDefaultKeyboard(activity: Activity): Boolean {
        val defaultKeyboard = ComponentName(
            activity,
            ServiceSolution::class.java
        )
        val defaultInputMethod = Settings.Secure.getString(
            activity.contentResolver,
            Settings.Secure.DEFAULT_INPUT_METHOD
        )
        // Package and class name must both match for the default check to pass.
        val componentName = ComponentName.unflattenFromString(defaultInputMethod)
        return defaultKeyboard == componentName
    }
}
