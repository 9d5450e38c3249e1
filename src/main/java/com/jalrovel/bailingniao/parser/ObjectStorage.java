/*
 * Saves and loads Serializable objects as private files in the app's internal storage, through the
 * application context taken when the singleton is built. loadObject returns null for a missing or
 * unreadable file, and it deletes a file whose stored class no longer matches. needsUpdate
 * compares a market's version pair with the pair kept in preferences to decide whether that
 * market's data file is out of date.
 */
package com.jalrovel.bailingniao.parser;

import android.content.Context;

import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.bean.MarketDate;
import com.jalrovel.bailingniao.util.PrefsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Object 存取相关操作类
 */
public class ObjectStorage {

	/**
	 * Built when the class is first used, so MyApplication.getInstance() must already return the
	 * application by then.
	 */
	private static ObjectStorage instance = new ObjectStorage();
	private Context context;

	private ObjectStorage() {
		context = MyApplication.getInstance();
	}

	public static ObjectStorage getInstance() {
		if (instance == null) {
			instance = new ObjectStorage();
		}
		return instance;
	}

	/**
	 * Returns true only after writeObject and flush succeed; MODE_PRIVATE replaces any earlier
	 * file content, and errors while closing are ignored.
	 */
	public synchronized boolean saveObject(Serializable serializable, String filename) {		
		boolean suc = false;
		ObjectOutputStream oos = null;
		OutputStream fos = null;
		try {
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(serializable);
			oos.flush();
			suc = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return suc;
	}

	public Serializable loadObject(String filename) {
		Serializable serializable = null;
		if (!fileExists(filename)) {
			return null;
		}
		FileInputStream fis = null;
		ObjectInputStream is = null;
		try {
			fis = context.openFileInput(filename);
			is = new ObjectInputStream(fis);
			serializable = (Serializable)is.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// A class mismatch makes the stored bytes unreadable for good, so the file is removed
			// and loads return null until it is saved again.
			if (e instanceof InvalidClassException) {
				File file = context.getFileStreamPath(filename);
				file.delete();
			}
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}

		return serializable;
	}

	private boolean fileExists(String filename) {
		return context.getFileStreamPath(filename).exists();
	}

	public synchronized void deleteFile(String filename) {
		if (fileExists(filename)) {
			File file = context.getFileStreamPath(filename);
			file.delete();
		}
	}

	/**
	 * Returns false only when the file exists, versionInfo is non-null, and its version and time
	 * version equal the stored ones. For example, stored 3 and 7 checked against versionInfo 3 and
	 * 7 gives false, while 4 and 7 gives true. Any exception leaves the result true.
	 */
	public boolean needsUpdate(int marketType, MarketDate versionInfo) {
		boolean needsUpdate = true;
		String filename = null;
		try {
			if (marketType == 0) {
				filename = AppConstants.dataFilePrefix + "_0.dat";
			} else if (marketType == 1) {
				filename = AppConstants.dataFilePrefix + "_1.dat";
			}
			File dataFile = context.getFileStreamPath(filename);
			if (dataFile.exists()) {
				if (versionInfo != null) {
					int oldVersion = PrefsUtil.getInt(AppConstants.VERSION_KEY, -1);
					int oldTimeVersion = PrefsUtil.getInt(AppConstants.TIME_VERSION_KEY, -1);
					int newVersion = PrefsUtil.getInt(AppConstants.VERSION_KEY, -1);
					int newTimeVersion = PrefsUtil.getInt(AppConstants.TIME_VERSION_KEY, -1);
					if (oldVersion == newVersion && oldTimeVersion == newTimeVersion && versionInfo.getVersion() == oldVersion && versionInfo.getTimeVersion() == oldTimeVersion) {
						needsUpdate = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return needsUpdate;
	}
}
