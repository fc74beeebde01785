/*
 * Keeps local data in the SQLite database talneren.db, which has three tables: download records,
 * course lists cached under a key, and play records with one row per course. init must run first,
 * because every other method uses the helper it creates. Download records are held mainly in a map
 * keyed by title. addDownloadInfo changes only the map, saveData rewrites the whole table from it,
 * and removeDownloadInfo changes both the map and the table.
 */
package com.talneren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talneren.entivity.CourseAllEntivity;
import com.talneren.entivity.DownloadInfo;
import com.talneren.entivity.Entity_Save;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地数据：下载记录（内存中修改，saveData 写入）和缓存的课程列表
 */
public class DataSet {

	private static final String DOWNLOAD = "downloadinfo";
	private static final String COURSE = "course";
	private static final String PLAY = "playrecord";
	private static SQLiteOpenHelper helper;
	/**
	 * Iteration follows insertion order, and saveData writes and getDownloadInfos returns records
	 * in that order. Putting an existing title again replaces the value but keeps its place.
	 */
	private static Map<String, DownloadInfo> downloadInfoMap = new LinkedHashMap<String, DownloadInfo>();

	public static void init(Context context) {
		// The application context keeps the helper from holding the caller's context. The version
		// is 1 and onUpgrade is empty, so the tables are created only when the database file is
		// first made.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "talneren.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + DOWNLOAD + " (title TEXT PRIMARY KEY, path TEXT, videoId TEXT, progress INTEGER,"
						+ " progressText TEXT, status INTEGER, createTime INTEGER)");
				db.execSQL("CREATE TABLE " + COURSE + " (listKey TEXT, courseId INTEGER, name TEXT, logo TEXT)");
				db.execSQL("CREATE TABLE " + PLAY + " (courseId INTEGER PRIMARY KEY, courseName TEXT, videoName TEXT, time INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		downloadInfoMap = new LinkedHashMap<String, DownloadInfo>();
		// A null column list returns the columns in table order: 0 title, 1 path, 2 videoId, and
		// so on. The constructor takes path first, which explains the indexes below. Sorting by
		// createTime sets the order of the map.
		Cursor cursor = helper.getReadableDatabase().query(DOWNLOAD, null, null, null, null, null, "createTime");
		while (cursor.moveToNext()) {
			DownloadInfo info = new DownloadInfo(cursor.getString(1), cursor.getString(2), cursor.getString(0),
					cursor.getInt(3), cursor.getString(4), cursor.getInt(5), new Date(cursor.getLong(6)));
			downloadInfoMap.put(info.getTitle(), info);
		}
		cursor.close();
	}

	/**
	 * Returns a new list, but the DownloadInfo objects are shared with the map: progress or status
	 * set on them is written by the next saveData.
	 */
	public static synchronized List<DownloadInfo> getDownloadInfos() {
		return new ArrayList<DownloadInfo>(downloadInfoMap.values());
	}

	public static synchronized void addDownloadInfo(DownloadInfo info) {
		downloadInfoMap.put(info.getTitle(), info);
	}

	public static synchronized boolean hasDownloadInfo(String title) {
		return downloadInfoMap.containsKey(title);
	}

	public static synchronized void removeDownloadInfo(String title) {
		downloadInfoMap.remove(title);
		helper.getWritableDatabase().delete(DOWNLOAD, "title=?", new String[] { title });
	}

	/**
	 * 把内存中的下载记录写入数据库
	 */
	public static synchronized void saveData() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// All rows are deleted and the map is re-inserted inside one transaction. If anything
			// throws, for example a record with a null createTime, endTransaction runs without
			// setTransactionSuccessful and the old rows stay.
			db.delete(DOWNLOAD, null, null);
			for (DownloadInfo info : downloadInfoMap.values()) {
				ContentValues values = new ContentValues();
				values.put("title", info.getTitle());
				values.put("path", info.getPath());
				values.put("videoId", info.getVideoId());
				values.put("progress", info.getProgress());
				values.put("progressText", info.getProgressText());
				values.put("status", info.getStatus());
				values.put("createTime", info.getCreateTime().getTime());
				db.insert(DOWNLOAD, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static List<Entity_Save> selectCourse(String key) {
		List<Entity_Save> list = new ArrayList<Entity_Save>();
		// No ORDER BY is given; an unknown key gives an empty list.
		Cursor cursor = helper.getReadableDatabase().query(COURSE, new String[] { "courseId", "name", "logo" },
				"listKey=?", new String[] { key }, null, null, null);
		while (cursor.moveToNext()) {
			Entity_Save entity = new Entity_Save();
			entity.setCourseId(cursor.getInt(0));
			entity.setName(cursor.getString(1));
			entity.setLogo(cursor.getString(2));
			list.add(entity);
		}
		cursor.close();
		return list;
	}

	public static List<Entity_Save> selectMangerCourse(String key) {
		return selectCourse(key);
	}

	/**
	 * 用 list 替换 key 下缓存的课程
	 */
	public static void saveMangercourse(String key, List<? extends CourseAllEntivity> list) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(COURSE, "listKey=?", new String[] { key });
			// A null list is treated as empty, so the call then only clears the key.
			for (CourseAllEntivity entity : list == null ? new ArrayList<CourseAllEntivity>() : list) {
				ContentValues values = new ContentValues();
				values.put("listKey", key);
				values.put("courseId", entity.getCourseId());
				values.put("name", entity.getName());
				values.put("logo", entity.getLogo());
				db.insert(COURSE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 记录一次播放：每门课程一条，保留最新的视频和时间
	 */
	public static void savePlayRecord(int courseId, String courseName, String videoName) {
		ContentValues values = new ContentValues();
		values.put("courseId", courseId);
		values.put("courseName", courseName);
		values.put("videoName", videoName);
		values.put("time", System.currentTimeMillis());
		// courseId is the primary key, so CONFLICT_REPLACE replaces the existing row for the same
		// course instead of failing.
		helper.getWritableDatabase().insertWithOnConflict(PLAY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 播放记录，最新的在前；每条含 courseId、courseName、videoName、time
	 */
	public static List<Map<String, Object>> getPlayRecords() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Indexes follow the CREATE TABLE order of courseId, courseName, videoName and time; time
		// is stored as epoch milliseconds and turned back into a Date.
		Cursor cursor = helper.getReadableDatabase().query(PLAY, null, null, null, null, null, "time DESC");
		while (cursor.moveToNext()) {
			Map<String, Object> record = new LinkedHashMap<String, Object>();
			record.put("courseId", cursor.getInt(0));
			record.put("courseName", cursor.getString(1));
			record.put("videoName", cursor.getString(2));
			record.put("time", new Date(cursor.getLong(3)));
			list.add(record);
		}
		cursor.close();
		return list;
	}

	public static void removePlayRecord(int courseId) {
		helper.getWritableDatabase().delete(PLAY, "courseId=?", new String[] { String.valueOf(courseId) });
	}
}
