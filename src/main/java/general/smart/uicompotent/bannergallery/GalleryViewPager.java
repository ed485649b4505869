/*
 * Only turns off child clipping in both constructors, so pages may draw outside their own bounds;
 * all other behaviour is the platform pager's.
 */
package general.smart.uicompotent.bannergallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager narrower than its parent that still draws the neighbouring pages beside it.
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }
}
