/*
 * Serves bundled asset files in place of WebView image and audio requests when the requested
 * version matches the local version table. doLoadRes splits the URL into an asset path and a web
 * version and gets the table from LocalVersionManager. It then returns a response backed by the
 * asset stream, or null when no local file applies.
 */
package com.reactnativecommunity.webview;

import android.content.res.AssetManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalAssetsManager
{
    /**
     * Lazily created on first getIns call.
     */
    private static LocalAssetsManager ins=null;
    public static LocalAssetsManager getIns()
    {
        if(ins==null)
        {
            ins=new LocalAssetsManager();
        }
        return ins;
    }

    public LocalAssetsManager()
    {

    }

    /**
     * Returns null for a null url or webView, for URLs lacking "/bin" or "?v", for paths missing
     * from the table, for a version mismatch and for an asset that fails to open.
     */
    public WebResourceResponse doLoadRes(WebView webView,String url) throws IOException, JSONException {
        // 只对 本地 进行映射.
        if(url==null)
        {
            return null;
        }
        if(webView==null)
        {
            return null;
        }

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        String webMimeType = mime.getMimeTypeFromExtension(ext);

        // These are substring tests anywhere in the URL, not extension checks, so a path merely
        // containing "png" also passes.
        if (url.contains("jpg") || url.contains("png") || url.contains("mp3")) {

            if (url.contains("/bin") && url.contains("?v"))
            {
                // For ".../bin/img/a.png?v=12" the asset path becomes "bin/img/a.png" (the +1
                // drops the leading slash) and the +3 skips "?v=" to give web version "12".
                int index=url.indexOf("/bin")+1;
                int indexEnd=url.indexOf("?v");
                String localUrl = url.substring(index,indexEnd);

                index= url.indexOf("?v")+3;
                String webVer = url.substring(index);



                LocalLogUtil.d("\u6253\u5370\u539f\u8bf7\u6c42\u8def\u5f84\uff1a"+url);
                LocalLogUtil.d("\u6253\u5370\u539f\u672c\u5730\u8def\u5f84\uff1a"+localUrl);
                LocalLogUtil.d("web\u7248\u672c\u53f7:"+webVer);


                JSONObject jsonObjTemp;
                // Once LocalVersionManager has attempted a read, its cached object is reused;
                // otherwise the table is read synchronously on this call.
                if(LocalVersionManager.getIns().isRead)
                {
                    LocalLogUtil.d("\u8bfb\u53d6json\u4e86\u3002\u3002\u3002\u3002\u3002");
                    jsonObjTemp=LocalVersionManager.getIns().jsonObj;
                }
                else
                {
                    try {
                        jsonObjTemp=LocalVersionManager.getIns().getJson(webView,"pater.json");//同步读取
                    }
                    catch(JSONException e)
                    {
                        jsonObjTemp=null;
                        LocalLogUtil.d("\u8bfb\u53d6json\u4e86\u3002\u3002\u3002\u3002\u3002\u5931\u8d25\u4e86");
                        e.printStackTrace();
                    }
                }


                if(jsonObjTemp!=null && jsonObjTemp.has(localUrl))
                {
                    // The table value is read as an int and compared as a string, so "12" matches
                    // 12 while "012" does not; a non-numeric value throws JSONException to the
                    // caller.
                    String localVersion=String.valueOf(jsonObjTemp.getInt(localUrl));

                    LocalLogUtil.d("\u672c\u5730\u7248\u672c\u53f7\u662f\uff1a"+localVersion);

                    if(webVer.equals(localVersion))
                    {

                        LocalLogUtil.d("\u7248\u672c\u53f7\u76f8\u540c\uff0c\u7528\u672c\u5730\u8d44\u6e90\uff01\uff01\uff01");


                        AssetManager am = webView.getContext().getAssets();
                        InputStream inputStream = null;
                        try {
                            // The stream is not closed here; it is handed to the returned response
                            // as its body.
                            inputStream = am.open(localUrl);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (inputStream != null) {
                            LocalLogUtil.d("\u7528\u4e86\u672c\u5730\u8d44\u6e90\uff01\uff01\uff01\uff01");
                            // The MIME type comes from the URL's file extension and is null for an
                            // unknown extension.
                            return new WebResourceResponse(webMimeType,"UTF-8",inputStream);
                        }
                    }
                    else
                    {
                        LocalLogUtil.d("\u7248\u672c\u53f7\u4e0d\u4e00\u6837\u3002\u7528cdn\u4e0a\u7684\u8d44\u6e90\u3002");
                    }
                }
            }

        }
        return null;
    }
}
