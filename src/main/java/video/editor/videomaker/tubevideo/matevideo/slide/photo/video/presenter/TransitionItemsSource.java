/*
 * The contract for producing transition effects between consecutive photos: items are created with
 * a duration or set to one chosen transition, single effects are built on demand, and results are
 * rebuilt from stored items with a new duration.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.presenter;

import java.util.List;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition.Transition;

public interface TransitionItemsSource {
    FrameEffect buildResult(Transition transition, List<Photo> photos);

    void createItems(List<Photo> photos, int duration);

    Transition getItem(int position);

    List<FrameEffect> getResults();

    void setupItems(Transition transition, List<Photo> photos);

    void updateResults(List<Photo> photos, int duration);
}
