/*
 * Turns the feeds' JSON replies into bean objects with Gson. Every public getter goes through
 * parse, which checks isError, takes data or one named member of it, and maps that to the wanted
 * type. Only a reply with isError 0 yields an object. One shared instance is created on first use.
 */
package com.lantania.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lantania.bean.Categoryitem;
import com.lantania.bean.CommendFocusItem;
import com.lantania.bean.CommendNewPostsItem;
import com.lantania.bean.YIyanItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the feeds' replies ({"isError":0,"errorMsg":"","data":...}); each getter gives null for a
 * refused or unreadable reply.
 */
public class ParserJson {
    private static ParserJson instance;
    private final Gson gson = new Gson();

    /**
     * Synchronized so two threads can't each create an instance.
     */
    public static synchronized ParserJson getInstance() {
        if (instance == null) {
            instance = new ParserJson();
        }
        return instance;
    }

    /** data, or the member key of data when key is given. */
    private <T> T parse(String json, String key, Type type) {
        try {
            JsonObject reply = new JsonParser().parse(json).getAsJsonObject();
            // A missing isError throws here and, like bad JSON, is caught and turned into null.
            if (reply.get("isError").getAsInt() != 0) {
                return null;
            }
            JsonElement data = reply.get("data");
            if (key != null) {
                data = data.getAsJsonObject().get(key);
            }
            return gson.fromJson(data, type);
        } catch (Exception e) {
            return null;
        }
    }

    public Categoryitem getCommend_category(String json) {
        return parse(json, null, Categoryitem.class);
    }

    public List<CommendFocusItem> getCommend_focus(String json) {
        // The anonymous TypeToken subclass keeps the list's element type, which erasure would
        // otherwise lose.
        return parse(json, "thumbnails", new TypeToken<List<CommendFocusItem>>() {
        }.getType());
    }

    public List<CommendNewPostsItem> getCommend_newposts(String json) {
        return parse(json, "post_list", new TypeToken<List<CommendNewPostsItem>>() {
        }.getType());
    }

    public ArrayList<YIyanItem> getCommend_yiyan(String json) {
        return parse(json, null, new TypeToken<ArrayList<YIyanItem>>() {
        }.getType());
    }
}
