/*
 * Connects the photo grid to PhotoListFragment through the AndroidAnnotations view notifier.
 * onCreate briefly makes this fragment's own notifier the current one, registers the fragment on
 * it, and then puts back the previous notifier. onCreateView keeps the view from the superclass,
 * or inflates the grid container layout when there is none. Once onViewCreated runs, the notifier
 * calls onViewChanged, which looks up the grid and then runs setupViews. rootView backs
 * findViewById and is cleared when the view is destroyed.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.Ultility;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.FragmentBuilder;

public final class PhotoListFragment_ extends PhotoListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The notifier this fragment registers on in onCreate and fires in onViewCreated.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private View rootView;

    public PhotoListFragment_()
    {
    }

    /**
     * Lookups go through rootView, so this returns null before onCreateView and after
     * onDestroyView.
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
        Ultility.log("find id gridView");
        // The inherited gridView field is assigned before setupViews so that setupViews can use
        // the grid.
        gridView = (GridView)hasViews.findViewById(R.id.photo_list);
        setupViews();
    }

    public static PhotoListBuilder newBuilder()
    {
        return new PhotoListBuilder();
    }

    public void onCreate(Bundle bundle)
    {
        // replaceNotifier returns the notifier that was current, so the registration in inject
        // lands on injector and the old notifier is restored once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        inject(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // The default layout is inflated only when the superclass returns no view; attachToRoot is
        // false because the fragment manager adds the view to the container itself.
        rootView = super.onCreateView(inflater, container, bundle);
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_photo_grid_container, container, false);
        }
        return rootView;
    }

    public void onDestroyView()
    {
        // Cleared before super so that later findViewById calls return null instead of searching a
        // torn-down view.
        rootView = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Fires after super, when rootView is set, so the lookup in onViewChanged can find the
        // grid.
        injector.notifyViewChanged(this);
    }

    private void inject(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }


    /**
     * build returns the subclass, so callers get a fragment whose views are wired.
     */
    public static class PhotoListBuilder extends FragmentBuilder<PhotoListBuilder, PhotoListFragment>
    {

        public PhotoListFragment build()
        {
            return new PhotoListFragment_();
        }

        public PhotoListBuilder()
        {
        }
    }

}
