/*
 * Maps tb_ad_install rows to TbAdInstall objects and back. Reads depend on the column order of
 * TbAdInstall.CREATE_TABLE. save and merge write all eight columns through bound arguments.
 * findAllHaveInstallNeedOpen supplies the auto-open check with rows whose have_installed and
 * need_auto_open are both 1.
 */
package b.m.b.m.d.d;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.framework.sqlite.base.AbstractDao;

import b.m.b.m.d.e.TbAdInstall;

import java.util.ArrayList;
import java.util.List;

public class TbAdInstallDao extends AbstractDao<TbAdInstall, Integer>
{
	@Override
	public TbAdInstall initInstanceByCursor(Cursor cursor)
	{
		TbAdInstall tbAdInstall = new TbAdInstall();
		// Columns are read by position in the order of CREATE_TABLE; adding or reordering columns
		// there means changing these indexes, and the select * query below relies on the same
		// order.
		tbAdInstall.setId(cursor.getInt(0));
		tbAdInstall.setName(cursor.getString(1));
		tbAdInstall.setPackageName(cursor.getString(2));
		tbAdInstall.setHaveInstalled(cursor.getInt(3));
		tbAdInstall.setInstallTime(cursor.getString(4));
		tbAdInstall.setNeedAutoOpen(cursor.getInt(5));
		tbAdInstall.setLastOpenTime(cursor.getString(6));
		tbAdInstall.setOpenTimes(cursor.getInt(7));
		return tbAdInstall;
	}

	@Override
	public void save(SQLiteDatabase db,TbAdInstall item)
	{
		String sql = "insert into tb_ad_install (id,name,package_name,have_installed,install_time,need_auto_open,last_open_time,open_times)" + " values (?,?,?,?,?,?,?,?)";
		// The id comes from generatorId rather than the column's autoincrement, and it is written
		// back onto the item so the caller holds the stored id.
		int seq = this.generatorId(db, "tb_ad_install");
		item.setId(seq);
		Object[] args = new Object[]
		{ item.getId(), item.getName(), item.getPackageName(), item.getHaveInstalled(), item.getInstallTime(), item.getNeedAutoOpen(), item.getLastOpenTime(), item.getOpenTimes()
		};
		db.execSQL(sql, args);
	}

	@Override
	public void merge(SQLiteDatabase db,TbAdInstall item)
	{
		String sql = "update tb_ad_install set name=?,package_name=?,have_installed=?,install_time=?,need_auto_open=?,last_open_time=?,open_times=?" + " where id=?";

		// The id is bound last to match the where clause, and every other column is overwritten,
		// so the item must carry its full current state.
		Object[] args = new Object[] {item.getName(), item.getPackageName(), item.getHaveInstalled(), item.getInstallTime(), item.getNeedAutoOpen(), item.getLastOpenTime(), item.getOpenTimes(),item.getId()};

		db.execSQL(sql, args);
	}

	public List<TbAdInstall> findAllHaveInstallNeedOpen(SQLiteDatabase db)
	{
		List<TbAdInstall> list = new ArrayList<TbAdInstall>();
		Cursor c = null;
		try
		{
			String sql = "select * from tb_ad_install where have_installed=1 and need_auto_open=1";
			c = db.rawQuery(sql,null);
			while (c != null && c.moveToNext())
			{
				list.add(initInstanceByCursor(c));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return list;
	}
}
