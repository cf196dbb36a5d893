package com.lantatix.fast.urdu.viewh.customView_u;

import android.content.Context;
import android.widget.LinearLayout;

import com.lantatix.fast.urdu.serviceh.ServiceSolution;

/**
 * The framework candidates strip; the suggestions themselves show in the input view's prediction
 * row, so this bar only holds the service and can be emptied.
 */
public class CandidateBar extends LinearLayout {
    private ServiceSolution service;

    public CandidateBar(Context context) {
        super(context);
    }

    public void setService(ServiceSolution service) {
        this.service = service;
    }

    public void clear() {
        removeAllViews();
    }
}
