/*
 * Counts whole days between two dates, given either as Date objects or as strings, and formats or
 * parses timestamps with fixed patterns; main only prints two sample results.
 */
package com.belvitor.game.llpoker.extra;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	public static void main(String[] args) throws ParseException {
		String a = "2012-09-08 10:10:10";
		String b = "2012-09-15 00:00:00";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date first = sdf.parse(a);
		Date second = sdf.parse(b);
		int k = daysBetween(first, second);
		System.out.println(k);
		System.out.println(daysBetween(a, b));
	}
	
	public static String getCurrDateStr(){
		// A new SimpleDateFormat is made on each call because that class is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
	
	public static Date parseDateTime(String aDate) throws ParseException{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.parse(aDate);
	}
	 
	/**  
    * 计算两个日期之间相差的天数  
    * @param smdate 较小的时间
    * @param bdate  较大的时间
    * @return 相差天数
    * @throws ParseException  
    */      
	public static int daysBetween(Date smdate,Date bdate) throws ParseException    
	{    
		// Formatting and then re-parsing with a date-only pattern drops the time of day, so both
		// values become midnight in the default time zone; 2012-09-08 10:10:10 to 2012-09-15
		// 00:00:00 gives 7, not 6.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		smdate = sdf.parse(sdf.format(smdate));
		bdate = sdf.parse(sdf.format(bdate));
		Calendar cal = Calendar.getInstance();    
		cal.setTime(smdate);    
		long time1 = cal.getTimeInMillis();                 
		cal.setTime(bdate);    
		long time2 = cal.getTimeInMillis();         
		// Rounding keeps a 23- or 25-hour day across a daylight-saving change whole; a later
		// smdate gives a negative count.
		long between_days=Math.round((time2-time1)/(1000d*3600*24));
		// Integer.parseInt throws NumberFormatException if the day count does not fit in an int.
		return Integer.parseInt(String.valueOf(between_days));           
	}    
	
	/**  
    *字符串的日期格式的计算  
    */      
	public static int daysBetween(String smdate,String bdate) throws ParseException{    
		// parse reads only the leading yyyy-MM-dd part and ignores any trailing text, so full
		// timestamps like those in main are accepted and cut to their date.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");  
		Calendar cal = Calendar.getInstance();    
		cal.setTime(sdf.parse(smdate));    
		long time1 = cal.getTimeInMillis();                 
		cal.setTime(sdf.parse(bdate));    
		long time2 = cal.getTimeInMillis();         
		long between_days=Math.round((time2-time1)/(1000d*3600*24));
		return Integer.parseInt(String.valueOf(between_days));           
	}    
}
