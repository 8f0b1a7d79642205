// A small replacement for the unavailable native media library, built on mp4parser.
package com.zentertain.video.medialib;

import org.mp4parser.Container;
import org.mp4parser.boxes.iso14496.part1.objectdescriptors.ESDescriptor;
import org.mp4parser.boxes.iso14496.part1.objectdescriptors.ObjectDescriptorFactory;
import org.mp4parser.boxes.iso14496.part14.ESDescriptorBox;
import org.mp4parser.boxes.sampleentry.AudioSampleEntry;
import org.mp4parser.boxes.sampleentry.SampleEntry;
import org.mp4parser.muxer.FileDataSourceImpl;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Sample;
import org.mp4parser.muxer.SampleImpl;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.WrappingTrack;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AACTrackImpl;
import org.mp4parser.muxer.tracks.ClippedTrack;
import org.mp4parser.muxer.tracks.MP3TrackImpl;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reads, muxes and converts MP4 files. */
public class MediaApi {
    private static final int UNKNOWN = 0;
    private static final int MP4 = 1;
    private static final int ADTS = 2;
    private static final int MP3 = 3;
    private static final List<String> TOP_BOXES = Arrays.asList("ftyp", "moov", "mdat", "free", "skip", "wide");

    /** Null when the file is missing or is not a readable MP4. */
    public MediaInfo getMediaInfo(String path) {
        if (kindOf(path) != MP4) {
            return null;
        }
        List<Closeable> open = new ArrayList<Closeable>();
        try {
            Movie movie = MovieCreator.build(path);
            open.addAll(movie.getTracks());
            if (movie.getTracks().isEmpty()) {
                return null;
            }
            Track video = find(movie, "vide");
            return new MediaInfo(video != null, video != null ? seconds(video) : 0);
        } catch (Exception e) {
            return null;
        } finally {
            closeAll(open);
        }
    }

    /**
     * Writes outPath with the video of videoPath and the audio of audioPath, the audio cut to the
     * video's length. Returns 0, or -1 when the audio is neither MP4 audio nor ADTS AAC (convert
     * it with toMP4 first). An unreadable video or a failed write throws.
     */
    public int mergeVideo(String videoPath, String audioPath, String outPath) {
        List<Closeable> open = new ArrayList<Closeable>();
        try {
            Track video;
            try {
                Movie movie = MovieCreator.build(videoPath);
                open.addAll(movie.getTracks());
                video = find(movie, "vide");
            } catch (Exception e) {
                throw new RuntimeException("cannot read video " + videoPath, e);
            }
            if (video == null) {
                throw new RuntimeException("no video track in " + videoPath);
            }
            Track audio;
            try {
                int kind = kindOf(audioPath);
                audio = kind == MP4 || kind == ADTS ? readAudio(audioPath, kind, open) : null;
            } catch (Exception e) {
                audio = null;
            }
            if (audio == null) {
                return -1;
            }
            Movie out = new Movie();
            out.addTrack(video);
            out.addTrack(crop(audio, seconds(video)));
            write(out, outPath);
            return 0;
        } finally {
            closeAll(open);
        }
    }

    /**
     * Writes audioOut as an MP4 holding the audio of audioIn (MP3, ADTS AAC or MP4 audio), cut to
     * the given seconds when that is above 0 (-1: whole length). Returns 0, or -1 on failure.
     */
    public int toMP4(String audioIn, String audioOut, double seconds) {
        List<Closeable> open = new ArrayList<Closeable>();
        try {
            Track audio = readAudio(audioIn, kindOf(audioIn), open);
            if (audio == null || audio.getSamples().isEmpty()) {
                return -1;
            }
            Movie out = new Movie();
            out.addTrack(seconds > 0 ? crop(audio, seconds) : noEdits(audio));
            write(out, audioOut);
            return 0;
        } catch (Exception e) {
            new File(audioOut).delete();
            return -1;
        } finally {
            closeAll(open);
        }
    }

    private static Track readAudio(String path, int kind, List<Closeable> open) throws IOException {
        Track track = null;
        if (kind == MP4) {
            Movie movie = MovieCreator.build(path);
            open.addAll(movie.getTracks());
            track = find(movie, "soun");
        } else if (kind == ADTS) {
            track = new AACTrackImpl(new FileDataSourceImpl(path));
            open.add(track);
        } else if (kind == MP3) {
            FileChannel channel = new FileInputStream(path).getChannel();
            open.add(channel);
            // MP3TrackImpl expects a frame at the start, so an ID3v2 tag is skipped.
            channel.position(id3Size(path));
            track = new MP3TrackImpl(new FileDataSourceImpl(channel));
            open.add(track);
            track = fixMp3(track);
        }
        return track;
    }

