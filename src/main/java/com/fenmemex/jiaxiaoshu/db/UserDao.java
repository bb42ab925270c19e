/*
 * Keeps the chat contact list in the users table of contacts.db, through a helper that each
 * UserDao creates for itself; saveContactList swaps the whole table in one transaction.
 */
package com.fenmemex.jiaxiaoshu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenmemex.jiaxiaoshu.domain.User;

import java.util.List;

/**
 * The chat contacts, kept in the app's SQLite database.
 */
public class UserDao {
	private static final String TABLE = "users";
	private final SQLiteOpenHelper helper;

	public UserDao(Context context) {
		helper = new SQLiteOpenHelper(context, "contacts.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// username is the primary key, so the table holds one row per username.
				db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT, header TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** Replaces the stored contacts with these. */
	public void saveContactList(List<User> contacts) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Clearing the table first drops contacts that are missing from the new list.
			db.delete(TABLE, null, null);
			for (User user : contacts) {
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				values.put("nick", user.getNick());
				values.put("avatar", user.getAvatar());
				values.put("header", user.getHeader());
				// replace rather than insert: a username listed twice keeps its last entry instead
				// of failing.
				db.replace(TABLE, null, values);
			}
			// Without this mark, endTransaction rolls back, so a failure part way leaves the old
			// contacts untouched.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
