/*
 * Produces time-based one-time codes from otpauth URIs. parseOtpAuthUri turns a URI into a
 * TotpConfig. generateCode then takes its secret, algorithm code, digits and period, decodes the
 * secret with base32Decode, computes an HMAC of the time-step counter and truncates it to a
 * decimal code. getRemainingSeconds and formatCode support display. The algorithm codes 1, 2 and 3
 * mean SHA-1, SHA-256 and SHA-512 in both the parser and the generator.
 */
package com.zalsafen.utils;

import android.net.Uri;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class TotpUtils {
  
  private static final String BASE32_ALPHABET="ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
  
  private TotpUtils(){}
  
  public static byte[] base32Decode(String code){
    if(code==null) return null;
    // Uppercases the input and strips anything outside the alphabet, including spaces and padding.
    // Each character gives 5 bits and leftover bits short of a byte are dropped: 16 characters
    // make 80 bits, or 10 bytes; 5 characters make 25 bits, or 3 bytes.
    code=code.toUpperCase(Locale.ROOT).replaceAll("[^A-Z2-7]","");
    if(code.isEmpty()) return new byte[0];
    StringBuilder bits=new StringBuilder(code.length()*5);
    for(int i=0;i<code.length();i++){
      int val=BASE32_ALPHABET.indexOf(code.charAt(i));
      if(val>=0){
        // Left-pads the binary form to five digits, so value 3 becomes "00011".
        bits.append(String.format("%5s",Integer.toBinaryString(val)).replace(' ','0'));
      }
    }
    int length=(bits.length()/8)*8;
    if(length==0) return new byte[0];
    byte[] result=new byte[length/8];
    for(int i=0;i<length;i+=8){
      result[i/8]=(byte)Integer.parseInt(bits.substring(i,i+8),2);
    }
    return result;
  }
  
  public static String formatCode(String code){
    // "123456" becomes "123 456" and seven characters split 3 and 4; null or strings shorter than
    // 4 are returned unchanged.
    if(code==null||code.length()<4) return code;
    int half=code.length()/2;
    return code.substring(0,half)+" "+code.substring(half);
  }
  
  public static String generateCode(String secret,int algorithm,int digits,int period,long timeMillis){
    byte[] key=base32Decode(secret);
    if(key==null||key.length==0) return "";
    // Counts whole periods since the epoch: 59000 ms with period 30 gives t=1, written as 8
    // big-endian bytes.
    long t=timeMillis/1000L/period;
    byte[] counter=ByteBuffer.allocate(8).putLong(t).array();
    try{
      String algoName;
      if(algorithm==2){
        algoName="HmacSHA256";
      }else if(algorithm==3){
        algoName="HmacSHA512";
      }else{
        // Any algorithm code other than 2 or 3 falls back to SHA-1.
        algoName="HmacSHA1";
      }
      Mac mac=Mac.getInstance(algoName);
      mac.init(new SecretKeySpec(key,algoName));
      byte[] hash=mac.doFinal(counter);
      // Dynamic truncation: the low nibble of the last byte selects a 31-bit window
      int offset=hash[hash.length-1]&0x0F;
      // offset is at most 15, so bytes offset to offset+3 fall within even a 20-byte SHA-1 digest;
      // masking the top byte with 0x7F keeps the value non-negative.
      int binary=((hash[offset]&0x7F)<<24)|
          ((hash[offset+1]&0xFF)<<16)|
          ((hash[offset+2]&0xFF)<<8)|
          (hash[offset+3]&0xFF);
      int mod=1;
      for(int i=0;i<digits;i++) mod*=10;
      // For 6 digits mod is 1000000, and the result is zero-padded, so 1234 becomes "001234".
      int otp=binary%mod;
      return String.format(Locale.ROOT,"%0"+digits+"d",otp);
    }catch(GeneralSecurityException e){
      // A crypto failure returns "", the same as an empty or invalid secret.
      return "";
    }
  }
  
  public static int getRemainingSeconds(int period,long timeMillis){
    long p=timeMillis/1000L;
    // At 59000 ms with period 30, 59%30=29 leaves 1 second; at exactly 60000 ms it returns the
    // full 30.
    return period-(int)(p%period);
  }
  
  public static TotpConfig parseOtpAuthUri(String uri){
    if(TextUtils.isNullOrBlank(uri)) return null;
    try{
      Uri parsed=Uri.parse(uri);
      String scheme=parsed.getScheme();
      if(scheme==null||!"otpauth".equalsIgnoreCase(scheme)) return null;
      String host=parsed.getHost();
      // A host other than "totp" is rejected, while a missing host is allowed through.
      if(host!=null&&!host.equalsIgnoreCase("totp")) return null;
      String account="";
      String issuer="";
      String path=parsed.getPath();
      if(path!=null&&path.length()>1){
        // The label after the leading slash is split at its first colon: "Example:alice" gives
        // issuer "Example" and account "alice". A colon at position 0 keeps the whole label as the
        // account.
        String label=Uri.decode(path.substring(1));
        int sep=label.indexOf(':');
        if(sep>0){
          issuer=label.substring(0,sep);
          account=label.substring(sep+1);
        }else{
          account=label;
        }
      }
      String secret=parsed.getQueryParameter("secret");
      if(TextUtils.isNullOrBlank(secret)) return null;
      String qIssuer=parsed.getQueryParameter("issuer");
      // A non-blank issuer query parameter overrides the label prefix.
      if(!TextUtils.isNullOrBlank(qIssuer)) issuer=qIssuer;
      String algoName=parsed.getQueryParameter("algorithm");
      int algorithm=1;
      if(algoName!=null){
        if(algoName.equalsIgnoreCase("SHA256")) algorithm=2;
        else if(algoName.equalsIgnoreCase("SHA512")) algorithm=3;
      }
      String digitsStr=parsed.getQueryParameter("digits");
      int digits=6;
      if(digitsStr!=null){
        int d=6;
        try{
          d=Integer.parseInt(digitsStr);
        }catch(NumberFormatException ignored){
        }
        // Digit counts other than 6 or 8, or unparsable ones, stay at 6; below, a period under 1
        // or unparsable stays at 30.
        if(d==6||d==8) digits=d;
      }
      String periodStr=parsed.getQueryParameter("period");
      int period=30;
      if(periodStr!=null){
        int p=30;
        try{
          p=Integer.parseInt(periodStr);
        }catch(NumberFormatException ignored){
        }
        if(p>=1) period=p;
      }
      TotpConfig config=new TotpConfig();
      config.issuer=issuer.trim();
      config.account=account.trim();
      // The stored secret is uppercased with its whitespace removed.
      config.secret=secret.toUpperCase(Locale.ROOT).replaceAll("\\s+","");
      config.algorithm=algorithm;
      config.digits=digits;
      config.period=period;
      return config;
    }catch(Exception e){
      return null;
    }
  }
  
  /**
   * Its defaults match the parser's fallbacks: SHA-1, 6 digits and 30 seconds.
   */
  public static class TotpConfig{
    public String issuer="";
    public String account="";
    public String secret="";
    public int algorithm=1;
    public int digits=6;
    public int period=30;
  }
}
