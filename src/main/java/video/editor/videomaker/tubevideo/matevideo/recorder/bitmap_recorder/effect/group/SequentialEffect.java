/*
 * Plays children one after another on a single timeline; the total duration is the sum of the
 * children's durations. advance finds the child whose time slot contains the given time and passes
 * it the time relative to that slot's start. At least one child is required: with none, advance
 * throws IndexOutOfBoundsException.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group;

import java.util.List;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.GroupEffect;

public class SequentialEffect extends GroupEffect {
    @Override
    public int getDuration() {
        int duration = 0;
        for (FrameEffect child : getChildren()) {
            duration += child.getDuration();
        }
        return duration;
    }

    @Override
    public boolean advance(int timeMillis, int frameRate) {
        List<FrameEffect> children = getChildren();
        int start = 0;
        for (FrameEffect child : children) {
            int duration = child.getDuration();
            // Children of 1000 and 500 ms at time 1200: the first slot ends at 1000, so start
            // becomes 1000 and the second child gets 200. Using <= gives a boundary time, such as
            // 1000, to the earlier child's final frame.
            if (timeMillis <= start + duration) {
                child.advance(timeMillis - start, frameRate);
                return false;
            } else {
                start += duration;
            }
        }
        // past the end: hold the last child on its final frame
        FrameEffect lastEffect = children.get(children.size() - 1);
        lastEffect.advance(lastEffect.getDuration(), frameRate);
        return true;
    }
}
