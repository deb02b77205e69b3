/*
 * Reads a JSON asset that maps asset paths to version numbers and keeps the parsed object in a
 * lazily created singleton. isRead tells LocalAssetsManager whether it can reuse jsonObj instead
 * of reading the asset again.
 */
package com.reactnativecommunity.webview;

import android.content.res.AssetManager;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalVersionManager
{
    private static LocalVersionManager ins=null;
    public static LocalVersionManager getIns()
    {
        if(ins==null)
        {
            ins=new LocalVersionManager();
        }
        return ins;
    }



    /**
     * Last parsed table; it keeps its old value when a read ends empty or fails to parse.
     */
    public JSONObject jsonObj = null;
    /**
     * Set true after any finished read attempt, including one that found no content.
     */
    public Boolean isRead=false;

    public LocalVersionManager()
    {

    }

    public JSONObject getJson(WebView webView,String jsonFilename) throws JSONException {
        // Stays false while the asset is being read.
        isRead=false;
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = webView.getContext().getAssets();
        BufferedReader bf = null;
        try {
            LocalLogUtil.d("\u8bfb\u53d6json");
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(jsonFilename)));
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without separators, which suits JSON but would merge text
                // across line breaks inside strings.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O error the partial content is dropped, so the empty-content branch below
            // returns null instead of parsing a fragment.
            stringBuilder.delete(0, stringBuilder.length());
            LocalLogUtil.d("\u8bfb\u53d6json\u5931\u8d25");
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String json=stringBuilder.toString().trim();
        if(json==null||json.isEmpty())
        {
            // An empty or missing file still marks the table as read, so later lookups reuse
            // jsonObj without reading the asset again.
            isRead=true;
            return null;
        }
        isRead=true;
        LocalLogUtil.d("\u8bfb\u53d6json\u6210\u529f\uff01\uff01\uff01");

        // Malformed content throws JSONException here, after isRead is already true and with
        // jsonObj left unchanged.
        jsonObj =new JSONObject(json);
        return jsonObj;
    }

}
