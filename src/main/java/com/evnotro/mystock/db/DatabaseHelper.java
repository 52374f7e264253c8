/*
 * Supplies the app's SQLite database by copying a prebuilt file from the assets instead of
 * creating tables. The constructor first deletes any on-disk copy whose version, recorded in the
 * default SharedPreferences, differs from DATABASE_VERSION. It then copies the asset into place if
 * no file remains and records the version. onCreate and onUpgrade do nothing, so the schema comes
 * only from the asset. Each DAO getter builds its DAO on first use and caches it.
 */
package com.evnotro.mystock.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper{
	private static final String DATABASE_NAME = "MyStock.db";
	/**
	 * Changing this makes every existing install delete its database file and copy the asset
	 * again, losing rows stored locally.
	 */
	private static final int DATABASE_VERSION = 8;
	private BrokerDao brokerDao;
	private BrokerExtraDao brokerExtraDao;

	private Context mContext;
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.mContext = context;
		
		if (isDbExist()) {
			// have database file, detect if need upgrade?
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			// Defaults to 1 when nothing is recorded, so a file whose copy never recorded a
			// version fails the 1 != 8 check and is deleted.
			int db_ver = prefs.getInt(SP_KEY_DB_VER, 1);
			if (DATABASE_VERSION != db_ver) {
				// If deletion fails, this only logs, and the copy below is skipped because the
				// file still exists.
				if (mContext.getDatabasePath(DATABASE_NAME).delete()) {
					Log.i(DatabaseHelper.class.getName(), "Deleted database v"
							+ db_ver);
				} else {
					Log.w(DatabaseHelper.class.getName(),
							"Unable to update database");
				}
			}
		}

		if (!isDbExist()) {
			// If have no database file, copy template database file from asset
			// folder
			try {
				// Opening the database makes Android create the file and gives its path. The
				// handle is closed before the asset bytes overwrite that file.
				SQLiteDatabase db = this.getReadableDatabase();
				String dbPath = db.getPath();
				db.close();
				copyDatabase(dbPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

	private void copyDatabase(String dbPath) throws IOException {
		InputStream is = mContext.getAssets().open(DATABASE_NAME);
		OutputStream os = new FileOutputStream(dbPath);

		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end, which stops the loop. Only length bytes of each chunk are
		// written, so a 2500-byte asset is written as 1024, 1024 and 452 bytes.
		while ((length = is.read(buffer)) > 0) {
			os.write(buffer, 0, length);
		}
		os.flush();
		os.close();
		is.close();

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = prefs.edit();
		// The version is stored only after all bytes are written, so a copy that stops early is
		// deleted on the next construction.
		editor.putInt(SP_KEY_DB_VER, DATABASE_VERSION);
		editor.commit();
		Log.i("copyDatabase", "copyDatabase done");
	}

	private boolean isDbExist() {
		return mContext.getDatabasePath(DATABASE_NAME).exists();
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	@Override
	public void close() {
		super.close();
	}
	
	public BrokerDao getBrokerDao() {
		// If createDao throws, the field stays null and null is returned; the next call tries
		// again.
		if (null == brokerDao) {
			try {
				brokerDao = DaoManager.createDao(getConnectionSource(),
						Broker.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return brokerDao;
	}
	
	public BrokerExtraDao getBrokerExtraDao() {
		// Uses the same lazy caching and null-on-failure pattern as getBrokerDao.
		if (null == brokerExtraDao) {
			try {
				brokerExtraDao = DaoManager.createDao(getConnectionSource(),
						BrokerExtra.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return brokerExtraDao;
	}
	
	/**
	 * The same key is read by the constructor check and written by copyDatabase.
	 */
	private static final String SP_KEY_DB_VER = "db_ver";
}
