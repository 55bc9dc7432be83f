/*
 * Shows the tile map given as argument at quarter detail and, when available, half detail, and
 * draws the received path over it. afterViews sets up the TileView and the 0.25 level, then picks
 * where the 0.5 level comes from: the bundled folder when no expansion file is needed, or the
 * extracted expansion folder, extracting it first on a background thread if it is not yet
 * unzipped. The path is drawn on the UI thread after a delay, whichever branch ran.
 */
package fr.zenberel.modules.lifts.ui;

import android.graphics.Paint;

import com.qozix.tileview.TileView;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.expansion.ExpansionHelper;
import fr.zenberel.modules.common.pojo.MapData;
import fr.zenberel.modules.common.pojo.MapPathNodeItem;
import fr.zenberel.modules.tilemap.core.decoder.CustomDecoder;
import fr.zenberel.modules.tilemap.ui.TileMapFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;

/**
 * A component's path on the tiled map, shown as the tile map screen shows it. Its menu goes back
 * to the component's detail.
 */
@EFragment(resName = "lifts_tiled_fragment")
@OptionsMenu(resName = "detail_map")
public class LiftMapFragment extends AbstractModuleFragment {

    /**
     * May be null; afterViews then returns early and nothing is set up or drawn.
     */
    @FragmentArg("tiledMapArgs")
    MapData mapData;

    /**
     * Consecutive path positions, read in the 0 to 1 relative bounds afterViews defines.
     */
    @FragmentArg
    ArrayList<MapPathNodeItem> nodeItems;

    @FragmentArg
    String actionBarTitle;

    @DimensionPixelSizeRes
    int mapMarkerBorderSize;

    @ViewById
    TileView tileView;

    @Override
    protected String getTitle() {
        return actionBarTitle;
    }

    private String getTilePattern(String folder) {
        // Folder "tiles/", path "map", id 3 and extension "png" give
        // "tiles/map_3_%row%_%col%.png"; TileView fills the row and column per tile.
        return folder + mapData.getPath() + "_" + mapData.getId() + "_%row%_%col%." + mapData.getExtension();
    }

    @AfterViews
    void afterViews() {
        if (mapData == null) {
            return;
        }
        // Tiles are decoded through CustomDecoder, rooted at the extracted expansion folder.
        tileView.setDecoder(new CustomDecoder(ExpansionHelper.getExtractedExpansionFolder(getActivity())));
        tileView.setSize(mapData.getWidth(), mapData.getHeight());
        tileView.addDetailLevel(0.25f, getTilePattern(TileMapFragment.TILES_SD_25_FOLDER));
        // Scale runs from 0 to 4; starting at 0 shows the whole map, and a 4000 by 3000 map is
        // centred at (2000, 1500).
        tileView.setScaleLimits(0.0, 4.0);
        // Makes path positions relative: (0, 0) is the top-left corner and (1, 1) the
        // bottom-right.
        tileView.defineRelativeBounds(0, 0, 1, 1);
        tileView.setScale(0);
        tileView.moveToAndCenter(mapData.getWidth() / 2, mapData.getHeight() / 2);
        // As on the tile map screen: the 0.5 level from the expansion file when one is needed
        if (!ExpansionHelper.expansionFileNeeded()) {
            tileView.addDetailLevel(0.5f, getTilePattern(TileMapFragment.TILES_SD_50_FOLDER));
        } else if (ExpansionHelper.expansionFilesDelivered(getActivity())) {
            if (ExpansionHelper.isExpansionFileUnzipped(getActivity())) {
                loadExpansionMapFromFolder();
            } else {
                // Extraction runs on a background thread; the level is then added on the UI
                // thread.
                unzipExpansionMap();
            }
        }
        // Queued at once but drawn 200 ms later on the UI thread; it does not wait for any
        // extraction.
        drawPath();
    }

    @UiThread
    public void loadExpansionMapFromFolder() {
        File expansionFolder = ExpansionHelper.getExtractedExpansionFolder(getActivity());
        // The extracted folder is put in front of the expansion tile folder to form the pattern's
        // folder.
        tileView.addDetailLevel(0.5f, getTilePattern(expansionFolder + TileMapFragment.TILES_SD_50_EXPANSION_FOLDER));
    }

    @Background
    public void unzipExpansionMap() {
        ExpansionHelper.extractExpansionFile(getActivity());
        // A UI-thread method, so the level is added on the UI thread after extractExpansionFile
        // returns.
        loadExpansionMapFromFolder();
    }

    /**
     * Each segment in the colour of its first node.
     */
    @UiThread(delay = 200)
    public void drawPath() {
        // n nodes give n-1 segments (0-1, 1-2, ...); a null or single-node list draws nothing.
        for (int i = 0; nodeItems != null && i + 1 < nodeItems.size(); i++) {
            // A copy of the view's path paint for each segment, so setting the colour leaves the
            // shared paint unchanged.
            Paint paint = new Paint(tileView.getPathPaint());
            paint.setColor(nodeItems.get(i).getColor());
            tileView.drawPath(Arrays.asList(nodeItems.get(i).getPosition(), nodeItems.get(i + 1).getPosition()), paint);
        }
    }

    @OptionsItem
    void menuSwitchMapList() {
        // Goes back by popping the fragment back stack.
        getFragmentManager().popBackStack();
    }
}
