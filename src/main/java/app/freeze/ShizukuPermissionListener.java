/*
 * Receives the result of the permission request made in MitliteServiceBridge.connect(); on a grant
 * it shows a short toast and binds the user service with the bridge's config and connection, and
 * it ignores denials.
 */
package app.freeze;

import android.content.pm.PackageManager;
import android.widget.Toast;

import app.apps.ConfigStore;
import app.privilege.client.BinderBridge;

public final class ShizukuPermissionListener implements BinderBridge.PermissionResultListener {
    public static final ShizukuPermissionListener INSTANCE = new ShizukuPermissionListener();

    @Override
    public void onPermissionResult(int requestCode) {
        boolean granted = requestCode == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            Toast.makeText(ConfigStore.appContext, "shizuku ok", Toast.LENGTH_SHORT).show();
            BinderBridge.bindUserService(MitliteServiceBridge.serviceConfig, MitliteServiceBridge.connection);
        }
    }
}
