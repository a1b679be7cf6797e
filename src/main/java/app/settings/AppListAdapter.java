/*
 * Feeds app rows to a RecyclerView from two lists: apps holds every entry handed in, and shownApps
 * holds the entries on screen in display order, which is what positions and getItemCount refer to.
 * applyFilter, AppListFragment.filter and UiTask edit shownApps in place and report each insert or
 * removal, so the view changes row by row. A bound row shows label, package, icon, mode name and
 * listening label, and a tap opens the mode chooser.
 */
package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.apps.AppEntry;
import app.ui.UpdateCheckTask;
import com.ff19.mitlite.R$id;
import com.ff19.mitlite.R$layout;

public final class AppListAdapter extends RecyclerView.Adapter {

    public List<AppEntry> apps;

    /**
     * Subset of apps in display order; every index passed to notifyItem* is an index into this
     * list.
     */
    public ArrayList shownApps;
    public static String[] modeNames;
    public boolean showAll;
    /**
     * True while a non-empty search text is applied; UiTask then leaves shownApps alone.
     */
    public boolean filtering = false;
    public AppListFragment fragment; // 宿主
    public AppListViewModel viewModel;

    public AppListAdapter(List<AppEntry> items, AppListFragment aFragment, boolean bFilterState) {
        apps = items;
        shownApps = new ArrayList();
        shownApps.addAll(apps);
        showAll = bFilterState;
        // shownApps already holds every entry here, so this call can only remove rows.
        applyFilter(bFilterState);
        fragment = aFragment;
        viewModel = fragment.viewModel;
        fragment.handler.post(new UpdateCheckTask(this, fragment, items, 1));
        // Static and reassigned by each new adapter; the dialogs index it by the chosen position,
        // and its last index is the one that opens the flag dialog.
        modeNames = new String[] { "默认", "冻结", "不冻结", "强制冻结",
            "网络解冻式冻结", "强制冻结&网络解冻", "自定义冻结" };
    }

    /**
     * First puts back at the top any entry of apps missing from shownApps, then walks shownApps
     * from the end so removals do not shift indices still to be visited. An entry is dropped only
     * when the flag is false and the entry is a system app. Example: apps [A user, B system],
     * shownApps [A], flag false: B is inserted at 0 giving [B, A]; k=1 keeps A, k=0 removes B,
     * leaving [A].
     */
    public void applyFilter(boolean bFilterState) {
        showAll = bFilterState;
        for (AppEntry appEntry : apps) {
            if (shownApps.contains(appEntry)) {
                continue;
            }
            shownApps.add(0, appEntry);
            notifyItemInserted(0);
        }
        int k = shownApps.size();
        while (--k >= 0) {
            AppEntry item = (AppEntry) shownApps.get(k);
            if (item.system == bFilterState || bFilterState)
                continue;
            shownApps.remove(k);
            notifyItemRemoved(k);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        holder.itemView.setOnClickListener(new ModeClickListener(this, holder));
        holder.label.setText(((AppEntry) shownApps.get(position)).label);
        holder.packageName.setText(((AppEntry) shownApps.get(position)).packageName);
        holder.icon.setImageDrawable(((AppEntry) shownApps.get(position)).icon);
        // Modes at or above 1024 carry the flag bit set by ConfirmClickListener and show the last
        // name; smaller values are the chosen list index and pick their own name.
        holder.mode = ((AppEntry) shownApps.get(position)).policy;
        if(holder.mode >= 0b10000000000) {
            holder.modeText.setText(modeNames[6]);
        } else {
            holder.modeText.setText(modeNames[holder.mode]);
        }
        if(!((AppEntry)shownApps.get(position)).listening) {
            holder.listeningText.setText("");
        } else {
            holder.listeningText.setText("网络解冻监听中");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
            R$layout.item_package, parent, false);
        return new AppViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return shownApps.size();
    }

    public final class AppViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView label;
        public TextView packageName;
        public TextView modeText;
        public TextView listeningText;
        public View itemView;
        // 缓存模式
        public int mode;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = itemView.findViewById(R$id.icon);
            label = itemView.findViewById(R$id.name);
            packageName = itemView.findViewById(R$id.packageName);
            modeText = itemView.findViewById(R$id.freezepolicy);
            listeningText = itemView.findViewById(R$id.net);
        }
    }
}
