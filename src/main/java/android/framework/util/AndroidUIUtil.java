/*
 * Thin wrappers over Toast and AlertDialog.Builder for showing short messages and a two-button
 * dialog. The toasts that take gravity and offsets catch and print any exception, while the ones
 * taking a string resource id let exceptions reach the caller. The dialog builder adds only the
 * parts whose text is not empty.
 */
package android.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * @ClassName: AndroidUIUtil
 * @Description: android系统提示信息
 */
public class AndroidUIUtil {

	/**
	 * Gravity and offsets go straight to setGravity; any failure is printed and the toast is
	 * dropped.
	 */
	public static void toastShort(Context context, String message, int gravity, int xOffset, int yOffset) {
		try {
			Toast t = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			t.setGravity(gravity, xOffset, yOffset);
			t.show();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void toastLong(Context context, String message, int gravity, int xOffset, int yOffset) {
		try {
			Toast t = Toast.makeText(context, message, Toast.LENGTH_LONG);
			t.setGravity(gravity, xOffset, yOffset);
			t.show();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 默认位于底部居中，位置偏移为0
	 * @param resourceStringId
	 */
	public static void showToast(Context context, int resourceStringId){
		// Delegates with longToast false, giving a short toast.
		showToast(context, resourceStringId, false);
	}
	
	public static void showToast(Context context, int resourceStringId, boolean longToast){
		Toast.makeText(context, resourceStringId, longToast?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 默认位于底部居中，位置偏移为0
	 * @param resourceStringId
	 * @param formatArgs
	 */
	public static void showFormattedToast(Context context, int resourceStringId, Object... formatArgs){
		// The resource text is the format pattern, so "%d files" with 3 shows "3 files"; this
		// toast is always long.
		Toast.makeText(context, String.format(context.getText(resourceStringId).toString(), formatArgs), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * A title, message or button is added only when its text is non-empty; a button with a null
	 * listener gets a listener that does nothing.
	 */
	public static void openAlertDialog(Activity activity, String title, String content, String sure, DialogInterface.OnClickListener sureOnClickListener, String cancel, DialogInterface.OnClickListener cancelOnClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if(title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		if(content != null && content.length() > 0) {
			builder.setMessage(content);
		}
		if(sure != null && sure.length() > 0) {
			if(sureOnClickListener == null) {
				builder.setPositiveButton(sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
			} else {
				builder.setPositiveButton(sure, sureOnClickListener);
			}
		}
		if(cancel != null && cancel.length() > 0) {
			if(cancelOnClickListener == null) {
				builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
			} else {
				builder.setNegativeButton(cancel, cancelOnClickListener);
			}
		}
		// 监听按键，不拦截任何按键
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		// With cancel disabled, the back key and touches outside do not close the dialog, so it
		// closes through its buttons.
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

}
