/*
 * Runs every child against the same elapsed time. The duration is the longest child's duration, or
 * 0 with no children; the group's own duration field is ignored. The group counts as finished only
 * when each child reports it is done, and an empty group is finished at once.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group;

import java.util.List;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.GroupEffect;

public class ParallelEffect extends GroupEffect {
    @Override
    public int getDuration() {
        int maxDuration = 0;
        for (FrameEffect child : getChildren()) {
            if (child.getDuration() > maxDuration) {
                maxDuration = child.getDuration();
            }
        }
        return maxDuration;
    }

    @Override
    public boolean advance(int timeMillis, int frameRate) {
        boolean result = true;
        List<FrameEffect> children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            // advance is called before the result is checked, so every child draws each frame in
            // list order, even after another child is found unfinished.
            if (!children.get(i).advance(timeMillis, frameRate)) {
                result = false;
            }
        }
        return result;
    }
}
