/*
 * TextureView whose measured size comes from a DisplayMode applied to the view's measure specs and
 * the video's size. Changing either the mode or the video size requests a new layout, so the view
 * is measured again with the new values.
 */
package video.editor.videomaker.tubevideo.matevideo.player.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

import video.editor.videomaker.tubevideo.matevideo.player.display.DisplayMode;

public class PlayView extends TextureView {
    /**
     * -1 means no video size is known yet; the value is passed unchanged to the display mode.
     */
    private int videoWidth = -1;
    private int videoHeight = -1;

    private DisplayMode displayMode = DisplayMode.BEST_FIT;


    public PlayView(Context context) {
        super(context);
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        requestLayout();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode returns the width first and the height second.
        int[] specs = displayMode.measure(widthMeasureSpec, heightMeasureSpec, videoWidth, videoHeight);
        setMeasuredDimension(specs[0], specs[1]);
    }
}
