/*
 * Tests the VerticalCurve screen under Robolectric: sample() builds the activity and presses SMP,
 * which loads a symmetric curve from chainage 710 to 1110 and writes its elevation listing. BTN
 * gives the elevation at chainage ETC, GEN rewrites the listing from start chainage ETSCG in steps
 * of ETINT, CLR empties the inputs, and the file menu saves, loads and deletes named jobs through
 * dialogs.
 */
package com.zalletor.myapplication;

import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.zalletor.myapplication.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerticalCurveTest {

    private static VerticalCurve sample() {
        VerticalCurve activity = Robolectric.buildActivity(VerticalCurve.class).setup().get();
        click(activity, R.id.SMP);
        return activity;
    }

    @Test
    public void elevationListingAndClear() {
        VerticalCurve activity = sample();
        String[] rows = text(activity, R.id.ETGEN).split("\n");
        // Step 1 over length 400 gives 401 rows, with PVC, PVI and PVT marked at rows 0, 200 and
        // 400.
        assertEquals(401, rows.length);
        assertEquals("710.000\t | \t29.550-PVC", rows[0]);
        assertEquals("910.000\t | \t33.800-PVI", rows[200]);
        assertEquals("1110.000\t | \t29.550-PVT", rows[400]);
        // the sample run shows no save hint
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        type(activity, R.id.ETC, "810");
        click(activity, R.id.BTN);
        // At 100 past the PVC: 29.55 + 0.0425·100 + a·100² = 29.55 + 4.25 − 1.0625 = 32.7375, with
        // a = −0.00010625; ETE is a·200² = −4.25, the curve's offset from the tangents at the
        // midpoint.
        assertEquals("32.7375", text(activity, R.id.ETEL));
        assertEquals("-0.00010625", text(activity, R.id.ETa));
        assertEquals("-4.2500", text(activity, R.id.ETE));

        click(activity, R.id.CLR);
        for (int id : new int[]{R.id.CH, R.id.EL, R.id.G1, R.id.G2, R.id.CL, R.id.ETC, R.id.ETEL, R.id.ETSCG, R.id.ETINT}) {
            assertEquals("", text(activity, id));
        }
    }

    @Test
    public void chainageOutsideTheCurveIsRefused() {
        VerticalCurve activity = sample();
        type(activity, R.id.ETC, "1110.01");
        click(activity, R.id.BTN);
        assertEquals("Given Chainage is not Inside The Curve...", ShadowToast.getTextOfLatestToast());
        assertEquals("29.550", text(activity, R.id.ETEL));

        // A start chainage before the PVC is reported inside the listing text, not as a toast.
        type(activity, R.id.ETSCG, "709");
        click(activity, R.id.GEN);
        assertTrue(text(activity, R.id.ETGEN).contains("Given Start Chainage is Not Inside The Curve..."));
    }

    @Test
    public void intervalDefaultsAndRowLimit() {
        VerticalCurve activity = sample();
        // a PVI row is put in where a step jumps over the midpoint
        type(activity, R.id.ETINT, "3");
        // With step 3, 710 + 66·3 = 908 and 911 fall on either side of 910, and the last step,
        // 1109, falls short of 1110, so the PVT is added as a final row.
        click(activity, R.id.GEN);
        String listing = text(activity, R.id.ETGEN);
        assertTrue(listing.contains("908.000\t | \t33.800\n910.000\t | \t33.800-PVI\n911.000\t | \t33.800"));
        assertTrue(listing.endsWith("1109.000\t | \t29.592\n1110.000\t | \t29.550-PVT"));

        // Step 0.1 over 400 would give about 4001 rows, past the 2000-row limit.
        type(activity, R.id.ETINT, "0.1");
        click(activity, R.id.GEN);
        assertTrue(text(activity, R.id.ETGEN).contains("The Number Of Output Lines Are More than 2000."));

        type(activity, R.id.ETINT, "");
        // With no interval given, the default depends on the length: 3000 gives 5.0 here, while
        // the sample's 400 gives 1.000 in the comma-locale test.
        type(activity, R.id.CL, "3000");
        click(activity, R.id.GEN);
        assertEquals("5.0", text(activity, R.id.ETINT));
        assertTrue(text(activity, R.id.ETGEN).startsWith("710.000\t | \t29.550-PVC\n715.000\t"));
        // a listing made by GEN, outside the sample, shows the save hint
        PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(hint.isShowing());
    }

    @Test
    @Config(qualifiers = "de")
    public void defaultStartAndIntervalParseAgainInACommaLocale() {
        VerticalCurve activity = sample();
        // Blank start and interval are filled with defaults, the PVC and 1; they must be written
        // with a dot for the second GEN to read them and list 401 rows again.
        type(activity, R.id.ETINT, "");
        type(activity, R.id.ETSCG, "");
        click(activity, R.id.GEN);
        assertEquals("1.000", text(activity, R.id.ETINT));
        assertEquals("710.0000", text(activity, R.id.ETSCG));
        click(activity, R.id.GEN);
        assertEquals(401, text(activity, R.id.ETGEN).split("\n").length);
    }

    @Test
    public void savesAndLoadsNamedJobs() {
        VerticalCurve activity = sample();
        // The trailing space is kept in the job name, as the list and the two-space toast show.
        saveJob(activity, "curve1 ");
        type(activity, R.id.CL, "200");
        saveJob(activity, "curve2");
        click(activity, R.id.CLR);

        menu(activity, R.id.file_load);
        assertArrayEquals(new String[]{"curve2", "curve1 "}, items());
        item(1);
        assertEquals("Job curve1  Loaded.", ShadowToast.getTextOfLatestToast());
        assertEquals("400", text(activity, R.id.CL));
        assertEquals("710.000", text(activity, R.id.CH));

        menu(activity, R.id.file_delete);
        // Index 0 is curve2, which is deleted only after the positive button confirms.
        item(0);
        button(android.content.DialogInterface.BUTTON_POSITIVE);
        menu(activity, R.id.file_load);
        assertArrayEquals(new String[]{"curve1 "}, items());
    }
}
