/*
 * Background thread that streams a site's video URL into a cache file. It keeps the file only if
 * its length matches the configured size, and then publishes the path through the realize's
 * videoPath.
 */
package com.eltator.adv;

import android.util.Log;

import com.eltator.adv.realize.bean.AdConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a site's fallback video into its cache file. videoPath is set only when the file is whole.
 */
public class VideoDownloadTask extends Thread {

    private final BaseAdvRealize realize;
    private final AdConfig.Data.Site.Attr attr;
    private final File file;

    public VideoDownloadTask(BaseAdvRealize realize, AdConfig.Data.Site.Attr attr, File file) {
        this.realize = realize;
        this.attr = attr;
        this.file = file;
    }

    @Override
    public void run() {
        // Marks this video's hash as in progress on the realize; the mark is cleared at the end of
        // the run whatever the outcome.
        BaseAdvRealize.setDownloadingHash(realize, attr.getVideo_hash());
        try (InputStream in = new URL(attr.getVideo_url()).openStream(); OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        } catch (Exception e) {
            Log.e(realize.tag, "video download failed", e);
        }
        // Errors are swallowed above, so this size check is what detects a failed or partial
        // download. With a size of 5000 and a stream that broke after 3000 bytes, the file is
        // deleted and videoPath keeps its old value.
        if (file.length() == attr.getVideo_size()) {
            realize.videoPath = file.getAbsolutePath();
        } else {
            file.delete();
        }
        BaseAdvRealize.setDownloadingHash(realize, "");
    }
}
