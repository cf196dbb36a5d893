package com.lantatix.fast.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.lantatix.fast.urdu.keyboard.R;
import com.lantatix.fast.urdu.viewh.activities_u.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app in its host as Android would: the application, the manifest's launcher activity
 * and the input method service named in the manifest. Prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsTheSplashAndTheKeyboardServiceStarts() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Applications);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(SplashActivity.class, screen.getClass());
        ImageView start = screen.findViewById(ViewIds.splashStartImage);
        assertNotNull(start.getAnimation());
        System.out.println("Screen showing: " + screen.getClass().getSimpleName() + " ("
                + screen.getResources().getResourceEntryName(R.layout.new_splash) + ")");

        Intent bind = new Intent(InputMethod.SERVICE_INTERFACE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String serviceName = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(bind, 0).get(0).serviceInfo.name;
        InputMethodService keyboard = Robolectric.buildService(
                Class.forName(serviceName).asSubclass(InputMethodService.class)).create().get();
        InputMethod inputMethod = (InputMethod) keyboard.onCreateInputMethodInterface();
        ReflectionHelpers.setField(ReflectionHelpers.getField(keyboard, "mController"), "mAttachedToDisplayArea", 1);
        inputMethod.attachToken(new Binder());
        EditorInfo editor = new EditorInfo();
        inputMethod.startInput(new EditText(screen).onCreateInputConnection(editor), editor);
        keyboard.showWindow(true);
        assertTrue(keyboard.isInputViewShown());
        System.out.println("Keyboard service created: " + serviceName + ", input view shown");
    }
}
