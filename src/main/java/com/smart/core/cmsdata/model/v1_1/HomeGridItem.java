/*
 * Immutable cell value fixed entirely by its constructor; only icontype, icon, title and id are
 * read back through getters.
 */
package com.smart.core.cmsdata.model.v1_1;

/** One cell of the home grid: a module's icon and title (icontype 0 = the icon is a resource id in decimal, 1 = an image URL). */
public class HomeGridItem {
    private int icontype;
    private String icon;
    private String title;
    private int type;
    private String content;
    private int id;
    private int style;
    private int hasbanner;

    /**
     * Takes five ints and three Strings in a fixed order; type, id, style and hasbanner are all
     * ints, so passing them in the wrong order still compiles.
     */
    public HomeGridItem(int icontype, String icon, String title, int type, String content, int id, int style, int hasbanner) {
        this.icontype = icontype;
        this.icon = icon;
        this.title = title;
        this.type = type;
        this.content = content;
        this.id = id;
        this.style = style;
        this.hasbanner = hasbanner;
    }

    public int getIcontype() {
        return icontype;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
