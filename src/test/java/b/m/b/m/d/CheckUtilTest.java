package b.m.b.m.d;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.framework.util.DateUtil;

import adserver.AdServer;
import b.m.b.m.ConfigUtil;
import b.m.b.m.MaliWallTest;
import b.m.b.m.d.e.TbAdInstall;
import b.m.b.m.d.s.TbAdInstallService;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckUtilTest {
	Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() {
		AdServer.start();
	}

	@Test
	public void reopensAnInstalledOfferAppOrMarksItUninstalled() {
		MaliWallTest.installLauncherPackage(app, "com.example.offer.reader");
		TbAdInstall installed = save("com.example.offer.reader", 0, null);
		assertTrue(CheckUtil.startAdAutoOpenCheck(app));
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals("com.example.offer.reader", launch.getComponent().getPackageName());
		TbAdInstall row = find("com.example.offer.reader");
		assertEquals(1, row.getOpenTimes());
		assertTrue(DateUtil.isDateNowInMinutes(row.getLastOpenTime(), 1));

		installed.setOpenTimes(5);// 不再自动打开,轮到下一个
		update(installed);
		save("com.example.gone", 0, null);
		assertTrue(CheckUtil.startAdAutoOpenCheck(app));
		assertEquals(0, find("com.example.gone").getHaveInstalled());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void reopensOnlyAfterTheIntervalOfItsOpenCount() {
		MaliWallTest.installLauncherPackage(app, "com.example.offer.reader");
		TbAdInstall row = save("com.example.offer.reader", 1, null);
		int[] hours = { 24, 48, 120, 720 };
		for (int i = 0; i < hours.length; i++) {
			row.setOpenTimes(i + 1);
			row.setLastOpenTime(hoursAgo(hours[i] - 1));
			update(row);
			assertFalse(CheckUtil.startAdAutoOpenCheck(app));
			row.setLastOpenTime(hoursAgo(hours[i] + 1));
			update(row);
			assertTrue(CheckUtil.startAdAutoOpenCheck(app));
			assertEquals(i + 2, find("com.example.offer.reader").getOpenTimes());
		}
	}

	static String hoursAgo(int hours) {
		return DateUtil.formatDateToString(new Date(System.currentTimeMillis() - hours * 3600000L), DateUtil.formatDateString);
	}

	TbAdInstall save(String pkg, int openTimes, String lastOpenTime) {
		TbAdInstall row = new TbAdInstall();
		row.setName(pkg);
		row.setPackageName(pkg);
		row.setHaveInstalled(1);
		row.setNeedAutoOpen(1);
		row.setOpenTimes(openTimes);
		row.setLastOpenTime(lastOpenTime);
		TbAdInstallService service = service();
		service.save(row);
		service.closeDb();
		return row;
	}

	void update(TbAdInstall row) {
		TbAdInstallService service = service();
		service.merge(row);
		service.closeDb();
	}

	TbAdInstall find(String pkg) {
		TbAdInstallService service = service();
		TbAdInstall row = service.findByPackageName(pkg);
		service.closeDb();
		return row;
	}

	TbAdInstallService service() {
		return new TbAdInstallService(app, ConfigUtil.getAbAdDbFileName(app));
	}
}
