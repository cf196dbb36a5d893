package com.lantatix.fast.urdu.viewh.customView_u;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

/**
 * One keyboard layout loaded from res/xml. It remembers its enter key (code 10) so the key can be
 * labelled with the current editor's action.
 */
public class KeyboardLayout extends Keyboard {
    // These fields are filled from createKeyFromXml, which the Keyboard constructor calls before
    // this class's field initializers would run, so they must not have initializers.
    private Key enterKey;
    private CharSequence enterLabel;
    private Drawable enterIcon;

    public KeyboardLayout(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
                                   XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        if (key.codes != null && key.codes.length > 0 && key.codes[0] == 10) {
            // Keep what the XML gave the key, to restore it for editors without an action.
            enterKey = key;
            enterLabel = key.label;
            enterIcon = key.icon;
        }
        return key;
    }

    /**
     * Labels the enter key for the editor's action. The mask is the one handleEnterAction uses,
     * so an editor with IME_FLAG_NO_ENTER_ACTION keeps the newline key. Layouts without an enter
     * key are left unchanged.
     */
    public void setImeOptions(Resources res, int imeOptions) {
        if (enterKey == null) {
            return;
        }
        CharSequence label;
        switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_SEARCH:
                label = "Search";
                break;
            case EditorInfo.IME_ACTION_GO:
                label = "Go";
                break;
            case EditorInfo.IME_ACTION_NEXT:
                label = "Next";
                break;
            case EditorInfo.IME_ACTION_SEND:
                label = "Send";
                break;
            case EditorInfo.IME_ACTION_DONE:
                label = "Done";
                break;
            default:
                label = null;
                break;
        }
        if (label != null) {
            enterKey.label = label;
            enterKey.icon = null;
        } else {
            // no action: the newline key as the XML defines it
            enterKey.label = enterLabel;
            enterKey.icon = enterIcon;
        }
    }
}
