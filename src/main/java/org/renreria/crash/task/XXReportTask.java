/*
 * Builds and uploads one crash report: reportCrash parses an xCrash tombstone at logPath when
 * action is -1, classifies it with getExceptionType, getExceptionName, getStack and getContent,
 * and adds device fields from generateSignMap. The map is signed by getSign partway through, so
 * only entries present at that moment count toward the sign, and getSign also writes
 * api_params_string into the same map. postReport then sends the map as JSON from the crash thread
 * pool. reportCallback deletes the tombstone when the server answers with code 0, and otherwise
 * retries until the count reaches zero. The maptosign and context fields are overwritten on each
 * reportCrash call.
 */
package org.renreria.crash.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.renreria.crash.BaseService;
import org.renreria.crash.CrashConfig;
import org.renreria.crash.CrashThreadPool;
import org.renreria.crash.Logger;
import org.renreria.crash.ZDCrash;
import org.renreria.crash.model.CrashReportBean;
import org.renreria.crash.net.Okhttp.CallBack;
import org.renreria.crash.net.Okhttp.HttpActionParams;
import org.renreria.crash.net.Okhttp.OkHttpManger;
import org.renreria.crash.net.utilss.MD5;
import org.renreria.crash.util.CommonUtils;
import org.renreria.crash.util.HardWareUtils;

import xcrash.TombstoneManager;
import xcrash.TombstoneParser;

public class XXReportTask {
    /**
     * -1 means report the tombstone at logPath; any other value skips parsing and sends only the
     * device fields with exceptiontype "0". The value is also uploaded as the action field.
     */
    private int action = -1;
    private Context context;
    private String logPath;
    private CrashConfig crashConfig;
    /**
     * repeat报错2次
     */
    int repeatTime = 2;


    /**
     * Marker used to skip to the innermost cause: only the text after its last occurrence is kept.
     */
    private String flagCausedBy = "Caused by:";

    /**
     * Shared by doAction and every retry; onError's parameter shadows the repeatTime field and is
     * the count the failed attempt was given. Retries use the ZDCrash context, not the one passed
     * to the first call.
     */
    IReportCallback reportCallback = new IReportCallback() {
        @Override
        public void onError(int repeatTime) {
            int next = repeatTime - 1;
            if (next == 0) return;//不在重试
            reportCrash(ZDCrash.getInstance().getContext(), next, reportCallback);
        }

        @Override
        public void onSuccess() {

            //删除日志文件
            if (logPath == null) {
                return;
            }
            // The tombstone is deleted only after a code-0 response, so a failed upload leaves the
            // file on disk.
            File file = new File(logPath);
            if (file.exists()) {
                TombstoneManager.deleteTombstone(logPath);
            }
        }
    };

    public XXReportTask(String logPath) {
        this.logPath = logPath;
        // generateSignMap calls crashConfig.getAppId(), so the config read here from the ZDCrash
        // singleton must be non-null by the time a report is built; the second constructor takes
        // it explicitly instead.
        this.crashConfig = ZDCrash.getInstance().getCrashConfig();
    }

