// Stand-in for the photo-filter library (Zomato AndroidPhotoFilters), not served here: a ready
// set of named filters built from the Java sub-filters (this stand-in's own selection).
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;

import java.util.ArrayList;
import java.util.List;

public final class FilterPack {
    private FilterPack() {
    }

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();

        Filter bright = new Filter("Bright");
        bright.addSubFilter(new BrightnessSubFilter(30));
        bright.addSubFilter(new ContrastSubFilter(1.1f));
        filters.add(bright);

        Filter vivid = new Filter("Vivid");
        vivid.addSubFilter(new SaturationSubfilter(1.6f));
        vivid.addSubFilter(new ContrastSubFilter(1.15f));
        filters.add(vivid);

        Filter punch = new Filter("Punch");
        punch.addSubFilter(new ToneCurveSubFilter(
                new Point[]{new Point(0, 0), new Point(64, 48), new Point(192, 210), new Point(255, 255)},
                null, null, null));
        filters.add(punch);

        Filter fade = new Filter("Fade");
        fade.addSubFilter(new ToneCurveSubFilter(
                new Point[]{new Point(0, 40), new Point(255, 230)}, null, null, null));
        fade.addSubFilter(new SaturationSubfilter(0.8f));
        filters.add(fade);

        Filter warm = new Filter("Warm");
        warm.addSubFilter(new ColorOverlaySubFilter(60, 0.5f, 0.25f, 0f));
        filters.add(warm);

        Filter cool = new Filter("Cool");
        cool.addSubFilter(new ColorOverlaySubFilter(60, 0f, 0.15f, 0.5f));
        filters.add(cool);

        Filter mono = new Filter("Mono");
        mono.addSubFilter(new SaturationSubfilter(0f));
        mono.addSubFilter(new ContrastSubFilter(1.2f));
        filters.add(mono);

        Filter sepia = new Filter("Sepia");
        sepia.addSubFilter(new SaturationSubfilter(0f));
        sepia.addSubFilter(new ColorOverlaySubFilter(50, 0.45f, 0.25f, -0.1f));
        filters.add(sepia);

        Filter dusk = new Filter("Dusk");
        dusk.addSubFilter(new ToneCurveSubFilter(null,
                new Point[]{new Point(0, 20), new Point(255, 255)},
                null,
                new Point[]{new Point(0, 40), new Point(255, 220)}));
        dusk.addSubFilter(new BrightnessSubFilter(-10));
        filters.add(dusk);

        Filter muted = new Filter("Muted");
        muted.addSubFilter(new SaturationSubfilter(0.5f));
        muted.addSubFilter(new ContrastSubFilter(0.9f));
        filters.add(muted);

        return filters;
    }
}
