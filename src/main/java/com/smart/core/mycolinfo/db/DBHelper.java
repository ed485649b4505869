/*
 * Opens the SQLite file "chuzhoudb1.db" at version 3, which holds four tables of single recorded
 * ids (news, favourite news, replies, comments) and the channel table. getInstance lazily creates
 * one helper and opens a static writable database that every add and isExist method uses, so
 * getInstance must run before them. close closes that database and clears both statics, so the
 * next getInstance reopens it. Each add method inserts one id row and reports success from the row
 * id; each isExist method counts matching rows. onCreate builds the tables, and onUpgrade drops
 * and rebuilds them.
 */
package com.smart.core.mycolinfo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.chuzhou.app.MyApplication;

/**
 * ClassName:DBHelper
 * 本地数据库
 *
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * 字段：id
	 */
	public static final String ID = "id";
	/**
	 * 字段 ：名称
	 */
	public static final String NAME = "name";
	/**
	 * 字段 ：内容
	 */
	public static final String CONTENT = "content";
	/**
	 * 字段 ：风格
	 */
	public static final String STYLE = "style";
	/**
	 * 字段 ：是否有轮播图
	 */
	public static final String HASBANNER = "hasbanner";
	/**
	 * 字段 ：类型
	 */
	public static final String TYPE = "type";
	/**
	 * 字段： 是否选中
	 */
	public static final String SELECTED = "selected";
	/**
	 * 字段：排序id
	 */
	public static final String ORDERID = "orderId";
	/**
	 * 表名 ： 频道表
	 */
	public static final String TABLE_CHANNEL = "channel";
	/**
	 * 表名 ： 收藏新闻表
	 */
	public static final String XWM_NEWS = "xwm_news";
	/**
	 * 表名 ：我的消息表
	 */
	public static final String MY_REPLY = "my_reply";
	/**
	 * 表名 ： 我的评论表
	 */
	public static final String MY_COMMENT = "my_comment";
	/**
	 * 表名 ：新闻表
	 */
	private static final String NEWS_TABLE_NAME = "news_table";
	/**
	 * 字段： 自增主键
	 */
	private static final String _ID = "_id";
	/**
	 * 字段：新闻id
	 */
	private static final String NEWS_ID = "news_id";
	/**
	 * 字段：回复id
	 */
	private static final String REPLY_ID = "reply_id";
	/**
	 * 字段：评论id
	 */
	private static final String COMMENT_ID = "comment_id";
	/**
	 * 数据库版本
	 */
	private static final int DATABASE_VERSION = 3;
	/**
	 * 数据库名
	 */
	private static final String DATABASE_NAME = "chuzhoudb1.db";
	/**
	 * DBHelper	实例
	 */
	private static DBHelper mInstance;
	/**
	 * SqliteDatabase 数据库操作实例
	 */
	private static SQLiteDatabase db;

	/**
	 * Calling this constructor directly does not open the database or set the static db; only
	 * getInstance does that.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	/**
	 * 获取本地数据库的实例
	 * @return DBHelper
	 */
	public static DBHelper getInstance() {
		// The lock is taken only after seeing null. getWritableDatabase runs onCreate when the
		// file is new, or onUpgrade when its stored version is below 3.
		if (mInstance == null) {
			synchronized (DBHelper.class) {
				mInstance = new DBHelper(MyApplication.getInstance());
				db = mInstance.getWritableDatabase();
			}
		}
		return mInstance;
	}
	/**
	 * 添加评论
	 * @param commentId 评论id
	 * @return 是否插入成功
	 */
	public boolean addComment(int commentId) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put(COMMENT_ID, commentId);
		// insert returns the new row id, or -1 on failure; the autoincrement _id starts at 1, so
		// any value above 0 means the row was stored. _ID is passed as the null-column hack, which
		// applies only to empty values.
		long l = db.insert(MY_COMMENT, _ID, localContentValues);
		return l > 0;
	}
	/**
	 * 添加新闻
	 * @param newsId 新闻id
	 * @return 是否插入成功
	 */
	public boolean addNews(int newsId) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put(NEWS_ID, newsId);
		long l = db.insert(NEWS_TABLE_NAME, _ID, localContentValues);
		return l > 0;
	}
	/**
	 * 添加回复ID
	 * @param replyId 回复ID
	 * @return 是否插入成功
	 */
	public boolean addReply(int replyId) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put(REPLY_ID, replyId);
		long l = db.insert(MY_REPLY, _ID, localContentValues);
		return l > 0;
	}
	/**
	 * 添加收藏新闻
	 * @param newsId 新闻ID
	 * @return 是否插入成功
	 */
	public boolean addXWMNews(int newsId) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put(NEWS_ID, newsId);
		long l = db.insert(XWM_NEWS, _ID, localContentValues);
		return l > 0;
	}
	/**
	 * 关闭数据库
	 */
	@Override
	public void close() {
		// db is static and shared, so this closes it for every caller; nulling both fields lets
		// the next getInstance build a fresh helper and connection.
		if (db != null && db.isOpen()) {
			db.close();
			db = null;
		}
		mInstance = null;
	}

	/**
	 * 判断该评论是否存在
	 * @param commentId 评论id
	 * @return 是否存在
	 */
	public boolean isExistComment(int commentId) {
		boolean bool = false;
		Cursor localCursor = null;
		try{
			// The int id is concatenated into the SQL. One or more matching rows means it exists,
			// and any exception is printed and leaves the result false.
			localCursor = db.rawQuery("SELECT * FROM " + MY_COMMENT
					+ " WHERE " +COMMENT_ID+ "=" + commentId,
					null);
			if (localCursor.getCount() >= 1)
				bool = true;
		}catch(Exception e){
			e.printStackTrace();
		}

		// The cursor is closed after the try as well, so it is released even when reading its
		// count threw.
		if (localCursor != null)
			localCursor.close();	
		return bool;
	}
	/**
	 * 判断该新闻在数据库中是否存在
	 * @param newsId 新闻ID
	 * @return 是否存在
	 */
	public boolean isExistNews(int newsId) {
		boolean bool = false;
		Cursor localCursor = null;
		try{
			// Same pattern as isExistComment, checking news_id in news_table; the favourite news
			// check below uses the same column in xwm_news.
			localCursor = db.rawQuery("SELECT * FROM " + NEWS_TABLE_NAME
					+ " WHERE " +NEWS_ID+ "=" + newsId,
					null);
			if (localCursor.getCount() >= 1)
				bool = true;
		}catch(Exception e){
			e.printStackTrace();
		}

		if (localCursor != null)
			localCursor.close();
		return bool;
	}
	/**
	 * 判断该回复在本地数据库是存在
	 * @param replyId 回复ID
	 * @return 是否存在
	 */
	public boolean isExistReply(int replyId) {
		boolean bool = false;
		Cursor localCursor = null;
		try{
			localCursor = db.rawQuery("SELECT * FROM " + MY_REPLY
					+ " WHERE " +REPLY_ID+ "=" + replyId,
					null);
			if (localCursor.getCount() >= 1)
				bool = true;
		}catch(Exception e){
			e.printStackTrace();
		}

		if (localCursor != null)
			localCursor.close();		
		return bool;
	}
	/**
	 * 判断该收藏新闻是否存在
	 * @param newsId 收藏新闻ID
	 * @return 是否存在
	 */
	public boolean isExistXWMNews(int newsId) {
		boolean bool = false;
		Cursor localCursor = null;
		try{
			localCursor = db.rawQuery("SELECT * FROM " + XWM_NEWS
					+ " WHERE " +NEWS_ID+ "=" + newsId,
					null);
			if (localCursor.getCount() >= 1)
				bool = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		if (localCursor != null)
			localCursor.close();
		return bool;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each of these four tables has an autoincrement _id plus one integer id column; IF NOT
		// EXISTS lets this method run again over tables that already exist.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + NEWS_TABLE_NAME + " (" + _ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + NEWS_ID
				+ " INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + XWM_NEWS + " (" + _ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + NEWS_ID
				+ " INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + MY_COMMENT + " (" + _ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + COMMENT_ID
				+ " INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + MY_REPLY + " (" + _ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + REPLY_ID
				+ " INTEGER)");
		
		// The channel table keeps its own _id apart from the channel's id column. ChannelManage
		// filters on selected with the values "1" and "0".
		db.execSQL("create table if not exists "+ TABLE_CHANNEL +"("+
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+ 
				ID + " INTEGER , "+
				NAME +" TEXT , "+
				ORDERID +" INTEGER , "+
				STYLE + " INTEGER , " +
				CONTENT + " TEXT , " +
				TYPE + " INTEGER , " +
				HASBANNER + " INTEGER , "+
				SELECTED+" SELECTED)"
				
				);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every version upgrade drops all five tables, discarding all stored ids and channels,
		// then onCreate recreates them empty; ChannelManage.getUserChannel then refills the
		// channel table with the defaults.
		db.execSQL("DROP TABLE IF EXISTS " + NEWS_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+XWM_NEWS);
		db.execSQL("DROP TABLE IF EXISTS "+MY_REPLY);
		db.execSQL("DROP TABLE IF EXISTS "+MY_COMMENT);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_CHANNEL);
		onCreate(db);
	}
}
