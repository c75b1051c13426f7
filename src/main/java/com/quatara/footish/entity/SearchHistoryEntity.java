/*
 * Holds one search-history string, and treats two entries as equal when their strings match.
 */
package com.quatara.footish.entity;

/**
 * 网络搜索记录
 */

public class SearchHistoryEntity {

	private String data;

	public SearchHistoryEntity(String data) {
		super();
		this.data = data;
	}

	public SearchHistoryEntity() {
		super();
	}

	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Null-safe: two entries with null data are equal, while null against non-null is not.
	 */
	@Override
	public boolean equals(Object o) {
		if(this==o) return true;
		if(!(o instanceof SearchHistoryEntity)) return false;
		SearchHistoryEntity that = (SearchHistoryEntity) o;
		return this.data != null ? this.data.equals(that.data) : that.data == null;
	}
}
