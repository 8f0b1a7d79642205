/*
 * Runs an ordered list of VideoProcessor steps one at a time on a single worker thread. It reports
 * the final result to its own listener on the thread that created it. The chain registers itself
 * as each step's listener, so a step's completion calls onProcessCompleted, which queues the next
 * step with that step's output. The chain is itself a VideoProcessor, so process starts it and
 * notifyCompleted ends it.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.record.processor;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import video.editor.videomaker.tubevideo.Ultility;
import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;

public class ProcessorChain extends VideoProcessor implements ProcessListener {

    private List<VideoProcessor> pending;
    private Handler handler;
    private AtomicBoolean cancelled;
    private ExecutorService executor;

    public ProcessorChain() {
        this.pending = new ArrayList<>();
        // Bound to the creating thread's looper, so the chain has to be built on a thread that has
        // one; final results are posted back to that thread.
        this.handler = new Handler();
        this.cancelled = new AtomicBoolean(false);
        // A single thread keeps the steps strictly sequential: the task queued for the next step
        // waits until the current step returns.
        this.executor = Executors.newSingleThreadExecutor();
    }

    public ProcessorChain addProcessor(VideoProcessor processor) {
        Ultility.log("addProcessor in Class ProcessorChain");
        this.pending.add(processor);
        processor.setListener(this);
        return this;
    }

    /**
     * Cancelling stops further steps and suppresses the final result, but a step that is already
     * running is not interrupted.
     */
    public void cancel() {
        this.cancelled.set(true);
        this.executor.shutdown();
    }

    @Override
    public void process(MyVideo myVideo, String localPath) {
        super.process(myVideo, localPath);
        Ultility.log("process ...");
        runNext(myVideo, localPath);
    }

    @Override
    public void onProcessCompleted(VideoProcessor processor, Exception error, MyVideo myVideo, String localPath) {
        Ultility.log("onProcessCompleted ...");
        if (error != null) {
            Ultility.log("onProcessCompleted exception is not null");
            notifyCompleted(error, myVideo, localPath);
        } else if (this.pending.size() == 0) {
            notifyCompleted(null, myVideo, localPath);
        } else if (!this.cancelled.get()) {
            runNext(myVideo, localPath);
        }
    }

    // Takes the next pending processor and runs it on the worker thread.
    private void runNext(final MyVideo video, final String path) {
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                if (!ProcessorChain.this.cancelled.get()) {
                    try {
                        // remove(0) consumes the list, so each processor runs once, in the order
                        // it was added.
                        ProcessorChain.this.pending.remove(0).process(video, path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Ultility.log("Exception in runNext");
                        // A thrown exception ends the chain and reports the failed step's input
                        // video and path.
                        ProcessorChain.this.notifyCompleted(e, video, path);
                    }
                }
            }
        });
    }

    @Override
    protected void notifyCompleted(final Exception e, final MyVideo video, final String path) {
        // The chain has ended, so its worker thread ends once the current step returns.
        this.executor.shutdown();
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // The flag is checked when the posted task runs, so cancelling before then drops
                // the result.
                if (!ProcessorChain.this.cancelled.get()) {
                    ProcessorChain.super.notifyCompleted(e, video, path);
                }
            }
        });
    }
}
