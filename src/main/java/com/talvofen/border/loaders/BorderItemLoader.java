package com.talvofen.border.loaders;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.google.android.gms.maps.model.LatLng;
import com.talvofen.border.db.DatabaseManager;
import com.talvofen.border.entity.BorderItem;
import com.talvofen.border.export.Border;
import com.talvofen.border.utils.BorderUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the border list: a country header before the borders of that country. With a location
 * the borders are sorted by their distance in km from it, so the nearest country comes first;
 * without one the distance is UNKNOWN_DISTANCE and the stored order is kept.
 */
public class BorderItemLoader extends AsyncTaskLoader<List<BorderItem>> {

    public static final float UNKNOWN_DISTANCE = -1;

    private final Location mLocation;

    public BorderItemLoader(Context context, Location location) {
        super(context);
        mLocation = location;
    }

    @Override
    public List<BorderItem> loadInBackground() {
        // Copied so that sorting never reorders the list DatabaseManager returned.
        List<Border> borders = new ArrayList<>(DatabaseManager.getInstance(getContext()).getBorders());
        if (mLocation != null) {
            Collections.sort(borders, new Comparator<Border>() {
                @Override
                public int compare(Border b1, Border b2) {
                    // Nearest first. Collections.sort is stable, so borders at equal distance keep
                    // their stored order.
                    return Float.compare(distanceTo(b1), distanceTo(b2));
                }
            });
        }

        // A LinkedHashMap keeps countries in the order of their first border. After sorting, the
        // country of the nearest border therefore comes first.
        Map<String, List<BorderItem>> byCountry = new LinkedHashMap<>();
        for (Border border : borders) {
            if (!byCountry.containsKey(border.countryCode)) {
                byCountry.put(border.countryCode, new ArrayList<BorderItem>());
            }
            byCountry.get(border.countryCode).add(new BorderItem(border.code, border.name,
                    distanceTo(border), border.cameras_cnt > 0, border.version));
        }

        List<BorderItem> rows = new ArrayList<>();
        for (Map.Entry<String, List<BorderItem>> country : byCountry.entrySet()) {
            String name = BorderUtil.getCountryNameLocalized(getContext(), country.getKey());
            // Falls back to the raw country code when there is no localized name.
            rows.add(new BorderItem(TextUtils.isEmpty(name) ? country.getKey() : name));
            rows.addAll(country.getValue());
        }
        return rows;
    }

    private float distanceTo(Border border) {
        // -1 when there is no location
        float meters = BorderUtil.calcDistanceToMeters(mLocation, new LatLng(border.latitude, border.longitude));
        // Converts meters to km, e.g. 12500 m gives 12.5. Any negative result becomes
        // UNKNOWN_DISTANCE, which BordersAdapter shows as unknown.
        return meters < 0 ? UNKNOWN_DISTANCE : meters / 1000;
    }
}
