/*
 * Builds the transition effects between consecutive photos for the slideshow. The constructor
 * queues every photo path in a BitmapBatchLoader at 640 by 640 and preloads it into a
 * CachedRecorder. The item methods then pair each photo with the next one, pull both bitmaps from
 * the cache, and keep a parallel list of Transition objects and the FrameEffect each one created.
 * createItems picks random transitions, setupItems uses one chosen transition for all pairs, and
 * updateResults rebuilds the effects with a new duration from the stored transitions.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.presenter;

import java.util.ArrayList;
import java.util.List;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.base.BitmapBatchLoader;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.base.BitmapScaleMode;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.slide.util.PhotoFitTypes;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.cache.CachedRecorder;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition.Transition;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition.TransitionFactory;

public class TransitionItemsManager implements TransitionItemsSource {
    private BitmapBatchLoader loader;
    private CachedRecorder imageCache = new CachedRecorder(6553600);
    private List<FrameEffect> results = new ArrayList<>();
    private List<Transition> transitionItems = new ArrayList<>();

    public TransitionItemsManager(List<Photo> photos, PhotoFitTypes.FitType fitType) {
        List<String> paths = new ArrayList<>();
        for (Photo photo : photos) {
            paths.add(photo.getPath());
        }
        this.loader = new BitmapBatchLoader(paths, 640, 640);
        // ORIGINAL keeps the whole photo inside the bounds, and every other fit type crops to fill
        // them.
        if (fitType == PhotoFitTypes.FitType.ORIGINAL) {
            this.loader.setScaleMode(BitmapScaleMode.CENTER_INSIDE);
        } else {
            this.loader.setScaleMode(BitmapScaleMode.CENTER_CROP);
        }
        // Preloading here lets the later loadBitmap calls read bitmaps by path from the cache.
        this.imageCache.preload(this.loader);
    }

    @Override
    public Transition getItem(int position) {
        // ArrayList.get throws for a position outside the list built by the last create or setup
        // call.
        return this.transitionItems.get(position);
    }

    @Override
    public List<FrameEffect> getResults() {
        return this.results;
    }

    @Override
    public void setupItems(Transition selectTransition, List<Photo> photos) {
        this.transitionItems.clear();
        this.results.clear();
        // Worked example: with 3 photos, i=0 pairs 0 with 1, i=1 pairs 1 with 2, and i=2 gives
        // next=3 and returns, so there are 2 items. With 0 photos nothing is added.
        int size = photos.size();
        // one transition from each photo to the next; a single photo is paired with itself
        for (int i = 0; i < size; i++) {
            int next;
            if (1 == size) {
                next = 0;
            } else {
                next = i + 1;
            }
            if (next >= size) {
                return;
            }
            Photo nextPhoto = photos.get(next);
            BitmapProvider fromBitmap = this.imageCache.loadBitmap(photos.get(i).getPath());
            BitmapProvider toBitmap = this.imageCache.loadBitmap(nextPhoto.getPath());
            // The same Transition instance is stored for every pair, so a later setDuration call
            // in updateResults changes it for all pairs.
            this.transitionItems.add(selectTransition);
            this.results.add(selectTransition.createEffect(fromBitmap, toBitmap));
        }
    }

    @Override
    public void createItems(List<Photo> photos, int duration) {
        this.transitionItems.clear();
        this.results.clear();
        int size = photos.size();
        for (int i = 0; i < size; i++) {
            int next;
            if (1 == size) {
                next = 0;
            } else {
                next = i + 1;
            }
            if (next >= size) {
                return;
            }
            Photo nextPhoto = photos.get(next);
            BitmapProvider fromBitmap = this.imageCache.loadBitmap(photos.get(i).getPath());
            BitmapProvider toBitmap = this.imageCache.loadBitmap(nextPhoto.getPath());
            // Each pair gets its own random Transition, which then gets the requested duration
            // before its effect is built.
            Transition transition = TransitionFactory.getRandomTransition();
            transition.setDuration(duration);
            this.transitionItems.add(transition);
            this.results.add(transition.createEffect(fromBitmap, toBitmap));
        }
    }

    @Override
    public FrameEffect buildResult(Transition transition, List<Photo> photos) {
        // Only the first two photos are used. Either input stays null when the list has fewer than
        // one or two photos, and the transition receives that null.
        BitmapProvider prevInput = null;
        if (photos.size() > 0) {
            prevInput = this.imageCache.loadBitmap(photos.get(0).getPath());
        }
        BitmapProvider nextInput = null;
        if (photos.size() > 1) {
            nextInput = this.imageCache.loadBitmap(photos.get(1).getPath());
        }
        return transition.createEffect(prevInput, nextInput);
    }

    @Override
    public void updateResults(List<Photo> photos, int duration) {
        // transitionItems is kept, so a create or setup call must have run for the same number of
        // photos. With 3 photos it needs 2 stored items, and with 1 photo it needs 1, or get(i)
        // throws.
        this.results.clear();
        int size = photos.size();
        for (int i = 0; i < size; i++) {
            int next;
            if (1 == size) {
                next = 0;
            } else {
                next = i + 1;
            }
            if (next >= size) {
                return;
            }
            Photo nextPhoto = photos.get(next);
            BitmapProvider fromBitmap = this.imageCache.loadBitmap(photos.get(i).getPath());
            BitmapProvider toBitmap = this.imageCache.loadBitmap(nextPhoto.getPath());
            Transition transition = this.transitionItems.get(i);
            // Changing the duration on the stored Transition also affects any other reference to
            // it, including the shared instance that setupItems stores.
            transition.setDuration(duration);
            this.results.add(transition.createEffect(fromBitmap, toBitmap));
        }
    }
}
