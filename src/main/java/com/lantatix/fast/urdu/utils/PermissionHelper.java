/*
 * Builds a runtime-permission request by passing the activity to e.c.a.b, then registers three
 * handlers on the returned object before calling its a method. The handler given to b calls
 * onSuccess once per permission in its list. The handler given to d calls onDenied and then shows
 * a Toast. The handler given to e opens the app's settings page. openAppSettings can also be
 * called on its own.
 */
package com.lantatix.fast.urdu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lantatix.fast.urdu.keyboard.R;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PermissionHelper {

    public static void requestPermissions(Activity activity,
                                          Context context,
                                          Function1<? super String, Unit> onSuccess,
                                          Function0<Unit> onDenied,
                                          String... allPerms) {
        // context must be a FragmentActivity, or this cast throws ClassCastException.
        e.c.a.a_2 permissionRequest = e.c.a.b((FragmentActivity) context);
        // Arrays.copyOf passes a fresh copy of the varargs array.
        permissionRequest.h(Arrays.copyOf(allPerms, allPerms.length));
        permissionRequest.b(new Function1<List<? extends String>, Unit>() {
            @Override
            public Unit invoke(List<? extends String> permissions) {
                for (String permission : permissions) {
                    onSuccess.invoke(permission);
                }
                return Unit.INSTANCE;
            }
        });
        permissionRequest.d(new Function1<List<? extends String>, Unit>() {
            @Override
            public Unit invoke(List<? extends String> permissions) {
                for (String permission : permissions) {
                    // onDenied takes no argument and runs once per entry, so a list of three
                    // permissions runs it three times, followed by a single Toast.
                    onDenied.invoke();
                }
                // Show a Toast indicating permission denied
                Toast.makeText(
                        activity.getApplicationContext(),
                        activity.getString(R.string.permisson_denied),
                        Toast.LENGTH_LONG
                ).show();
                return Unit.INSTANCE;
            }
        });
        permissionRequest.e(new Function1<List<? extends String>, Unit>() {
            @Override
            public Unit invoke(List<? extends String> permissions) {
                // This handler ignores the list and always sends the user to settings.
                openAppSettings(activity);
                return Unit.INSTANCE;
            }
        });
        permissionRequest.a();
    }

    public static void openAppSettings(Activity activity) {
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI targets this app's own details page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        settingsIntent.setData(uri);
        // The result comes back to the activity's onActivityResult with request code 101.
        activity.startActivityForResult(settingsIntent, 101);
    }

}
