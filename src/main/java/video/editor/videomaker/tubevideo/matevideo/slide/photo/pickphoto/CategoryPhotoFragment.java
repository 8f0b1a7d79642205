/*
 * Groups loaded photos into albums keyed by each photo's name, shows the albums in a horizontal
 * list, and posts the chosen album's photos on the event bus as a PhotosLoadedEvent. The presenter
 * delivers photos through onPhotosLoaded, which builds the map and album list, applies any
 * preselected photos and selects the first album. Album clicks and bus events keep the shared map
 * in step: PhotoCheckedEvent marks stored photos, and PhotosUpdatedEvent copies selection state
 * and then reposts the current album. initViews must run before any of this, since it creates the
 * map, the list, the presenter and the adapter.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.Ultility;
import video.editor.videomaker.tubevideo.matevideo.events.Bus;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Album;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.callback.PhotoListener;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.adapter.CategoryAdapter;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.presenter.MediaLoaderPresenter;

public class CategoryPhotoFragment extends Fragment implements PhotoListener {
    /**
     * Maps an album name to its photos in arrival order; the list posted for an album is this same
     * stored object, not a copy.
     */
    private HashMap<String, ArrayList<Photo>> photosByCategory;
    /**
     * Holds one Album per distinct name, sorted by CategoryComparator; its positions are the
     * adapter positions that selectCategory receives.
     */
    private List<Album> categories;
    private List<Photo> preselectedPhotos;

    protected RecyclerView photoRecycler;

    private CategoryAdapter categoryAdapter;

    /**
     * Index into categories of the highlighted album, or -1 before the first selection.
     */
    private int selectedCategoryIndex = -1;

    private MediaLoaderPresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.pause();
    }

    @Override
    public void onPhotosLoaded(List<Photo> input) {
        for (Photo photo : input) {
            String category = photo.getName();

            ArrayList<Photo> categoryPhotos = photosByCategory.get(category);

            // A name seen for the first time creates its list and an Album whose cover is the path
            // of that first photo.
            if (categoryPhotos == null) {
                categoryPhotos = new ArrayList<>();

                photosByCategory.put(category, categoryPhotos);

                categories.add(new Album(category, photo.getPath()));
            }

            categoryPhotos.add(photo);
        }

        // Only one album can be named Camera, since names are map keys, so the comparator is
        // consistent: Camera sorts first and the stable sort keeps the rest in first-seen order.
        Collections.sort(categories, new CategoryComparator());

        categoryAdapter.setAlbums(categories);

        // With no photos at all, a toast is shown and no album is selected, so nothing is posted
        // to the grid.
        if (categories.size() <= 0) {
            Toast.makeText(getContext(), R.string.no_photo_category, Toast.LENGTH_LONG).show();
        } else {
            // Preselected photos are marked before the first album is posted, so the grid already
            // shows their selection and numbers.
            if (preselectedPhotos != null) {
                for (Photo photo : preselectedPhotos) {
                    markSelected(photo.getName(), photo);
                }
            }

            // Opens the first album after sorting, which is Camera when such an album exists; if
            // index 0 is already selected this does nothing.
            selectCategory(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.unregisterListener(this);
        presenter.resume();
    }

    public static CategoryPhotoFragment newInstance() {
        return CategoryPhotoFragment_.builder().build();
    }

    /**
     * Called by the generated subclass once photoRecycler is bound; state is built before the
     * click callback is attached.
     */
    protected void initViews() {
        setupComponents();

        bindAdapterCallbacks();
    }

    private void setupComponents() {
        photosByCategory = new HashMap<>();
        categories = new ArrayList<>();

        // The presenter gets the application context and this fragment as its PhotoListener, which
        // is how onPhotosLoaded is reached.
        presenter = new MediaLoaderPresenter(getActivity().getApplicationContext(), this);
        presenter.pause();

        categoryAdapter = new CategoryAdapter(getActivity(), photoRecycler);

        photoRecycler.setAdapter(categoryAdapter);
        photoRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Registration is undone in onDestroyView.
        Bus.registerListener(this);
    }

    private void bindAdapterCallbacks() {
        if (categoryAdapter != null) {
            categoryAdapter.setOnItemClickCallback(new CategoryClickCallback());
        }
    }

    /**
     * Clicking the album that is already highlighted does nothing. Otherwise, the old highlight is
     * cleared, the new one is set, the adapter is refreshed and the album's photos are posted. For
     * example, going from 0 to 2 clears album 0, sets album 2 and posts album 2's list.
     */
    private void selectCategory(int pos) {
        if (selectedCategoryIndex != pos) {
            if (selectedCategoryIndex >= 0) {
                categories.get(selectedCategoryIndex).setSelected(false);
            }

            categories.get(pos).setSelected(true);

            selectedCategoryIndex = pos;

            categoryAdapter.setAlbums(categories);

            loadCategoryPhotos(categories.get(pos).getName());
        }
    }

    /**
     * PhotoListFragment subscribes to this event and shows the posted list in its grid.
     */
    private void loadCategoryPhotos(String category) {
        new PhotosLoadedEvent(photosByCategory.get(category)).post();
    }

    /**
     * Matches by path rather than identity, so photos from intent extras still mark the stored
     * entries with their number. Every entry with that path is marked, and an unknown category is
     * ignored.
     */
    private void markSelected(String category, Photo photo) {
        List<Photo> photos = photosByCategory.get(category);

        if (photos != null) {
            for (Photo storedPhoto : photos) {
                if (TextUtils.equals(storedPhoto.getPath(), photo.getPath())) {
                    storedPhoto.setSelected(true);
                    storedPhoto.setIndex(photo.getIndex());
                }
            }
        }
    }

    /**
     * A tap on an unselected photo in the grid arrives here; stored entries with the same path
     * take the tapped photo's index, and the album is not reposted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoCheckedEvent photoCheckedEvent) {
        Ultility.log("onEvent PhotoCheckedEvent");
        markSelected(photoCheckedEvent.getCategory(), photoCheckedEvent.getPhoto());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotosUpdatedEvent photoUpdateEvent) {
        Ultility.log("onEvent PhotosUpdatedEvent");
        // Each updated photo's name must already be a key in the map; the stored entry equal to it
        // under Photo.equals takes its selected flag and index.
        List<Photo> photos = photoUpdateEvent.getPhotos();

        for (Photo photo : photos) {
            List<Photo> categoryPhotos = photosByCategory.get(photo.getName());
            int index = categoryPhotos.indexOf(photo);

            if (index >= 0) {
                categoryPhotos.get(index).setSelected(photo.isSelected());
                categoryPhotos.get(index).setIndex(photo.getIndex());
            }
        }

        // Reposts the current album so the grid shows the new state; selectedCategoryIndex must
        // not be -1 at this point.
        loadCategoryPhotos(categories.get(selectedCategoryIndex).getName());
    }

    /**
     * Must be set before photos load; PhotoActivity calls it right after creating the fragment.
     */
    public void setPreselectedPhotos(List<Photo> preselectedPhotos) {
        this.preselectedPhotos = preselectedPhotos;
    }

    class CategoryClickCallback implements CategoryAdapter.OnItemClickCallback {

        @Override
        public void onItemClickListener(int pos) {
            selectCategory(pos);
        }
    }


    // Puts the "Camera" album first
    class CategoryComparator implements Comparator<Album> {
        /**
         * Returns -1 when left is Camera, 1 when only right is, and 0 otherwise; for example,
         * Download against Camera gives 1.
         */
        public int compareCategories(Album left, Album right) {
            int compare = 0;
            if (left.getName().equals("Camera")) {
                compare = -1;
            } else if (right.getName().equals("Camera")) {
                compare = 1;
            }
            return compare;
        }

        @Override
        public int compare(Album left, Album right) {
            return compareCategories(left, right);
        }
    }
}
