/*
 * Lays out one tile per uid, each a video surface with a stats text over it, in a grid whose
 * column count is the rounded-up square root of the tile count. Adding or removing a tile rebuilds
 * the whole grid and adds or drops that uid's entry in the StatsManager, which must be set before
 * the first tile is added.
 */
package com.GarteVia.LiveStream.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import com.GarteVia.LiveStream.stats.StatsData;
import com.GarteVia.LiveStream.stats.StatsManager;

/**
 * One tile per uid (the local one is uid 0) in a square-ish grid, each with its stats written on
 * it once a second.
 */
public class VideoGridContainer extends GridLayout implements Runnable {
    private StatsManager statsManager;
    private final SparseArray<FrameLayout> tiles = new SparseArray<>();

    public VideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatsManager(StatsManager statsManager) {
        this.statsManager = statsManager;
    }

    public void addUserVideoSurface(int uid, SurfaceView surface, boolean isLocal, Context context, String name) {
        // Removing first lets a uid be added again without leaving its old tile or stats behind.
        removeUserVideo(uid, isLocal, context);
        FrameLayout tile = new FrameLayout(context);
        tile.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView statsView = new TextView(context);
        statsView.setTextColor(Color.WHITE);
        // The stats text is the tile's second child, which run reads with getChildAt(1).
        tile.addView(statsView);
        tiles.put(uid, tile);
        statsManager.addUserStats(uid, isLocal);
        requestGridLayout(context);
    }

    public void removeUserVideo(int uid, boolean isLocal, Context context) {
        if (tiles.get(uid) != null) {
            tiles.remove(uid);
            statsManager.removeUserStats(uid);
            requestGridLayout(context);
        }
    }

    public void requestGridLayout(Context context) {
        removeAllViews();
        // Four tiles give 2 columns and five give ceil(2.24) = 3; with no tiles, max keeps one
        // column.
        setColumnCount(Math.max(1, (int) Math.ceil(Math.sqrt(tiles.size()))));
        for (int i = 0; i < tiles.size(); i++) {
            // Weight 1 in both directions with zero width and height shares the grid space evenly
            // among cells.
            LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            params.width = 0;
            params.height = 0;
            addView(tiles.valueAt(i), params);
        }
    }

    @Override
    public void run() {
        for (int i = 0; i < tiles.size(); i++) {
            StatsData data = statsManager.getStatsData(tiles.keyAt(i));
            ((TextView) tiles.valueAt(i).getChildAt(1)).setText(data == null ? "" : data.toString());
        }
        // Reposting itself repeats the refresh every second until onDetachedFromWindow removes it.
        postDelayed(this, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
    }
}
