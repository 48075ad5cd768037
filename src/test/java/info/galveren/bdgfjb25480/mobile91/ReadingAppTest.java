package info.galveren.bdgfjb25480.mobile91;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.framework.util.FileUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import b.m.b.m.ConfigUtil;
import com.norvania.dianjinweb.DianJinPlatform;
import com.norvania.dianjinweb.web.DianjinWebAcitivity;
import info.galveren.bdgfjb25480.mobile91.util.LoadDataUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import s.b.c.w.ScoreNeedDialog;
import s.b.c.w.SpendScoreUtil;
import s.b.c.w.c.ServerConfig;
import s.b.c.w.w.IOfferFactory;
import s.b.c.w.w.c.ApkConfig;

@RunWith(RobolectricTestRunner.class)
public class ReadingAppTest {
	private BaikeApplicaiton app;

	@BeforeClass
	public static void server() {
		adserver.AdServer.start();
	}

	@Before
	public void reset() throws Exception {
		app = (BaikeApplicaiton) RuntimeEnvironment.getApplication();
		Field dialog = SpendScoreUtil.class.getDeclaredField("scoreNeedDialog"); // an earlier test's dialog
		dialog.setAccessible(true);
		dialog.set(null, null);
		ServerConfig.isActiveOpen = 0;
		ServerConfig.offerAdIds = "";
		IOfferFactory.closeAll(app);
	}

	@After
	public void closeWalls() {
		IOfferFactory.closeAll(app);
		DianJinPlatform.destory(app);
	}

	/** FirstActivity started, once its ad settings have come back from the stand-in (they turn the gate on). */
	static FirstActivity startFirst() throws InterruptedException {
		FirstActivity a = Robolectric.buildActivity(FirstActivity.class).setup().get();
		for (int i = 0; i < 50 && a.findViewById(R.id.first_no_offer).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		return a;
	}

	@Test
	public void startLoadsCatalogueAndAdSettingsAndShowsButtons() throws Exception {
		FirstActivity a = startFirst();
		assertEquals(3, app.getCatagoryList().size());
		assertEquals("生活常识", app.getCatagoryList().get(0).getName());
		assertTrue(app.getIntroDuce().startsWith("本软件收集了"));
		assertEquals(1, ServerConfig.isActiveOpen);
		assertEquals(View.VISIBLE, a.findViewById(R.id.first_no_offer).getVisibility());
		assertEquals("开始阅读", ((TextView) a.findViewById(R.id.first_begin_read)).getText().toString());
	}

	public static class BoundFirstActivity extends FirstActivity {
		static AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets;
		}
	}

