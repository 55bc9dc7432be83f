/*
 * Shows the runway map as tiled images with markers on top. afterViews builds a fresh TileView. If
 * the tile folder already has content, the map is shown at once; otherwise the zip is downloaded
 * and unpacked in the background, and showMap follows on the UI thread. showMap registers the
 * detail levels and places the markers: either the list from the arguments, or the source's
 * categories fetched through tileMarkerManager, whose results come back to this fragment.
 * markerHolders pairs each marker view with its TileMarker so that onMarkerTap can find the tapped
 * one and swap the single infoWindow. Every failure ends in showError.
 */
package fr.zenberel.modules.runwaymap.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qozix.tileview.TileView;
import com.squareup.picasso.Picasso;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.pojo.MapDetail;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.runwaymap.core.TileMarkerManager;
import fr.zenberel.modules.runwaymap.core.decoder.CustomDecoder;
import fr.zenberel.modules.runwaymap.core.event.TileMarkerFetchedEvent;
import fr.zenberel.modules.runwaymap.core.model.GaleryCateg;
import fr.zenberel.modules.runwaymap.core.model.InfoWindowData;
import fr.zenberel.modules.runwaymap.core.model.MarkerHolder;
import fr.zenberel.modules.runwaymap.core.model.TileMarker;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The runway map: its tiles come in a zip, downloaded once and unpacked into the app's external
 * files; its markers come by category, each with the category's icon, and a tap on one shows its
 * info window in the category's colour.
 */
