package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.presenter;

import java.util.List;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition.Transition;

/**
 * Builds one Transition and one FrameEffect per neighbouring photo pair. getItem(i) and
 * getResults().get(i) refer to the same pair.
 */
public interface TransitionItemsSource {
    FrameEffect buildResult(Transition transition, List<Photo> list);

    void createItems(List<Photo> list, int i);

    Transition getItem(int i);

    List<FrameEffect> getResults();

    void setupItems(Transition transition, List<Photo> list);

    void updateResults(List<Photo> list, int i);
}
