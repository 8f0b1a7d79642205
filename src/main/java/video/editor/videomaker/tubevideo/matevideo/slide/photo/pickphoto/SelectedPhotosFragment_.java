/*
 * Connects the selected-photos strip to SelectedPhotosFragment through the AndroidAnnotations view
 * notifier. During onCreate, this fragment's notifier is made current just long enough for the
 * fragment to register on it. onCreateView falls back to inflating the selected-photos container
 * layout when the superclass returns no view. onViewCreated fires the notifier, and onViewChanged
 * then finds the RecyclerView and calls initViews. rootView holds the view between onCreateView
 * and onDestroyView and is what findViewById searches.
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

public final class SelectedPhotosFragment_ extends SelectedPhotosFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private View rootView;

    public SelectedPhotosFragment_()
    {
    }

    /**
     * Returns null while no view exists, before onCreateView or after onDestroyView.
     */
    public View findViewById(int id)
    {
        if (rootView == null)
        {
            return null;
        } else
        {
            return rootView.findViewById(id);
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Must be assigned before initViews, because both the layout manager and adapter setup use
        // it.
        recyclerView = (RecyclerView)hasViews.findViewById(R.id.selected_photos);
        initViews();
    }

    public static SelectedPhotosBuilder newBuilder()
    {
        return new SelectedPhotosBuilder();
    }

    public void onCreate(Bundle bundle)
    {
        // The notifier that was current is saved so it can be restored after super.onCreate,
        // leaving the registration in inject on injector.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        inject(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        rootView = super.onCreateView(inflater, container, bundle);
        if (rootView == null)
        {
            // attachToRoot is false because the fragment manager adds the view to the container.
            rootView = inflater.inflate(R.layout.fragment_selected_photos_container, container, false);
        }
        return rootView;
    }

    public void onDestroyView()
    {
        // Cleared first so that findViewById stops returning views from the destroyed layout.
        rootView = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Fires on every view creation, so initViews and its bus registration repeat each time,
        // matching the unregister in onDestroyView.
        injector.notifyViewChanged(this);
    }

    private void inject(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }


    public static class SelectedPhotosBuilder extends FragmentBuilder<SelectedPhotosBuilder, SelectedPhotosFragment>
    {

        public SelectedPhotosFragment build()
        {
            return new SelectedPhotosFragment_();
        }

        public SelectedPhotosBuilder()
        {
        }
    }

}
