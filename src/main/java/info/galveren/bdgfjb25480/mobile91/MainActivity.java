/*
 * Lists the categories from the application object in an expandable list and expands every group
 * at start. The screen width and height are passed to the adapter along with the list.
 */
package info.galveren.bdgfjb25480.mobile91;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import info.galveren.bdgfjb25480.mobile91.adpater.ExpandableGridAdapter;
import info.galveren.bdgfjb25480.mobile91.bean.Catagory;

import java.util.List;

public class MainActivity extends Activity {

	private ExpandableListView expandableListView;

	private BaikeApplicaiton baikeApplication;
	private List<Catagory> catagoryList;

	private Activity getSelf() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		baikeApplication = (BaikeApplicaiton) getApplication();
		// May read the list from catagorylist.dat if the application object holds no copy in
		// memory.
		catagoryList = baikeApplication.getCatagoryList();

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth(); // 获取屏幕分辨率宽度
		int height = wm.getDefaultDisplay().getHeight(); // 获取屏幕分辨率高度
		setContentView(R.layout.activity_main);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		expandableListView.setAdapter(new ExpandableGridAdapter(width, height,
				expandableListView, getSelf(), catagoryList));
		expandableListView.setGroupIndicator(null);
		// for 循环 展开所有的组
		for (int i = 0; i < catagoryList.size(); i++) {

			expandableListView.expandGroup(i);
		}
	}

}
