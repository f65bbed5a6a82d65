/*
 * Wraps android.util.Log with switchable output and adds crash-log file handling and a reflective
 * object dump. d prints only when the app behind HttpHelper's context is debuggable. saveLogToFile
 * appends text to crash_N.log, where N is the highest number getLogSerialMaxNumber finds in the
 * log folder, and then calls maintainceLogFile, which deletes another numbered file once the
 * current one passes 1 MiB. getObjectField builds a one-line dump by calling each declared field's
 * getter through reflection.
 */
package com.talletia.ztelink.reserved.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.util.Log;

import com.talletia.ztelink.reserved.httptransfer.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 内部使用的日志模块
 *
 */
public class SDKLog {
    public static final String TAG = "SDK Log";

    //每个日志文件最大大小。1048576B=1M
    public static final long MAX_LOG_FILE_SIZE_IN_BYTE = 1048576;
    //日志最大文件数
    public static final long MAX_LOG_SERIAL_NUMBER = 3;
    //无调试开关版本控制开关
    private static boolean printLog = true;

    /**
     * e, v, i and w are gated by printLog, which starts true and is changed only by setPrintLog.
     */
    public static void e(String tag, String msg) {
        if (printLog) {
            Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg) {

        if (printLog) {
            Log.v(tag, msg);
        }

    }

    public static void d(String tag, String msg) {
        // Debug output is gated on the app being debuggable, not on printLog, so setPrintLog(false)
        // does not silence it.
        if (isDebugVersion(HttpHelper.getInstance().getContext())) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {

        if (printLog) {
            Log.i(tag, msg);
        }

    }

    public static void w(String tag, String msg) {

        if (printLog) {
            Log.w(tag, msg);
        }
    }

    /**
     * 设置是否打印日志
     *
     * @param startOrStop
     */
    public static void setPrintLog(boolean startOrStop) {
        printLog = startOrStop;
    }

    /**
     * 检查是否是调试版本
     *
     * @param context
     * @return
     */
    public static boolean isDebugVersion(Context context) {
        // A null context throws inside the try and is caught, so the result is false rather than a
        // crash.
        try {
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 列出所有成员对应的参数
     *
     * @param obj
     * @return
     */
    public static String getObjectField(Object obj) {
        // Only fields declared on the object's own class are listed, not inherited ones. Each
        // becomes name:value followed by a space, so a non-empty result ends with a space and a
        // class with no fields gives an empty string. A null obj throws inside the try and also
        // yields the empty string.
        String resultString = "";
        try {
            Field[] field = obj.getClass().getDeclaredFields(); // 获取属性
            for (Field f : field) {
                Object objValue = invokeGetterMethod(obj.getClass(), obj, f.getName());
                resultString += f.getName() + ":" + String.valueOf(objValue) + " ";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * 使用get方法来获取里面的值
     *
     * @param clazz
     * @param target
     * @param fieldName
     * @param <T>
     * @return
     * @throws Exception
     */
    private static <T> Object invokeGetterMethod(Class<T> clazz, Object target, String fieldName) throws Exception {
        try {
            // Builds the bean-style getter name, e.g. field count gives getCount; a boolean getter
            // named isX is not found, so such fields show the error text.
            String methodName = "get" + fieldName.substring(0, 1).toUpperCase(Locale.ROOT) +
                    fieldName.substring(1);
            Method method = clazz.getMethod(methodName);
            return method.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned for any failure, including a missing or non-public getter, so getObjectField
        // prints this text as the field's value instead of aborting the dump.
        return "error !";
    }

    /**
     * 数据写入文件
     *
     * @param stringBuffer
     */
    private static synchronized void saveLogToFile(final StringBuffer stringBuffer) {
        Context context = HttpHelper.getInstance().getContext();
        try {
            // Appends to the highest-numbered existing file; with no numbered files this is
            // crash_0.log.
            long fileNum = getLogSerialMaxNumber();
            String fullFile = getCrashLogFilePath(context) + "/" + "crash" + "_" + fileNum + ".log";

            try (FileOutputStream stream = new FileOutputStream(fullFile, true)) {
                byte[] b = stringBuffer.toString().getBytes();
                stream.write(b);
            }

        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing log file...", e);
        } finally {
            // Runs even when the write fails, so the size check follows every attempt.
            maintainceLogFile(context);
        }


    }

    /**
     * 文件超过最大阈值则更新文件
     *
     * @param context
     */
    private static void maintainceLogFile(Context context) {

        long fileNum = getLogSerialMaxNumber();

        String fullFile = getCrashLogFilePath(context) + "/" + "crash" + "_" + fileNum + ".log";
        long fileSize = (new File(fullFile)).length();

        // Worked case: if crash_3.log is the highest and grows past 1 MiB, fileNum becomes 4,
        // wraps to 1, and crash_1.log is deleted; if crash_1.log is the highest, crash_2.log is
        // the file targeted.
        if (fileSize > MAX_LOG_FILE_SIZE_IN_BYTE) {

            // File 达到最大阈值，尝试升级文件名
            fileNum++;

            if (fileNum > MAX_LOG_SERIAL_NUMBER) {
                // 升级新的文件名已经大于所允许的最大文件个数，尝试删除较早的文件
                // 如：当前文件为50，则删除文件48
                fileNum -= MAX_LOG_SERIAL_NUMBER;
            }

            // 删除文件
            String name = getCrashLogFilePath(context) + "/" + "crash" + "_" + fileNum + ".log";
            File delFile = new File(name);
            delFile.delete();
        }
    }

    /**
     * 返回存储的具体路径
     *
     * @param context
     * @return
     */
    private static String getCrashLogFilePath(Context context) {
        // Falls back to the app's private files directory when external storage is not mounted; in
        // that state getLogSerialMaxNumber scans nothing and returns 0.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File logDir = new File(Environment.getExternalStorageDirectory()
                    + "/com.talletia.android.ztelink.sdk/crash_log");
            // 如果指定目录没有，需要创建完整路径
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            return logDir.toString();
        } else {
            return context.getFilesDir().toString();
        }
    }

    private static int getLogSerialMaxNumber() {
        int maxNum = 0;
        //防止sdcard不可用时崩溃
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/com.talletia.android.ztelink.sdk/crash_log");
            if (!file.exists()) {
                return maxNum;
            } else {
                if (file.listFiles() == null) {
                    return 0;
                }
                for (File childFile : file.listFiles()) {
                    String fileName = childFile.getName();
                    if (fileName.contains("_") && fileName.contains(".")) {//假如指定格式的文件名
                        // Takes the text between the first underscore and the first dot, so
                        // crash_12.log yields 12; names whose middle is not a number are skipped
                        // by the catch.
                        String subStr = fileName.substring(fileName.indexOf("_") + 1,
                                fileName.indexOf("."));
                        try {
                            int num = Integer.parseInt(subStr);
                            maxNum = maxNum > num ? maxNum : num;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return maxNum;

    }
}
