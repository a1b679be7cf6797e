/*
 * A content provider that exists only to receive a binder through call. A "sendBinder" call with
 * extras passes the binder stored under EXTRA_BINDER, together with this app's package name, to
 * BinderBridge.attachApplication.
 */
package app.privilege.client;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * The provider the Shizuku server calls to hand over its binder ("sendBinder").
 */
public final class BinderProvider extends ContentProvider {

    public static final String EXTRA_BINDER = "moe.shizuku.privileged.api.intent.extra.BINDER";

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Other methods, and calls without extras, are ignored, and every call answers with an
        // empty Bundle.
        if ("sendBinder".equals(method) && extras != null) {
            BinderBridge.attachApplication(extras.getBinder(EXTRA_BINDER), getContext().getPackageName());
        }
        return new Bundle();
    }

    @Override
    public boolean onCreate() {
        // Returning true keeps the provider loaded; the query and change methods report nothing.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
