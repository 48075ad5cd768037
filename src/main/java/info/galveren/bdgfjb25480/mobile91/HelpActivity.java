/*
 * Shows the intro text held by the application object, which FirstActivity fills during startup,
 * indented by leading spaces; HelpGoBack just finishes the screen.
 */
package info.galveren.bdgfjb25480.mobile91;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class HelpActivity extends Activity {
	private TextView activity_help_text;
	private BaikeApplicaiton baikeApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baikeApplication = (BaikeApplicaiton) getApplication();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
		activity_help_text = (TextView) findViewById(R.id.activity_help_text);
		activity_help_text.setText("        "
				+ baikeApplication.getIntroDuce());
	}

	public void HelpGoBack(View view) {
		finish();
	}
}
