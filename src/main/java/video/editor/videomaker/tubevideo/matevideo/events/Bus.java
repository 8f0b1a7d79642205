package video.editor.videomaker.tubevideo.matevideo.events;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus, EventBus's default instance.
 */
public class Bus {
    public static EventBus getInstance() {
        return EventBus.getDefault();
    }

    /**
     * Registering twice is ignored, as is unregistering an object that is not registered.
     */
    public static void registerListener(Object listener) {
        if (!getInstance().isRegistered(listener)) {
            getInstance().register(listener);
        }
    }

    public static void unregisterListener(Object listener) {
        if (getInstance().isRegistered(listener)) {
            getInstance().unregister(listener);
        }
    }
}
