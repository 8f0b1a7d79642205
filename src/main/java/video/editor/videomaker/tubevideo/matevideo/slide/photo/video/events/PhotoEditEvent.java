/*
 * Marker bus event type with no fields beyond SimpleBusEvent.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.events;

import video.editor.videomaker.tubevideo.matevideo.events.SimpleBusEvent;

public class PhotoEditEvent extends SimpleBusEvent {
}
