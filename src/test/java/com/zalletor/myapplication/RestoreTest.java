/*
 * Robolectric tests that calculator screens bring back their fields: most through a fresh instance
 * built without any saved bundle, UTM through recreate with its saved instance state.
 */
package com.zalletor.myapplication;

import android.app.Activity;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.zalletor.myapplication.Screens.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    /** Types into a field, closes the screen and opens it anew. */
    private static <T extends Activity> T reopen(Class<T> screen, int id, String value) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        type(controller.get(), id, value);
        // The whole closing lifecycle runs, so the screen gets the chance to keep its fields
        // before a new instance is built without a bundle.
        controller.pause().stop().destroy();
        T reopened = Robolectric.buildActivity(screen).setup().get();
        assertEquals(value, text(reopened, id));
        return reopened;
    }

    @Test
    public void everyScreenKeepsItsFields() {
        ABC abc = reopen(ABC.class, R.id.ET1, "0 0\n4 0\n4 3");
        // The reopened ABC recomputes from the restored points: area 6 for the 4 by 3 triangle and
        // one row number for each point.
        assertEquals("6.0000", text(abc, R.id.ETA));
        assertEquals("1.\n2.\n3.", text(abc, R.id.Sid));
        reopen(TDTR.class, R.id.ETND, "12.5");
        reopen(VerticalCurve.class, R.id.ETINT, "2.5");

        ActivityController<TRGL> trgl = Robolectric.buildActivity(TRGL.class).setup();
        ((Spinner) trgl.get().findViewById(R.id.spi)).setSelection(1);
        trgl.pause().stop().destroy();
        assertEquals(1, ((Spinner) reopen(TRGL.class, R.id.ETB, "8").findViewById(R.id.spi)).getSelectedItemPosition());

        // UTM keeps its fields through the saved instance state
        ActivityController<UTM> utm = Robolectric.buildActivity(UTM.class).setup();
        type(utm.get(), R.id.ET5, "23 K");
        utm.recreate();
        assertEquals("23 K", text(utm.get(), R.id.ET5));
    }
}
