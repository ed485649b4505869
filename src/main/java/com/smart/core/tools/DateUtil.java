/*
 * Static helpers that turn the current clock or given epoch values into date strings, relative
 * Chinese labels and day offsets from today. Each method builds its own SimpleDateFormat, Calendar
 * or Time, so no formatter is shared between calls. Results follow the device default time zone.
 * Some methods take epoch seconds and others milliseconds, so the unit matters per method.
 */
package com.smart.core.tools;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressLint("SimpleDateFormat")
public class DateUtil
{
	/**
	 * Expects "H:m:s" with three numeric fields, where fewer throws and non-numbers throw
	 * NumberFormatException. Returns true only when the current time of day is strictly later,
	 * comparing hour, then minute, then second, so an exactly equal time gives false.
	 */
	public static boolean checkTime(String time)
	{
		Time t=new Time();
		t.setToNow();
		String[] str=time.split(":");
		if(t.hour >Integer.parseInt(str[0]))return true;
		else if(t.hour <Integer.parseInt(str[0]))return false;
		else{
			if(t.minute >Integer.parseInt(str[1]))return true;
			else if(t.minute <Integer.parseInt(str[1]))
				return false;
			else{
				if(t.second >Integer.parseInt(str[2]))return true;
				else return false;
			}
		}
	}

