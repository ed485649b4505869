/*
 * Adds no behaviour of its own. All three constructors pass straight to NativePlayerView, so
 * layouts and detail screens can use this type while playback and controls come from the parent
 * class.
 */
package general.smart.uicompotent.IJKPlayer;

import android.content.Context;
import android.util.AttributeSet;

import general.smart.uicompotent.player.NativePlayerView;

/**
 * The player the detail screens use. The native ijk engine is not had here, so it plays through
 * the platform's VideoView like {@link NativePlayerView}, with the same calls and callbacks.
 */
public class IJKPlayerView extends NativePlayerView {

    public IJKPlayerView(Context context) {
        super(context);
    }

    public IJKPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IJKPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
