/*
 * An immutable pair of an icon resource and a label, which OptionAdapter shows in one cell.
 */
package com.zenvodor.internetpackage.model;

/**
 * One selectable cell of the calculator. An icon resource of -1 means the cell has no icon.
 */
public class OptionItem {

    /**
     * Compared against -1 before it is set on the image.
     */
    private int iconRes;
    private String label;

    public OptionItem(int iconRes, String label) {
        this.iconRes = iconRes;
        this.label = label;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }
}
