package com.lantania.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields of one request, in the order they were added: add() for the query (or the form body
 * of a POST), addHeader() for the fields a POST carries in its body. size/getKey/getValue walk
 * the add() fields.
 */
public class HttpParameters {
    private final List<String> keys = new ArrayList<String>();
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public void add(String key, String value) {
        if (!values.containsKey(key)) {
            keys.add(key);
        }
        values.put(key, value);
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public int size() {
        return keys.size();
    }

    public String getKey(int location) {
        return keys.get(location);
    }

    public String getValue(String key) {
        return values.get(key);
    }

    Map<String, String> getValues() {
        return values;
    }

    Map<String, String> getHeaders() {
        return headers;
    }
}
