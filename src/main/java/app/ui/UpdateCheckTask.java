/*
 * Runs one of three jobs, chosen by taskId, on up to three untyped payloads: showing the result of
 * an update check, tying an app list adapter to its view model's LiveData, or starting an app list
 * load. The update branch parses JSON it is given and then either shows a toast or opens a dialog
 * whose download button passes the URL and version entry back to MainActivity.
 */
package app.ui;

import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.settings.AppListAdapter;
import app.settings.AppListFragment;
import app.settings.AppListViewModel;
import app.settings.ItemSyncObserver;

import com.ff19.mitlite.MainActivity;

import java.net.URL;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateCheckTask implements Runnable {
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final int taskId;

    public UpdateCheckTask(Object obj, Object obj2, Object obj3, int i) {
        this.taskId = i;
        this.primary = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                MainActivity activity = (MainActivity) primary;
                String json = (String) secondary;
                URL url = (URL) tertiary;
                Objects.requireNonNull(activity);
                try {
                    JSONObject object = new JSONObject(json);
                    // getInt throws JSONException when "latest" is missing or not a number, which
                    // lands in the catch and shows the error toast.
                    int latest = object.getInt("latest");
                    // 54 is the version code of this build.
                    if (latest <= 54) {
                        Toast.makeText(activity, "已经是最新版了", Toast.LENGTH_SHORT).show();
                    }
                    if (latest > 54) {
                        // For example, latest 56 reads versions["56"] and shows its versionname
                        // and changes; a missing entry or field also lands in the catch.
                        JSONObject versionInfo = object.getJSONObject("versions").getJSONObject(String.valueOf(latest));
                        String versionName = versionInfo.getString("versionname");
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("检测到新版本");
                        builder.setMessage(versionName + "\n主要更新内容:\n"
                                + versionInfo.getString("changes"));
                        builder.setPositiveButton("浏览器下载",
                                (dialog, which) -> MainActivity.onOpenLinkClicked(activity, url, versionInfo, dialog, which));
                        // Cancel uses the shared do-nothing listener.
                        builder.setNegativeButton("取消", DialogClickListener.INSTANCE);
                        builder.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "出错啦", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1:
                AppListAdapter appListAdapter = (AppListAdapter) primary;
                AppListFragment appListFragment = (AppListFragment) secondary;
                final List list = (List) tertiary;
                // The observer is tied to the fragment's lifecycle, so updates stop when the
                // fragment is destroyed.
                appListAdapter.viewModel.getApps().observe(appListFragment, new ItemSyncObserver(appListAdapter, list));
                return;
            default:
                // Any taskId other than 0 and 1 starts the load.
                AppListFragment.startLoad((AppListFragment) primary, (AppListViewModel) secondary, (Handler) tertiary);
                return;
        }
    }
}
