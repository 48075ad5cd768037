/*
 * Holds one ad-install record and defines the table that stores it. The fields mirror the eight
 * columns. haveInstalled and needAutoOpen are 0/1 flags, and openTimes counts launches; the
 * auto-open check uses it to choose its wait. The column constants and the create and drop
 * statements are used by the open helper and the DAO.
 */
package b.m.b.m.d.e;

import java.io.Serializable;

public class TbAdInstall implements Serializable
{
	/**
	 * A fixed serial id keeps serialized instances readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 589376429444618834L;

	private int id;
	private String name;
	private String packageName;
	/**
	 * Defaults to 0, so a new record is neither treated as installed nor auto-opened until these
	 * flags are set to 1.
	 */
	private int haveInstalled = 0;
	/**
	 * Stored as varchar(20) text; the format comes from the caller, such as DateUtil.getToday for
	 * lastOpenTime.
	 */
	private String installTime;
	private int needAutoOpen = 0;
	private String lastOpenTime;
	/**
	 * The auto-open check acts only on counts 0 to 4, so a record reaching 5 is never launched
	 * again.
	 */
	private int openTimes = 0;
	
	public static final String TABLE_NAME = "tb_ad_install";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String PACKAGE_NAME = "package_name";
	public static final String HAVE_INSTALLED = "have_installed";
	public static final String INSTALL_TIME = "install_time";
	public static final String NEED_AUTO_OPEN = "need_auto_open";
	public static final String LAST_OPEN_TIME = "last_open_time";
	public static final String OPEN_TIMES = "open_times";
	
	/**
	 * IF NOT EXISTS makes repeated creation harmless. This column order fixes the cursor indexes
	 * in TbAdInstallDao, and the not null columns make inserts fail when name or packageName is
	 * null.
	 */
	public static final String CREATE_TABLE = "create table IF NOT EXISTS " + TbAdInstall.TABLE_NAME + " ("
			+ TbAdInstall.ID+ " integer primary key autoincrement, "
			+ TbAdInstall.NAME+ " varchar(40) not null, "
			+ TbAdInstall.PACKAGE_NAME+ " varchar(100) not null, "
			+ TbAdInstall.HAVE_INSTALLED+ " integer not null, "
			+ TbAdInstall.INSTALL_TIME + " varchar(20), "
			+ TbAdInstall.NEED_AUTO_OPEN+ " integer not null, "
			+ TbAdInstall.LAST_OPEN_TIME + " varchar(20), "
			+ TbAdInstall.OPEN_TIMES+ " integer not null"
			+ ")";
	
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TbAdInstall.TABLE_NAME;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public String getInstallTime()
	{
		return installTime;
	}

	public void setInstallTime(String installTime)
	{
		this.installTime = installTime;
	}

	public String getLastOpenTime()
	{
		return lastOpenTime;
	}

	public void setLastOpenTime(String lastOpenTime)
	{
		this.lastOpenTime = lastOpenTime;
	}

	public int getOpenTimes()
	{
		return openTimes;
	}

	public void setOpenTimes(int openTimes)
	{
		this.openTimes = openTimes;
	}

	public int getHaveInstalled()
	{
		return haveInstalled;
	}

	public void setHaveInstalled(int haveInstalled)
	{
		this.haveInstalled = haveInstalled;
	}

	public int getNeedAutoOpen()
	{
		return needAutoOpen;
	}

	public void setNeedAutoOpen(int needAutoOpen)
	{
		this.needAutoOpen = needAutoOpen;
	}

	
}
