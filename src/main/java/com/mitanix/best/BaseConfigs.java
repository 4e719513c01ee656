/*
 * Holds changeable defaults for server, area and project ids, plus two request codes, and
 * overwrites the server and area defaults from a JSON response carrying a status field.
 */
package com.mitanix.best;

import com.mitanix.tools.log.XlcwLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseConfigs {

    public static String DefaultServerId = "1";
    public static String DefaultServerName = "S001";
    public static String DefaultAreaId = "1";
    public static String DefaultGameProjectId = "21";
    public static String DefaultSdkProjectId = "3";
    public static String DefaultDataProjectId = "3";

    public static final int ON_ACTIVITY_RESULT_APP_SETTINGS = 17001;
    public static final int ON_REQUEST_PERMISSIONS_RESULT_REQUEST_PERMISSION = 18001;

    public static void parseDefaultServerInfo(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // A missing status counts as 1, so only an explicit 0 updates anything.
            int status = json.optInt("status", 1);
            if (status == 0) {
                JSONObject dataJson = json.optJSONObject("data");
                if (dataJson != null) {
                    // The area is set before the list is checked, so an empty server_list still
                    // changes DefaultAreaId; keys that are absent restore the same literal
                    // defaults.
                    DefaultAreaId = dataJson.optString("area_id", "1");

                    JSONArray list = dataJson.optJSONArray("server_list");
                    if (list!=null && list.length()>0){
                        // Only the first server entry is read; any later entries are ignored.
                        JSONObject server = list.getJSONObject(0);
                        if (server != null) {
                            DefaultServerId = server.optString("serverId", "1");
                            DefaultServerName = server.optString("serverName", "S001");

                            XlcwLog.protectedI("NicePlayStrategy", "parseDefaultServerId -> DefaultServerId:" + DefaultServerId + " DefaultServerName:" + DefaultServerName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Values assigned before the failure stay in place, so a bad list entry still leaves
            // the newly read area id.
            e.printStackTrace();
        }
    }
}
