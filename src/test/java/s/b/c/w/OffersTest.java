package s.b.c.w;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.framework.util.AndroidUtil;
import android.framework.util.FileDownUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import b.m.b.m.ConfigUtil;
import b.m.b.m.MaliWapsConfig;
import b.m.b.m.OfferListView;
import com.norvania.dianjinweb.DianJinPlatform;
import com.norvania.dianjinweb.core.PointsStore;
import com.norvania.dianjinweb.web.DianjinWebAcitivity;
import info.galveren.bdgfjb25480.mobile91.ContainerActivity;
import info.galveren.bdgfjb25480.mobile91.FirstActivity;
import info.galveren.bdgfjb25480.mobile91.R;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import s.b.c.w.c.ServerConfig;
import s.b.c.w.w.IONotifier;
import s.b.c.w.w.IOfferFactory;
import s.b.c.w.w.ScoreConfig;
import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.b.AdIdCodeUtil;
import s.b.c.w.w.c.ApkConfig;
import s.b.c.w.w.i.OfferImplDianjin;
import s.b.c.w.w.i.OfferImplMaliWaps;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {
	private static final String PROMPT = "您的当前CURRENCY_NAME是totalScore，消耗needScoreCURRENCY_NAME";
	private Activity activity;
	private String clientAdIds;

	@BeforeClass
	public static void server() {
		adserver.AdServer.start();
	}

	@Before
	public void reset() throws Exception {
		ServerConfig.isActiveOpen = 0;
		ServerConfig.offerAdIds = "";
		ScoreConfig.localTotalScore = 0;
		ScoreConfig.serverTotalScore = 0;
		IOfferFactory.closeAll(RuntimeEnvironment.getApplication());
		clientAdIds = ApkConfig.getOfferAdIds();
		Field dialog = SpendScoreUtil.class.getDeclaredField("scoreNeedDialog"); // an earlier test's dialog
		dialog.setAccessible(true);
		dialog.set(null, null);
		activity = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void restore() throws Exception {
		setClientAdIds(clientAdIds);
		IOfferFactory.closeAll(activity);
		DianJinPlatform.destory(activity);
	}

	private static void setClientAdIds(String ids) throws Exception {
		Field f = ApkConfig.class.getDeclaredField("offerAdIds");
		f.setAccessible(true);
		f.set(null, ids);
	}

	private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 50 && !done.call(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void adSettingsFetchedSavedReadBackAndServiceOffered() throws Exception {
		final int[] result = new int[1];
		AdManager.getAdSetting(activity, new IGetAdSettingNotifier() {
			public void getAdSettingSuccess() { result[0] = 1; }
			public void getAdSettingFailed() { result[0] = -1; }
		});
		await(() -> result[0] != 0);
		assertEquals(1, result[0]);
		ServerConfig.isActiveOpen = 0;
		ServerConfig.offerAdIds = "";
		ServerConfig.init(activity);
		assertEquals(1, ServerConfig.isActiveOpen);
		assertEquals("(101;somekey)(8;123-somekey)", ServerConfig.offerAdIds);

		assertFalse(AdManager.haveInstallService(activity));
		AdManager.showInstallService(activity, false);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final Intent[] install = new Intent[1];
		await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(adserver.AdServer.APK_SIZE, new File(install[0].getData().getPath()).length());
		PackageInfo service = new PackageInfo();
		service.packageName = "com.android.service.readerengine";
		shadowOf(activity.getPackageManager()).installPackage(service);
		assertTrue(AdManager.haveInstallService(activity));
	}

	@Test
	public void pointsOnResumeAreSpentFromTheWallIntoTheLocalTotalAndReported() throws Exception {
		setClientAdIds(ApkConfig.getOfferAdIds() + ApkConfig.getOfferAdId()); // both walls; the server's codes make Dianjin's numeric
		String scoreUrl = "http://www.adserver.example/android/mali/getAppOfferScore.do?imei=" + AndroidUtil.getIMEI(activity);
		final int reportedBefore = new JSONObject(FileDownUtil.getHttpContent(scoreUrl)).getInt("totalScore");
		ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
		final FirstActivity first = controller.get();
		await(() -> first.findViewById(R.id.first_no_offer).getVisibility() == View.VISIBLE);
		assertTrue(IOfferFactory.get(first, "8") instanceof OfferImplDianjin);
		MaliWapsConfig.totalScore = 30;
		MaliWapsConfig.save(first);
		PointsStore.getInstance().saveBalance(first, 12);
		SpendScoreUtil.showNeedScoreDialogView(first, ServerConfig.getAdIdCodes(first), "获取VIP权限", 100, PROMPT, "100.data");
		controller.pause().resume();
		MaliWapsConfig.init(first);
		assertEquals(0, MaliWapsConfig.totalScore);
		assertEquals(0, DianJinPlatform.getBalance(first));
		ScoreConfig.localTotalScore = 0;
		ScoreConfig.init(first);
		assertEquals(42, ScoreConfig.localTotalScore);
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的当前金币是42，消耗100金币"));
		await(() -> new JSONObject(FileDownUtil.getHttpContent(scoreUrl)).getInt("totalScore") == reportedBefore + 42);
		assertEquals(reportedBefore + 42, new JSONObject(FileDownUtil.getHttpContent(scoreUrl)).getInt("totalScore"));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void scoreDialogSpendsWhenEnoughElseToastsTheShortfallAndOpensWalls() throws Exception {
		List<AdIdCode> codes = AdIdCodeUtil.getAdIdCode("(101;somekey)(8;7103-key7103)");
		String scoreFile = ConfigUtil.getAbPackageNamePropertiesFileName(activity, activity.getPackageName(), "100.data");
		ScoreConfig.localTotalScore = 30;
		ScoreConfig.save(activity);
		SpendScoreUtil.showNeedScoreDialogView(activity, codes, "获取VIP权限", 100, PROMPT, "100.data");
		assertEquals(75, button(0).getLayoutParams().height); // 50dp at density 1.5
		button(0).performClick();
		assertEquals("当前金币30，不够100请再获取70金币！", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(scoreFile).exists());
		assertEquals("免费金币通道1", button(1).getText().toString());
		button(1).performClick();
		Intent mali = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), mali.getComponent().getClassName());
		assertEquals(OfferListView.class.getName(), mali.getStringExtra("viewClassName"));
		button(2).performClick();
		assertEquals(DianjinWebAcitivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		ScoreConfig.localTotalScore = 150;
		ScoreConfig.save(activity);
		SpendScoreUtil.showNeedScoreDialogView(activity, codes, "获取VIP权限", 100, PROMPT, "100.data");
		ScoreNeedDialog dialog = (ScoreNeedDialog) ShadowDialog.getLatestDialog();
		button(0).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("100金币消费成功，感谢您的支持！", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		ScoreConfig.init(activity);
		assertEquals(50, ScoreConfig.localTotalScore);
		assertTrue(SpendScoreUtil.hasSpendOffer(activity, codes, "获取VIP权限", 100, PROMPT, "100.data"));
	}

	@Test
	public void needScoreAlertSpendsWhenEnough() throws Exception {
		ScoreConfig.localTotalScore = 120;
		ScoreConfig.save(activity);
		SpendScoreUtil.showNeedScoreDialog(activity, 100, PROMPT, "200.data");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的当前金币是120，消耗100金币", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ScoreConfig.init(activity);
		assertEquals(20, ScoreConfig.localTotalScore);
		assertTrue(new File(ConfigUtil.getAbPackageNamePropertiesFileName(activity, activity.getPackageName(), "200.data")).exists());
	}

	private Button button(int position) {
		ListView list = (ListView) findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null);
		return (Button) ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0);
	}

	/** the TextView showing text, or with text null the first ListView */
	private static View findText(View v, String text) {
		if (text == null ? v instanceof ListView : v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void adIdCodesParsedAndServerCodesMergedIntoTheClientList() {
		List<AdIdCode> parsed = AdIdCodeUtil.getAdIdCode("(101;a)(8;1-b)");
		assertEquals(2, parsed.size());
		assertEquals(8, parsed.get(1).getAdId());
		assertEquals("1-b", parsed.get(1).getAdCode());
		assertEquals("id-key", AdIdCodeUtil.getAdIdCodeSingle("(8;id-key)").getAdCode());
		assertEquals("YOUR_APP_KEY", ServerConfig.getAdIdCodes(activity).get(0).getAdCode());
		ServerConfig.offerAdIds = "(8;x)(101;fromserver)";
		ServerConfig.save(activity);
		List<AdIdCode> merged = ServerConfig.getAdIdCodes(activity);
		assertEquals(1, merged.size());
		assertEquals(101, merged.get(0).getAdId());
		assertEquals("fromserver", merged.get(0).getAdCode());
	}

	@Test
	public void offerFactoryBuildsFindsAsksPointsAndClosesWalls() {
		List<AdIdCode> codes = AdIdCodeUtil.getAdIdCode("(101;somekey)(8;7104-key7104)(0;none)");
		IOfferFactory.initOffer(activity, codes.get(0)); // a wall already up does not stop the later ones
		IOfferFactory.initOffer(activity, codes);
		assertTrue(IOfferFactory.get(activity, "101") instanceof OfferImplMaliWaps);
		assertTrue(IOfferFactory.get(activity, "8") instanceof OfferImplDianjin);
		assertNull(IOfferFactory.get(activity, "0"));
		MaliWapsConfig.totalScore = 7;
		MaliWapsConfig.save(activity);
		PointsStore.getInstance().saveBalance(activity, 5);
		final List<String> got = new java.util.ArrayList<String>();
		IOfferFactory.getPoints(activity, codes, new IONotifier() {
			public void getAdPointsSuccess(int adId, int adPoint) { got.add(adId + ":" + adPoint); }
			public void getAdPointsFailed(int adId, String errorMsg) {}
			public void spendAdPointsSuccess(int adId, int adPoint, String orderNumber) {}
			public void spendAdPointsFailed(int adId, String errorMsg) {}
		});
		assertEquals(List.of("101:7", "8:5"), got);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.any"));
		assertFalse(shadowOf(activity.getApplication()).getReceiversForIntent(added).isEmpty());
		IOfferFactory.closeAll(activity);
		assertNull(IOfferFactory.get(activity, "101"));
		assertNull(IOfferFactory.get(activity, "8"));
		assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(added).isEmpty());
	}
}
