/*
 * Shows a launch screen with an animated image and waits for a tap. The tap shows an interstitial
 * through AdHelper, and its callback routes to the screen that matches the keyboard's current
 * state in a cleared task.
 */
package com.lantatix.fast.urdu.viewh.activities_u;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.fast.urdu.ViewIds;
import com.lantatix.fast.urdu.ads.AdHelper;
import com.lantatix.fast.urdu.keyboard.R;
import com.lantatix.fast.urdu.utils.InputMethodUtils;
import com.lantatix.fast.urdu.utils.KeyboardHelper;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.anko.internals.AnkoInternals;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_splash);

        KeyboardHelper.INSTANCE.setLightMode();

        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.anim_translate
        );

        ((ImageView) findViewById(ViewIds.splashStartImage))
                .startAnimation(animation);

        // The activity is captured for the click lambda and the Function0 passed to showAd, and
        // navigation happens only when AdHelper invokes that callback.
        final SplashActivity activity = this;
        ((ImageView) findViewById(ViewIds.splashStartImage))
                .setOnClickListener(
                        v -> {

                                    AdHelper.INSTANCE.showAd(activity, activity, activity.getString(R.string.intrestitial_ad), new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            activity.navigateToNextScreen();
                                            return Unit.INSTANCE;
                                        }
                                    });

                                }
                        );

    }

    /**
     * Chooses by state: if the keyboard is not enabled, Enable_keyboard; if it is enabled but not
     * the default, Switch_keyboard; if it is enabled and the default, MainActivity.
     */
    private final void navigateToNextScreen() {
        Intent intent = InputMethodUtils.isKeyboardEnabled(this) ? InputMethodUtils.isDefaultKeyboard(this) ? AnkoInternals.createIntent(this, MainActivity.class,new Pair[]{}) : AnkoInternals.createIntent(
                this,
                Switch_keyboard.class,
                new Pair[0]
        ) : AnkoInternals.createIntent(
                this,
                Enable_keyboard.class,
                new Pair[0]
        );
        // NEW_TASK with CLEAR_TASK clears the existing task, so back from the next screen does not
        // return to the splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Light mode is set again on every resume, before the superclass call, as onCreate also
        // does.
        KeyboardHelper.INSTANCE.setLightMode();
        super.onResume();
    }
}
