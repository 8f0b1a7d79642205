/*
 * Shows one album's photos in a grid and turns taps into bus events. The list arrives as a
 * PhotosLoadedEvent posted by the album fragment. A tap posts PhotoCheckedEvent for an unselected
 * photo or PhotoSelectedEvent for a selected one, and a long press previews the photo's path.
 * setupViews must run first because it creates the adapter and registers for events; onDestroyView
 * unregisters.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import video.editor.videomaker.tubevideo.Ultility;
import video.editor.videomaker.tubevideo.matevideo.events.Bus;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.adapter.PhotoGridAdapter;
import video.editor.videomaker.tubevideo.matevideo.slide.widgets.PhotoPreviewDialog;

public class PhotoListFragment extends Fragment {
    protected GridView gridView;

    private PhotoGridAdapter adapter;
    /**
     * Holds the last posted list; tap positions index into it, so it must match what the adapter
     * shows.
     */
    private List<Photo> photos;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.unregisterListener(this);
    }

    protected void setupViews() {
        bindListeners();
        setupAdapter();
    }

    private void bindListeners() {
        gridView.setOnItemClickListener(new ItemClickListener());
        gridView.setOnItemLongClickListener(new ItemLongClickListener());
    }

    private void setupAdapter() {
        adapter = new PhotoGridAdapter(getActivity());
        gridView.setAdapter(adapter);

        // Registers only after the adapter exists, because onEvent writes to it.
        Bus.registerListener(this);
    }

    public static PhotoListFragment newInstance() {
        return PhotoListFragment_.newBuilder().build();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotosLoadedEvent photoLoadedEvent) {
        Ultility.log("onEvent PhotosLoadedEvent");
        Ultility.log("" + photoLoadedEvent.getPhotos().size());
        // Keeps the list object the event carries, so each photo's selected flag is read from it
        // at tap time.
        photos = photoLoadedEvent.getPhotos();

        adapter.setPhotos(photos);
        // Jumps back to the first photo when an album is shown; an empty album leaves the grid
        // position as it was.
        if (photos.size() > 0) {
            gridView.setSelection(0);
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Photo photo = photos.get(position);

            // The photo's name is passed as its album name, the same key CategoryPhotoFragment
            // groups by.
            if (photo.isSelected()) {
                new PhotoSelectedEvent(photo, photo.getName()).post();
            } else {
                new PhotoCheckedEvent(photo, photo.getName()).post();
            }
        }
    }

    class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Photo photo = photos.get(position);

            PhotoPreviewDialog dialog = new PhotoPreviewDialog(getContext());
            dialog.setPhotoPath(photo.getPath());
            dialog.show();

            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

}
