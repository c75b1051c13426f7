package com.quatara.footish.media;

/**
 * A local picture in the picker. selectId is its 1-based place in the pick order while selected.
 */
public class SelectedMediaInfo {
    private int id;
    private int selectId;
    private boolean isSelected;
    private String path;

    public SelectedMediaInfo(int id, int selectId, boolean isSelected, String path) {
        this.id = id;
        this.selectId = selectId;
        this.isSelected = isSelected;
        this.path = path;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    public String getPath() {
        return path;
    }
}
