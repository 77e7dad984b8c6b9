package com.netease.nrtc.crash;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.nrtc.utility.DeviceUtils;
import com.netease.nrtc.utility.SystemInfo;
import com.netease.yunxin.base.crypto.MD5;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class CrashLogWriter {

    public static File writeCrashFile(String logDir, String errorTrace, String errorHash) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowDate = formatter.format(new Date());

        BufferedWriter bufferedWriter = null;
        File crashLogFile;
        try {
            crashLogFile = new File(logDir + (logDir.endsWith("/") ? "" : "/")
                    + errorHash + "_v3101_crash.log");
            //检查文件夹
            File crashLogParentFile = crashLogFile.getParentFile();
            if (!crashLogParentFile.exists()) {
                crashLogParentFile.mkdirs();
            }

            //删掉旧的文件
            if (crashLogFile.exists()) {
                crashLogFile.delete();
            }
            crashLogFile.createNewFile();

            bufferedWriter = new BufferedWriter(new FileWriter(crashLogFile, true));//追加模式
            bufferedWriter.append(buildReport(nowDate, errorTrace));
            bufferedWriter.flush();
            return crashLogFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    //创建报错文件内容
    private static String buildReport(String startTime, String errorContent) {
        Map<String, String> strings = new LinkedHashMap<>();
        strings.put(BUILD_BRANCH, "HEAD");
        strings.put(BUILD_HOST, "");
        strings.put(BUILD_REVISION, "");
        strings.put(SYSTEM, Build.DISPLAY);
        strings.put(BATTERY, DeviceUtils.getBatteryInfo());
        strings.put(ROOTED, DeviceUtils.isRooted() ? "yes" : "");
        strings.put(RAM, SystemInfo.getRamInfo());
        strings.put(DISK, SystemInfo.getDiskInfo());
        strings.put(TIME_, startTime);
        Iterator<Map.Entry<String, String>> iterator = strings.entrySet().iterator();
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            if (next != null) {
                sb.append(next.getKey())
                        .append(next.getValue())
                        .append(System.getProperty("line.separator"));
            }

        }
        sb.append(System.getProperty("line.separator")).append(errorContent)
                .append(System.getProperty("line.separator"))
                .append(System.getProperty("line.separator"))
                .append(System.getProperty("line.separator"));
        return sb.toString();
    }

    static String hashString(String errorTrace) {
        if (TextUtils.isEmpty(errorTrace)) {
            return null;
        }
        errorTrace = errorTrace.replaceAll("", "");
        return MD5.md5(errorTrace);
    }

    static String stackTraceToString(Throwable throwable) {
        String result;
        StringWriter writer = null;
        PrintWriter printWriter = null;
        try {
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            Throwable cause = throwable.getCause();
            // 循环打印StackTrace
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            result = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }

        return result;
    }

    private static final String TIME_ = "time : ";
    static final String BUILD_BRANCH = "buildBranch : ";
    static final String BUILD_HOST = "buildHost : ";
    static final String BUILD_REVISION = "buildRevision : ";
    static final String SYSTEM = "system : ";
    static final String BATTERY = "battery : ";
    static final String ROOTED = "rooted : ";
    static final String RAM = "ram : ";
    static final String DISK = "disk : ";
}
