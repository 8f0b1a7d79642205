/*
 * Bus event with photos whose selected flag or index changed; CategoryPhotoFragment copies these
 * onto its stored entries and reposts the current album.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto;

import java.util.List;

import video.editor.videomaker.tubevideo.matevideo.events.SimpleBusEvent;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;

public class PhotosUpdatedEvent extends SimpleBusEvent {
    private List<Photo> photos;

    public PhotosUpdatedEvent(List<Photo> photos) {
        this.photos = photos;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
