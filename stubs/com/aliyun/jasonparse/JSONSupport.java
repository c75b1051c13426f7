// Stand-in for the Aliyun short-video SDK's JSONSupport: the JSON reader/writer used for project files.
package com.aliyun.jasonparse;

public interface JSONSupport {
    String writeValue(Object value);

    <T> T readValue(String json, Class<T> type);
}
