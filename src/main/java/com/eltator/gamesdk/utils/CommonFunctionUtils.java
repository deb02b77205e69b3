/*
 * Reads agent and site IDs from manifest meta-data through TWHttpUtils.getMetaData. String.valueOf
 * turns a missing key into the text "null" rather than null, and renders a numeric meta-data value
 * as its digits.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

public class CommonFunctionUtils {

    public static String getAgentId(Context context) {
        return String.valueOf(TWHttpUtils.getMetaData(context).get("ELTATOR_AGENT_ID"));
    }

    public static String getSiteId(Context context) {
        return String.valueOf(TWHttpUtils.getMetaData(context).get("ELTATOR_SITE_ID"));
    }
}
