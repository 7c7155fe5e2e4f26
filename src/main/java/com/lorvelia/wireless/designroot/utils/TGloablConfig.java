/*
 * Keeps one process-wide instance that parses the bundled filter JSON with Gson on the first
 * request and returns the cached result afterwards. The getter is synchronized, so concurrent
 * first calls parse only once.
 */
package com.lorvelia.wireless.designroot.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.lorvelia.design.netsdk.entity.config.TFilterParameterCollection;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * App-wide configuration shipped with the app: the picture filters, read once from
 * assets/filter_config.json.
 */
public class TGloablConfig {

    private static final TGloablConfig INSTANCE = new TGloablConfig();
    private TFilterParameterCollection filterCollection;

    public static TGloablConfig instance() {
        return INSTANCE;
    }

    public synchronized TFilterParameterCollection getFilterCollection(Context context) {
        if (filterCollection == null) {
            // Only the first successful call uses its Context. Try-with-resources closes both the
            // reader and the asset stream.
            try (Reader reader = new InputStreamReader(context.getAssets().open("filter_config.json"), "UTF-8")) {
                filterCollection = new Gson().fromJson(reader, TFilterParameterCollection.class);
            } catch (IOException e) {
                throw new IllegalStateException("filter_config.json missing from the assets", e);
            }
        }
        return filterCollection;
    }
}
