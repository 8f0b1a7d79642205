package video.editor.videomaker.tubevideo.matevideo.events;

/**
 * Base of the app's events: post delivers the event to the bus's subscribers.
 */
public class SimpleBusEvent {
    public void post() {
        Bus.getInstance().post(this);
    }
}
