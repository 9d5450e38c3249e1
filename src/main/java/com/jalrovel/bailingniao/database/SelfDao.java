/*
 * Keeps a stock list in the self_stock table of the local self.db, with one row per add holding an
 * autoincrement id, code and name. Reads sort by id, so stocks come back in the order they were
 * added. SQLiteOpenHelper creates and opens the database on the first getWritableDatabase or
 * getReadableDatabase call.
 */
package com.jalrovel.bailingniao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.bean.OptionalStock;

import java.util.ArrayList;
import java.util.List;

/**
 * 未登录用户的本地自选股（SQLite），按加入顺序保存
 */
public class SelfDao {

	private static final String DB_NAME = "self.db";
	private static final String TABLE = "self_stock";

	private SQLiteOpenHelper helper;

	public SelfDao() {
		// Version 1. onCreate runs only when the database file does not yet exist. onUpgrade is
		// empty, so raising the version alone leaves an existing table unchanged.
		helper = new SQLiteOpenHelper(MyApplication.getInstance(), DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// code has no unique constraint, so adding the same code twice gives two rows.
				// findByCode then returns the earlier one and deleteByCode removes both.
				db.execSQL("CREATE TABLE " + TABLE
						+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, name TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void addSelf(String stockCode, String stockName) {
		ContentValues values = new ContentValues();
		values.put("code", stockCode);
		values.put("name", stockName);
		helper.getWritableDatabase().insert(TABLE, null, values);
	}

	public void deleteByCode(String stockCode) {
		// Removes every row with this code. A code that is absent changes nothing.
		helper.getWritableDatabase().delete(TABLE, "code = ?", new String[] { stockCode });
	}

	/**
	 * Returns null when the code is not in the list.
	 */
	public OptionalStock findByCode(String code) {
		List<OptionalStock> found = query("code = ?", new String[] { code });
		// An empty result gives null. Duplicates yield only the lowest id.
		return found.isEmpty() ? null : found.get(0);
	}

	public List<OptionalStock> getAll() {
		return query(null, null);
	}

	private List<OptionalStock> query(String selection, String[] args) {
		List<OptionalStock> stocks = new ArrayList<OptionalStock>();
		// A null selection and null args return all rows. The "id" order keeps insertion order.
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] { "code", "name" }, selection, args,
				null, null, "id");
		// The finally block closes the cursor even if reading a row throws.
		try {
			while (cursor.moveToNext()) {
				OptionalStock stock = new OptionalStock();
				// Indexes 0 and 1 follow the projection order of code and then name.
				stock.setStockCode(cursor.getString(0));
				stock.setStockName(cursor.getString(1));
				stocks.add(stock);
			}
		} finally {
			cursor.close();
		}
		return stocks;
	}

}
