/*
 * Static string helpers for null and blank checks, digit-pattern number checks, hashing to
 * lowercase hex, joining, splitting on characters or on a substring, and trimming chosen
 * characters from either end. md5 and sha256 both go through calculateTextHash, which digests the
 * UTF-8 bytes and hands the digest to toBase16. The single-character, default and collection
 * overloads of trim, trimStart, trimEnd, split and join delegate to the array or varargs forms. No
 * state is kept between calls.
 */
package com.zalsafen.utils;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class TextUtils {
  
  private static final String TAG="TextUtils";
  
  /**
   * Returns null for null text, and also when the algorithm name is unknown or any other failure
   * occurs; the exception is logged as a warning instead of being thrown. SHA-256 yields 32 bytes,
   * so the result is 64 hex characters.
   */
  public static String calculateTextHash(String text,String algorithm){
    if(text==null) return null;
    try{
      MessageDigest md=MessageDigest.getInstance(algorithm);
      byte[] hash=md.digest(text.getBytes(StandardCharsets.UTF_8));
      return toBase16(hash);
    }catch(Exception e){
      Log.w(TAG,e);
      return null;
    }
  }
  
  public static boolean isInteger(String text){
    // Allows an optional sign followed by 1 to 8 digits, so "+12345678" passes while "123456789"
    // and "1.0" fail; 8 digits always fit in an int.
    return !isNullOrEmpty(text) && text.matches("^[-+]?\\d{1,8}$");
  }
  
  public static boolean isLong(String text){
    // Same pattern with up to 19 digits; the empty-string check runs before the regex.
    return !isNullOrEmpty(text) && text.matches("^[-+]?\\d{1,19}$");
  }
  
  public static boolean isNullOrBlank(String text){
    if(text==null) return true;
    int length=text.length();
    // Steps by code point so a surrogate pair is tested as one character; an empty string never
    // enters the loop and counts as blank.
    for(int offset=0;offset<length;){
      int codePoint=text.codePointAt(offset);
      if(!Character.isWhitespace(codePoint)) return false;
      offset+=Character.charCount(codePoint);
    }
    return true;
  }
  
  public static boolean isNullOrEmpty(String text){
    return text==null || text.isEmpty();
  }
  
  /**
   * Null entries become empty strings so positions are kept: join(",", "a", null, "c") gives
   * "a,,c". A null or empty array gives "" and a null delimiter joins with nothing between parts.
   */
  public static String join(String delimiter,String... sources){
    if(sources==null || sources.length==0) return "";
    if(delimiter==null) delimiter="";
    StringBuilder builder=new StringBuilder();
    // The delimiter follows every element but the last, which is appended on its own below, so
    // there is no trailing delimiter and a single element comes back unchanged.
    for(int i=0,e=sources.length-1;i<e;i++){
      String text=sources[i];
      if(text==null) text="";
      builder.append(text).append(delimiter);
    }
    String text=sources[sources.length-1];
    if(text==null) text="";
    builder.append(text);
    return builder.toString();
  }
  
  public static String md5(String text){
    return calculateTextHash(text,"MD5");
  }
  
  public static String sha256(String text){
    return calculateTextHash(text,"SHA-256");
  }
  
  /**
   * Each character is compared with every delimiter, and the run between matches becomes one
   * piece: split("a,,b", false, ',') gives ["a","","b"], and with eliminateEmptyResult true gives
   * ["a","b"]. Null text gives an empty array; no delimiters returns the whole text.
   */
  public static String[] split(String text,boolean eliminateEmptyResult,char... delimiters){
    if(text==null) return new String[0];
    if(delimiters==null || delimiters.length==0) return new String[] {text};
    ArrayList<String> result=new ArrayList<>();
    StringBuilder builder=new StringBuilder();
    for(int i=0;i<text.length();i++){
      char current=text.charAt(i);
      boolean matched=false;
      for(char delimiter:delimiters){
        if(current==delimiter){
          matched=true;
          break;
        }
      }
      if(matched){
        String resultText=builder.toString();
        if(!eliminateEmptyResult || !resultText.isEmpty()) result.add(resultText);
        builder.setLength(0);
      }else{
        builder.append(current);
      }
    }
    // Flushes the piece after the last delimiter, so "a," yields ["a",""] when empties are kept,
    // and empty text yields [""].
    String resultText=builder.toString();
    if(!eliminateEmptyResult || !resultText.isEmpty()) result.add(resultText);
    return result.toArray(new String[0]);
  }
  
  public static String toBase16(byte[] bin){
    StringBuilder builder=new StringBuilder();
    // Each byte becomes two lowercase hex digits, and a negative byte prints as unsigned, so
    // (byte)-1 gives "ff".
    for(byte b:bin) builder.append(String.format("%02x",b));
    return builder.toString();
  }
  
  public static String trim(String text,char... chars){
    if(text==null || text.isEmpty()) return "";
    HashSet<Character> charSet=new HashSet<>();
    // With no characters given, the set defaults to space, tab, newline, carriage return and NUL.
    // trim("xxhixx", 'x') gives "hi".
    if(chars==null || chars.length==0){
      charSet.add(' ');
      charSet.add('\t');
      charSet.add('\n');
      charSet.add('\r');
      charSet.add((char)0);
    }else{
      for(char c:chars) charSet.add(c);
    }
    int start=0;
    int end=text.length()-1;
    while(start<=end && charSet.contains(text.charAt(start))) start++;
    while(end>=start && charSet.contains(text.charAt(end))) end--;
    // When every character is trimmed, start passes end and this substring is empty.
    return text.substring(start,end+1);
  }
  
  public static String trimEnd(String text,char... chars){
    if(text==null || text.isEmpty()) return "";
    HashSet<Character> charSet=new HashSet<>();
    if(chars==null || chars.length==0){
      charSet.add(' ');
      charSet.add('\t');
      charSet.add('\n');
      charSet.add('\r');
      charSet.add((char)0);
    }else{
      for(char c:chars) charSet.add(c);
    }
    int end=text.length()-1;
    while(end>=0 && charSet.contains(text.charAt(end))) end--;
    // end can reach -1 when everything is trimmed, giving substring(0,0), which is "".
    return text.substring(0,end+1);
  }
  
  public static String trimStart(String text,char... chars){
    if(text==null || text.isEmpty()) return "";
    HashSet<Character> charSet=new HashSet<>();
    if(chars==null || chars.length==0){
      charSet.add(' ');
      charSet.add('\t');
      charSet.add('\n');
      charSet.add('\r');
      charSet.add((char)0);
    }else{
      for(char c:chars) charSet.add(c);
    }
    int start=0;
    while(start<text.length() && charSet.contains(text.charAt(start))) start++;
    if(start>=text.length()) return "";
    return text.substring(start);
  }
  
  public static String join(String delimiter,Collection<String> sources){
    if(sources==null) return "";
    return join(delimiter,sources.toArray(new String[0]));
  }
  
  public static String[] split(String text,char... delimiters){
    return split(text,false,delimiters);
  }
  
  /**
   * Here true keeps empty pieces, the opposite sense of the char-based flag. Null or empty text or
   * delimiter gives an empty array. "a--b--" split on "--" gives ["a","b"], or ["a","b",""] when
   * empties are kept.
   */
  public static String[] split(String text,String delimiter,boolean includeEmptyResult){
    if(text==null || text.isEmpty() || delimiter==null || delimiter.isEmpty()) return new String[0];
    ArrayList<String> result=new ArrayList<>();
    int start=0;
    int delimiterLen=delimiter.length();
    int textLen=text.length();
    // Stops once fewer characters remain than the delimiter length, or when indexOf finds no
    // further match.
    while(start<=textLen-delimiterLen){
      int index=text.indexOf(delimiter,start);
      if(index==-1) break;
      String resultText=text.substring(start,index);
      if(includeEmptyResult || !resultText.isEmpty()) result.add(resultText);
      start=index+delimiterLen;
    }
    String resultText=text.substring(start);
    if(includeEmptyResult || !resultText.isEmpty()) result.add(resultText);
    return result.toArray(new String[0]);
  }
  
  public static String trimEnd(String text,char delimiter){
    return trimEnd(text,new char[] {delimiter});
  }
  
  public static String trimEnd(String text){
    // Passing null selects the default whitespace set in the varargs form.
    return trimEnd(text,null);
  }
  
  public static String trimStart(String text,char delimiter){
    return trimStart(text,new char[] {delimiter});
  }
  
  public static String trimStart(String text){
    return trimStart(text,null);
  }
  
  public static String trim(String text,char delimiter){
    return trim(text,new char[] {delimiter});
  }
}
