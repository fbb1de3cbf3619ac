// Stand-in for the Facebook SDK's Utility.
package com.facebook.internal;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public final class H_2 {
    /** jsonArrayToStringList. */
    public static ArrayList<String> F(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
            list.add(array.getString(i));
        return list;
    }
}
