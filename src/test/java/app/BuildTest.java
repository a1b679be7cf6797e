/*
 * Two Robolectric tests. One checks that an icon stored while scanning apps is found again after
 * the disk cache is closed and reopened. The other checks small lookup tables and the read-only
 * list helper.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.graphics.drawable.BitmapDrawable;

import com.ff19.mitlite.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.apps.AppScanner;
import app.apps.IconCache;
import app.cache.DiskLruCache;
import app.dispatch.StartMode;
import app.dispatch.StartModeMap;
import app.index.SlotTable;
import util.IterableUtils;
import util.ItemSequence;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void iconStoredOnAScanMissComesBackAfterReopen() throws Exception {
        Host.installApps();
        // Nothing is cached before the scan, so the first load misses.
        assertNull(IconCache.loadIcon("com.example.mail"));
        // The scan stores the icons it had to load, and the reopened cache must still hold them.
        AppScanner.getApps();
        IconCache.diskCache.close();
        // Reopening replays the journal, so the icon written by the scan must come back from disk.
        IconCache.diskCache = DiskLruCache.open(IconCache.getCacheDirectory());
        BitmapDrawable icon = (BitmapDrawable) IconCache.loadIcon("com.example.mail");
        assertNotNull(icon.getBitmap());
        assertNull(IconCache.loadIcon("com.example.absent"));
    }

    @Test
    public void smallHelpers() {
        ItemSequence<String> sequence = () -> Arrays.asList("b", "a", "c").iterator();
        List<String> list = IterableUtils.toList(sequence);
        assertEquals(Arrays.asList("b", "a", "c"), list);
        // The copied list rejects writes.
        assertThrows(UnsupportedOperationException.class, () -> list.add("d"));
        assertArrayEquals(new int[]{3, 2, 1, 4, 5}, SlotTable.slots);
        // LAZY's ordinal 3 indexes the fourth case, 4, and the copy must equal the table.
        assertEquals(4, StartModeMap.startModeCases[StartMode.LAZY.ordinal()]);
        assertArrayEquals(new int[]{1, 2, 3, 4}, StartModeMap.startModeCases);
        assertArrayEquals(StartModeMap.startModeCases, StartModeMap.startModeCasesCopy);
    }
}
