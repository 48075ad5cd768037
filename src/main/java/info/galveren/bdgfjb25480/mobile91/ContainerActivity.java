/*
 * Container activity with no title bar. The window feature is requested before super.onCreate so
 * it is in place before any content is set.
 */
package info.galveren.bdgfjb25480.mobile91;

import android.framework.singleinstance.AbstractContainerActivity;
import android.os.Bundle;
import android.view.Window;

public class ContainerActivity extends AbstractContainerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public Class<?> getMainView() {
		return null;
	}

}