    public XXReportTask(String logPath, CrashConfig crashConfig) {
        this.logPath = logPath;
        this.crashConfig = crashConfig;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void doAction() {
        // Without a ZDCrash context nothing is reported and no retry is scheduled.
        if (ZDCrash.getInstance().getContext() != null) {
            reportCrash(ZDCrash.getInstance().getContext(), repeatTime, reportCallback);
        }
    }

    /**
     * 上报奔溃日志
     */
    public void reportCrash(Context context, int repeatTime, final IReportCallback iReportCallback) {
        this.context = context;
        // A fresh IdentityHashMap replaces any earlier one. It compares keys by identity, and
        // every key used is a string literal, which Java interns, so a repeated put of the same
        // literal still hits the same entry.
        maptosign = generateSignMap(context);
        String exceptiontype = "0";
        try {
            if (action == -1) {
                if (logPath == null) return;
                File logfile = new File(logPath);
                if (!logfile.exists()) {
                    return;
                }
                Map<String, String> crashMap = TombstoneParser.parse(logPath, null);
                // A null or empty parse result ends the call with no upload and no retry.
                if (crashMap == null || crashMap.size() <= 0) return;
                JSONObject crashReport = new JSONObject(crashMap);
                if (crashReport == null) {
                    return;
                }
                exceptiontype = getExceptionType(crashReport);
                String thread = crashReport.optString("tname");
                // Line breaks are removed so the name is on one line. A name ending in _dispose is
                // reported as type 3, with everything from the first _dispose cut off, e.g.
                // "RenderThread_dispose" becomes "RenderThread".
                String threadName = thread.trim().replaceAll("\\r\\n|\\r|\\n", "");
                String disposeStr = "_dispose";
                if (threadName.endsWith(disposeStr)) {
                    threadName = threadName.substring(0, threadName.indexOf(disposeStr));
                    exceptiontype = "3";
                }
                // exceptiontype is added before signing, so the sign covers it. Fields added after
                // getSign (exceptionname, stack, content, thread and the hardware values) are sent
                // but not signed.
                maptosign.put("exceptiontype", exceptiontype);
                String sign = getSign(maptosign);
                maptosign.put("sign", sign);

                //来分析数据的
                String exceptionname = getExceptionName(crashReport);
                Logger.w("exceptionName:" + exceptionname);
                String stack = getStack(crashReport, true);
                Logger.w(stack.length() + ",stack::" + stack);
                maptosign.put("exceptionname", exceptionname);
                maptosign.put("stack", stack);
                maptosign.put("content", getContent(crashReport));
                maptosign.put("thread", threadName);
            } else {
                // For a non-tombstone action, only the base fields and exceptiontype "0" are
                // signed.
                maptosign.put("exceptiontype", exceptiontype);
                String sign = getSign(maptosign);
                maptosign.put("sign", sign);
            }

            // Available storage is internal plus SD free space, summed as numbers before it
            // becomes a string.
            maptosign.put("memoryavailable", HardWareUtils.getMemoryFree(context));
            maptosign.put("storageavailable", "" + (HardWareUtils.getInternalAvailableSpace(context) + HardWareUtils.getSDAvailableSize(context)));
            maptosign.put("sdavailable", "" + HardWareUtils.getSDAvailableSize(context));
            maptosign.put("channel", String.valueOf(crashConfig.getChannel()));

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (null == maptosign) {
            Logger.w("maptosign is null");
            return;
        }
        JSONObject jsonObject = new JSONObject(maptosign);
        Log.w(Logger.TAG, jsonObject.toString());


        // The Runnable reads the maptosign field when it runs, not when it is created, so a later
        // reportCrash on this instance before it runs changes what is sent.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                postReport(maptosign, repeatTime, iReportCallback);
            }
        };
        CrashThreadPool.getCrashThreadPool().execute(runnable);
        // The sleep blocks the calling thread, not the pool thread doing the upload; e.g. 3
        // seconds gives a 3000 ms pause.
        if (crashConfig != null && crashConfig.getSleepSecond() > 0) {
            try {
                Thread.sleep(TimeUnit.SECONDS.toMillis(crashConfig.getSleepSecond()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void postReport(Map<String, String> maptosign, final int repeatTime, final IReportCallback iReportCallback) {
        // Only a parsed response with code 0 counts as success; a network failure and any other
        // code both go to onError with the same repeatTime.
        OkHttpManger.getInstance().postJson(BaseService.BUGLY, 1, "application/json", HttpActionParams.shortConnectClient,
                new JSONObject(maptosign), new CallBack<CrashReportBean>() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.i("奔溃日志上报失败:" + e.getLocalizedMessage());
                        if (iReportCallback != null) iReportCallback.onError(repeatTime);
                    }

                    @Override
                    public void onResponse(CrashReportBean crashReportPostBean) throws Exception {
                        if (crashReportPostBean.getCode() == 0) {
                            Logger.w("崩溃日志上报成功");
                            if (iReportCallback != null) iReportCallback.onSuccess();
                        } else {
                            if (iReportCallback != null) iReportCallback.onError(repeatTime);
                        }

                    }
                });
    }

    /**
     * 获取stack
     */
    private String getStack(JSONObject crashReport, boolean isLimit) {
        StringBuilder stack = new StringBuilder();
        String type = crashReport.optString("Crash type");
        // For java and native crashes, the Java stack trace is used: the text after the last
        // "Caused by:", up to the first "...", split into lines that are joined with no separator.
        if (type.equals("java") || type.equals("native")) {
            String javaStack = crashReport.optString("java stacktrace");
            if (javaStack.contains(flagCausedBy)) {
                javaStack = javaStack.substring(javaStack.lastIndexOf(flagCausedBy) + flagCausedBy.length());
            }
            if (javaStack.contains("...")) {
                javaStack = javaStack.substring(0, javaStack.indexOf("..."));
            }
            int total = 0;
            String stackArray[] = javaStack.split("\\n");
            if (stackArray != null && stackArray.length > 0) {
                for (String stackItem : stackArray) {
                    total += stackItem.length();
                    // The line that pushes the running length past 254 is dropped along with the
                    // rest; e.g. lines of 100, 100 and 80 characters give totals 100, 200 and 280,
                    // so only the first two are kept. With isLimit false, every line is kept.
                    if (total > 254 && isLimit) {//超出长度时截断
                        break;
                    }
                    stack.append(stackItem);
                }
            }
            return stack.toString().trim();
        } else if (type.equals("anr")) {
            return "";
        }
        Log.e(Logger.TAG, "error type :" + crashReport.optString("Crash type"));
        return "";
    }

    /**
     * 获取content
     */
    private String getContent(JSONObject crashReport) {
        // Java content is the raw stack trace cut to 2000 characters and is not URL-encoded,
        // unlike the native branch.
        if (crashReport.optString("Crash type").equals("java")) {
            String javaStack = crashReport.optString("java stacktrace");

            if (!TextUtils.isEmpty(javaStack) && javaStack.length() > 2000) {
                javaStack = javaStack.substring(0, 2000);
            }
            return javaStack;
        } else if (crashReport.optString("Crash type").equals("native")) {
            String backtrace = crashReport.optString("backtrace");
            String stack = crashReport.optString("stack");
            // Only the native stack section is capped at 2000 characters, with a "......" marker;
            // the unlimited Java stack from getStack and the backtrace are appended whole.
            if (stack.length() > 2000) {
                stack = stack.substring(0, 2000);
                stack = stack + "\n......";
            }
            String content = getStack(crashReport, false) + "\n\n\n\n" + stack + "\n\n\n\n" + backtrace;
            try {
                // URL-encoding as UTF-8 turns newlines into %0A and spaces into +.
                return URLEncoder.encode(content, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "content is encode fail:" + e.getLocalizedMessage();
            }
        } else if (crashReport.optString("Crash type").equals("anr")) {
            return "";
        }
        Log.e(Logger.TAG, "error type :" + crashReport.optString("Crash type"));
        return "";
    }

    /**
     * 获取异常类型的名字
     */
    private String getExceptionName(JSONObject crashReport) {
        String exceptionname = "";
        String type = crashReport.optString("Crash type");
        if (type.equals("java")) {
            String javaStack = crashReport.optString("java stacktrace");
            if (TextUtils.isEmpty(javaStack)) return exceptionname;
            // Example: a trace ending in "Caused by: java.lang.NullPointerException: x" gives "
            // java.lang.NullPointerException: x" with the leading space kept, since the marker is
            // cut but nothing is trimmed.
            if (javaStack.contains(flagCausedBy)) {
                javaStack = javaStack.substring(javaStack.lastIndexOf(flagCausedBy) + flagCausedBy.length());
            }

            String stackArray[] = javaStack.split("\\n");
            if (stackArray != null && stackArray.length > 0) {
                return stackArray[0];
            }
            return javaStack.substring(0, javaStack.indexOf("at"));
        } else if (type.equals("native")) {
            // Native name order: the Abort message, else the first Java stack line, else the first
            // line of the URL-decoded getContent result; whichever is chosen is capped at 200
            // characters.
            exceptionname = crashReport.optString("Abort message");
            if (TextUtils.isEmpty(exceptionname)) {
                /**没有abort辅助分析就获取堆栈上面的*/
                String javaStack = crashReport.optString("java stacktrace");
                if (!TextUtils.isEmpty(javaStack)) {
                    String stackArray[] = javaStack.split("\\n");
                    if (stackArray.length > 0) {
                        exceptionname = stackArray[0];
                    }
                } else {
                    String content = getContent(crashReport);
                    try {
                        // getContent URL-encodes native content, so it is decoded back before
                        // splitting on newlines.
                        String dcContent = URLDecoder.decode(content, "utf-8");
                        String stackArray2[] = dcContent.split("\\n");
                        if (stackArray2.length > 0) {
                            exceptionname = stackArray2[0];
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!TextUtils.isEmpty(exceptionname) && exceptionname.length() > 200) {
                exceptionname = exceptionname.substring(0, 200);
            }
            return exceptionname;
        } else if (type.equals("anr")) {
            return "anr";
        }
        Log.e(Logger.TAG, "error type :" + crashReport.optString("Crash type"));
        return "";
    }

    /**
     * 获取异常的类型
     */
    private String getExceptionType(JSONObject crashReport) {
        // Codes sent: java 1, native 2, anr 4, anything else -1; reportCrash may later change the
        // code to 3 for _dispose threads.
        if (crashReport.optString("Crash type").equals("java")) {
            return "1";
        } else if (crashReport.optString("Crash type").equals("native")) {
            return "2";
        } else if (crashReport.optString("Crash type").equals("anr")) {
            return "4";
        }
        Log.e(Logger.TAG, "error type :" + crashReport.optString("Crash type"));
        return "-1";
    }

    /**
     * Working map for the current report; reportCrash sets it and the upload Runnable reads it.
     */
    protected Map<String, String> maptosign;

    /**
     * 根据状态参数生成签名map
     */
    protected IdentityHashMap<String, String> generateSignMap(Context context) {
        IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
        // oaid is included only when non-empty, and in that case it also takes part in the sign.
        if (!TextUtils.isEmpty(ZDCrash.getInstance().getOaid()))
            map.put("oaid", ZDCrash.getInstance().getOaid());
        map.put("uuid", CommonUtils.getDeviceParams(ZDCrash.getInstance().getContext()));
        map.put("sdkversion", ZDCrash.getInstance().getSdkVersion());
        map.put("systemversion", HardWareUtils.getAndroidVersion());
        map.put("api", "" + HardWareUtils.getAndroidApi());
        map.put("device", HardWareUtils.getSystemModel());
        map.put("packagename", context.getPackageName());
        map.put("appname", CommonUtils.getAppName(context));
        // occurtime and time are in milliseconds and reporttime in seconds, each from its own
        // clock read, so they can differ slightly; e.g. 5000 ms gives a reporttime of 5.
        map.put("occurtime", "" + System.currentTimeMillis());
        map.put("reporttime", "" + System.currentTimeMillis() / 1000);
        map.put("onlinetime", "" + ZDCrash.getInstance().getOnLineThread().getOnlineTime());
        // frontback is 2 in the background and 1 in the foreground; networkstate 1 means Wi-Fi;
        // isroot 1 means rooted.
        map.put("frontback", HardWareUtils.isBackground(context) ? "2" : "1");// true:后台，false:前台
        map.put("rom", HardWareUtils.getRom());
        map.put("cpu", HardWareUtils.getCPU());
        map.put("networkstate", HardWareUtils.isWifiConnected(context) ? "1" : "0");// true:wifi
        map.put("isroot", HardWareUtils.isRoot() ? "1" : "0"); // 0:未root,1:rooted
        map.put("time", "" + System.currentTimeMillis());
        map.put("crashlibversion", "2.0.0");
        map.put("trace_id", ZDCrash.getInstance().getTraceId());
        map.put("appid", crashConfig.getAppId());
        // action is sent as text, "-1" for a tombstone report.
        map.put("action", String.valueOf(action));
        map.put("action_txt", "");
        map.put("platform_id", "" + ZDCrash.getInstance().getPlatform());//平台id
        return map;
    }


    /**
     * 生成签名
     */
    public static String getSign(Map<String, String> map) {
        try {
            // Entries are sorted by key with String.compareTo, so the sign does not depend on map
            // iteration order.
            List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
                    map.entrySet());
            // 排序
            Collections.sort(infoIds,
                    new Comparator<Map.Entry<String, String>>() {
                        public int compare(Map.Entry<String, String> o1,
                                           Map.Entry<String, String> o2) {
                            return o1.getKey().compareTo(o2.getKey());
                        }

                    });
            // 第二步 ：把排序好的参数和对应的值使用=号进行拼接
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                if (item.getKey() == null && item.getKey() == "") {
                    continue;
                }
                String key = item.getKey();
                String val = item.getValue();
                // Entries with null or empty values are left out of both strings. Example: {b=2,
                // a=1, c=} gives "a=1&b=2" before the key suffix, and api_params_string "a:1|b:2".
                if (!TextUtils.isEmpty(val)) {
                    sb.append(key + "=" + val + "&");
                }
            }
            // Removes the trailing "&". If no entry had a value, the builder is empty,
            // deleteCharAt throws, and the catch makes getSign return null, which reportCrash then
            // stores as the sign.
            sb.deleteCharAt(sb.length() - 1);
            // The fixed key text is appended with no separator before hashing.
            sb.append("YOUR_SIGN_KEY");

            // 第二步：生成api_params_string
            StringBuilder apiParams = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                if (item.getKey() == null && item.getKey() == "") {
                    continue;
                }
                String key = item.getKey();
                String val = item.getValue();
                if (!TextUtils.isEmpty(val)) {
                    apiParams.append(key + ":" + val + "|");
                }
            }
            apiParams.deleteCharAt(apiParams.length() - 1);
            // api_params_string is written into the caller's map, so it is uploaded alongside the
            // sign but was not part of the hashed text.
            map.put("api_params_string", apiParams.toString());
            // The sign is the MD5 of the sorted key=value string plus the key suffix, formatted as
            // MD5.getMD5String returns it.
            return MD5.getMD5String(sb.toString());
        } catch (Exception ex) {
            return null;
        }
    }
}
