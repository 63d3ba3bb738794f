package com.sydelio.camera.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the phone's media store, a part of the host that Robolectric doesn't have: it keeps
 * the display names of the entries added to it and deletes them by display name, the one form of
 * query the app uses.
 */
public class MediaStoreProvider extends ContentProvider {
    private final List<String> names = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        names.add(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        return Uri.withAppendedPath(uri, String.valueOf(names.size()));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!(MediaStore.MediaColumns.DISPLAY_NAME + "=?").equals(selection)) {
            // Only the display-name selection works here, while the platform's media store takes
            // other selections too.
            throw new UnsupportedOperationException(selection);
        }
        int before = names.size();
        names.removeIf(name -> name.equals(selectionArgs[0]));
        return before - names.size();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Queries always throw here, unlike the platform's media store, which returns a cursor.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
