/*
 * Bus event for a grid photo tapped while unselected, along with its album name;
 * CategoryPhotoFragment uses both to mark its stored photo.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto;

import video.editor.videomaker.tubevideo.matevideo.events.SimpleBusEvent;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;

public class PhotoCheckedEvent extends SimpleBusEvent {
    private Photo photo;
    private String category;

    public PhotoCheckedEvent(Photo photo, String category) {
        this.photo = photo;
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public Photo getPhoto() {
        return photo;
    }
}
