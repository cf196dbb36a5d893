/*
 * Keeps one app-wide dialog in static fields so callers build and show it in a chain. First,
 * provider.getManager(context) stores the context and either creates the manager on first use or
 * dismisses a dialog that is still showing. Next, createDialog builds a fresh Dialog from that
 * context and the given view, and show displays it. Because context, dialog and instance are
 * shared statics, each getManager call replaces the context used by the next createDialog.
 */
package com.lantatix.fast.urdu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lantatix.fast.urdu.keyboard.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class DialogManager {
    private static DialogManager instance;
    private static Context context;
    @Nullable
    private static Dialog dialog;

    private DialogManager() {
    }

    public final void dismiss() {
        if (DialogManager.dialog != null && DialogManager.dialog.isShowing()) {
            DialogManager.dialog.dismiss();
        }
    }

    /**
     * Each call replaces the static dialog, and the old one is dismissed only through getManager.
     * A null view throws from checkNotNull after the new dialog is already stored, which leaves an
     * unshown dialog in place. Returns the shared instance so show() can be chained.
     */
    @NotNull
    public final DialogManager createDialog(@Nullable View view, boolean isCancelable) {
        dialog = new Dialog(context);
        // The feature must be requested before setContentView or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intrinsics.checkNotNull(view);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the content view's own background is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(isCancelable);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogueStyle;
        return instance;
    }

    /**
     * Requires createDialog first, because dialog is null until then; returns the live dialog so
     * callers can attach listeners.
     */
    public final Dialog show() {
        dialog.show();
        return dialog;
    }

    public static final class Provider {
        private Provider() {
        }

        @Nullable
        public final Dialog getDialog() {
            return DialogManager.getDialog();
        }

        @NotNull
        public final DialogManager getManager(@NotNull Context context) {
            setContext(context);
            if (getInstance() == null) {
                setInstance(new DialogManager());
            } else if (getDialog() != null && getDialog().isShowing()) {
                getDialog().dismiss();
            }
            return getInstance();
        }
    }

    public static final Provider provider = new Provider();

    public static final DialogManager getInstance() {
        return DialogManager.instance;
    }

    public static final void setInstance(DialogManager instance) {
        DialogManager.instance = instance;
    }

    @Nullable
    public static final Dialog getDialog() {
        return DialogManager.dialog;
    }

    public static final void setContext(Context context) {
        DialogManager.context = context;
    }
}
