/*
 * Stores and restores Java-serialized objects as files in the app's private storage, one object
 * per file name. A single instance, built when the class is initialized, holds the application
 * context from MyApplication; saveObject and removeFile are synchronized on it, loadObject is not.
 * A load checks that the file exists first and returns null on any caught exception.
 */
package com.jalrovel.bailingniao.util;

import android.content.Context;

import com.jalrovel.bailingniao.application.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对对象序列化的一个工具类
 * 
 * 
 */
public class ObjectStore {

	private static ObjectStore instance = new ObjectStore();

	public static ObjectStore getInstance() {
		if (instance == null) {
			instance = new ObjectStore();
		}
		return instance;
	}

	private ObjectStore() {
	}

	/**
	 * Captured when the singleton is built, so MyApplication must already have its instance before
	 * this class is first touched.
	 */
	private Context context = MyApplication.getInstance();


	/**
	 * 保存序列化的对象到应用私有文件里面
	 */
	public synchronized boolean saveObject(Serializable object, String filename) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		boolean result = false;
		try {
			// MODE_PRIVATE replaces any existing file of that name rather than appending to it.
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.flush();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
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
		return result;
	}

	/**
	 * 加载序列化的对象
	 */
	public Serializable loadObject(String filename) {
		Serializable serializable = null;
		if (!fileExists(filename)) {
			return null;
		}

		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput(filename);
			ois = new ObjectInputStream(fis);
			serializable = (Serializable) ois.readObject();
			return serializable;
		} catch (FileNotFoundException e) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			// A stored object whose serialized form no longer matches the current class is
			// deleted, so later loads stop at the existence check and return null instead of
			// failing again.
			if (e instanceof InvalidClassException) {
				File file = context.getFileStreamPath(filename);
				file.delete();
			}
			return null;
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 判断文件是否存在
	 */
	private boolean fileExists(String fileName) {
		File file = context.getFileStreamPath(fileName);
		return file.exists();
	}

	public synchronized void removeFile(String fileName) {
		if (!fileExists(fileName)) {
			return;
		}
		File file = context.getFileStreamPath(fileName);
		file.delete();
	}


}
