/*
 * Robolectric tests of the TDTR screen: BTN2 computes ETED and ETND from ETES and ETNS and BTN1
 * does the reverse, empty or malformed numbers are refused, a save hint shows until a job is
 * saved, and named jobs are saved, loaded, replaced and deleted through the option menu. Each test
 * starts from withCommonPoints, which fills ET1 to ET4 and ET11 to ET14, so results depend only on
 * the fields typed later.
 */
package com.zalletor.myapplication;

import android.content.DialogInterface;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TdtrTest {

    private static TDTR withCommonPoints() {
        TDTR activity = Robolectric.buildActivity(TDTR.class).setup().get();
        type(activity, R.id.ET1, "0");
        type(activity, R.id.ET2, "0");
        type(activity, R.id.ET3, "10");
        type(activity, R.id.ET4, "0");
        type(activity, R.id.ET11, "100");
        type(activity, R.id.ET12, "100");
        type(activity, R.id.ET13, "100");
        type(activity, R.id.ET14, "110");
        return activity;
    }

    /**
     * Robolectric's application shadow keeps the latest popup shown, which is how the save hint is
     * reached.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    @Config(qualifiers = "de")
    public void transformsForwardAndBackAndClears() {
        TDTR activity = withCommonPoints();
        type(activity, R.id.ETES, "5");
        type(activity, R.id.ETNS, "-2");
        click(activity, R.id.BTN2);
        assertEquals("102.0000", text(activity, R.id.ETED));
        assertEquals("105.0000", text(activity, R.id.ETND));

        type(activity, R.id.ETES, "");
        type(activity, R.id.ETNS, "");
        // With both source fields emptied, BTN1 recovers 5 and -2 from the results, so the two
        // buttons undo each other.
        click(activity, R.id.BTN1);
        assertEquals("5.0000", text(activity, R.id.ETES));
        assertEquals("-2.0000", text(activity, R.id.ETNS));

        click(activity, R.id.CLR);
        assertEquals("", text(activity, R.id.ET1));
        assertEquals("", text(activity, R.id.ETED));
    }

    @Test
    public void emptyOrBadInputClearsTheResult() {
        TDTR activity = withCommonPoints();
        // A lone "-." counts as empty, and the stale 9 in the result field is cleared.
        type(activity, R.id.ETES, "-.");
        type(activity, R.id.ETNS, "1");
        type(activity, R.id.ETED, "9");
        click(activity, R.id.BTN2);
        assertEquals("Empty Value... Please Complete Input...", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.ETED));

        // Here BTN1 reads "1x" and refuses it as malformed, clearing its result field ETES.
        type(activity, R.id.ETED, "1x");
        type(activity, R.id.ETND, "1");
        type(activity, R.id.ETES, "9");
        click(activity, R.id.BTN1);
        assertEquals("Number Format Incorrect...", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.ETES));
    }

    @Test
    public void savesLoadsAndDeletesNamedJobs() {
        TDTR activity = withCommonPoints();
        type(activity, R.id.ETES, "5");
        type(activity, R.id.ETNS, "-2");
        click(activity, R.id.BTN2);
        // the save hint shows below its anchor until the first save
        PopupWindow hint = latestPopup();
        assertTrue(hint.isShowing());
        assertEquals("You Can Save Your Job \nThrough Option Menu \u22ee ", ((TextView) hint.getContentView()).getText().toString());

        // names keep their edge spaces, also first and last in the list
        saveJob(activity, "first ");
        type(activity, R.id.ETES, "1");
        saveJob(activity, " second");
        // The toast joins "Job ", the name and " is Saved.", so the leading space of " second"
        // yields two spaces.
        assertEquals("Job  second is Saved.", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.CLR);
        menu(activity, R.id.file_load);
        // Jobs are listed newest first, as the c, b, a order in the next test also shows.
        assertArrayEquals(new String[]{" second", "first "}, items());
        item(1);
        assertEquals("Job first  Loaded.", ShadowToast.getTextOfLatestToast());
        // Loading brings back ETES as typed, 5, not formatted, along with the result 102.0000 from
        // the first computation.
        assertEquals("5", text(activity, R.id.ETES));
        assertEquals("102.0000", text(activity, R.id.ETED));

        // no hint once a job was saved
        click(activity, R.id.BTN2);
        assertFalse(hint.isShowing());
        // The same popup is still the latest, so no new hint was created.
        assertSame(hint, latestPopup());
    }

    @Test
    public void replaceAndDeleteRewriteTheJobList() {
        TDTR activity = withCommonPoints();
        saveJob(activity, "a");
        saveJob(activity, "b");
        type(activity, R.id.ET1, "1");
        saveJob(activity, "c");

        // an existing name, in other case: "No" keeps the list, "Yes" replaces the job and puts it first
        saveJob(activity, "B");
        // The name check ignores case: B collides with b.
        assertEquals("Job Already Exist...!", title());
        // The positive button answers No here, as the unchanged list shows.
        button(DialogInterface.BUTTON_POSITIVE);
        menu(activity, R.id.file_load);
        assertArrayEquals(new String[]{"c", "b", "a"}, items());
        // Closes the load list without choosing a job.
        button(DialogInterface.BUTTON_NEGATIVE);

        type(activity, R.id.ET1, "7");
        saveJob(activity, "B");
        // The negative button answers Yes: B takes b's place and moves to the front.
        button(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Job B is Saved.", ShadowToast.getTextOfLatestToast());
        menu(activity, R.id.file_load);
        assertArrayEquals(new String[]{"B", "c", "a"}, items());
        item(0);
        assertEquals("7", text(activity, R.id.ET1));

        menu(activity, R.id.file_delete);
        // Rows 1 and 2 of the delete list are c and a; both are checked before confirming.
        item(1);
        item(2);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Job(s) Were Deleted : [c, a]", ShadowToast.getTextOfLatestToast());
        menu(activity, R.id.file_load);
        assertArrayEquals(new String[]{"B"}, items());
    }
}