	@Test
	public void boundCatalogueIsDecryptedWithTheApkDatKey() throws Exception {
		String plain = FileUtil.readAssetsFileToString(app, "cata.json");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("k3y4test".getBytes())));
		File apk = new File(app.getCacheDir(), "bound.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/apk.dat"));
			zip.write("info.galveren.k3y4test.dat".getBytes());
			zip.putNextEntry(new ZipEntry("assets/cata.json"));
			zip.write(Base64.getMimeEncoder().encode(cipher.doFinal(plain.getBytes("UTF-8"))));
		}
		BoundFirstActivity.assets = new AssetManager();
		BoundFirstActivity.assets.addAssetPath(apk.getPath());
		Robolectric.buildActivity(BoundFirstActivity.class).create();
		assertEquals("历史趣闻", app.getCatagoryList().get(2).getName());
		assertEquals(LoadDataUtil.loadIntroFromJson(plain), app.getIntroDuce());
	}

	@Test
	public void helpShowsIntroAndGoesBack() {
		app.setIntroDuce("关于本软件");
		HelpActivity h = Robolectric.setupActivity(HelpActivity.class);
		assertEquals("        关于本软件", ((TextView) h.findViewById(R.id.activity_help_text)).getText().toString());
		h.findViewById(R.id.help_goback).performClick();
		assertTrue(h.isFinishing());
	}

	@Test
	public void vipGateOnBeginReadAndNoOffer() throws Exception {
		FirstActivity a = startFirst();
		// active and not spent: the score dialog, nothing started
		a.findViewById(R.id.first_begin_read).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ScoreNeedDialog);
		assertNull(shadowOf(a).getNextStartedActivity());
		ShadowDialog.reset();
		a.findViewById(R.id.first_no_offer).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ScoreNeedDialog);
		// offline: the network alert
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		a.findViewById(R.id.first_begin_read).performClick();
		assertEquals("请检查网络是否正常？联网获取数据之后才能离线使用.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(a).getNextStartedActivity());
		shadowOf(cm).setActiveNetworkInfo(online);
		// saved settings inactive: straight in
		ServerConfig.isActiveOpen = 0;
		ServerConfig.save(a);
		a.findViewById(R.id.first_begin_read).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// already spent: straight in
		ServerConfig.isActiveOpen = 1;
		ServerConfig.save(a);
		String scoreFile = ConfigUtil.getAbPackageNamePropertiesFileName(a, a.getPackageName(), "100.data");
		FileUtil.write(scoreFile, "spendScore=100\n");
		a.findViewById(R.id.first_begin_read).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void categoriesCountersAndReading() throws Exception {
		app.setCatagoryList(LoadDataUtil.loadCatagoryFromJson(FileUtil.readAssetsFileToString(app, "cata.json")));
		MainActivity m = Robolectric.setupActivity(MainActivity.class);
		ExpandableListView list = m.findViewById(R.id.expandableListView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(3, adapter.getGroupCount());
		assertTrue(list.isGroupExpanded(2));
		assertEquals("自然百科", ((TextView) adapter.getGroupView(1, true, null, list).findViewById(R.id.group_view_textview)).getText().toString());
		GridView grid = adapter.getChildView(0, 0, true, null, list).findViewById(R.id.GridView_toolbar);
		assertEquals(2, grid.getAdapter().getCount());
		View item = grid.getAdapter().getView(1, null, grid);
		assertEquals("冬天为什么会起静电", text(item, R.id.item_text));
		assertEquals("冬天空气干燥，衣物摩擦产生的电荷不易散失，积累到一定程度便会...", text(item, R.id.text_intro));
		long age = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd").parse(text(item, R.id.item_date)).getTime();
		assertTrue(age >= 0 && age < 32L * 24 * 3600 * 1000);
		for (int[] ids : new int[][] { { R.id.item_menu_linear_01, R.id.item_menu_number_01 }, { R.id.item_menu_linear_02, R.id.item_menu_number_02 } }) {
			int before = Integer.parseInt(text(item, ids[1]));
			item.findViewById(ids[0]).performClick();
			assertEquals(before + 1, Integer.parseInt(text(item, ids[1])));
			assertFalse(item.findViewById(ids[0]).isClickable());
		}
		// read: the article opens with its header and its HTML
		item.performClick();
		Intent read = shadowOf(m).getNextStartedActivity();
		assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
		ReadActivity r = Robolectric.buildActivity(ReadActivity.class, read).setup().get();
		assertEquals("冬天为什么会起静电", text(r.getWindow().getDecorView(), R.id.read_group_view_textview));
		assertEquals(text(item, R.id.item_date), text(r.getWindow().getDecorView(), R.id.read_date));
		assertEquals(text(item, R.id.item_menu_number_02), text(r.getWindow().getDecorView(), R.id.read_text_number));
		WebView web = r.findViewById(R.id.activity_read_webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>冬天为什么会起静电</h3>"));
		r.findViewById(R.id.read_goback).performClick();
		assertTrue(r.isFinishing());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void backTwiceWithinThreeSecondsExits() throws Exception {
		FirstActivity a = startFirst();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("连按两次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(a.isFinishing());
	}

	@Test
	public void recommendFallsBackToTheDianjinWallAndExitCloses() throws Exception {
		FirstActivity a = startFirst();
		Field adId = ApkConfig.class.getDeclaredField("offerAdId");
		adId.setAccessible(true);
		Object placeholder = adId.get(null);
		adId.set(null, "(8;7105-key7105)");
		try {
			a.findViewById(R.id.first_recom_interest).performClick();
		} finally {
			adId.set(null, placeholder);
		}
		assertEquals(DianjinWebAcitivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.first_exit).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void catalogueIsReadBackWhenMemoryLostIt() throws Exception {
		app.setCatagoryList(LoadDataUtil.loadCatagoryFromJson(FileUtil.readAssetsFileToString(app, "cata.json")));
		Field field = BaikeApplicaiton.class.getDeclaredField("catagoryList");
		field.setAccessible(true);
		field.set(app, null);
		assertEquals("历史趣闻", app.getCatagoryList().get(2).getName());
		assertEquals("article_3_2.html", app.getCatagoryList().get(2).getArticles().get(1).getHtmlFileName());
	}
}
