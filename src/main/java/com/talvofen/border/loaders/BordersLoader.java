/*
 * Reads the border list from DatabaseManager on the loader's background thread and delivers it
 * unchanged.
 */
package com.talvofen.border.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.talvofen.border.db.DatabaseManager;
import com.talvofen.border.export.Border;

import java.util.List;

/**
 * Loads all stored borders; the caller starts it with forceLoad().
 */
public class BordersLoader extends AsyncTaskLoader<List<Border>> {

    public BordersLoader(Context context) {
        super(context);
    }

    @Override
    public List<Border> loadInBackground() {
        // No sorting or grouping happens here, unlike in BorderItemLoader.
        return DatabaseManager.getInstance(getContext()).getBorders();
    }
}
