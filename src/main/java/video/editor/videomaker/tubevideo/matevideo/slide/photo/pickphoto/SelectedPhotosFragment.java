/*
 * Keeps an ordered list of picked photos, shows it in a sideways strip and puts the count in the
 * activity's title bar. Bus events add photos (PhotoCheckedEvent) and remove them
 * (PhotoSelectedEvent), and tapping a photo in the strip also removes it. After each change,
 * updateSelection numbers the selected photos from 1 upward, posts PhotosUpdatedEvent with the
 * list and refreshes the adapter. recyclerView must be assigned before initViews runs. initViews
 * registers on the bus and onDestroyView unregisters. The list is shared by reference with callers
 * of getSelectedPhotos and setSelectedPhotos.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.Ultility;
import video.editor.videomaker.tubevideo.matevideo.events.Bus;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.adapter.SelectedPhotosAdapter;

public class SelectedPhotosFragment extends Fragment
{

    /**
     * Protected so a subclass can assign it before calling initViews.
     */
    protected RecyclerView recyclerView;
    private SelectedPhotosAdapter adapter;
    /**
     * Label read in setupAdapter; updateTitle appends the count to it.
     */
    private String nextText;
    private TextView titleView;

    public SelectedPhotosFragment()
    {
        selectedPhotos = new ArrayList<>();
    }

    /**
     * Assigned in the constructor, and setSelectedPhotos ignores null, so it is never null.
     */
    private ArrayList<Photo> selectedPhotos;

    /**
     * Nothing checks for duplicates, so a photo checked twice is appended twice and gets two
     * numbers.
     */
    private void addPhoto(Photo photo)
    {
        photo.setSelected(true);
        selectedPhotos.add(photo);
        updateSelection();
        updateTitle();
        // After the add the size is at least 1, so the index is 0 or more and the new photo
        // scrolls into view.
        recyclerView.scrollToPosition(selectedPhotos.size() - 1);
    }

    private void removePhoto(Photo photo)
    {
        // The tapped photo may be a grid entry equal (by path) to a preselected one in this list,
        // so it is removed before updateSelection numbers the remaining photos 1..n.
        photo.setSelected(false);
        // List.remove uses Photo.equals and drops only the first photo with a matching path.
        selectedPhotos.remove(photo);
        updateSelection();
        updateTitle();
    }

    private void setupAdapter()
    {
        // The activity's layout must contain title_bar with a text child, otherwise this lookup
        // throws.
        titleView = (TextView)getActivity().findViewById(R.id.title_bar).findViewById(R.id.text);
        adapter = new SelectedPhotosAdapter(getActivity());
        adapter.setPhotoClickListener(new PhotoRemoveListener());
        recyclerView.setAdapter(adapter);
        nextText = getResources().getString(R.string.photo_pick_photo_next);
        // Registered only after adapter and titleView exist, since both event handlers use them.
        Bus.registerListener(this);
        if (selectedPhotos != null)
        {
            // Shows photos passed in earlier through setSelectedPhotos, together with their count.
            adapter.setPhotos(selectedPhotos);
            updateTitle();
        }
    }

    private void setupRecyclerView()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The strip scrolls sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Only photos flagged selected get a number; for [A selected, B not, C selected], A gets 1, C
     * gets 2 and B keeps its old index.
     */
    private void updateSelection()
    {
        int number = 1;
        for (int j = 0; j < selectedPhotos.size(); j++)
        {
            Photo photo = selectedPhotos.get(j);
            if (photo.isSelected())
            {
                photo.setIndex(number);
                number++;
            }
        }

        // The event carries the live list, so subscribers see later changes to it.
        new PhotosUpdatedEvent(selectedPhotos).post();
        adapter.setPhotos(selectedPhotos);
    }

    private void updateTitle()
    {
        titleView.setEnabled(true);
        // With a label L and three photos, the text reads L(3).
        titleView.setText(nextText + "(" + selectedPhotos.size() + ")");
    }

    protected void initViews()
    {
        setupRecyclerView();
        setupAdapter();
    }

    /**
     * Goes through the builder so the subclass that wires the views is what gets created.
     */
    public static SelectedPhotosFragment newInstance()
    {
        return SelectedPhotosFragment_.newBuilder().build();
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Each new view registers again in initViews, so unregistering here keeps one registration
        // per view.
        Bus.unregisterListener(this);
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoCheckedEvent event)
    {
        Ultility.log("onEvent PhotoCheckedEvent");
        addPhoto(event.getPhoto());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoSelectedEvent event)
    {
        Ultility.log("onEvent PhotoSelectedEvent");
        removePhoto(event.getPhoto());
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Photo> getSelectedPhotos()
    {
        return selectedPhotos;
    }

    /**
     * A null argument keeps the current list; otherwise the caller's list itself is stored.
     */
    public void setSelectedPhotos(ArrayList<Photo> selectedPhotos)
    {
        if (selectedPhotos != null)
        {
            this.selectedPhotos = selectedPhotos;
        }
    }



    /**
     * Handles taps on photos in the strip.
     */
    class PhotoRemoveListener
        implements SelectedPhotosAdapter.PhotoClickListener
    {

        @Override
        public void onPhotoClick(View view, Photo photo)
        {
            // The photo is unselected before renumbering so it gets skipped, and is still in the
            // posted list so the grid's entry is unselected too.
            photo.setSelected(false);
            updateSelection();
            // Removal uses path equality and drops the first match.
            selectedPhotos.remove(photo);
            // Runs after the removal so the count leaves out the tapped photo.
            updateTitle();
        }

        PhotoRemoveListener()
        {
        }
    }

}
