/*
 * Shows a picture as a zoomable tiled map and draws a coloured path over it. afterViews builds a
 * TileView when map data is present, adding a quarter-scale tile level and a half-scale level. The
 * half-scale level comes either from tiles/50/ or from an expansion file, which is first unzipped
 * on a background thread if needed. Without map data but with a source id, tile info is fetched
 * through TileManager, and onRetrieveData turns it into MapData and reruns afterViews.
 */
package fr.zenberel.modules.tilemap.ui;

import android.graphics.Paint;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.qozix.tileview.TileView;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.expansion.ExpansionHelper;
import fr.zenberel.modules.common.pojo.MapData;
import fr.zenberel.modules.common.pojo.MapDetail;
import fr.zenberel.modules.common.pojo.MapPathNodeItem;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.tilemap.R;
import fr.zenberel.modules.tilemap.core.TileInfoFetchedEvent;
import fr.zenberel.modules.tilemap.core.TileManager;
import fr.zenberel.modules.tilemap.core.decoder.CustomDecoder;
import fr.zenberel.modules.tilemap.core.model.TileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;

@EFragment(resName = "tile_map_fragment")
public class TileMapFragment extends AbstractModuleFragment implements CacheManager.CacheCallback<TileInfoFetchedEvent> {

    /**
     * Folders that getTilePattern prefixes to the tile file names. The expansion variant starts
     * with a slash because it is appended to a File's path, which has no trailing separator.
     */
    public static final String TILES_SD_25_FOLDER = "tiles/25/";
    public static final String TILES_SD_50_FOLDER = "tiles/50/";
    public static final String TILES_SD_50_EXPANSION_FOLDER = "/" + TILES_SD_50_FOLDER;

    /**
     * Read from the same "tiledMapArgs" key that the subclass's MAP_DATA_ARG writes.
     */
    @FragmentArg("tiledMapArgs")
    MapData mapData;

    @FragmentArg
    ArrayList<MapPathNodeItem> nodeItems;

    @DimensionPixelSizeRes
    int mapMarkerBorderSize;

    @ViewById
    RelativeLayout tiledMap;

    @Bean
    TileManager tileManager;

    /**
     * Only built in afterViews when mapData is set, so it stays null while tile info is still
     * being fetched.
     */
    private TileView tileView;

    /**
     * Builds the per-tile file name pattern, leaving %row% and %col% for TileView to fill. For
     * example, folder "tiles/25/", path "p", id 7 and extension "jpg" give
     * "tiles/25/p_7_%row%_%col%.jpg".
     */
    private String getTilePattern(String folder) {
        return folder + mapData.getPath()
                + "_" + mapData.getId() + "_%row%_%col%."
                + mapData.getExtension();
    }

    @Override
    protected String getTitle() {
        return StringUtils.hasLength(overidedTitle) ? overidedTitle :
                getString(R.string.tile_map_tile_fragment_title);
    }

