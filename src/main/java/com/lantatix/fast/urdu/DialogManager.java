package com.lantatix.fast.urdu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lantatix.fast.urdu.keyboard.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one dialog, one context and one manager in static fields, so each createDialog call
 * replaces the previous dialog reference.
 */
public final class DialogManager {
    private static DialogManager instance;
    private static Context context;
    @Nullable
    private static Dialog dialog;

    private DialogManager() {
    }

    /* synthetic */ public DialogManager(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    /**
     * Does nothing when no dialog has been created or the current one is not showing.
     */
    public final void dismiss() {
        if (DialogManager.dialog != null) {
            Dialog it = DialogManager.dialog;
            Intrinsics.checkNotNull(it);
            if (it.isShowing()) {
                Dialog it2 = DialogManager.dialog;
                Intrinsics.checkNotNull(it2);
                it2.dismiss();
            }
        }
    }

    @NotNull
    public final DialogManager createDialog(@Nullable View view, boolean isCancelable) {
        // Built with the context last passed to Provider.getManager; every call makes a new dialog
        // and drops the old reference.
        Dialog it = dialog = new Dialog(context);
        Intrinsics.checkNotNull(it);
        // The feature must be requested before setContentView or the window throws.
        it.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Dialog it2 = dialog;
        Intrinsics.checkNotNull(it2);
        // A null view fails here, before any content is set.
        Intrinsics.checkNotNull(view);
        it2.setContentView(view);
        Dialog it3 = dialog;
        Intrinsics.checkNotNull(it3);
        Window it4 = it3.getWindow();
        Intrinsics.checkNotNull(it4);
        it4.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Dialog it5 = dialog;
        Window it6 = null;
        if (it5 != null) {
            Intrinsics.checkNotNull(it5);
            it6 = it5.getWindow();
        }
        if (it6 != null) {
            // Only the content view's own background is visible.
            it6.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Dialog it7 = dialog;
        Intrinsics.checkNotNull(it7);
        it7.setCancelable(isCancelable);
        Dialog it8 = dialog;
        Intrinsics.checkNotNull(it8);
        Window window = it8.getWindow();
        Intrinsics.checkNotNull(window);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.windowAnimations = R.style.dialogueStyle;
        // Returns the shared manager so the caller can chain into show().
        return instance;
    }

    /**
     * Throws if createDialog has not been called yet.
     */
    public final Dialog show() {
        Dialog it = dialog;
        Intrinsics.checkNotNull(it);
        it.show();
        return dialog;
    }

    public static final class Provider {
        private Provider() {
        }

        /* synthetic */ public Provider(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        @Nullable
        public final Dialog getDialog() {
            return DialogManager.getDialog();
        }

        @NotNull
        public final DialogManager getManager(@NotNull Context context) {
            setContext(context);
            if (getInstance() == null) {
                setInstance(new DialogManager(null));
            } else if (getDialog() != null) {
                Dialog it = getDialog();
                Intrinsics.checkNotNull(it);
                if (it.isShowing()) {
                    Dialog it2 = getDialog();
                    Intrinsics.checkNotNull(it2);
                    it2.dismiss();
                }
            }
            return getInstance();
        }
    }

    public static final Provider provider = new Provider(null);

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
