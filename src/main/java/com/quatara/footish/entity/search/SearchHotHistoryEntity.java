package com.quatara.footish.entity.search;

/**
 * One row of the search screen's hot/history list. type 0 is the hot header, 1 a hot word, 2 the
 * history header and 3 a history row; data is the word, empty for headers.
 */
public class SearchHotHistoryEntity {

    private int type;
    private String data;

    public SearchHotHistoryEntity(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
