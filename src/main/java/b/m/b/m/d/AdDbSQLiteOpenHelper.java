/*
 * Opens the ad-install database at schema version 3. It creates the single tb_ad_install table the
 * first time and rebuilds it whenever the stored version is older.
 */
package b.m.b.m.d;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.framework.sqlite.base.DbSQLiteOpenHelper;
import android.framework.util.Mylog;

import b.m.b.m.d.e.TbAdInstall;

public class AdDbSQLiteOpenHelper extends DbSQLiteOpenHelper {

	private String tag = "AdDbSQLiteOpenHelper";
	/**
	 * Passed to the base helper as the schema version; onUpgrade compares the stored version
	 * against it.
	 */
	private static final int version = 3;

	public AdDbSQLiteOpenHelper(Context context, String dbName) {
		super(context, dbName, null, version);
		Mylog.d(tag,"--------------------1-----------------------------dbFileName="+dbName);
	}

	/**
	 * SQLite数据库第一次创建时，调用此方法
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Mylog.d(tag,"onCreate--------------------2-----------------------------");
		db.execSQL(TbAdInstall.CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Mylog.d(tag,"onUpgrade--------------------3-----------------------------");
		// Any upgrade drops the table and recreates it empty, so all stored install records, open
		// counts and last open times are lost.
		if (oldVersion < newVersion) {
			db.execSQL(TbAdInstall.DROP_TABLE);
			onCreate(db);
		}
	}
}
