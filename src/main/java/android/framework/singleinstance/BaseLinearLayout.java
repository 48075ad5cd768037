package android.framework.singleinstance;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

/**
 * 容器Activity里显示的视图基类,生命周期由AbstractContainerActivity转发.
 */
public class BaseLinearLayout extends LinearLayout {
	private Activity activity;

	public BaseLinearLayout(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void onCreate() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
