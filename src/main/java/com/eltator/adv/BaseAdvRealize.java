/*
 * Shows a self-hosted fallback reward video ad and keeps its video in a small local cache. Calling
 * setSite stores the ad site and either reuses a cached copy whose size matches or starts a
 * VideoDownloadTask for it. The task may reset videoPath, and showFallbackAd later uses it to open
 * FloorAdvShowVideoActivity. init registers a static AdVideoEvents listener that turns playback
 * events into calls on the caller's listener and into log posts sent by reportAdEvent. init must
 * run before setSite, because it sets the cache directory.
 */
package com.eltator.adv;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.adv.realize.FloorAdvShowVideoActivity;
import com.eltator.adv.realize.bean.AdConfig;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.PostFormV2Builder;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

/**
 * Subclasses supply onPlayStart; site, ad, listener, taskId and adLifeId are shared by the
 * fallback display, the event listener and every reportAdEvent call.
 */
public abstract class BaseAdvRealize implements IAdvRealize {
    
    /**
     * Log tag for every message this class writes.
     */
    public final String tag = "TwAdvRealize";
    
    // 缓存视频路径
    public String videoPath;
    // 缓存视频目录
    private String adVideoDir;
    // apk安装文件目录
    private String apkDir;
    // 最大缓存视频数
    private int maxCachedVideos = 5;
    // 奖励任务id
    public String taskId;
    // 正在播放广告的唯一id
    public String adLifeId;
    // 视频播放监听
    public OnShowRewardVideoAdvListener listener;
    // 站点信息
    public AdConfig.Data.Site site;
    // 广告信息
    public AdConfig.Data.Ad ad;
    
    // 正在下载的视频hash
    private String downloadingHash = "";
    
    /**
     * Fails with -100 when site, its attr or ad is null, and with -101 when no cached video path
     * is set yet; each failure is also reported with result "0".
     */
    public void showFallbackAd() {
        Log.i(tag, "\u64ad\u653e\u81ea\u5efa\u515c\u5e95\u5e7f\u544a");
        if (site == null || site.getAttr() == null || ad == null) {
            if (listener != null) {
                listener.onFail(-100, "\u5e7f\u544a\u914d\u7f6e\u5f02\u5e38");
            }
            reportAdEvent("", "", "", "0", "10004", "\u515c\u5e95\u5e7f\u544a\u6ca1\u914d\u7f6e", "", adLifeId, "2");
            return;
        }
        // The attempt is reported with result "1" before the video check, so a not-yet-downloaded
        // video yields both an attempt and a failure report.
        reportAdEvent(site.getAd_appid(), site.getAd_type(), site.getSite_id(), "1", "10003", "", "", adLifeId, "2");
        if (TextUtils.isEmpty(videoPath)) {
            if (listener != null) {
                listener.onFail(-101, "\u5e7f\u544a\u52a0\u8f7d\u5f02\u5e38");
            }
            reportAdEvent(site.getAd_appid(), site.getAd_type(), site.getSite_id(), "0", "10004", "\u515c\u5e95\u5e7f\u544a\u6ca1\u4e0b\u8f7d\u5b8c\u6210", "", adLifeId, "2");
            return;
        }
        // The player gets the local file path, the whole site object and the current adLifeId as
        // extras, and is started from the SDK's current activity.
        Intent intent = new Intent(TwConnectSDK.getInstance().getActivity(), FloorAdvShowVideoActivity.class);
        intent.putExtra("video_url", videoPath);
        intent.putExtra("site_attr", site);
        intent.putExtra("ad_life_id", adLifeId);
        TwConnectSDK.getInstance().getActivity().startActivity(intent);
    }
    
    // 广告开始播放时回调
    public abstract void onPlayStart(String s);
    
