/*
 * Photo picking screen: it places the album list, the selected-photos panel and the photo grid in
 * their containers, and passes on the photos and fit type it was started with. start builds the
 * intent with both extras and launches this screen for a result. Back finishes the screen. The
 * text button opens the editor with the selected fragment's photos, the fit type and the number 3.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.events.Bus;
import video.editor.videomaker.tubevideo.matevideo.slide.base.BaseAppCompatActivity;
import video.editor.videomaker.tubevideo.matevideo.slide.main.activity.MainActivity;
import video.editor.videomaker.tubevideo.matevideo.slide.util.PhotoFitTypes;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;
import video.editor.videomaker.tubevideo.matevideo.slide.widgets.titlebar.BackTitleTextTitleBar;

public class PhotoActivity extends BaseAppCompatActivity {
    private BackTitleTextTitleBar titleBar;
    private CategoryPhotoFragment categoryFragment;

    private SelectedPhotosFragment selectedFragment;

    private PhotoListFragment photoListFragment;

    private PhotoFitTypes.FitType fitType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_photo);

        titleBar = (BackTitleTextTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.main_pick_photo_title);
        titleBar.setText(R.string.photo_pick_photo_next);

        titleBar.setBackClickListener(new BackClickListener());
        titleBar.setTextClickListener(new NextClickListener());

        // commit only schedules the transaction, so the photos handed over below reach the
        // fragments before they run their setup.
        categoryFragment = CategoryPhotoFragment.newInstance();
        selectedFragment = SelectedPhotosFragment.newInstance();
        photoListFragment = PhotoListFragment.newInstance();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.category_photo_container, categoryFragment)
                .replace(R.id.selected_photos_container, selectedFragment)
                .replace(R.id.photo_list_container, photoListFragment)
                .commit();

        // The extra is null when the caller passed no list; in that case neither fragment gets
        // preselected photos.
        ArrayList<Photo> photos = (ArrayList<Photo>) getIntent().getSerializableExtra("PHOTO");

        if (photos != null) {
            categoryFragment.setPreselectedPhotos(photos);
            selectedFragment.setSelectedPhotos(photos);
        }

        // Kept only to forward to the editor; null when the extra is absent.
        fitType = (PhotoFitTypes.FitType) getIntent().getSerializableExtra("FIT_TYPE");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bus.unregisterListener(this);
    }

    /**
     * Stores the photo list under PHOTO and the fit type under FIT_TYPE, the keys initViews reads;
     * the result returns to caller with requestCode.
     */
    public static void start(Activity caller, int requestCode, ArrayList<Photo> photos, PhotoFitTypes.FitType fitType) {
        Intent pickPhotoIntent = new Intent(caller, PhotoActivity.class);
        pickPhotoIntent.putExtra("PHOTO", photos);
        pickPhotoIntent.putExtra("FIT_TYPE", fitType);

        caller.startActivityForResult(pickPhotoIntent, requestCode);
    }

    private void openEditor() {
        // Passes the current selection from SelectedPhotosFragment, not the list the screen was
        // started with.
        MainActivity.start(this, selectedFragment.getSelectedPhotos(), fitType, 3);
    }

    class BackClickListener implements BackTitleTextTitleBar.OnBackClickListener {
        @Override
        public void onBackClick(View view) {
            finish();
        }
    }

    class NextClickListener implements BackTitleTextTitleBar.OnNextClickListener {
        @Override
        public void onNextClick(View view) {
            openEditor();
        }
    }
}
