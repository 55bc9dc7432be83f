package fr.zenberel.modules.tilemap;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.pojo.MapData;
import fr.zenberel.modules.common.pojo.MapPathNodeItem;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.tilemap.ui.TileMapFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileMapTest {

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void mapFromTheSuperModuleShowsTheHalfScaleTilesCentred() {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Discover");
        AppDriver.tap(activity, "Village map");
        ViewGroup tiledMap = (ViewGroup) activity.findViewById(R.id.tiledMap);
        Bitmap map = draw(tiledMap.getChildAt(0));
        int w = map.getWidth();
        int h = map.getHeight();
        // the map fills the view, centred: its columns of 0.5 tiles meet at the middle
        assertEquals(0xFF6FA8DC, map.getPixel(w / 2 - 10, h / 2));
        assertEquals(0xFFA7D3F0, map.getPixel(w / 2 + 10, h / 2));
        assertEquals(0xFFA7D3F0, map.getPixel(w / 2 - 10, h - 10));
    }

    @Test
    public void pathSegmentsAreDrawnEachInTheColourOfItsFirstNode() {
        MainActivity activity = AppDriver.start();
        MapData mapData = new MapData();
        mapData.setPath("village");
        mapData.setId(1L);
        mapData.setWidth(1024);
        mapData.setHeight(768);
        ArrayList<MapPathNodeItem> nodes = new ArrayList<MapPathNodeItem>(Arrays.asList(
                new MapPathNodeItem(new double[]{0.4, 0.5}, Color.RED),
                new MapPathNodeItem(new double[]{0.5, 0.5}, Color.GREEN),
                new MapPathNodeItem(new double[]{0.6, 0.5}, Color.GREEN)));
        DataRedirector_.getInstance_(activity).startFragment(TileMapFragment_.builder().mapData(mapData).nodeItems(nodes));
        AppDriver.settle();

        Bitmap map = draw(((ViewGroup) activity.findViewById(R.id.tiledMap)).getChildAt(0));
        int centreX = map.getWidth() / 2;
        int centreY = map.getHeight() / 2;
        assertEquals(Color.RED, map.getPixel(centreX - 20, centreY));
        assertEquals(Color.GREEN, map.getPixel(centreX + 20, centreY));
    }

    @Test
    public void mapFromTheHomeComesFromItsSourceThroughTheCache() {
        MainActivity activity = AppDriver.start();
        int requests = AppDriver.standIn().log.size();
        AppDriver.tap(activity, "Slopes map");
        Bitmap map = draw(((ViewGroup) activity.findViewById(R.id.tiledMap)).getChildAt(0));
        // the slopes map's 0.5 tiles: 256 px wide, then 128
        assertEquals(0xFFF4F4FF, map.getPixel(10, 10));
        assertEquals(0xFFD6E2F2, map.getPixel(map.getWidth() - 10, 10));

        activity.onBackPressed();
        AppDriver.tap(activity, "Slopes map");
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.tiledMap)).getChildCount());
        assertEquals(Arrays.asList("GET /vendor/api/tiledphoto/20"), AppDriver.standIn().log.subList(requests, AppDriver.standIn().log.size()));
    }

    @Test
    public void withoutMapDataOrWithAnUnknownSourceTheScreenStaysEmpty() {
        MainActivity activity = AppDriver.start();
        DataRedirector_.getInstance_(activity).startFragment(TileMapFragment_.builder());
        AppDriver.settle();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.tiledMap)).getChildCount());

        DataRedirector_.getInstance_(activity).startFragment(TileMapFragment_.builder().sourceId(999L));
        AppDriver.settle();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.tiledMap)).getChildCount());
    }
}
