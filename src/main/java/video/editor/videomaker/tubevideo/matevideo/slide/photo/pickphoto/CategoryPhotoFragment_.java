/*
 * Subclass that inflates the album layout, binds the album RecyclerView and then starts
 * CategoryPhotoFragment's setup. onCreate registers this fragment with its own view notifier, and
 * onViewCreated fires that notifier, so onViewChanged finds the list by id and then calls
 * initViews. findViewById searches only rootView, which is set in onCreateView and cleared in
 * onDestroyView. The builder simply creates a new instance.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import video.editor.videomaker.tubevideo.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.FragmentBuilder;

public final class CategoryPhotoFragment_
    extends CategoryPhotoFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is swapped back after onCreate, so the registration in
        // injectDependencies lands on this fragment's own notifier.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public View findViewById(int id) {
        if (rootView == null) {
            // Before onCreateView or after onDestroyView there is no root, so every lookup returns
            // null.
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Falls back to the album layout when the base class supplies no view.
            rootView = inflater.inflate(R.layout.fragment_category_photo_container, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewInjector.notifyViewChanged(this);
    }

    public static CategoryPhotoFragmentBuilder builder() {
        return new CategoryPhotoFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Binds the field before initViews, which hands photoRecycler to the adapter and sets its
        // layout manager.
        photoRecycler = (RecyclerView) finder.findViewById(R.id.category_photo_list);
        initViews();
    }

    public static class CategoryPhotoFragmentBuilder
        extends FragmentBuilder<CategoryPhotoFragmentBuilder, CategoryPhotoFragment>
    {


        public CategoryPhotoFragment build() {
            return new CategoryPhotoFragment_();
        }

    }
}
