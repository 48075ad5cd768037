package android.framework.sqlite.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractService<T, ID> {
	private Context context;
	private String dbFileName;
	private DbSQLiteOpenHelper dbSQLiteOpenHelper;
	private SQLiteDatabase db;

	public AbstractService(Context context, String dbFileName) {
		this.context = context;
		this.dbFileName = dbFileName;
	}

	public abstract CommonDao<T, ID> getCommonDao();

	public abstract DbSQLiteOpenHelper initDbSQLiteOpenHelper();

	public Context getContext() {
		return context;
	}

	public String getDbFileName() {
		return dbFileName;
	}

	/**
	 * 第一次使用时打开数据库.
	 */
	public SQLiteDatabase getDb() {
		if (db == null || !db.isOpen()) {
			if (dbSQLiteOpenHelper == null) {
				dbSQLiteOpenHelper = initDbSQLiteOpenHelper();
			}
			db = dbSQLiteOpenHelper.getWritableDatabase();
		}
		return db;
	}

	public void save(T item) {
		getCommonDao().save(getDb(), item);
	}

	public void merge(T item) {
		getCommonDao().merge(getDb(), item);
	}

	public void closeDb() {
		if (db != null) {
			db.close();
			db = null;
		}
		if (dbSQLiteOpenHelper != null) {
			dbSQLiteOpenHelper.close();
			dbSQLiteOpenHelper = null;
		}
	}
}
