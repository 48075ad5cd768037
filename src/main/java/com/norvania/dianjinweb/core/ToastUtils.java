/*
 * Shows short toasts through one shared Toast built from the first context given; later calls only
 * change its text and show it again.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast = null;

    private static void createToast(Context context) {
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        if (null == toast) {
            createToast(context);
        }
        toast.setText(msg);
        toast.show();
    }
}
