/*
 * Adds nothing to BannerPicAdapter; the gallery banner gets the same one-view-per-page pager and
 * tap listener.
 */
package general.smart.uicompotent.bannergallery;

import android.view.View;

import general.smart.uicompotent.bannerpic.BannerPicAdapter;

import java.util.List;

/**
 * The gallery banner's pages: the same pager over ready-made views as {@link BannerPicAdapter}.
 */
public class BannerGalleryAdapter extends BannerPicAdapter {

    public BannerGalleryAdapter(List<View> views) {
        super(views);
    }
}
