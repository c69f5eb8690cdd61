package com.tornelia.icedroidplus.core.global.utility;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.joda.time.DateTime;

/**
 * Simple class for ICE logging.
 */
public class IceLogger {

    // logcat output is written only while this is set
    public static boolean enabled = false;

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes; at or past this size the crash log is deleted and
     * restarted empty.
     */
    public static long maxLogFileSize = 100 * (1024 * 1024); // 100MB

    /**
     * Every log method is a no-op unless enabled is set, and each message is prefixed with
     * the current time.
     */
    public static void debug (String tag, String message)
    {
        if(enabled) {
            Log.d(tag, DateTime.now().toString() + " " + message);
        }
    }

    public static void verbose (String tag, String message)
    {
        if(enabled) {
            Log.v(tag, DateTime.now().toString() + " " + message);
        }
    }

    public static void info (String tag, String message)
    {
        if(enabled) {
            Log.i(tag, DateTime.now().toString() + " " + message);
        }
    }

    public static void error (String tag, String message)
    {
        if(enabled) {
            Log.e(tag, DateTime.now().toString() + " " + message);
        }
    }

    public static void errorWithThrowable (String tag, String message, Throwable throwable)
    {
        if(enabled) {
            Log.e(tag, DateTime.now().toString() + " " + message, throwable);
        }
    }

    /**
     * Write the stack trace to the log file on external storage.
     */
    public static void writeCrashLog(Context context, Throwable throwable)
    {
        // Unlike the log methods, this ignores enabled and always writes.
        try {
            String packageName = context.getPackageName();
            // Dots become underscores, e.g. package "a.b.c" gives "a_b_c.log".
            String fileName = packageName.replace(".", "_") + ".log";

            String logFile = Environment.getExternalStorageDirectory() + "/" + fileName;
            final File crashLog = new File(logFile);

            // length() is 0 for a missing file, so the first crash just creates it through the
            // FileWriter below.
            if (crashLog.length() >= maxLogFileSize) {
                crashLog.delete();
                crashLog.createNewFile();
            }

            // true appends after earlier entries instead of overwriting them.
            FileWriter writer = new FileWriter(crashLog, true);
            try {

            writer.append("\n\n" + DateTime.now().toString() + "\n");

            PrintWriter pwriter = new PrintWriter(writer);
            throwable.printStackTrace(pwriter);
            pwriter.flush();
            // Closing the PrintWriter also closes the wrapped FileWriter.
            pwriter.close();
            } finally {
                writer.close();
            }
        } catch(IOException ex) {
            ex.printStackTrace();
        }
    }
}
