/*
 * Keeps the user's chosen channels and the remaining "other" channels in a local table through
 * ChannelDao, falling back to two static default lists. getManage lazily creates one shared
 * instance. getUserChannel reads rows marked selected 1; if there are none it clears the table,
 * writes both default lists and returns the default user list. getOtherChannel reads rows marked
 * selected 0; when none exist it returns an empty list if this instance's getUserChannel already
 * found saved rows, otherwise the default other list, so calling getUserChannel first changes its
 * result.
 */
package com.smart.core.mycolinfo.bean;

import android.database.SQLException;

import com.smart.chuzhou.app.MyApplication;
import com.smart.core.mycolinfo.dao.ChannelDao;
import com.smart.core.mycolinfo.db.DBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ClassName: ChannelManage  频道管理
 */
public class ChannelManage {

	/** 
	* <p>Fields  频道管理实例 </p>
	*/
	public static ChannelManage channelManage;
	/** 
	* <p>Fields  默认的用户频道</p>
	*/
	 
	public static List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();  //用于存放已经选择好的频道
	/** 
	* <p>Fields  默认的其他频道</p>
	*/
	 
	public static List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();
	
	/** 
	* <p>Fields  本地是否已存有用户频道 </p>
	*/
	 
	private boolean userExist = false;
	/** 
	* <p>Fields  频道数据层</p>
	*/
	 
	private ChannelDao channelDao;
	

	/**
	 *  初始化频道管理
	 * @param paramSQLiteHelper 本地数据库
	 * @throws SQLException 数据库读写异常
	 */
	private ChannelManage(DBHelper paramSQLiteHelper) throws SQLException {
		// channelDao is always null on a new instance, so the DAO is always built here from the
		// application context rather than from the passed helper.
		if (channelDao == null)
			channelDao = new ChannelDao(MyApplication.getInstance());
	}

	/**
	 * 获取频道管理的实例
	 * @param paramSQLiteHelper  数据库
	 * @return  频道管理实例
	 * @throws SQLException 数据库异常
	 */
	public static ChannelManage getManage(DBHelper paramSQLiteHelper) throws SQLException {
		// The first call creates the shared instance; later calls return that same instance
		// whatever helper they pass.
		if (channelManage == null)
			channelManage = new ChannelManage(paramSQLiteHelper);
		return channelManage;
	}

	/**
	 * 初始化数据
	 */
	private void initDefaultChannel() {
		// Clearing first keeps the defaults from being added on top of rows already in the table.
		deleteAllChannel();
		saveUserChannel(defaultUserChannels);
		saveOtherChannel(defaultOtherChannels);
	}
	/**
	 * 删除所有的频道表 
	 */
	public void deleteAllChannel() {
		channelDao.clearFeedTable();

	}

	/**
	 * 获取其他的频道
	 * @return 其他的频道
	 */
	public List<ChannelItem> getOtherChannel() {
		// Each row comes back as a map from column name to string, so the numeric columns are
		// parsed with Integer.valueOf; a missing or non-numeric value throws
		// NumberFormatException.
		List<Map<String, String>> list = channelDao.listCache(
				"selected= ?", new String[] { "0" });
		ArrayList<ChannelItem> localArrayList = new ArrayList<ChannelItem>();
		int i;
		if (list != null && !list.isEmpty()) {
			i = list.size();
			for (int j = 0; j < i; j++) {
				ChannelItem channel = new ChannelItem();
				
				channel.setId(Integer.valueOf(list.get(j).get("id")));
				channel.setName(list.get(j).get("name"));
				channel.setOrderId(Integer.valueOf(list.get(j).get("orderId")));
				channel.setSelected(Integer.valueOf(list.get(j).get("selected")));
				channel.setContent(list.get(j).get("content"));
				channel.setType(Integer.valueOf(list.get(j).get("type")));
				channel.setStyle(Integer.valueOf(list.get(j).get("style")));
				channel.setHasbanner(Integer.valueOf(list.get(j).get("hasbanner")));
				localArrayList.add(channel);
			}
			return localArrayList;
		}
		// userExist becomes true only inside getUserChannel, so an empty result here means the
		// defaults unless saved user channels were seen earlier.
		if (userExist)
			return localArrayList;
		return defaultOtherChannels;
	}

	/**
	 * 获取用户频道
	 * @return 用户频道
	 */
	public List<ChannelItem> getUserChannel() {
		List<Map<String, String>> list = channelDao.listCache("selected= ?", new String[] { "1" });
		ArrayList<ChannelItem> localArrayList;
		int i; 
		if (list != null && !list.isEmpty()) {
			// Records that saved user channels exist, which lets getOtherChannel return an empty
			// list instead of the defaults.
			userExist = true;
			i = list.size();
			localArrayList = new ArrayList<ChannelItem>();
			for (int j = 0; j < i; j++) {
				ChannelItem channel = new ChannelItem();
				channel.setId(Integer.valueOf(list.get(j).get("id")));
				channel.setName(list.get(j).get("name"));
				channel.setOrderId(Integer.valueOf(list.get(j).get("orderId")));
				channel.setSelected(Integer.valueOf(list.get(j).get("selected")));
				channel.setContent(list.get(j).get("content"));
				channel.setType(Integer.valueOf(list.get(j).get("type")));
				channel.setStyle(Integer.valueOf(list.get(j).get("style")));
				channel.setHasbanner(Integer.valueOf(list.get(j).get("hasbanner")));
				localArrayList.add(channel);
			}
			return localArrayList;
		}
		// With no selected rows, the table is reset to the defaults, and the returned static items
		// now carry the orderId and selected values the save methods wrote into them.
		initDefaultChannel();
		return defaultUserChannels;
	}

	/**
	 * 保存其他频道
	 * @param paramList 要保存的其他频道
	 */
	public void saveOtherChannel(List<ChannelItem> paramList) {
		for (int i = 0; i < paramList.size(); i++) {
			ChannelItem channel = paramList.get(i);
			// The item is changed in place: orderId becomes its list position (the third item gets
			// 2), and selected 0 marks it as an other channel.
			channel.setOrderId(i);
			channel.setSelected(0);
			channelDao.addCache(channel);
		}
	}

	/**
	 * 保存用户频道到数据库
	 * @param paramList 要保存的频道
	 */
	public void saveUserChannel(List<ChannelItem> paramList) {
		for (int i = 0; i < paramList.size(); i++) {
			ChannelItem channel = paramList.get(i);
			// Same numbering as saveOtherChannel, but selected 1 marks the item as a user channel,
			// matching the "1" query in getUserChannel.
			channel.setOrderId(i);
			channel.setSelected(1);
			channelDao.addCache(channel);
		}
	}
}
