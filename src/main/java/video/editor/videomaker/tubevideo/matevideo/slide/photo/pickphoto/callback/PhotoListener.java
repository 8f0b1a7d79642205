/*
 * Callback interface whose single method passes a list of Photo objects to the implementer.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.callback;

import java.util.List;

import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;

public interface PhotoListener
{

    public abstract void onPhotosLoaded(List<Photo> photos);
}
