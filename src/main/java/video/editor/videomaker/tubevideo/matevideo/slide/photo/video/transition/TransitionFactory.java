/*
 * Maps integer type codes to new transition instances and offers a full list and a random pick.
 * Each call creates fresh objects, so selection flags are not shared between lists.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition;

import java.util.ArrayList;
import java.util.List;

public class TransitionFactory {

    public static List<Transition> getAllTransitions() {
        List<Transition> result = new ArrayList<>();

        // List order follows the type codes 0 to 6, giving seven entries.
        result.add(createTransition(0));
        result.add(createTransition(1));
        result.add(createTransition(2));
        result.add(createTransition(3));
        result.add(createTransition(4));
        result.add(createTransition(5));
        result.add(createTransition(6));

        return result;
    }

    public static Transition getRandomTransition() {

        // Truncation yields 0 through 5, so a random pick never returns ShuffleTransition (type
        // 6).
        int type = (int) (Math.random() * 6);

        return createTransition(type);
    }

    public static Transition createTransition(int type) {
        // Codes outside 0 through 6 leave this null, so unknown types return null.
        Transition transition = null;

        switch (type) {
            case 0:
                transition = new DefaultTransition();
                break;
            case 1:
                transition = new CircleInTransition();
                break;
            case 2:
                transition = new DynamicTransition();
                break;
            case 3:
                transition = new FenceTransition();
                break;
            case 4:
                transition = new SlideTransition();
                break;
            case 5:
                transition = new XFadeTransition();
                break;
            case 6:
                transition = new ShuffleTransition();
                break;
        }
        return transition;
    }
}
