/*
 * Reads a page of statuses from JSON, parsing each element of "statuses" through Status.parse.
 */
package com.lorvelia.social.sinaopenapi.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博列表
 */
public class StatusList {

    public List<Status> statusList = new ArrayList<Status>();
    public int count;

    public static StatusList parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            StatusList list = new StatusList();
            JSONArray statuses = o.optJSONArray("statuses");
            // A missing statuses array gives an empty list; any element that is not an object
            // makes the whole parse return null.
            for (int i = 0; statuses != null && i < statuses.length(); i++) {
                list.statusList.add(Status.parse(statuses.getJSONObject(i)));
            }
            // Without total_number the count is the parsed size, e.g. 3 statuses give 3.
            list.count = o.optInt("total_number", list.statusList.size());
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
