/*
 * Caches agent and site IDs from manifest meta-data in static fields. They stay null until init
 * runs, and LoginReporter sends whatever they hold at that moment.
 */
package com.eltator.ui;

import android.content.Context;

import com.eltator.gamesdk.utils.CommonFunctionUtils;

public class AgentInfoHelper {

    public static boolean hasAgentInfo;
    public static String agentId;
    public static String siteId;

    public static void init(Context context) {
        agentId = CommonFunctionUtils.getAgentId(context);
        siteId = CommonFunctionUtils.getSiteId(context);
        // Set only after both reads finish, so true means init has completed at least once.
        hasAgentInfo = true;
    }
}
