package android.framework.sqlite.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类基类,建表/升级由子类完成.
 */
public abstract class DbSQLiteOpenHelper extends SQLiteOpenHelper {

	public DbSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
}
