/*
 * Bus event for a tap on a photo that is already selected; it holds the photo and its album name,
 * and only the photo has a getter.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto;

import video.editor.videomaker.tubevideo.matevideo.events.SimpleBusEvent;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;

public class PhotoSelectedEvent extends SimpleBusEvent {
    private Photo photo;
    private String category;

    public PhotoSelectedEvent(Photo photo, String category) {
        this.photo = photo;
        this.category = category;
    }

    public Photo getPhoto() {
        return photo;
    }
}
