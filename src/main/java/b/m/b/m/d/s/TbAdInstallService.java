/*
 * Gives access to TbAdInstall records in a database file named by the caller, pairing
 * TbAdInstallDao with AdDbSQLiteOpenHelper through the base service. Queries pass the service's
 * database handle to the DAO. The auto-open check builds one service per run and closes it after
 * writing.
 */
package b.m.b.m.d.s;

import android.content.Context;
import android.framework.sqlite.base.AbstractService;
import android.framework.sqlite.base.CommonDao;
import android.framework.sqlite.base.DbSQLiteOpenHelper;

import b.m.b.m.d.AdDbSQLiteOpenHelper;
import b.m.b.m.d.d.TbAdInstallDao;
import b.m.b.m.d.e.TbAdInstall;

import java.util.List;

public class TbAdInstallService extends AbstractService<TbAdInstall, Integer>
{
	private TbAdInstallDao tbAdInstallDao = new TbAdInstallDao();

	public TbAdInstallService(Context context, String dbFileName)
	{
		super(context,dbFileName);
	}

	@Override
	public CommonDao<TbAdInstall, Integer> getCommonDao()
	{
		// Field initializers run only after super(...) returns, so if the base constructor calls
		// this method the field is still null; this check covers that case.
		if (tbAdInstallDao == null)
		{
			tbAdInstallDao = new TbAdInstallDao();
		}
		return tbAdInstallDao;
	}

	@Override
	public DbSQLiteOpenHelper initDbSQLiteOpenHelper()
	{
		return new AdDbSQLiteOpenHelper(getContext(),getDbFileName());
	}

	public TbAdInstall findByPackageName(String packageName)
	{
		TbAdInstall rs = null;
		// Only the first match is returned, and null when there is none.
		List<TbAdInstall> list = tbAdInstallDao.findByPropertyEqual(getDb(), TbAdInstall.TABLE_NAME, TbAdInstall.PACKAGE_NAME, packageName);
		if (list != null && !list.isEmpty())
		{
			rs = list.get(0);
		}
		return rs;
	}

	public List<TbAdInstall> findAllHaveInstallNeedOpen()
	{
		List<TbAdInstall> list = null;
		// Returns null rather than an empty list when no database is available, so callers must
		// check for both.
		if (getDb() != null)
		{
			list = tbAdInstallDao.findAllHaveInstallNeedOpen(getDb());
		}
		return list;
	}
	
}
