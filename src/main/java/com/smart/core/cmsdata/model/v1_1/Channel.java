/*
 * Immutable holder: every value is fixed by the constructor and only read back through the
 * getters.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

/** A column as shown in the column-editing dialog (itemType 3 = the user's columns, 4 = the others). */
public class Channel implements Serializable {
    private int itemType;
    private String name;
    private String id;
    private String content;
    private int type;
    private int style;
    private int hasbanner;

    /**
     * The id is a String here while ColInfo keeps an int id, so callers building a Channel from a
     * ColInfo must convert it; type, style and hasbanner are adjacent ints, so passing them in the
     * wrong order still compiles.
     */
    public Channel(int itemType, String name, String id, String content, int type, int style, int hasbanner) {
        this.itemType = itemType;
        this.name = name;
        this.id = id;
        this.content = content;
        this.type = type;
        this.style = style;
        this.hasbanner = hasbanner;
    }

    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getStyle() {
        return style;
    }

    public int getHasbanner() {
        return hasbanner;
    }
}
