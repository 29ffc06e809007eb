/*
 * Installs a prebuilt SQLite database shipped in the app's assets, then serves as a thin wrapper
 * for queries on it. installDatabase compares the version stored in the on-disk file with
 * databaseVersion. When the file is missing or older, it copies the asset over it and stamps the
 * new version. Callers must call openWritable before insert, rawQuery, delete or update, since all
 * of them go through the database field, and call close afterwards. dbPath is static and is set by
 * each constructor, so all instances share it.
 */
package com.zenlenix.sig.engine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlenix.sig.engine.notify.DebugLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper 
{
	/**
	 * Set by the constructor to the database directory plus a trailing slash; empty until the
	 * first instance is built.
	 */
	private static String dbPath = "";
	private static String dbName = "SIG.jpg";
	/**
	 * Raising this makes isUpToDate report the on-disk file as stale, so the asset is copied again
	 * on the next install.
	 */
	private static int databaseVersion = 4;
	private final Context context;
	/**
	 * Opened by openWritable and used by every query method; null until that call.
	 */
	private SQLiteDatabase database;

	public DatabaseHelper(Context context) 
	{
		// onCreate and onUpgrade are empty, so the schema comes only from the copied asset, not
		// from the helper.
		super(context, dbName, null, databaseVersion);
		this.context = context;
		dbPath = context.getApplicationContext().getDatabasePath(dbName).getParent() + "/";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {	}

	public void installDatabase() throws IOException
	{
		if (!isUpToDate()) 
		{
			// Opening through the helper first creates the database file and its directory if
			// missing, so the FileOutputStream in copyFromAssets has somewhere to write.
			this.getReadableDatabase();
			try 
			{
				copyFromAssets();
				this.openWritable();
				// The copied asset carries its own stored version, so the version is written again
				// here; otherwise isUpToDate could see an older number and copy again on every
				// install.
				database.setVersion(databaseVersion);
				this.close();
				DebugLog.logInfo("New DataBase Copied");
			}
			catch (IOException e) 
			{
				// An IOException from the copy is rethrown as an unchecked Error rather than the
				// declared IOException.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Returns true only when the file opens read-only and its stored version is at least
	 * databaseVersion; a missing or unopenable file counts as stale. Example: file version 3
	 * against databaseVersion 4 gives changed true, so a copy happens.
	 */
	private boolean isUpToDate() 
	{
		boolean result = true;
		boolean changed;
		SQLiteDatabase checkDB = null;
		try 
		{
			checkDB = SQLiteDatabase.openDatabase(dbPath + dbName, null, SQLiteDatabase.OPEN_READONLY);
		}
		catch (SQLiteException e) 
		{
		// database doesn't exist yet.
		}

		if (checkDB != null) 
		{
			changed = (databaseVersion > checkDB.getVersion());
			checkDB.close();
		}
		else 
		{
			changed = true;
		}
		return !changed && result;
	}
	private void copyFromAssets() throws IOException 
	{
		// Streams the asset of the same name over the on-disk file in 1024-byte chunks; the nested
		// finally blocks close both streams even if a read or write throws.
		InputStream in = context.getAssets().open(dbName);
		try
		{
			String outFileName = dbPath + dbName;
			OutputStream out = new FileOutputStream(outFileName);
			try
			{
				byte[] buffer = new byte[1024];
				int numRead = 0;
				while ((numRead = in.read(buffer)) > 0) 
				{
					out.write(buffer, 0, numRead);
				}
				out.flush();
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
	}

	public void openWritable() throws SQLException 
	{
		String myPath = dbPath + dbName;
		// Opens the file directly rather than through the helper, so no onCreate or onUpgrade runs
		// here.
		database = SQLiteDatabase.openDatabase(myPath, null,SQLiteDatabase.OPEN_READWRITE);
	}
	
	@Override
	public void close() 
	{
		// Closes the handle from openWritable, then whatever the superclass holds from
		// getReadableDatabase.
		if (database != null)
			database.close();

		super.close();
	}
	
	public long insert(String table, String nullColumnHack,ContentValues values) throws Exception
	{
		long retValue=-1;
		// SQLite returns the new row id, or -1 when the insert fails.
		retValue=database.insert(table, nullColumnHack, values);
		return retValue;
	}
	public Cursor rawQuery(String query , String[] selCols)
	{
		return database.rawQuery( query , selCols );
	}
	public int delete(String table,String whereClause,String[] whereArgs)
	{
		/*****************Delete Record*****************/ 
		return database.delete(table, whereClause, whereArgs);
	}

	public boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) throws Exception
	{
        // True only when at least one row matched.
        return database.update(table, values, whereClause, whereArgs)>0;
	}
}