    /**
     * Sets adVideoDir; calling setSite before this makes ensureVideoReady build a File from a null
     * path, which throws NullPointerException.
     */
    @Override
    public void init(Application application) {
        adVideoDir = application.getFilesDir().getParent() + "/gamesdk/adVideo";
        apkDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/gamesdk/apk";
        // Every event reads the fields at the time it fires, so it reports against whatever site
        // and adLifeId are set then; reports are skipped while site is null.
        AdVideoEvents.setListener(new AdVideoEvents.VideoEventListener() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
                if (site != null) {
                    onPlayStart("");
                    reportAdEvent(site.getAd_appid(), site.getAd_type(), site.getSite_id(), "1", "10008", "", "", adLifeId, "2");
                }
            }
            
            @Override
            public void onVideoComplete() {
                if (site != null) {
                    reportAdEvent(site.getAd_appid(), site.getAd_type(), site.getSite_id(), "1", "10015", "", "", adLifeId, "2");
                }
            }
            
            @Override
            public void onVideoError() {
                if (site != null) {
                    reportAdEvent(site.getAd_appid(), site.getAd_type(), site.getSite_id(), "0", "10019", "", "", adLifeId, "2");
                }
            }
            
            @Override
            public void onAdClick() {
                if (site != null) {
                    reportAdEvent(site.getAd_appid(), site.getAd_type(), site.getSite_id(), "1", "10007", "", "", adLifeId, "2");
                }
            }
            
            @Override
            public void onRewardVerify() {
                if (listener != null) {
                    // The reward carries the current taskId and is always marked successful.
                    Reward reward = new Reward();
                    reward.setSuccess(true);
                    reward.setTaskId(taskId);
                    listener.onArrived(reward);
                }
                if (site != null) {
                    reportAdEvent(site.getAd_appid(), site.getAd_type(), site.getSite_id(), "1", "10016", "", "", adLifeId, "2");
                }
            }
            
            @Override
            public void onClose() {
                // Clears the task id so a reward from a later ad does not carry this task's id.
                taskId = "";
                if (listener != null) {
                    listener.onClose();
                }
                if (site != null) {
                    reportAdEvent(site.getAd_appid(), site.getAd_type(), site.getSite_id(), "1", "10005", "", "", adLifeId, "2");
                }
            }
            
            @Override
            public AdConfig.Data.Site getSite() {
                // Returns the live field, so a later setSite is seen without registering the
                // listener again.
                return BaseAdvRealize.this.site;
            }
        });
    }
    
    /**
     * site must be non-null because its id is logged first; videoPath is cleared so showFallbackAd
     * fails with -101 until a matching file is found.
     */
    public void setSite(final AdConfig.Data.Site site) {
        Log.i(tag, "\u8bbe\u7f6e\u81ea\u5efa\u5e7f\u544a " + site.getSite_id());
        this.site = site;
        videoPath = "";
        ensureVideoReady();
    }
    
    /**
     * Order: make the cache dir, reuse a cached file of the right size, otherwise evict one old
     * file and start a download unless this hash is already downloading.
     */
    private void ensureVideoReady() {
        File dir = new File(adVideoDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        AdConfig.Data.Site.Attr attr = site.getAttr();
        if (attr == null) {
            Log.i(tag, "\u515c\u5e95\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");
            return;
        }
        // Each cached video is named by its hash plus ".mp4", so the same hash always maps to the
        // same file.
        File file = new File(adVideoDir + File.separator + attr.getVideo_hash() + ".mp4");
        // 检测缓存是否已经存在
        if (file.exists()) {
            try (FileInputStream inputStream = new FileInputStream(file)) {
                // On a freshly opened local file, available() gives its length; a size mismatch
                // deletes the file so it is downloaded again.
                if (inputStream.available() == attr.getVideo_size()) {
                    // Touching the timestamp marks the file as recently used, so the oldest-first
                    // eviction below spares it.
                    file.setLastModified(System.currentTimeMillis());
                    videoPath = file.getAbsolutePath();
                    Log.i(tag, "\u515c\u5e95\u5e7f\u544a\u672c\u5730\u5df2\u5b58\u5728 " + attr.getVideo_hash());
                    return;
                } else {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            File[] files = dir.listFiles();
            // At five or more entries, one file with the oldest lastModified is deleted; for times
            // 100, 300, 200, 400, 500 the file at index 0 goes, leaving four. Only one file is
            // removed per call.
            if (files != null && files.length >= maxCachedVideos) {    // 超过缓存限制
                long oldTime = Long.MAX_VALUE;
                int oldPos = -1;
                for (int i = 0; i < files.length; i++) {
                    try {
                        long time = files[i].lastModified();
                        if (time < oldTime) {
                            oldTime = time;
                            oldPos = i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (oldPos != -1) {    // 删除最旧的
                    File oldFile = files[oldPos];
                    oldFile.delete();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // downloadingHash is written only through setDownloadingHash; a match means no second task
        // is started for the same video.
        if (downloadingHash.equals(attr.getVideo_hash())) {    // 当前视频正在下载中
            Log.i(tag, "\u5f53\u524d\u515c\u5e95\u89c6\u9891\u6b63\u5728\u4e0b\u8f7d\u4e2d = " + downloadingHash);
            return;
        }
        VideoDownloadTask task = new VideoDownloadTask(this, attr, file);
        task.start();
    }
    
    /**
     * Posts one encrypted form-encoded log entry; video_type is fixed to "reward" and
     * video_code_id is empty. Both callback methods are empty, so a failed post is not retried or
     * surfaced.
     */
    public void reportAdEvent(String ad_appid, String ad_type, String video_site_id, String result, String code, String error_content, String ext_info, String ad_life_id, String video_plan_type) {
        PostFormV2Builder builder = TwHttpUtils.getInstance().postV2().url("https://sdklog.example/v2022/ad_buried_log").setEncrypt(true)
                .addParams("ad_appid", ad_appid).addParams("ad_type", ad_type)
                .addParams("video_type", "reward").addParams("video_site_id", video_site_id).addParams("video_code_id", "")
                .addParams("result", result).addParams("code", code).addParams("error_content", error_content).addParams("ext_info", ext_info).addParams("ad_life_id", ad_life_id).addParams("video_plan_type", video_plan_type);
        // 点击事件附带点击id
        if ("10007".equals(code)) {
            // Two random UUIDs joined give a 72-character click id, 36 characters each.
            builder.addParams("ad_click_id", UUID.randomUUID().toString() + UUID.randomUUID().toString());
        }
        builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int code, String message, String url, String body) {
            }
            
            @Override
            public void onNext(BaseDataV2 baseData) {
            }
        });
    }
    
    /**
     * Returns the hash it stores, so a caller can set and use it in one expression.
     */
    public static String setDownloadingHash(BaseAdvRealize realize, String hash) {
        realize.downloadingHash = hash;
        return hash;
    }

    /**
     * ad is only null-checked by showFallbackAd; nothing else here reads it.
     */
    public void setAd(AdConfig.Data.Ad ad) {
        this.ad = ad;
    }
}