    /**
     * MP3TrackImpl of mp4parser 1.9.56 writes an empty esds box and gives its samples no sample
     * entry (so stsc points at entry 0); this fills in both.
     */
    private static Track fixMp3(Track mp3) throws IOException {
        final SampleEntry entry = mp3.getSampleEntries().get(0);
        ESDescriptorBox esds = ((AudioSampleEntry) entry).getBoxes(ESDescriptorBox.class).get(0);
        ByteBuffer data = esds.getData();
        data.rewind();
        esds.setEsDescriptor((ESDescriptor) ObjectDescriptorFactory.createFrom(-1, data));
        return new WrappingTrack(mp3) {
            @Override
            public List<Sample> getSamples() {
                final List<Sample> samples = super.getSamples();
                return new AbstractList<Sample>() {
                    @Override
                    public Sample get(int i) {
                        return new SampleImpl(samples.get(i).asByteBuffer(), entry);
                    }

                    @Override
                    public int size() {
                        return samples.size();
                    }
                };
            }
        };
    }

    /** Keeps the first samples that fit in maxSeconds, and drops the edit list. */
    private static Track crop(Track track, double maxSeconds) {
        long limit = (long) (maxSeconds * track.getTrackMetaData().getTimescale());
        long[] durations = track.getSampleDurations();
        long total = 0;
        int count = 0;
        while (count < durations.length && total + durations[count] <= limit) {
            total += durations[count];
            count++;
        }
        if (count == durations.length) {
            return noEdits(track);
        }
        // ClippedTrack starts with no edits of its own.
        return new ClippedTrack(track, 0, Math.max(1, count));
    }

    /** Without this, an edit list copied from the source can hide nearly all of the audio. */
    private static Track noEdits(Track track) {
        track.getEdits().clear();
        return track;
    }

    private static Track find(Movie movie, String handler) {
        for (Track track : movie.getTracks()) {
            if (handler.equals(track.getHandler())) {
                return track;
            }
        }
        return null;
    }

    private static double seconds(Track track) {
        return (double) track.getDuration() / track.getTrackMetaData().getTimescale();
    }

    private static void write(Movie movie, String path) {
        Container container = new DefaultMp4Builder().build(movie);
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                container.writeContainer(out.getChannel());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            new File(path).delete();
            throw new RuntimeException("cannot write " + path, e);
        }
    }

    /** Size of the ID3v2 tag at the start of the file, 0 when there is none. */
    private static long id3Size(String path) throws IOException {
        byte[] h = head(path, 10);
        if (h.length < 10 || h[0] != 'I' || h[1] != 'D' || h[2] != '3') {
            return 0;
        }
        long size = (h[6] & 0x7F) << 21 | (h[7] & 0x7F) << 14 | (h[8] & 0x7F) << 7 | (h[9] & 0x7F);
        boolean footer = (h[5] & 0x10) != 0;
        return 10 + size + (footer ? 10 : 0);
    }

    /** Up to count bytes from the start of the file. */
    private static byte[] head(String path, int count) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            byte[] h = new byte[count];
            int n = 0;
            int r;
            while (n < count && (r = in.read(h, n, count - n)) > 0) {
                n += r;
            }
            return Arrays.copyOf(h, n);
        } finally {
            in.close();
        }
    }

    /** Tells the format by the first bytes of the file, not by its name. */
    private static int kindOf(String path) {
        byte[] h;
        try {
            h = head(path, 8);
        } catch (IOException e) {
            return UNKNOWN;
        }
        int n = h.length;
        if (n == 8 && TOP_BOXES.contains(new String(h, 4, 4, StandardCharsets.US_ASCII))) {
            return MP4;
        }
        if (n >= 3 && h[0] == 'I' && h[1] == 'D' && h[2] == '3') {
            return MP3;
        }
        if (n >= 2 && (h[0] & 0xFF) == 0xFF) {
            if ((h[1] & 0xF6) == 0xF0) {
                return ADTS;
            }
            if ((h[1] & 0xE0) == 0xE0 && (h[1] & 0x06) != 0) {
                return MP3;
            }
        }
        return UNKNOWN;
    }

    private static void closeAll(List<Closeable> open) {
        for (Closeable c : open) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }
}