@EFragment(resName = "runway_map_fragment")
public class RunwayMapFragment extends AbstractModuleFragment implements CacheManager.CacheCallback<TileMarkerFetchedEvent>,
        TileView.MarkerEventListener {

    /**
     * The map's size at scale 1, in pixels; the zip holds its tiles at the scales of getMapDetails.
     */
    private static final int MAP_WIDTH = 1024;
    /**
     * Markers are placed in relative 0 to 1 coordinates, so these only set the pixel space those
     * fractions map onto.
     */
    private static final int MAP_HEIGHT = 1024;

    /**
     * Markers to show instead of the source's, such as the Ski+ friends.
     */
    @FragmentArg
    ArrayList<TileMarker> markers;

    /**
     * The container that receives the TileView, filling it in both directions.
     */
    @ViewById
    RelativeLayout runwayMap;

    /**
     * Used for the source id, the zip download and the marker categories.
     */
    @Bean
    TileMarkerManager tileMarkerManager;

    /**
     * A new TileView is built on each afterViews, and later callbacks add levels and markers to
     * that instance.
     */
    private TileView tileView;
    /**
     * The info window currently shown, or null; it is a TileView marker itself, but it is not kept
     * in markerHolders.
     */
    private View infoWindow;
    /**
     * Holds only the markers of the current tileView; afterViews clears it.
     */
    private final List<MarkerHolder> markerHolders = new ArrayList<MarkerHolder>();

    @Override
    protected String getTitle() {
        // For example, overidedTitle "Plan" gives "Plan", while null or "" gives the
        // runway_map_title string.
        return StringUtils.hasLength(overidedTitle) ? overidedTitle : getString(R.string.runway_map_title);
    }

    private File getMapFolder() {
        // This one folder decides whether the map is already downloaded, is read by the decoder,
        // and is the base of the ".part" folder used while unpacking.
        return new File(getActivity().getExternalFilesDir(null), "runwaymap");
    }

    private List<MapDetail> getMapDetails() {
        String folder = getMapFolder().getAbsolutePath();
        // Two detail levels, at scale 0.25 from subfolder "25" and at 0.5 from "50". TileView
        // fills %row% and %col%, so row 2, column 3 at 0.5 reads folder/50/runway_2_3.png.
        return Arrays.asList(new MapDetail(0.25f, folder + "/25/runway_%row%_%col%.png", null),
                new MapDetail(0.5f, folder + "/50/runway_%row%_%col%.png", null));
    }

    @AfterViews
    void afterViews() {
        tileMarkerManager.setSourceId(sourceId);
        // afterViews runs again when the view is recreated. The old holders and window belong to
        // the previous TileView, so they are dropped here, or taps would match stale views.
        markerHolders.clear();
        infoWindow = null;
        tileView = new TileView(getActivity());
        // Tiles are decoded from the local folder that the unpacked zip fills.
        tileView.setDecoder(new CustomDecoder(getMapFolder()));
        tileView.setSize(MAP_WIDTH, MAP_HEIGHT);
        tileView.setScaleLimits(0.0, 4.0);
        // Maps 0 to 1 onto the full 1024-pixel sides, so a marker at x 0.5, y 0.25 lands at pixel
        // 512, 256 at scale 1.
        tileView.defineRelativeBounds(0, 0, 1, 1);
        // The map opens fully zoomed out, centred on pixel 512, 512.
        tileView.setScale(0);
        tileView.moveToAndCenter(MAP_WIDTH / 2, MAP_HEIGHT / 2);
        tileView.addMarkerEventListener(this);
        runwayMap.addView(tileView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // list() gives null when the folder is missing and an empty array when it holds nothing;
        // either case leads to the download.
        String[] unpacked = getMapFolder().list();
        if (unpacked != null && unpacked.length > 0) {
            showMap();
        } else {
            setLoadingState(true);
            // downloadZip runs in the background, so this returns at once and the loading state
            // stays on until showMap or showError ends it.
            downloadZip(getMapFolder());
        }
    }

    /**
     * Unpacks the zip beside the folder first, so that a failed download leaves no half map.
     */
    @Background
    void downloadZip(File folder) {
        // For example, ".../runwaymap" unpacks into ".../runwaymap.part".
        File unpacking = new File(folder.getPath() + ".part");
        try {
            // The whole zip is held in memory. Any failure while fetching or reading it is caught
            // below like the other errors.
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(tileMarkerManager.retrieveZip()));
            try {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    // Entry names are relative paths: "25/runway_0_0.png" is written to
                    // runwaymap.part/25/runway_0_0.png.
                    File file = new File(unpacking, entry.getName());
                    // Creates every missing folder above the file, .part included. Directory
                    // entries write nothing beyond that.
                    file.getParentFile().mkdirs();
                    if (!entry.isDirectory()) {
                        OutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];
                        // The stream reports the end of the current entry, not of the zip, so each
                        // file gets exactly its own bytes.
                        for (int read; (read = zip.read(buffer)) > 0; ) {
                            out.write(buffer, 0, read);
                        }
                        out.close();
                    }
                }
            } finally {
                zip.close();
            }
            // The rename makes the whole map appear in one step. If it fails, the IOException is
            // reported like any other download error.
            if (!unpacking.renameTo(folder)) {
                throw new IOException("Can't move the tiles to " + folder);
            }
        } catch (Exception e) {
            // Every failure is logged and shown as a toast. The return skips showMap, so no detail
            // level is added for missing tiles.
            Logger.warn("Can't download the runway map", e);
            showError(R.string.runway_map_zip_error);
            return;
        }
        showMap();
    }

    @UiThread
    void showMap() {
        // The download or callback can end after the fragment is detached; getActivity() is then
        // null and the resource and view calls below would fail.
        if (getActivity() == null) {
            return;
        }
        setLoadingState(false);
        // Levels are added only now, once the tiles exist on disk.
        for (MapDetail mapDetail : getMapDetails()) {
            tileView.addDetailLevel(mapDetail.getZoom(), mapDetail.getTileUrlPattern());
        }
        if (markers != null) {
            // Markers from the arguments form a single group with no icon URL and the default
            // info-window background.
            addMarkers(markers, null, getResources().getColor(R.color.runway_map_info_window_background));
        } else {
            // This fragment is the callback, so the result arrives in onRetrieveData or
            // onDataNotRetrieved.
            tileMarkerManager.retrieveRunways(CacheStrategy.ASYNC_IF_NEEDED, this);
        }
    }

    @UiThread
    @Override
    public void onRetrieveData(TileMarkerFetchedEvent event, boolean wasInCache) {
        // Same guard as showMap, since the result can arrive after detachment.
        if (getActivity() == null) {
            return;
        }
        for (GaleryCateg categ : event.getTileMarkers()) {
            // The category's own colour when it has one, otherwise the default resource colour.
            addMarkers(categ.getSkiicons(), categ.getIconUrl(), categ.getBgColor() != null ? categ.getBgColor()
                    : getResources().getColor(R.color.runway_map_info_window_background));
        }
    }

    private void addMarkers(List<TileMarker> markers, String iconUrl, int background) {
        // One InfoWindowData is shared by all markers of this call, and onMarkerTap reads its
        // colour back from each view's tag.
        InfoWindowData infoWindowData = new InfoWindowData(background);
        for (TileMarker marker : markers) {
            ImageView icon = new ImageView(getActivity());
            icon.setTag(infoWindowData);
            // The icon loads asynchronously; the default marker shows until then and stays if the
            // load fails.
            Picasso.with(getActivity()).load(iconUrl).placeholder(R.drawable.runway_map_marker)
                    .error(R.drawable.runway_map_marker).into(icon);
            MarkerHolder markerHolder = new MarkerHolder();
            markerHolder.marker = marker;
            // The view that addMarker returns is kept so that taps can be matched to it by
            // identity.
            markerHolder.view = tileView.addMarker(icon, marker.getX(), marker.getY());
            markerHolders.add(markerHolder);
        }
    }

    @Override
    public void onDataNotRetrieved(Exception e) {
        // This callback does not switch threads itself; showError does.
        showError(R.string.runway_map_markers_error);
    }

    @UiThread
    void showError(int message) {
        // Skips the toast and the loading state once the fragment is detached.
        if (getActivity() != null) {
            setLoadingState(false);
            showToast(getString(message), Toast.LENGTH_LONG);
        }
    }

    /**
     * Shows the tapped marker's info window, in its category's colour, in place of the one shown.
     */
    @Override
    public void onMarkerTap(View view, int x, int y) {
        for (MarkerHolder markerHolder : markerHolders) {
            // Compared by identity, so tapping the info window itself matches no holder and
            // changes nothing.
            if (markerHolder.view == view) {
                // At most one window is shown: the previous one is removed before the new one is
                // added.
                if (infoWindow != null) {
                    tileView.removeMarker(infoWindow);
                }
                infoWindow = View.inflate(getActivity(), R.layout.runway_map_info_window, null);
                TextView name = (TextView) infoWindow.findViewById(R.id.runwayMapInfoName);
                name.setText(markerHolder.marker.getName());
                // The colour comes from the InfoWindowData set as the tag in addMarkers.
                name.setBackgroundColor(((InfoWindowData) view.getTag()).getBackground());
                // The window is placed at the tapped marker's own relative position.
                tileView.addMarker(infoWindow, markerHolder.marker.getX(), markerHolder.marker.getY());
            }
        }
    }
}
