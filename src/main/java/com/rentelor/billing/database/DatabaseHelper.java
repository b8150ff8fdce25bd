/*
 * Keeps a local SQLite copy of lookup lists held by ClientContext. On creation, and on each
 * version upgrade, it builds four tables (cardclass, cardstate, employ, allproject) and fills each
 * from the matching in-memory list. It also offers queries over the stored rows. Every fill method
 * first empties its table, so repeating a fill replaces rows rather than adding duplicates. The
 * static sqloh field remembers the most recently constructed helper so closeSqlHelper can close it
 * from anywhere.
 */
package com.rentelor.billing.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.util.GymTool;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper{
	/**
	 * Set by each constructor call, so closeSqlHelper closes the newest instance; calling
	 * closeSqlHelper before any helper is constructed throws NullPointerException.
	 */
	private static SQLiteOpenHelper sqloh;
	private static final String CREATE_CARD_CLASS = "create table cardclass"+
            "(_id integer primary key autoincrement,"
            + "name text not null)";
	private static final String CREATE_CARD_STATE = "create table cardstate"+
            "(_id integer primary key autoincrement,"
            + "name text not null)";
	private static final String CREATE_EMPLOY = "create table employ"+
		"(_id integer primary key autoincrement,"
		+ "name text not null,"
		+ "number text not null,"
		+ "comp text not null)";
	
	private static final String CREATE_PRO = "create table allproject"
		+"(_id integer primary key autoincrement,"
		+ "name text not null,"
		+ "compid text not null,"
		+ "number text not null,"
		+ "money text not null,"
		+ "classnumber text not null,"
		+ "classname text not null)";
	
	public static void closeSqlHelper(){
		sqloh.close();
	}
	public DatabaseHelper (Context context,int version){
		super(context,"DATABASE_NAMES",null,version);
		sqloh = this;
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_CARD_CLASS);
		db.execSQL(CREATE_CARD_STATE);
		db.execSQL(CREATE_EMPLOY);
		db.execSQL(CREATE_PRO);
		insertDataCardState( db);
		insertDataCardClass( db);
		insertDataemploy(db);
		insertData(db);
	}
	@Override
	
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql1 = "drop table if exists cardclass";
		String sql2 = "drop table if exists cardstate";
		String sql3 = "drop table if exists employ";
		String sql = "drop table if exists allproject";
		db.execSQL(sql1);
		db.execSQL(sql2);
		db.execSQL(sql3);
		db.execSQL(sql);
		onCreate( db);
	}
	
	public void insertDataemploy(SQLiteDatabase db){
		db.execSQL("delete from employ");
		List<Map<String, Object>> listemploy;
		String s1 = "";
		String s2 = "";
		String s3 = "";
		String sql = "";
		// For each employee map, haa02c goes to name, haa01c to number and haa00c to comp; a
		// missing key makes toString() throw NullPointerException.
		listemploy=ClientContext.createClientContext().getListemploy();
		Iterator<Map<String, Object>> iter=listemploy.iterator();
		while (iter.hasNext()) {
			Map<String, Object> map = (Map<String, Object>) iter.next();
			s1 = map.get("haa00c").toString();
			s3 = map.get("haa01c").toString();
			s2 = map.get("haa02c").toString();
			sql = "insert into employ(name,number,comp) values(?,?,?)";
			db.execSQL(sql, new Object[]{s2, s3, s1});
		}
	}
	
	
	public void insertDataCardState(SQLiteDatabase db){
		// Clears and refills cardclass from the card-state list, keeping only entries whose gsb04c
		// equals the fixed label below and storing their gsb03c.
		db.execSQL("delete from cardclass");
		List<Map<String, Object>> listemploy;
		String s2 = "";
		String sql = "";
		 listemploy = ClientContext.createClientContext().getListcardstate();
		 Iterator<Map<String, Object>> iter = listemploy.iterator();
		 while (iter.hasNext()) {
			Map<String, Object> map = (Map<String, Object>) iter.next();
			if(map.get("gsb04c").toString().equals("会员卡状态")){
				s2 = map.get("gsb03c").toString();
				sql = "insert into cardclass(name) values(?)";
				db.execSQL(sql, new Object[]{s2});
			}
		}
	}
	
	public void insertDataCardClass(SQLiteDatabase db){
		// Clears and refills cardstate with the gak02c value of every card-class entry, with no
		// filtering.
		db.execSQL("delete from cardstate");
		List<Map<String, Object>> listemploy;
		String s1 = "";
		String sql = "";
		listemploy = ClientContext.createClientContext().getListcardclass();
		Iterator<Map<String, Object>> iter = listemploy.iterator();
		while (iter.hasNext()) {
			Map<String, Object> map = (Map<String, Object>) iter.next();
            s1 = map.get("gak02c").toString();   
			sql = "insert into cardstate(name) values(?)";
			db.execSQL(sql, new Object[]{s1});
		
		}
	}
	
	
	
	public void insertData(SQLiteDatabase db){
		db.execSQL("delete from allproject");
		List<Map<String, Object>> list;
		List<Map<String, Object>> listemploy;
		String s1 = "";
		String s2 = "";
		String s3 = "";
		String s4 = "";
		String s6 = "";
		String sql = "";
		list = ClientContext.createClientContext().getListproject();
		// The card-state list also serves as the lookup for each project's class name, and it is
		// iterated afresh for every project.
		listemploy = ClientContext.createClientContext().getListcardstate();
		Iterator<Map<String, Object>> iter = list.iterator();
		while (iter.hasNext()) {
			Map<String, Object> map2 = (Map<String, Object>) iter.next();
			   String s;
			   s1 = map2.get("gda00c").toString();
			   s2 = map2.get("gda03c").toString();
			   s3 = map2.get("gda01c").toString();
			   // The gda10f amount is parsed as a double and passed through GymTool.GetGymAmt with
			   // 1, and the result is stored as text in money.
			   s4 = GymTool.GetGymAmt(Double.valueOf(map2.get("gda10f").toString()), 1).toString();
			   // A missing gda13c becomes the empty string, which then matches only an AJ entry
			   // whose gsb02c is also empty.
			   if (map2.get("gda13c")==null) {
				   s = "";
			   }else{
				   s = map2.get("gda13c").toString(); 
			   }
			   	Iterator<Map<String, Object>> iter1 = listemploy.iterator();
				while (iter1.hasNext()) {
					Map<String, Object> map1 = (Map<String, Object>) iter1.next();
					// Only the first AJ entry whose gsb02c equals the project's gda13c is used,
					// and the break keeps it to one row per project; a project with no such entry
					// is not stored. Example: gda13c "01" with an AJ entry (gsb02c "01", gsb03c
					// "Yoga") gives classnumber "01" and classname "Yoga".
					if(map1.get("gsb01c").equals("AJ") && map1.get("gsb02c").equals(s)) {
						s6 = map1.get("gsb03c").toString();
						   sql = "insert into allproject(name,compid,number,money,classnumber,classname)" +"values(?,?,?,?,?,?)";
						   db.execSQL(sql, new Object[]{s2, s1, s3, s4, s, s6});
						   break;
					}
				}
		  }
	}

	public boolean getNumber(String number){
		SQLiteDatabase db=this.getWritableDatabase();
		// a null number keeps matching nothing, as "number=null" does
		String[] args = number == null ? null : new String[]{number};
		Cursor cursor=db.rawQuery("select _id number from project where number="+(number == null ? "null" : "?"),args);
		try {
			// True when at least one row matches; the finally block closes the cursor both after
			// the return value is computed and when an exception is thrown.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Returns an open cursor over the matching rows; the caller must close it.
	 */
	public Cursor getSearchNumber(String num){
		SQLiteDatabase db=this.getWritableDatabase();
		Cursor cursor=db.query("project", new String[]{"name","compid","number","money"},
		"number=?", new String[]{num}, null, null, null, null);
		return cursor;
	}
	
	/**
	 * Exact match on the classname column that insertData fills; the returned cursor stays open
	 * and the caller must close it.
	 */
	public Cursor getClassName(String name){
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query("allproject", new String[]{"_id","name","compid","number","money","classnumber","classname"}, 
				"classname=?", new String[]{name}, null, null, null, null);
		return cursor;
	}
}
