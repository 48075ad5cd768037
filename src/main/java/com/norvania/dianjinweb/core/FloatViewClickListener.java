/*
 * Opens DianjinWebAcitivity from the float view's context when clicked; FLAG_ACTIVITY_NEW_TASK is
 * added because starting an activity from a context that is not an Activity requires it.
 */
package com.norvania.dianjinweb.core;

import android.content.Intent;
import android.view.View;

import com.norvania.dianjinweb.view.FloatView;
import com.norvania.dianjinweb.web.DianjinWebAcitivity;

public class FloatViewClickListener implements View.OnClickListener {
    final FloatView floatView;

    public FloatViewClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(floatView.getContext(), DianjinWebAcitivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        floatView.getContext().startActivity(intent);
    }
}
