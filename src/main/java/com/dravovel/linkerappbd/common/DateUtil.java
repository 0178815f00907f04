/*
 * Static helpers that build, parse and shift yyyyMMdd date strings. Most of them start from
 * getNowDate, which takes the first eight characters of BaseActivity.secondaryId in preference to
 * the device clock, so setting that field moves "today" for all of them. Each call creates its own
 * SimpleDateFormat. Parse failures are printed and turned into a null or false result.
 * currentTimestampMillis gives a 17-digit stamp down to the millisecond.
 */
package com.dravovel.linkerappbd.common;

import android.annotation.SuppressLint;

import com.dravovel.linkerappbd.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 处理日期的工具类
 * 
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Formats the device clock as yyyyMMddHHmmssSSS, so the result is always 17 digits and ignores
	 * the secondaryId override.
	 */
	public static String currentTimestampMillis() {
		SimpleDateFormat formatGBK = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date date = new Date();
		return formatGBK.format(date);
	}

	/**
	 * Parses getNowDate back into a Date and subtracts days through Calendar, which carries across
	 * month and year ends, then reformats it. A negative days moves forward instead. Returns null
	 * if the getNowDate text does not parse.
	 */
	public static String getDateDaysAgo(int days) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date date;
		try {
			date = sdf.parse(getNowDate());
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.DATE, -days);// 得到days天前的日期
			Date lastMonday_lastDate = cal.getTime();
			LinkerLog.error("getLastSunday", "sf.format(lastMondayDate) :" + sdf.format(lastMonday_lastDate));
			return sdf.format(lastMonday_lastDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Turns a yyyyMMdd string into the year年month月day日 form, keeping leading zeros because MM and
	 * dd are two-digit fields. Returns null when the input does not parse.
	 */
	public static String formatChineseDate(String nowtime) {
		// 易读的时间格式
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy年MM月dd日");
		Date startDate;
		String format_date;
		try {
			startDate = dateFormat.parse(nowtime);
			format_date = dateFormat1.format(startDate);
			LinkerLog.error("parseMydate", "date start :" + startDate);
			return format_date;

		} catch (ParseException e) {
			e.printStackTrace();
			LinkerLog.error("parseMydate", "ParseException start :" + e.getMessage());
		}
		return null;
	}

	/**
	 * 获取本周星期一的日期（星期一为一周的第一天），如果今天是星期天，则返回本周星期一的日期。
	 */
	public static String getLastMonday() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date date;
		try {
			LinkerLog.error("getLastMonday", "TotalTime.getNowTime() :" + getNowDate());
			date = sdf.parse(getNowDate());
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Calendar numbers Sunday as 1 through Saturday as 7, so after subtracting one, Monday
			// is 1 and Sunday is 0.
			int w = cal.get(Calendar.DAY_OF_WEEK) - 1;// 指示一个星期中的某天。
			LinkerLog.error("getLastMonday", "w :" + w);
			// Sunday counts as day 7, so it belongs to the week that began six days earlier. For a
			// Sunday the step below moves back 6 days; for a Wednesday (w=3) it moves back 2.
			if (w <= 0)
				w = 7;
			cal.add(Calendar.DATE, -(w - 1));// 得到本周星期一的日期
			Date lastMondayDate = cal.getTime();
			LinkerLog.error("getLastMonday", "sf.format(lastMondayDate) :" + sdf.format(lastMondayDate));
			return sdf.format(lastMondayDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断给定日期(yyyyMMdd)是否为星期一
	 */
	public static boolean isSunday(String data) {
		boolean flag = true;
		LinkerLog.error("rl_top_run_count", "data :" + data);
		// Null or empty input returns false before any parsing; unparseable text also ends as
		// false through the catch.
		if (data == null || data.length() == 0) {
			return false;
		}

		SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyyMMdd");
		LinkerLog.error("rl_top_run_count", "dateformat1 :" + dateformat1);
		Calendar cal = Calendar.getInstance();
		LinkerLog.error("rl_top_run_count", "cal :" + cal);
		Date a = new Date();

		try {
			a = dateformat1.parse(data);
			cal.setTime(a);
			int weekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
			LinkerLog.error("rl_top_run_count", "week :" + weekday);
			// After the subtraction, weekday 1 is Monday, so true comes back only for Mondays.
			if (weekday == 1) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	public static String getPreviousMonday() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date date;
		try {
			LinkerLog.error("getLastMonday", "TotalTime.getNowTime() :" + getNowDate());
			date = sdf.parse(getNowDate());
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int w = cal.get(Calendar.DAY_OF_WEEK) - 1;// 指示一个星期中的某天。
			LinkerLog.error("getLastMonday", "w :" + w);
			if (w <= 0)
				w = 7;
			// Uses the same weekday number as getLastMonday but steps back w-2 days, which lands
			// on Tuesday of the current week. A Wednesday (w=3) moves back 1 day, a Monday (w=1)
			// moves forward 1 day, and a Sunday (w=7) moves back 5.
			cal.add(Calendar.DATE, -(w - 2));// 得到本周星期二的日期
			Date lastMondayDate = cal.getTime();
			LinkerLog.error("getLastMonday", "sf.format(lastMondayDate) :" + sdf.format(lastMondayDate));
			return sdf.format(lastMondayDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Keeps the first eight characters, the yyyyMMdd part of a longer timestamp. Throws if the
	 * string is null or shorter than eight characters.
	 */
	public static String toDateOnly(String nowtime) {
		return nowtime.substring(0, 8);
	}

	public static String getDateOneWeekAgo() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date date;
		try {
			LinkerLog.error("getLastMonday", "TotalTime.getNowTime() :" + getNowDate() + "20150831");
			date = sdf.parse(getNowDate());
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.DATE, -7);// 得到七天前的日期
			Date lastMondayDate = cal.getTime();
			LinkerLog.error("getLastMonday", "sf.format(lastMondayDate) :" + sdf.format(lastMondayDate));
			return sdf.format(lastMondayDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断是否是今天的日期
	 */
	public static boolean isServerTimeToday(String serverTime) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		// Compares only the date part of the server time with the device clock, not with
		// getNowDate, so a secondaryId override has no effect here.
		String mServerTime = toDateOnly(serverTime);
		LinkerLog.error("GetServerNowTimeAsynTask", "mServerTime :" + mServerTime);
		String todayTime = dateFormat.format(Calendar.getInstance().getTime());
		if (mServerTime.equalsIgnoreCase(todayTime)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取当前的日期
	 */
	public static String getNowDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String currentTime = null;
		// When secondaryId is set, its leading eight characters are taken as today, and every
		// helper built on getNowDate follows that value instead of the device clock.
		if (BaseActivity.secondaryId != null) {
			currentTime = toDateOnly(BaseActivity.secondaryId);
			LinkerLog.error("data", "nowTime :" + currentTime);
		} else {

			Date date = Calendar.getInstance().getTime();
			currentTime = sdf.format(date);
		}
		return currentTime;
	}

}
