package com.alvotec.translatorEnglishGerman;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the dictionary database, whose table dictionary holds the pairs that saveToDictionary
 * inserts.
 */
public class DictionaryDbHelper extends SQLiteOpenHelper {

	public DictionaryDbHelper(Context context) {
		super(context, "dictionary.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE dictionary (_id INTEGER PRIMARY KEY AUTOINCREMENT, lang1 TEXT, lang2 TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
