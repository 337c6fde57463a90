/*
 * Robolectric tests of the ABC screen: the area follows the typed points, the button tidies the
 * text, and short or malformed lists are refused with a message and a toast.
 */
package com.zalletor.myapplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zalletor.myapplication.Screens.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AbcTest {

    @Test
    public void areaWhileTypingAndOnTheButton() {
        ABC activity = Robolectric.buildActivity(ABC.class).setup().get();
        // The points form a right triangle with legs 4 and 3, so the area is 4 * 3 / 2 = 6, shown
        // to four decimals, and Sid numbers one row per point.
        type(activity, R.id.ET1, "0 0\n4 0\n4 3");
        assertEquals("6.0000", text(activity, R.id.ETA));
        assertEquals("1.\n2.\n3.", text(activity, R.id.Sid));

        // The button drops the leading blanks and the trailing newline, a comma also separates
        // coordinates, and the 4 by 3 rectangle gives 12.
        type(activity, R.id.ET1, "  0,0\n4 0\n4 3\n0 3\n");
        click(activity, R.id.BT1);
        assertEquals("12.0000", text(activity, R.id.ETA));
        assertEquals("0,0\n4 0\n4 3\n0 3", text(activity, R.id.ET1));
        assertEquals("1.\n2.\n3.\n4.", text(activity, R.id.Sid));
    }

    @Test
    public void tooFewOrBadPointsAreRefused() {
        ABC activity = Robolectric.buildActivity(ABC.class).setup().get();
        type(activity, R.id.ET1, "0 0\n4 0");
        click(activity, R.id.BT1);
        assertEquals("Input Minimum 3 Points.", text(activity, R.id.ETA));
        assertEquals("Input Minimum 3 Points.", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.ET1, "0 0\n4 x\n4 3");
        assertEquals("Invalid Input!", text(activity, R.id.ETA));
        type(activity, R.id.ET1, "0 0\n4 0 1\n4 3");
        click(activity, R.id.BT1);
        assertEquals("Invalid Input!", ShadowToast.getTextOfLatestToast());

        // an unfinished last line keeps the area shown while typing
        type(activity, R.id.ET1, "0 0\n4 0\n4 3");
        type(activity, R.id.ET1, "0 0\n4 0\n4 3\n0");
        assertEquals("6.0000", text(activity, R.id.ETA));
    }
}
