package android.framework.singleinstance;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import info.galveren.bdgfjb25480.mobile91.ContainerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {
	static List<String> calls = new ArrayList<String>();

	public static class HostedView extends BaseLinearLayout {
		public HostedView(Activity activity, Intent intent) {
			super(activity, intent);
			calls.add("new:" + intent.getStringExtra("k"));
		}
		@Override public void onCreate() { calls.add("create"); }
		@Override public void onResume() { calls.add("resume"); }
		@Override public void onDestroy() { calls.add("destroy"); }
	}

	@Test
	public void hostsTheViewNamedByViewClassNameWithItsLifecycle() {
		assertEquals(ContainerActivity.class, ContainerUtil.getManifestChildActivity(RuntimeEnvironment.getApplication(), AbstractContainerActivity.class));
		calls.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
				.putExtra("viewClassName", HostedView.class.getName()).putExtra("k", "v");
		ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		assertEquals(HostedView.class, content.getChildAt(0).getClass());
		controller.destroy();
		assertEquals(List.of("new:v", "create", "resume", "destroy"), calls);
	}
}
