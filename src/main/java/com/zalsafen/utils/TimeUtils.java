/*
 * Formats epoch milliseconds with SimpleDateFormat in the device's default locale and time zone,
 * reads the clock in milliseconds or seconds, and produces numeric ids from the current second.
 * nextId keeps the last second and its counter in static fields shared by every caller.
 */
package com.zalsafen.utils;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
  
  private static long _Id;
  private static long _lastTime;
  
  public static String format(long time){
    // A time of 0 is treated as no value and gives "".
    if(time==0) return "";
    return getFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
  }
  
  public static String formatV2(long time){
    if(time==0) return "";
    return getFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
  }
  private static SimpleDateFormat getFormat(String pattern){
    // A new formatter is built on each call, so no instance is shared between callers.
    SimpleDateFormat fmt=new SimpleDateFormat(pattern,Locale.getDefault());
    fmt.setTimeZone(TimeZone.getDefault());
    return fmt;
  }
  
  public static long getTime(){
    return System.currentTimeMillis();
  }
  
  public static long getTimeInSeconds(){
    // Both branches give whole seconds since the epoch; Instant needs API 26.
    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) return Instant.now().getEpochSecond();
    return new Date().getTime()/1000;
  }
  
  // Seconds shifted left by 10 bits, plus a counter within the same second
  public static long nextId(){
    // For second 1000 the counter resets to 1000<<10 = 1024000, so the first id is 1024001 and the
    // next one in that second is 1024002.
    long currentTime=getTimeInSeconds();
    if(_lastTime!=currentTime){
      _lastTime=currentTime;
      _Id=currentTime<<10;
    }
    return ++_Id;
  }
  
  public static String format(long time,String pattern){
    if(time==0) return "";
    return getFormat(pattern).format(new Date(time));
  }
  
  public static String format(Date date,String pattern){
    return getFormat(pattern).format(date);
  }
}
