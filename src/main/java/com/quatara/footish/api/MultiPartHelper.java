/*
 * Builder for a multipart upload: text fields collect in a sorted map, and one file with its form
 * key and filename is held for RequestHelper.uploadFile.
 */
package com.quatara.footish.api;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * 辅助类
 */

public class MultiPartHelper {
    private String filename;
    private String key;
    private Map<String, String> params = new TreeMap<>();
    private File mFile;


    public static MultiPartHelper create() {
        return new MultiPartHelper();
    }

    private MultiPartHelper() {
    }

    public MultiPartHelper params(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Holds a single file; calling this again replaces the earlier file, key and filename rather
     * than adding a second part.
     */
    public MultiPartHelper params(String key, String fileName, File file) {
        this.mFile = file;
        this.filename = fileName;
        this.key = key;
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public File getFile() {
        return mFile;
    }

    public String getKey() {
        return key;
    }

    public String getFilename() {
        return filename;
    }

}
