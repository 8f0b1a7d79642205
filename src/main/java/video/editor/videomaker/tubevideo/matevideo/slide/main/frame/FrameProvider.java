/*
 * Builds the ordered list of frame choices for FrameAdapter: a first "none" entry followed by
 * fourteen decorated frames. Each entry gets an icon and a label, and every entry except the first
 * gets a relative image path under a "frames" directory. The adapter's listener reports list
 * positions, so this order decides which index means which frame, and index 0 is the entry with no
 * path.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.main.frame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import video.editor.videomaker.tubevideo.R;

public class FrameProvider {

    public List<FrameItem> buildFrames() {
        final List<FrameItem> items = new ArrayList<>();

        // No path is set here, so this is the only entry whose path stays null.
        FrameItem item = new FrameItem();
        item.setIconRes(R.mipmap.frame_none_selected);
        item.setNameRes(R.string.frame_none);
        // This is the only entry created selected, so a new adapter shows the border on the first
        // row before selectItem is ever called.
        item.setSelected(true);
        items.add(item);

        item = new FrameItem();
        item.setIconRes(R.mipmap.frame_flower_selected);
        item.setNameRes(R.string.frame_flower);
        // The path is joined with the platform separator, which on Android gives
        // "frames/frame_flower.png".
        item.setPath("frames" + File.separator + "frame_flower.png");
        items.add(item);

        // The remaining entries follow the same pattern, so adding a frame means appending another
        // block, and inserting one shifts the indices of every frame after it.
        item = new FrameItem();
        item.setIconRes(R.mipmap.frame_garland_selected);
        item.setNameRes(R.string.frame_garland);
        item.setPath("frames" + File.separator + "frame_garland.png");
        items.add(item);

        item = new FrameItem();
        item.setIconRes(R.mipmap.frame_graffiti_selected);
        item.setNameRes(R.string.frame_graffiti);
        item.setPath("frames" + File.separator + "frame_graffiti.png");
        items.add(item);

        item = new FrameItem();
        item.setIconRes(R.mipmap.frame_ice_cream_selected);
        item.setNameRes(R.string.frame_ice_cream);
        item.setPath("frames" + File.separator + "frame_ice_cream.png");
        items.add(item);

        item = new FrameItem();
        item.setIconRes(R.mipmap.frame_stamp_selected);
        item.setNameRes(R.string.frame_stamp);
        item.setPath("frames" + File.separator + "frame_stamp.png");
        items.add(item);

        item = new FrameItem();
        item.setIconRes(R.mipmap.frame_balloon_selected);
        item.setNameRes(R.string.frame_balloon);
        item.setPath("frames" + File.separator + "frame_balloon.png");
        items.add(item);

        item = new FrameItem();
        item.setIconRes(R.mipmap.frame_box_selected);
        item.setNameRes(R.string.frame_box);
        item.setPath("frames" + File.separator + "frame_box.png");
        items.add(item);

        item = new FrameItem();
        item.setIconRes(R.mipmap.frame_camera_selected);
        item.setNameRes(R.string.frame_camera);
        item.setPath("frames" + File.separator + "frame_camera.png");
        items.add(item);

        item = new FrameItem();
        item.setIconRes(R.mipmap.frame_classical_selected);
        item.setNameRes(R.string.frame_classical);
        item.setPath("frames" + File.separator + "frame_classical.png");
        items.add(item);

        item = new FrameItem();
        item.setIconRes(R.mipmap.frame_deer_selected);
        item.setNameRes(R.string.frame_deer);
        item.setPath("frames" + File.separator + "frame_deer.png");
        items.add(item);

        item = new FrameItem();
        item.setIconRes(R.mipmap.frame_paper_selected);
        item.setNameRes(R.string.frame_paper);
        item.setPath("frames" + File.separator + "frame_paper.png");
        items.add(item);

        item = new FrameItem();
        item.setIconRes(R.mipmap.frame_pink_selected);
        item.setNameRes(R.string.frame_pink);
        item.setPath("frames" + File.separator + "frame_pink.png");
        items.add(item);

        item = new FrameItem();
        item.setIconRes(R.mipmap.frame_ribbon_selected);
        item.setNameRes(R.string.frame_ribbon);
        item.setPath("frames" + File.separator + "frame_ribbon.png");
        items.add(item);

        item = new FrameItem();
        item.setIconRes(R.mipmap.frame_wood_selected);
        item.setNameRes(R.string.frame_wood);
        item.setPath("frames" + File.separator + "frame_wood.png");
        items.add(item);
        // Each call returns a new list of new items, so callers can change the selection flags
        // without affecting other lists.
        return items;
    }
}
