package android.framework.sqlite.base;

import android.database.sqlite.SQLiteDatabase;

public interface CommonDao<T, ID> {

	public void save(SQLiteDatabase db, T item);

	public void merge(SQLiteDatabase db, T item);
}
