// Stand-in for the virtual-app engine's user manager (com.elrozo.virtual): keeps the virtual users
// for real (user 0 always exists), in memory and in the engine's SharedPreferences once started.
package com.elrozo.virtual.os;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrozo.virtual.client.core.VirtualCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class VUserManager {
    private static final VUserManager INSTANCE = new VUserManager();
    private static final String KEY = "users";
    private final TreeMap<Integer, VUserInfo> users = new TreeMap<>();
    private SharedPreferences prefs;

    private VUserManager() {
        users.put(0, new VUserInfo(0, "Admin", 0));
    }

    public static VUserManager get() {
        return INSTANCE;
    }

    public synchronized List<VUserInfo> getUsers() {
        load();
        return new ArrayList<>(users.values());
    }

    public synchronized int getUserCount() {
        load();
        return users.size();
    }

    public synchronized VUserInfo getUserInfo(int userId) {
        load();
        return users.get(userId);
    }

    /** New user with the next free id. */
    public synchronized VUserInfo createUser(String name, int flags) {
        load();
        VUserInfo info = new VUserInfo(users.lastKey() + 1, name, flags);
        info.creationTime = System.currentTimeMillis();
        users.put(info.id, info);
        save();
        return info;
    }

    private void load() {
        Context context = VirtualCore.get().getContext();
        if (prefs != null || context == null) {
            return;
        }
        prefs = context.getSharedPreferences(VirtualCore.PREFS_NAME, Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject saved = array.getJSONObject(i);
                VUserInfo info = new VUserInfo(saved.getInt("id"), saved.optString("name"), saved.optInt("flags"));
                info.creationTime = saved.optLong("time");
                users.putIfAbsent(info.id, info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void save() {
        if (prefs == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (VUserInfo info : users.values()) {
                array.put(new JSONObject().put("id", info.id).put("name", info.name)
                        .put("flags", info.flags).put("time", info.creationTime));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(KEY, array.toString()).apply();
    }
}
