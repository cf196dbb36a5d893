package com.lantatix.fast.urdu.viewh.customView_u;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The key area of the input view (id urduSimple in the input layouts). It only narrows
 * getKeyboard() to the KeyboardLayout the service always sets.
 */
public class MyLatinKeyboardView extends KeyboardView {

    public MyLatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLatinKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public KeyboardLayout getKeyboard() {
        return (KeyboardLayout) super.getKeyboard();
    }
}
