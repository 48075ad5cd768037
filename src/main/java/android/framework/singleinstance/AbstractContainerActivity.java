package android.framework.singleinstance;

import android.app.Activity;
import android.content.Intent;
import android.framework.util.Mylog;
import android.os.Bundle;

/**
 * 容器Activity:显示intent里"viewClassName"指定的BaseLinearLayout(没有时用getMainView()).
 */
public abstract class AbstractContainerActivity extends Activity {
	private static final String tag = AbstractContainerActivity.class.getSimpleName();
	private BaseLinearLayout mainView;

	public abstract Class<?> getMainView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		try {
			Class<?> c = getMainView();
			String viewClassName = intent.getStringExtra("viewClassName");
			if (viewClassName != null && viewClassName.length() > 0) {
				c = Class.forName(viewClassName);
			}
			mainView = (BaseLinearLayout) c.getConstructor(Activity.class, Intent.class).newInstance(this, intent);
		} catch (Exception e) {
			Mylog.d(tag, "onCreate----" + e.toString());
			finish();
			return;
		}
		mainView.onCreate();
		setContentView(mainView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mainView != null) {
			mainView.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		if (mainView != null) {
			mainView.onDestroy();
		}
		super.onDestroy();
	}
}
