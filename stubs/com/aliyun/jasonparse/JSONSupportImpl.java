// Stand-in for the Aliyun short-video SDK's JSONSupportImpl, backed by Gson.
package com.aliyun.jasonparse;

import com.google.gson.Gson;

public class JSONSupportImpl implements JSONSupport {
    private final Gson gson = new Gson();

    @Override
    public String writeValue(Object value) {
        return gson.toJson(value);
    }

    @Override
    public <T> T readValue(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
