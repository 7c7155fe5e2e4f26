/*
 * Single event hook from ServiceLocator; onEvent ignores the context and passes "event" and the id
 * to TLog.i.
 */
package com.lorvelia.wireless.designroot.data;

import android.content.Context;

import com.lorvelia.wireless.designroot.utils.TLog;

/**
 * Analytics: records the user's actions by event id. There is no analytics service here, so the
 * event is written to the log.
 */
public class DataConfig {

    public void onEvent(Context context, String eventId) {
        TLog.i("event", eventId);
    }
}
