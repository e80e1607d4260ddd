/*
 * Opens a SQLite database file at schema version 1 and, when the file is first created, builds two
 * tables: story, keyed by an autoincrement _id, and message, holding text entries.
 */
package cn.solvitia.gll.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper{

	public DbHelper(Context context) {
		// Version 1 is fixed here; raising it makes Android call onUpgrade, whose body leaves the
		// schema as it is.
		super(context, "gululu.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String CreateTable="CREATE TABLE story ( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
				"sid INTEGER NOT NULL," +
				"uid INTEGER NOT NULL," +
				"stype INTEGER DEFAULT 0," +
				"sdownflag INTEGER DEFAULT 0," +
				"srecordflag INTEGER DEFAULT 0," +
				"sname TEXT NOT NULL," +
				"sdate TEXT NOT NULL," +
				"timelen TEXT," +
				"simgurl TEXT, " +
				"saudiourl TEXT," +
				"localurl TEXT)";
		db.execSQL(CreateTable);
		// The message table keys on id rather than _id, and only content is required.
		db.execSQL("CREATE TABLE message(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+" content TEXT NOT NULL,date TEXT )");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	
}
