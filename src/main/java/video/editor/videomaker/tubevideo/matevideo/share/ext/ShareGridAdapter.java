/*
 * ShareTargetAdapter variant whose only change is the cell layout, share_grid_item, which the base
 * getView inflates for each new cell.
 */
package video.editor.videomaker.tubevideo.matevideo.share.ext;

import android.content.Context;

import video.editor.videomaker.tubevideo.R;

public class ShareGridAdapter extends ShareTargetAdapter {
    public ShareGridAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_grid_item;
    }
}
