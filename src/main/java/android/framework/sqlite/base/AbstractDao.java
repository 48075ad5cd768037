package android.framework.sqlite.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDao<T, ID> implements CommonDao<T, ID> {

	/**
	 * 由当前游标行生成对象.
	 */
	public abstract T initInstanceByCursor(Cursor cursor);

	/**
	 * 生成新id:表中最大id加1.
	 */
	public int generatorId(SQLiteDatabase db, String tableName) {
		int id = 1;
		Cursor c = null;
		try {
			c = db.rawQuery("select max(id) from " + tableName, null);
			if (c != null && c.moveToFirst()) {
				id = c.getInt(0) + 1;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return id;
	}

	/**
	 * 按某列等于某值查询.
	 */
	public List<T> findByPropertyEqual(SQLiteDatabase db, String tableName, String propertyName, String value) {
		List<T> list = new ArrayList<T>();
		Cursor c = null;
		try {
			c = db.rawQuery("select * from " + tableName + " where " + propertyName + "=?", new String[] { value });
			while (c != null && c.moveToNext()) {
				list.add(initInstanceByCursor(c));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}
}
