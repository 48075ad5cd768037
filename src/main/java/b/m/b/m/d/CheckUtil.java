/*
 * Decides whether to launch one installed ad app now. startAdAutoOpenCheck loads the records
 * flagged both installed and needing auto-open, then hands the first one with an open count from 0
 * to 4 to openTbAdInstall. That method either launches the package and records the open, or marks
 * the record uninstalled. It writes the record back through the same service and then closes its
 * database. Records opened five or more times are skipped.
 */
package b.m.b.m.d;

import android.content.Context;
import android.framework.util.AndroidUtil;
import android.framework.util.DateUtil;

import b.m.b.m.ConfigUtil;
import b.m.b.m.OpenActivityUtil;
import b.m.b.m.d.e.TbAdInstall;
import b.m.b.m.d.s.TbAdInstallService;

import java.util.List;

public class CheckUtil
{
    private static final String tag = CheckUtil.class.getSimpleName();

	public static boolean startAdAutoOpenCheck(Context context)
	{
	    boolean isOpened = false;
		TbAdInstallService service = new TbAdInstallService(context, ConfigUtil.getAbAdDbFileName(context));
		List<TbAdInstall> list = service.findAllHaveInstallNeedOpen();
		if (list != null && !list.isEmpty())
		{
			int size = list.size();
			for (int i = 0; i < size; i++)
			{
				TbAdInstall item = list.get(i);
				// only the first candidate is handled; the open interval grows with each open
				if (item.getOpenTimes() == 0)
				{
				    // A record that has never been opened is launched at once, whatever its
				    // lastOpenTime holds.
				    return openTbAdInstall(context, item, service, 0);
				}
				else if (item.getOpenTimes() == 1)
				{
                    // The waits in hours grow through 24, 48, 120 and 720 for open counts 1 to 4;
                    // for example, a record opened twice waits until 48 hours have passed since
                    // its lastOpenTime.
                    return openTbAdInstall(context, item, service, 24);
				}
				else if (item.getOpenTimes() == 2)
				{
                    return openTbAdInstall(context, item, service, 48);
				}
				else if (item.getOpenTimes() == 3)
				{
                    return openTbAdInstall(context, item, service, 120);
				}
				else if (item.getOpenTimes() == 4)
				{
                    return openTbAdInstall(context, item, service, 720);
				}
			}
		}

		// Reached when the list is null or empty, or when every record has been opened five or
		// more times.
		return isOpened;
	}

    /**
     * Returns true whenever the wait has elapsed, even if the package was missing and the record
     * was only marked uninstalled. Returns false without touching the database while still inside
     * the wait. Because of the short-circuit, hours 0 skips the date check, so lastOpenTime is
     * never read on a first open.
     */
    private static boolean openTbAdInstall(Context context, TbAdInstall item, TbAdInstallService service, int hours)
    {
        boolean isOpened = false;
        if (hours == 0 || !DateUtil.isDateNowInHours(item.getLastOpenTime(), hours))
        {
            if (AndroidUtil.haveInstalledPackage(context, item.getPackageName()))
            {
                OpenActivityUtil.openInstalledPackageName(context, item.getPackageName());
                // Updating the open time and count before the merge means the next check measures
                // its wait from this launch and moves on to the next, longer interval.
                item.setLastOpenTime(DateUtil.getToday());
                item.setOpenTimes(item.getOpenTimes() + 1);
                service.merge(item);
                service.closeDb();
            }
            else
            {
                // Clearing haveInstalled removes the record from the findAllHaveInstallNeedOpen
                // results, so it is not tried again unless the flag is set back to 1.
                item.setHaveInstalled(0);
                service.merge(item);
                service.closeDb();
            }
            isOpened = true;
        }

        return isOpened;
    }
	
}
