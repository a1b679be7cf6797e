/*
 * Keeps one file per key under a directory and tracks the files in an access-ordered map of file
 * lengths, with a running byte total. open replays an append-only journal to rebuild the map,
 * drops keys whose files are gone and sums the rest. Later commits, reads and evictions append
 * lines to the same journal. A value is written through an Editor to a side file, and commit
 * renames that file into place, records it and trims; get hands back a Snapshot that holds an open
 * stream. Every operation except close must run while the journal writer is set, because a null
 * writer marks the cache closed.
 */
package app.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Icon disk cache: one file a key, listed in a journal of CLEAN, READ and REMOVE lines that is
 * replayed on open, so entries survive a reopen. Least recently read entries go first once the
 * files pass MAX_SIZE.
 */
public final class DiskLruCache {

    /**
     * Eviction limit in bytes: 10 × 1024 × 1024 = 10,485,760.
     */
    public static final long MAX_SIZE = 10L * 1024 * 1024;

    public final File directory;
    public final File journalFile;
    /**
     * The third argument, true, sets access order, so iteration starts at the key least recently
     * put or read, and trimToSize evicts that key first.
     */
    public final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    public long size;
    public Writer journalWriter;

    private DiskLruCache(File directory) {
        this.directory = directory;
        this.journalFile = new File(directory, "journal");
    }

    public static DiskLruCache open(File directory) throws IOException {
        DiskLruCache cache = new DiskLruCache(directory);
        directory.mkdirs();
        if (cache.journalFile.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(cache.journalFile))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.split(" ");
                    if (parts.length < 2) continue;
                    // A CLEAN line sets the length and a REMOVE line drops the key. Any other line
                    // counts as a read: the get only moves the key to the newest end, so replay
                    // restores recency as well as contents.
                    if (parts[0].equals("CLEAN")) cache.entries.put(parts[1], Long.parseLong(parts[2]));
                    else if (parts[0].equals("REMOVE")) cache.entries.remove(parts[1]);
                    else cache.entries.get(parts[1]);
                }
            }
        }
        // This runs before the sizes are summed, so size counts only files still on disk.
        cache.entries.keySet().removeIf(key -> !new File(directory, key).exists());
        for (long length : cache.entries.values()) cache.size += length;
        // The journal is opened in append mode, so the replayed lines stay and new lines follow
        // them.
        cache.journalWriter = new BufferedWriter(new FileWriter(cache.journalFile, true));
        return cache;
    }

    public void checkNotClosed() {
        if (journalWriter == null) throw new IllegalStateException("cache is closed");
    }

    public synchronized Editor edit(String key) {
        checkNotClosed();
        return new Editor(key);
    }

    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        File file = new File(directory, key);
        // The map lookup also counts as a use and moves the key to the newest end before the READ
        // line is logged.
        if (entries.get(key) == null || !file.exists()) return null;
        journalWriter.write("READ " + key + "\n");
        return new Snapshot(new InputStream[]{new FileInputStream(file)});
    }

    public synchronized void trimToSize() throws IOException {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        // Walks from the eldest entry and stops once size is at or under the limit. For example,
        // at 10.5 MiB with a 1 MiB eldest file, one removal leaves 9.5 MiB.
        while (size > MAX_SIZE && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            it.remove();
            size -= eldest.getValue();
            new File(directory, eldest.getKey()).delete();
            journalWriter.write("REMOVE " + eldest.getKey() + "\n");
        }
    }

    public synchronized void close() throws IOException {
        // Returning early makes a second close harmless, and the cleared writer is what
        // checkNotClosed detects.
        if (journalWriter == null) return;
        journalWriter.close();
        journalWriter = null;
    }

    public final class Editor {
        public final String key;
        private final File tmp;
        private OutputStream out;

        Editor(String key) {
            this.key = key;
            this.tmp = new File(directory, key + ".tmp");
        }

        /** The output stream the value is written to. */
        public OutputStream newOutputStream() throws IOException {
            out = new FileOutputStream(tmp);
            return out;
        }

        public void commit() throws IOException {
            // The stream is closed before the rename so that all written bytes are in the file
            // whose length is recorded.
            if (out != null) out.close();
            synchronized (DiskLruCache.this) {
                checkNotClosed();
                File file = new File(directory, key);
                // If newOutputStream was never called, the side file may not exist, and the failed
                // rename ends the commit with an IOException.
                if (!tmp.renameTo(file)) throw new IOException("cannot commit " + key);
                long length = file.length();
                Long old = entries.put(key, length);
                // A rewritten key adds only the difference: a 300-byte value replaced by 500 bytes
                // grows size by 200.
                size += length - (old == null ? 0 : old);
                journalWriter.write("CLEAN " + key + " " + length + "\n");
                trimToSize();
            }
        }
    }

    public static final class Snapshot {
        public final InputStream[] ins;

        Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public void close() {
            for (InputStream in : ins) {
                try {
                    // Each close failure is swallowed so that the remaining streams still get
                    // closed.
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
