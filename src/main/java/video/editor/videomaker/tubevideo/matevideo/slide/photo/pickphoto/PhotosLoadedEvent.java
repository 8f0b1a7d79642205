/*
 * Bus event carrying one album's photo list from CategoryPhotoFragment to PhotoListFragment's
 * grid; the list is held by reference.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto;

import java.util.List;

import video.editor.videomaker.tubevideo.matevideo.events.SimpleBusEvent;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;

public class PhotosLoadedEvent extends SimpleBusEvent {
    private List<Photo> photos;

    public PhotosLoadedEvent(List<Photo> photos) {
        this.photos = photos;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
