/*
 * Checks the TRGL screen under Robolectric: each test builds the activity through triangle(),
 * which fixes points A and B ten units apart and types the distances to X, then presses BTC (X
 * from the distances) or BTD (distances from X) and compares the text of the output views. The
 * side spinner picks which side of AB X falls on, and the toast shadow reports refused input.
 */
package com.zalletor.myapplication;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.zalletor.myapplication.Screens.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TrglTest {

    /**
     * Puts A at 0,0 and B at 0,10, so AB is 10; ax and bx are the distances AX and BX, typed as
     * given, so a blank value reaches the screen unchanged.
     */
    private static TRGL triangle(String ax, String bx) {
        TRGL activity = Robolectric.buildActivity(TRGL.class).setup().get();
        type(activity, R.id.ET1, "0");
        type(activity, R.id.ET2, "0");
        type(activity, R.id.ET3, "0");
        type(activity, R.id.ET4, "10");
        type(activity, R.id.ETA, ax);
        type(activity, R.id.ETB, bx);
        return activity;
    }

    /**
     * The German qualifier checks that the output still uses a dot as its decimal mark.
     */
    @Test
    @Config(qualifiers = "de")
    public void computesXOnEitherSideAndBack() {
        // 6, 8 and 10 close with a right angle at X: along AB, X lies (36 + 100 − 64) / 20 = 3.6
        // from A, off it √(36 − 12.96) = 4.8, and angle A is asin(8 / 10) = 53.1301°.
        TRGL activity = triangle("6", "8");
        click(activity, R.id.BTC);
        assertEquals("4.80000", text(activity, R.id.ETE));
        assertEquals("3.60000", text(activity, R.id.ETN));
        assertEquals("Dist AB = 10.00000", text(activity, R.id.DAB));
        assertEquals("Ang A = 53° 07' 48\"", text(activity, R.id.AA));
        assertEquals("Ang B = 36° 52' 12\"", text(activity, R.id.AB));
        assertEquals("Ang X = 90° 00' 00\"", text(activity, R.id.AX));

        Spinner side = activity.findViewById(R.id.spi);
        // Position 1 mirrors X across AB, so only the easting changes sign.
        side.setSelection(1);
        click(activity, R.id.BTC);
        assertEquals("-4.80000", text(activity, R.id.ETE));
        assertEquals("3.60000", text(activity, R.id.ETN));
        assertEquals("Ang A = 53° 07' 48\"", text(activity, R.id.AA));

        // the inverse finds the distances and the side from X
        type(activity, R.id.ETE, "4.8");
        type(activity, R.id.ETA, "");
        type(activity, R.id.ETB, "");
        click(activity, R.id.BTD);
        assertEquals("6.00000", text(activity, R.id.ETA));
        assertEquals("8.00000", text(activity, R.id.ETB));
        assertEquals(0, side.getSelectedItemPosition());
        assertEquals("Ang X = 90° 00' 00\"", text(activity, R.id.AX));
    }

    @Test
    public void triangleThatCannotCloseIsRefused() {
        // 3 + 4 falls short of AB = 10, so a toast is shown and DAB keeps only its label.
        TRGL activity = triangle("3", "4");
        click(activity, R.id.BTC);
        assertEquals("Given Distance Are Not Enough To Form A Triangle..", ShadowToast.getTextOfLatestToast());
        assertEquals("Dist AB = ", text(activity, R.id.DAB));

        // one distance longer than the other two together: no point, NaN instead of the typed values
        type(activity, R.id.ETA, "30");
        click(activity, R.id.BTC);
        assertEquals("Dist AX = NaN", text(activity, R.id.DAX));
        assertEquals("Ang A = NaN", text(activity, R.id.AA));

        type(activity, R.id.ETB, "");
        click(activity, R.id.BTC);
        assertEquals("Incomplete Input...!", ShadowToast.getTextOfLatestToast());
    }
}
