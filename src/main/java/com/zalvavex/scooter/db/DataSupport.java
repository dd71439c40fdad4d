/*
 * Stores trip records in one SQLite table, travelrecord, where each row holds six text columns
 * plus an autoincrement id. getInstance makes a single shared instance, which opens the database
 * once in its constructor, and every method reuses that handle. Records go in and come out as
 * six-element string arrays in the order name, mounth, day, time, distance, points. Update, lookup
 * and delete all select rows by name.
 */
package com.zalvavex.scooter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DataSupport extends SQLiteOpenHelper {

	private static final String TAG = "DataSupport";
	public static final String DATABASE_NAME = "Scooter";
	private final String TABLE_NAME = "travelrecord";

	private SQLiteDatabase mSDB;
	/**
	 * This schema version is passed to the helper; raising it makes onUpgrade run on existing
	 * databases.
	 */
	private static int version = 1;

	private static DataSupport mDataSupport;

	DataSupport(Context context) {
		super(context, DATABASE_NAME, null, version);
		// Opening here makes onCreate run the first time the database file is made, before any
		// method uses mSDB.
		mSDB = getReadableDatabase();
	}

	/**
	 * The instance is built from the first context passed in; later calls get that same instance
	 * whatever context they pass.
	 */
	public static DataSupport getInstance(Context context) {
		if (mDataSupport == null) {
			mDataSupport = new DataSupport(context);
		}
		return mDataSupport;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql_table_dtc=
				"create table " + TABLE_NAME + " (" 
				+ "_id integer primary key autoincrement, " 
				+ "name text not null ," 
				+ "mounth text not null ,"
				+ "day text not null,"
				+ "time text not null, " 
				+ "distance text not null, " 
				+ "points text not null)";
		db.execSQL(sql_table_dtc);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping and recreating the table discards every stored record on any version change.
		String sql = "drop table if exists " + TABLE_NAME;
		db.execSQL(sql);

		this.onCreate(db);
	}

	/**
	 * data must hold at least six elements in column order, or an ArrayIndexOutOfBoundsException
	 * is thrown. The values are bound as parameters, so quotes in them need no escaping.
	 */
	public void insertData(String[] data) {

		// The only unique column is _id, which is not supplied here, so a repeated name adds
		// another row rather than replacing one.
		String sql = "INSERT OR REPLACE into " + TABLE_NAME
				+ "(name,mounth, day,time, distance,points)"
				+ " values(?,?,?,?,?,?)";
		Object[] bindArgs = new Object[] { 
				data[0], 
				data[1],
				data[2], 
				data[3], 
				data[4], 
				data[5]};

		mSDB.execSQL(sql, bindArgs);
	}
	public void updateData(String[] data) {
		ContentValues cv = new ContentValues();
		cv.put("mounth", data[1]);
		cv.put("day", data[2]);
		cv.put("time", data[3]);
		cv.put("distance", data[4]);
		cv.put("points", data[5]);
		String[] whereArgs = { String.valueOf(data[0]) };
		// Changes every row with that name and leaves the name itself as it is.
		mSDB.update(TABLE_NAME, cv, "name=?", whereArgs);
	}

	public String[] queryData(String name) {

		logd("queryData", "name=" + name);
		String[] data = null;

		String sql = "select * from " + TABLE_NAME + " where name = ? ";
		String[] selectionArgs = { name };
		Cursor c = mSDB.rawQuery(sql, selectionArgs);
		// Each matching row overwrites data, so when several rows share the name, the last one
		// read is returned. With no match, null is returned.
		while (c.moveToNext()) {
			data = new String[] { c.getString(c.getColumnIndex("name")),
					c.getString(c.getColumnIndex("mounth")), 
					c.getString(c.getColumnIndex("day")),
					c.getString(c.getColumnIndex("time")), 
					c.getString(c.getColumnIndex("distance")),
					c.getString(c.getColumnIndex("points")) };
		}
		if (c != null) {
			c.close();
		}
		logd("queryData", "data=" + data);
		return data;

	}
	
	public int delectData(String name) {
		String whereClause = "name = ? ";
		String[] whereArgs = { name };
		int result = mSDB.delete(TABLE_NAME, whereClause, whereArgs);
		logd("delectData", "result=" + result);
		return result;
	}
	
	/**
	 * Returns one array per row in query order, and an empty list when the table is empty.
	 */
	public ArrayList<String[]> queryAllData(){
		ArrayList<String[]> data = new ArrayList<String[]>();
		String sql = "select * from " + TABLE_NAME;
		Cursor c = mSDB.rawQuery(sql, null);
		logd("queryAllData()", "c="+c);
		if(c != null)
		{
			while (c.moveToNext()) {
				
				String[] str = new String[] { 
						c.getString(c.getColumnIndex("name")),
						c.getString(c.getColumnIndex("mounth")), 
						c.getString(c.getColumnIndex("day")),
						c.getString(c.getColumnIndex("time")), 
						c.getString(c.getColumnIndex("distance")), 
						c.getString(c.getColumnIndex("points"))};
				data.add(str);
				
				logd("queryAllData()", "name="+c.getString(c.getColumnIndex("name")));
			}
			if (c != null) {
				c.close();
			}
			return data;
		} else {
			return data;
		}
	}

	
	/**
	 * Removes all rows but keeps the table.
	 */
	public void deleteTable(){
		String sql = "delete from " + TABLE_NAME; 
		mSDB.execSQL(sql); 
	}
	
	private static void logd(String methodName,String msg){
		Log.d(TAG, TAG+"-->"+methodName+"-->"+msg);
	}

}
