/*
 * Asks for the microphone permission through a dialog the user must answer, then closes itself. If
 * RECORD_AUDIO is already granted at creation, it finishes at once. Otherwise Allow hands the
 * request to PermissionHelper and finishes from either of its callbacks, while Cancel shows a
 * toast and finishes directly.
 */
package com.lantatix.fast.urdu.viewh.activities_u

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.lantatix.fast.urdu.keyboard.R
import com.lantatix.fast.urdu.utils.PermissionHelper
import com.lantatix.fast.urdu.utils.PermissionUtils

/**
 * This screen opens over MainActivity when RECORD_AUDIO is missing, once while MainActivity lives.
 */
class PermissonActivity : FragmentActivity(){
    private lateinit var mainLayout: RelativeLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permission_activity)
        // finish inside checkAudioPermission only marks the activity to close, so the rest of
        // onCreate still runs and binds mainLayout.
        checkAudioPermission()
        mainLayout = findViewById(R.id.main_layout)
        mainLayout.setOnClickListener { onLayoutClick(it) }
    }

    private fun checkAudioPermission() {
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            val message = resources.getString(
                R.string.audio_permission_dialoug_message
            )
            showPermissionDialog(message, false)
        } else {
            finish()
        }
    }

    private fun onLayoutClick(view: View) {
        // Not implemented
    }

    private fun showPermissionDialog(message: String?, forSettings: Boolean) {
        val permissionDialog = AlertDialog.Builder(this).create()
        permissionDialog.setTitle("Alert")
        // Being non-cancelable blocks the back key and outside taps, so only Cancel or Allow
        // closes the dialog.
        permissionDialog.setCancelable(false)
        permissionDialog.setMessage(message)
        permissionDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE, "Cancel"
        ) { dialog: DialogInterface, _: Int -> onDialogCancel(dialog) }
        permissionDialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            "Allow"
        ) { dialog: DialogInterface, _: Int -> onAllowClick(dialog) }
        permissionDialog.show()
    }

    private fun onAllowClick(dialog: DialogInterface) {
        // Both callbacks dismiss and finish, so the screen closes whatever the outcome.
        PermissionHelper.requestPermissions(
            this, this,
            {
                dialog.dismiss()
                finish()
            },
            {
                dialog.dismiss()
                finish()
            },
            Manifest.permission.RECORD_AUDIO
        )
    }

    private fun onDialogCancel(dialog: DialogInterface) {
        dialog.dismiss()
        // The toast is shown before finish, so the user still sees it after this screen closes.
        Toast.makeText(this, "First Allow the Permission.", Toast.LENGTH_SHORT).show()
        finish()
    }

}
