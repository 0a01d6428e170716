/*
 * Thin wrappers over android.util.Log; both Error overloads log at warning level. Log appends
 * timestamped lines to a per-day text file in the folder chosen by setup.
 */
package com.zalsafen.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {

    public static void Debug(String aTypeName,String aParaName, String aValue)
    {
        Log.d(aTypeName, aParaName + ":" + aValue);
    }

    public static void Debug(String aTypeName,String aInfo)
    {
        Log.d(aTypeName, aInfo);
    }
    public static void Error(String aTypeName,Exception aError)
    {
        Log.w(aTypeName, aError);
    }

    public static void Error(String aTypeName,String aError)
    {
        Log.w(aTypeName, aError);
    }

    public static void Info(String aTypeName,String aParaName, String aValue)
    {
        Log.i(aTypeName, aParaName + ":" + aValue);
    }

    public static void Info(String aTypeName,String aInfo)
    {
        Log.i(aTypeName, aInfo);
    }

    /**
     * Set by setup, so Log should run only after setup. With a null folder, File treats the file
     * name as a relative path.
     */
    private static File _LogDir = null;

    public static void Log(String aLog)
    {
        // One file per day, named from the yyyyMMdd pattern. FileWriter opens in append mode, so
        // each line goes after earlier ones, and a write failure only prints a stack trace.
        SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd");
        File logFile = new File(_LogDir, "log_" + fileDateFormat.format(new Date()) + ".txt");
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String infoTemple = dateFormat.format(new Date()) + " " + aLog + "\n";
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(infoTemple);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setup(Context context)
    {
        LogUtils._LogDir = context.getExternalFilesDir("logs");
    }
}
