package video.editor.videomaker.tubevideo.matevideo.events;

/**
 * Base of the app's events: post2 delivers the event to the bus's subscribers.
 */
public class SimpleBusEvent {
    public void post2() {
        Bus.getInstance().post(this);
    }
}
