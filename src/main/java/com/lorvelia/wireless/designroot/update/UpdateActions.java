/*
 * Maps the update_action strings carried by the update intents to integer codes. Unknown actions
 * get -1.
 */
package com.lorvelia.wireless.designroot.update;

import java.util.HashMap;

public class UpdateActions {
    private static HashMap<String, Integer> ACTION_CODES = new HashMap<>();

    static {
        ACTION_CODES.put("start_update", 0);
        ACTION_CODES.put("start_download", 1);
        ACTION_CODES.put("update_download", 2);
        ACTION_CODES.put("complete_download", 3);
        ACTION_CODES.put("pause_download", 4);
        ACTION_CODES.put("on_click", 5);
    }

    public static int getActionCode(String action) {
        int code = -1;
        try {
            // For an unknown or null action, get returns null and unboxing it throws. The
            // exception is caught, so code stays -1.
            code = ACTION_CODES.get(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }
}
