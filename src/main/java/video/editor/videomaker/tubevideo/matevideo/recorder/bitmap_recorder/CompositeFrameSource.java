/*
 * Plays a list of FrameEffect layers back to back, each drawing onto the bitmap of the recorder
 * given to setBitmapSource. seekToFrame finds the layer whose span contains a time and advances it
 * to its local offset, resetting the previously active layer. getFrameCount is the sum of all
 * layer durations.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.callback.CompletionCallback;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;

public class CompositeFrameSource implements FrameSource {
    protected int frameCursor;
    protected ArrayList<FrameEffect> layers = new ArrayList<>();
    /**
     * Must be set before addLayer, which hands each layer this recorder's bitmap.
     */
    private AbstractBitmapRecorder bitmapSource;
    private int elapsedFrames;
    private FrameEffect activeLayer;
    private boolean firstFrame = true;
    private List<CompletionCallback> listeners = new ArrayList<>();

    public void setBitmapSource(AbstractBitmapRecorder abstractBitmapRecorder) {
        bitmapSource = abstractBitmapRecorder;
    }

    public void addLayer(FrameEffect layer) {
        layer.setBitmap(bitmapSource.getBitmap());
        layers.add(layer);
    }

    public void addLayers(List<FrameEffect> list) {
        for (FrameEffect layer : list) {
            addLayer(layer);
        }
    }

    public void removeLayer(FrameEffect layer) {
        layers.remove(layer);
    }

    public void clearLayers() {
        layers.clear();
    }

    /**
     * activeLayer is left as is here. A following seekToFrame still resets it when another layer
     * becomes active.
     */
    @Override
    public void reset() {
        frameCursor = 0;
        elapsedFrames = 0;
        firstFrame = true;
    }

    /**
     * Each layer gets onFinish and each listener gets onComplete before the list is emptied.
     */
    @Override
    public void release() {
        Iterator<FrameEffect> it = layers.iterator();
        while (it.hasNext()) {
            it.next().onFinish();
        }
        for (CompletionCallback listener : listeners) {
            listener.onComplete();
        }
        clearLayers();
    }

    public Bitmap getCurrentBitmap() {
        return bitmapSource.getBitmap();
    }

    @Override
    public boolean seekToFrame(int time, int frameRate) {
        int layerStart = 0;
        boolean pastEnd;
        Iterator<FrameEffect> it = layers.iterator();
        while (true) {
            if (it.hasNext()) {
                FrameEffect frameEffect = it.next();
                int duration = frameEffect.getDuration();
                // With durations 50 and 30, time 60 skips the first layer (start 0) and lands in
                // the second at local time 60 - 50 = 10. Times of 80 or more fall past both
                // layers.
                if (time < layerStart + duration) {
                    if (!(activeLayer == null || activeLayer == frameEffect)) {
                        activeLayer.reset();
                    }
                    frameEffect.advance(time - layerStart, frameRate);
                    activeLayer = frameEffect;
                    onFrameChanged(time);
                    pastEnd = false;
                    break;
                }
                layerStart += duration;
            } else {
                // Past the end, the last active layer is reset and cleared, and true is returned.
                if (activeLayer != null) {
                    activeLayer.reset();
                    activeLayer = null;
                }
                pastEnd = true;
                break;
            }
        }
        return pastEnd;
    }

    /**
     * Hook run after each seek that lands inside a layer; it is empty here.
     */
    protected void onFrameChanged(int time) {
    }

    @Override
    public int getFrameCount() {
        Iterator<FrameEffect> it = layers.iterator();
        int total = 0;
        while (it.hasNext()) {
            total += it.next().getDuration();
        }
        return total;
    }
}
