// Stand-in for the Xposed framework's XSharedPreferences, which no registry serves: reads another
// app's shared_prefs XML file. The file is looked up in the data directory of the running
// application when it is the named package, else under /data/data.
package de.robv.android.xposed;

import android.app.ActivityThread;
import android.app.Application;

import com.android.internal.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class XSharedPreferences {
    private final File file;
    private Map<String, Object> map = new HashMap<>();

    public XSharedPreferences(String packageName, String prefFileName) {
        Application app = ActivityThread.currentApplication();
        File dataDir = app != null && packageName.equals(app.getPackageName()) ? app.getDataDir() : new File("/data/data", packageName);
        file = new File(dataDir, "shared_prefs/" + prefFileName + ".xml");
        reload();
    }

    public File getFile() {
        return file;
    }

    @SuppressWarnings("unchecked")
    public synchronized void reload() {
        if (!file.canRead()) {
            map = new HashMap<>();
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            map = (Map<String, Object>) (Map) XmlUtils.readMapXml(in);
        } catch (Exception e) {
            map = new HashMap<>();
        }
    }

    public synchronized Map<String, ?> getAll() {
        return new HashMap<>(map);
    }
}