    @AfterViews
    void afterViews() {
        // Without map data the source's tiled-photo info is fetched, and the map is built when it
        // comes; until then, or without a source, no view is built and tileView stays null, so a
        // later loadExpansionMapFromFolder adds nothing.
        if (mapData == null && sourceId != null) {
            tileManager.setSourceId(sourceId);
            tileManager.retrieveTileInfo(CacheStrategy.ASYNC_IF_NEEDED, this);
        } else if (mapData != null) {

            tileView = new TileView(getActivity());

            // Tile files are decoded relative to the extracted expansion folder.
            tileView.setDecoder(new CustomDecoder(ExpansionHelper.getExtractedExpansionFolder(getActivity())));

            tileView.setSuppressRenderOnMovement(false);

            List<MapDetail> mapDetails = new ArrayList<MapDetail>();

            tileView.setSize(mapData.getWidth(), mapData.getHeight());

            // The quarter-scale level is always added; the half-scale level is added below,
            // depending on the expansion file.
            tileView.addDetailLevel(0.25f, getTilePattern(TILES_SD_25_FOLDER));

            for (MapDetail mapDetail : mapDetails) {
                tileView.addDetailLevel(mapDetail.getZoom(), mapDetail.getTileUrlPattern());
            }

            tiledMap.addView(tileView);

            tileView.setMarkerAnchorPoints(-0.5f, -1f);
            tileView.setScaleLimits(0.0, 4.0);
            tileView.setTransitionsEnabled(false);
            // Node positions passed to drawPath are read in these bounds, from (0,0) to (1,1).
            tileView.defineRelativeBounds(0, 0, 1, 1);
            tileView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            // Set initial scale and center
            tileView.setScale(0);
            tileView.moveToAndCenter(mapData.getWidth() / 2, mapData.getHeight() / 2);

            // When an expansion file is required, the half-scale tiles come from its extracted
            // folder, possibly only after an asynchronous unzip. If the file has not been
            // delivered, no half-scale level is added at all.
            if (ExpansionHelper.expansionFileNeeded()) {
                loadExpansionMap();
            } else {
                tileView.addDetailLevel(0.5f, getTilePattern(TILES_SD_50_FOLDER));
            }

            // Replaced with an empty list so that the loops below run zero times instead of
            // failing.
            if (nodeItems == null) {
                nodeItems = new ArrayList<MapPathNodeItem>();
            }

            // Removing duplicate colors
            Set<Integer> colors = new TreeSet<Integer>();
            for (MapPathNodeItem n : nodeItems) {
                colors.add(n.getColor());
            }

            // The TreeSet yields colours in ascending order, which is the key order
            // SparseArray.append handles cheaply.
            SparseArray<Paint> paintSparseArray = new SparseArray<Paint>();
            for (Integer color : colors) {
                // Copying the path paint keeps its stroke settings and changes only the colour,
                // leaving the base paint untouched.
                Paint paint = new Paint(tileView.getPathPaint());
                paint.setColor(color);
                paintSparseArray.append(color, paint);
            }

            List<double[]> points = new ArrayList<double[]>();
            // n nodes give n-1 segments, each from node i to node i+1 and drawn with node i's
            // paint. For example, nodes coloured A, A, B give two segments, both in A. With zero
            // or one node, size()-1 is at most 0, so nothing is drawn.
            for (int i = 0; i < nodeItems.size() - 1; i++) {
                points.clear();
                points.add(nodeItems.get(i).getPosition());
                points.add(nodeItems.get(i + 1).getPosition());
                tileView.drawPath(points, paintSparseArray.get(nodeItems.get(i).getColor()));
            }
        }
    }

    @UiThread
    @Override
    public void onRetrieveData(TileInfoFetchedEvent event, boolean wasInCache) {
        // A detached fragment has no activity to build the TileView with, so the result is
        // dropped.
        if (getActivity() == null) {
            return;
        }
        TileInfo tileInfo = event.getTileInfo();
        // Only tag, id and picture size are carried over; the tag becomes the path used in tile
        // file names.
        mapData = new MapData();
        mapData.setPath(tileInfo.getTag());
        mapData.setId(tileInfo.getId());
        mapData.setWidth(tileInfo.getPictureWidth());
        mapData.setHeight(tileInfo.getPictureHeight());
        // mapData is now non-null, so this rerun takes the branch that builds the map.
        afterViews();
    }

    /**
     * Failures are ignored, so the map area simply stays empty.
     */
    @Override
    public void onDataNotRetrieved(Exception e) {
    }

    /**
     * Picks between loading tiles already extracted and unzipping them first.
     */
    private void loadExpansionMap() {
        Logger.trace("loadExpansionMap");
        if (ExpansionHelper.expansionFileNeeded()) {
            if (ExpansionHelper.expansionFilesDelivered(getActivity())) {
                Logger.trace("Expansion file present");
                if (ExpansionHelper.isExpansionFileUnzipped(getActivity())) {
                    Logger.trace("loadExpansionMapFromFolder");
                    loadExpansionMapFromFolder();
                } else {
                    Logger.trace("unzipHDMap expansion file");
                    unzipExpansionMap();
                }
            }
        }
    }

    /**
     * May run after an unzip that finishes later on another thread. The null check skips it if no
     * TileView was built.
     */
    @UiThread
    public void loadExpansionMapFromFolder() {
        Logger.trace("loading tiles");
        File expansionFolder = ExpansionHelper.getExtractedExpansionFolder(getActivity());
        if (tileView != null) {
            // For an extracted folder "/x/exp", the pattern becomes
            // "/x/exp/tiles/50/p_7_%row%_%col%.jpg" for the example values above.
            tileView.addDetailLevel(0.5f, getTilePattern(expansionFolder + TILES_SD_50_EXPANSION_FOLDER));
        }
    }

    /**
     * Extraction runs off the main thread, and the follow-up tile loading is then posted back to
     * it.
     */
    @Background
    public void unzipExpansionMap() {
        ExpansionHelper.extractExpansionFile(getActivity());
        loadExpansionMapFromFolder();
    }


}
