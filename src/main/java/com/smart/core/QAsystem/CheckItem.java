package com.smart.core.QAsystem;

/**
 * A mutable answer option: a title, an index label shown before it, and a selection flag that
 * starts false, which CheckAdapter sets, toggles and reads when binding.
 */
public class CheckItem {
    private String title;

    private boolean selected = false;

    private String index;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
