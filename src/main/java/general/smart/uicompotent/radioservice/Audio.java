/*
 * Holds one playable item as a fixed name, stream address and picture address. It is Serializable
 * so it can travel to NativeRadioService as an Intent extra.
 */
package general.smart.uicompotent.radioservice;

import java.io.Serializable;

/**
 * A radio channel or programme the radio service can play: its name, stream address and picture.
 */
public class Audio implements Serializable {

    private final String name;
    private final String url;
    private final String img;

    public Audio(String name, String url, String img) {
        this.name = name;
        this.url = url;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }
}
