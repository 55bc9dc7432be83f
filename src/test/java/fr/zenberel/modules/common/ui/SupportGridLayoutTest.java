/*
 * Checks how SupportGridLayout.drawIcons lays icons out in rows of LinearLayouts that wrap by
 * screen width, and that it keeps its rows when it is given nothing to draw.
 */
package fr.zenberel.modules.common.ui;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SupportGridLayoutTest {

    private static DisplayMetrics metrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.density = 2f;
        metrics.widthPixels = 720; // 35dp is 70 px: ten icons fill a row
        return metrics;
    }

    private static int[] rowSizes(SupportGridLayout layout) {
        int[] sizes = new int[layout.getChildCount()];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = ((LinearLayout) layout.getChildAt(i)).getChildCount();
        }
        return sizes;
    }

    @Test
    public void iconsWrapWhenTheNextStepNoLongerFitsAndNullsTakeNoRoom() {
        SupportGridLayout layout = new SupportGridLayout(RuntimeEnvironment.getApplication());
        List<Integer> icons = new ArrayList<>(Collections.nCopies(12, android.R.drawable.star_on));
        // Twelve icons with a null inserted at index 3: thirteen entries, of which the null takes
        // no place.
        icons.add(3, null);

        layout.drawIcons(metrics(), icons);
        // The twelve real icons fill one row of ten and wrap the other two onto a second row.
        assertEquals("[10, 2]", Arrays.toString(rowSizes(layout)));

        layout.drawIcons(metrics(), null);
        layout.drawIcons(metrics(), Collections.<Integer>emptyList());
        // Neither null nor an empty list clears the layout, so the two rows from before stay.
        assertEquals(2, layout.getChildCount());
    }
}
