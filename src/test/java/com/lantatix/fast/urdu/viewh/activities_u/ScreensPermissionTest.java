/*
 * Robolectric tests of PermissonActivity's microphone permission flow, each on a fresh activity
 * built through setup(). Unless RECORD_AUDIO is already granted, setup leaves an AlertDialog
 * showing. Its positive button makes the activity request RECORD_AUDIO, and a granted result then
 * dismisses the dialog and finishes the activity. Its negative button shows a toast and finishes
 * without any request. The dialog is read from ShadowAlertDialog's record of the latest one, and
 * the request from ShadowActivity's record of the last permission request.
 */
package com.lantatix.fast.urdu.viewh.activities_u;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensPermissionTest {
    @Test
    public void allowSendsTheRequestAndAGrantClosesTheScreen() {
        Activity screen = Robolectric.buildActivity(PermissonActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper, so the request is recorded before it
        // is read.
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertFalse(screen.isFinishing());
        // Robolectric does not answer the request itself, so the test grants the permission and
        // then delivers the result by hand with the recorded request code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelToastsAndCloses() {
        Activity screen = Robolectric.buildActivity(PermissonActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("First Allow the Permission.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void alreadyGrantedClosesAtOnce() {
        // The grant must come before setup, because the activity checks the permission during
        // setup and finishes there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity screen = Robolectric.buildActivity(PermissonActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        // Null means no dialog was ever created, not just one that was dismissed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
