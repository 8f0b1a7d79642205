/*
 * Holds child effects in insertion order and gives them all the same bitmap. setBitmap and reset
 * pass through to every child, while the group's own onFrame draws nothing. Subclasses decide how
 * advance drives the children.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupEffect extends FrameEffect {
    private ArrayList<FrameEffect> children = new ArrayList<>();

    public List<FrameEffect> getChildren() {
        return children;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The parent is set first, so the group's cached width and height match those of its
        // children.
        super.setBitmap(bitmap);
        for (FrameEffect effect : children) {
            effect.setBitmap(bitmap);
        }
    }

    @Override
    protected void onFrame(float progress) {
    }

    public GroupEffect addChild(FrameEffect effect) {
        children.add(effect);
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        for (FrameEffect frameEffect : children) {
            frameEffect.reset();
        }
    }
}