	public static String dateToString(Date date)
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}


	/**
	 * 返回今天前几天或者后几天的日期（yyyyMMdd）
	 * */
	public static String day_of_day(int i){
		Date dNow = new Date( );     //当前日期
		Date dBefore;
		Calendar calendar = new GregorianCalendar(); //得到日历
		calendar.setTime(dNow);//把当前时间赋给日历
		calendar.add(Calendar.DAY_OF_MONTH, i);  //加上i天（负数就是前几天）
		dBefore = calendar.getTime();   //得到目标日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd"); //设置时间格式
		String defaultStartDate = sdf.format(dBefore);    //格式化目标日期
		return defaultStartDate;
	}

	/**
	 * The argument is epoch seconds. For example, a gap of 150 s gives 150/60 = 2 and a label of
	 * two minutes ago. A gap of a day or more falls back to the full formatted date.
	 */
	public static String gePastTime(long timestap) {
		String result = "";

		long nowTime = System.currentTimeMillis()/1000;

		long between = nowTime - timestap;

		if(between<60){
			result = "刚刚更新";
		}else if (between < 60 * 60) {
			result = between / 60 + "分钟前";
		} else if (between < 24 * 60 * 60) {
			result = between / (60 * 60) + "小时前";
		} else {
			long timemss = timestap * 1000;
			Date date = new Date(timemss);
			result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
		}
		return result;
	}




	public static long getCurTimeLong() {
		return System.currentTimeMillis();
	}

	public static String getDate(int month, int day)
	{
		return month + "月" + day + "日";
	}

	public static String getDate(int year, int month, int day)
	{
		return year + "-" + month + "-" + day;
	}

	public static String getDate(long data)
	{
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(data));
	}

	public static String getDate(Date date)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static Date getDate()
	{
		return new Date();
	}

	public static String getDateThree(long data)
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(data));
	}

	public static String getDateThree1(long data)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(data));
	}

	public static String getDateThree2(long data)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(data));
	}

	public static String getDateTime()
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static String getDateTime(long time)
	{
		return new SimpleDateFormat("HH:mm:ss").format(new Date(time));
	}

	public static String getDateTimeHMS()
	{
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	public static String getDateTimeYMD()
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static String getDate_day(long data)
	{
		return new SimpleDateFormat("MM-dd").format(new Date(data));
	}
	public static String getDate_dd(long data)
	{
		return new SimpleDateFormat("dd").format(new Date(data));
	}

	public static String getDate_hours(long data)
	{
		return new SimpleDateFormat("HH:mm").format(new Date(data));
	}

	public static String getDate_month(long data)
	{
		Date date = new Date(data);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M");
		String dateWeek = simpleDateFormat.format(date);
		switch (dateWeek) {
			case "1":
				return "Jan.";
			case "2":
				return "Feb.";
			case "3":
				return "Mar.";
			case "4":
				return "Apr.";
			case "5":
				return "May.";
			case "6":
				return "June.";
			case "7":
				return "July.";
			case "8":
				return "Aug.";
			case "9":
				return "Sept.";
			case "10":
				return "Oct.";
			case "11":
				return "Nov.";
			case "12":
				return "Dec.";
		}
		return "";
	}

	public static String getDateday(long data)
	{
		return new SimpleDateFormat("HH:mm:ss").format(new Date(data));
	}

	public static int getDay()
	{
		// Field 5 is Calendar.DAY_OF_MONTH, from 1 to 31.
		return Calendar.getInstance().get(5);
	}

	public static int getMonth()
	{
		// Field 2 is Calendar.MONTH, which is zero-based, so January returns 0.
		return Calendar.getInstance().get(2);
	}

	/**
	 * Builds i "yyyy-MM-dd" dates starting with today, going forward when n is true and backward
	 * otherwise. For example, i=3 with n=false gives today, yesterday and the day before. A
	 * negative i throws NegativeArraySizeException.
	 */
	public static String[] getN_day_of_day(int i, boolean n)
	{
		String[] str=new String[i];
		if (n) {
			for(int j=0;j<i;j++){
				str[j]=get_day_of_day(j);
			}
		} else {
			for (int j = 0; j < i; j++) {
				str[j] = get_day_of_day(-j);
			}
		}
		return str;
	}


	public static String getSubTime(long time)
	{
		// Takes epoch seconds, unlike getDate(long), which takes milliseconds.
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time * 1000));
	}

	public static String getTalkAboutPostTime(long time) {
		String str = null;
		// Takes milliseconds, but each side is reduced to whole seconds before subtracting. The
		// thresholds are 1, 2 and 3 days for the labelled today, yesterday and day-before forms.
		// Up to 30 days counts in days, and up to 360 days counts in 30-day months. For example, a
		// diff of 432000 s gives 5 days.
		long diff = (((System.currentTimeMillis())/1000 - (time)/1000));
		if (diff < 86400L) {
			str = "今天"+"\t" + getDateTime(time);
		} else if (diff < 172800L) {
			str =  "昨天" + "\t" + getDateTime(time);
		} else if (diff < 259200L) {
			str =  "前天" + "\t" + getDateTime(time);
		} else if (diff < 2592000L) {
			str = diff / 86400L + "天前";
		} else if (diff < 31104000L) {
			str = diff / 2592000L + "个月前";
		} else {
			str = diff / 31104000L + "年前";
		}
		return str;
	}

	public static String getTempDate()
	{
		return new Date().getTime() + "";
	}

	public static long getTimeDifference(String time_location){
		Time t=new Time();
		t.setToNow();
		String[] str=time_location.split(":");
		// Gives milliseconds from now until "H:m" today and ignores seconds on both sides; the
		// result is negative if that time has passed. For example, at 10:30 with "12:15", i=120,
		// j=(15+120-30)*60=6300, and the result is 6300000.
		int i=(Integer.parseInt(str[0])-t.hour)*60;
		int j=(Integer.parseInt(str[1])+i-t.minute)*60;
		return (long)j*1000;
	}

	public static String getWeek(String dateStr) {
		String week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		java.util.Date date;
		try {
			// If parsing fails, the calendar keeps the current time, so the weekday of today is
			// returned.
			date = format.parse(dateStr);
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// DAY_OF_WEEK is 1 for Sunday up to 7 for Saturday; each value maps to one Chinese
		// character.
		int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
		if(dayWeek==1){
			week = week + "天";
		}
		if(dayWeek==2){
			week=week+"一";
		}
		if(dayWeek==3){
			week=week+"二";
		}
		if(dayWeek==4){
			week=week+"三";
		}
		if(dayWeek==5){
			week=week+"四";
		}
		if(dayWeek==6){
			week=week+"五";
		}
		if(dayWeek==7){
			week=week+"六";
		}
		return week;
	}
	
	public static int getYear()
	{
		return Calendar.getInstance().get(1);
	}

	/**
	 * Same day arithmetic as day_of_day but with dashes in the output. A negative i moves back
	 * across month and year boundaries through Calendar.add.
	 */
	public static String get_day_of_day(int i){
		SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd");

		Date dNow = new Date( );     //当前日期
		Date dBefore;
		Calendar calendar = new GregorianCalendar(); //得到日历
		calendar.setTime(dNow);//把当前时间赋给日历
		calendar.add(Calendar.DAY_OF_MONTH, i);  //加上i天（负数就是前几天）
		dBefore = calendar.getTime();   //得到目标日期
		String defaultStartDate = simpleformat.format(dBefore);
		return defaultStartDate;
	}

	public static Date toDate(String dateStr) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Returns null when the text does not match "yyyy-MM-dd HH:mm:ss".
		Date date = null;
		try {
			date = sf.parse(dateStr);
		} catch (ParseException e) {
		}
		return date;
	}



	/**
	 * Durations in seconds with 30-day months and 360-day years, the same values
	 * getTalkAboutPostTime uses as literals.
	 */
	public static final long ONE_MINUTE = 60;
	public static final long ONE_HOUR = 3600;
	public static final long ONE_DAY = 86400;
	public static final long ONE_MONTH = 2592000;
	public static final long ONE_YEAR = 31104000;
}
