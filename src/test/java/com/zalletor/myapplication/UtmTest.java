/*
 * Exercises the UTM screen under Robolectric: BTN2 turns latitude and longitude into zone, easting
 * and northing, BTN turns them back, and the swi switch moves input between decimal degrees and
 * degree, minute and second fields, converting what is already typed. Results are read back as
 * view text and parsed, so they must be written with a dot even under a comma locale. The GPS test
 * drives the permission, location-settings and fix path by calling the activity's own handlers in
 * the order a device would.
 */
package com.zalletor.myapplication;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static com.zalletor.myapplication.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtmTest {

    private static UTM open() {
        return Robolectric.buildActivity(UTM.class).setup().get();
    }

    /**
     * Double.parseDouble accepts only a dot as its decimal mark, so a comma in the field text
     * fails the test here.
     */
    private static double number(UTM activity, int id) {
        return Double.parseDouble(text(activity, id));
    }

    @Test
    public void latLonToUtmAndBack() {
        UTM activity = open();
        type(activity, R.id.ET1, "-23.5505");
        type(activity, R.id.ET2, "-46.6333");
        click(activity, R.id.BTN2);
        // Longitude −46.6333 gives zone floor(133.3667 / 6) + 1 = 23, and −23.55 lies in the 8°
        // band from −24 to −16, letter K.
        assertEquals("23 K", text(activity, R.id.ET5));
        assertEquals(333287.92, number(activity, R.id.ET4), 0.02);
        assertEquals(7394588.32, number(activity, R.id.ET3), 0.02);

        // a zone typed without a space is split first, and converted on the next press
        type(activity, R.id.ET5, "23k");
        click(activity, R.id.BTN);
        assertEquals("23 k", text(activity, R.id.ET5));
        assertEquals("", text(activity, R.id.ET1));
        click(activity, R.id.BTN);
        assertEquals(-23.5505, number(activity, R.id.ET1), 1e-6);
        assertEquals(-46.6333, number(activity, R.id.ET2), 1e-6);
        // 0.5505° is 33.03 minutes, and 0.03 minutes is 1.8 seconds; degrees are padded to three
        // digits with the sign in front.
        assertEquals("-023", text(activity, R.id.de));
        assertEquals("33", text(activity, R.id.mi));
        assertEquals(1.8, number(activity, R.id.se), 1e-4);
    }

    @Test
    public void degreesMinutesSecondsAndHemispheres() {
        UTM activity = open();
        Switch decimal = activity.findViewById(R.id.swi);
        // The switch starts checked, which means decimal input: ET1 is shown and the degree fields
        // are hidden.
        assertTrue(decimal.isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ET1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.de).getVisibility());

        decimal.setChecked(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.de).getVisibility());
        // band M lies south of the equator: it takes the false northing
        type(activity, R.id.de, "-3");
        type(activity, R.id.mi, "30");
        type(activity, R.id.se, "0");
        type(activity, R.id.de2, "-45");
        type(activity, R.id.mi2, "0");
        type(activity, R.id.se2, "0");
        click(activity, R.id.BTN2);
        assertEquals("23 M", text(activity, R.id.ET5));
        // −45 is the central meridian of zone 23 (−48 to −42), so the easting is exactly the
        // 500,000 m false easting; −3.5 lies in band M, from −8 to 0.
        assertEquals("500000.0000", text(activity, R.id.ET4));
        assertEquals(9613140.01, number(activity, R.id.ET3), 0.02);
        Deg2UTM standalone = new Deg2UTM(-3.5, -45);
        assertEquals(9613140.01, standalone.Northing, 0.02);

        decimal.setChecked(true);
        // Turning the switch back converts the typed −3° 30' 00" to −3.5 in ET1.
        assertEquals(-3.5, number(activity, R.id.ET1), 1e-9);
        // less than one degree south: the sign stays on the zero degrees, and comes back
        type(activity, R.id.ET1, "-0.5");
        decimal.setChecked(false);
        assertEquals("-000", text(activity, R.id.de));
        decimal.setChecked(true);
        assertEquals(-0.5, number(activity, R.id.ET1), 1e-9);

        type(activity, R.id.ET5, "31 U");
        type(activity, R.id.ET4, "448252.00");
        type(activity, R.id.ET3, "5411954.91");
        click(activity, R.id.BTN);
        assertEquals(48.8584, number(activity, R.id.ET1), 1e-6);
        assertEquals(2.2945, number(activity, R.id.ET2), 1e-6);

        // A zone must start with its number and end with one band letter: a bare letter and a
        // letter between digits are both refused, and ET1 is emptied.
        for (String zone : new String[]{"K", "2K3"}) {
            type(activity, R.id.ET5, zone);
            click(activity, R.id.BTN);
            assertEquals("Zone Format Not Correct.", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(activity, R.id.ET1));
        }
    }

    /**
     * Under a German locale, where default number formatting writes a comma, both the decimal path
     * and the degree, minute, second path must still produce text that parses.
     */
    @Test
    @Config(qualifiers = "de")
    public void commaLocaleStillWritesNumbersThatParse() {
        UTM activity = open();
        type(activity, R.id.ET1, "-23.5505");
        type(activity, R.id.ET2, "-46.6333");
        click(activity, R.id.BTN2);
        assertEquals(7394588.32, number(activity, R.id.ET3), 0.02);
        click(activity, R.id.BTN);
        assertEquals(-23.5505, number(activity, R.id.ET1), 1e-6);
        assertEquals(1.8, number(activity, R.id.se), 1e-4);

        ((Switch) activity.findViewById(R.id.swi)).setChecked(false);
        click(activity, R.id.BTN2);
        assertEquals(333287.92, number(activity, R.id.ET4), 0.02);
    }

    @Test
    public void liveGpsFillsTheFieldsFromEachFix() {
        UTM activity = open();
        Switch gps = activity.findViewById(R.id.gps);
        // Without location permission the activity turns the switch back off and asks for
        // permission in textView34.
        gps.setChecked(true);
        assertFalse(gps.isChecked());
        assertEquals("Allow Permission...", text(activity, R.id.textView34));

        // granting retries; location is off, so the settings open, and coming back with it on retries again
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the activity sends the user to the location settings after the
        // grant instead of starting updates.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        activity.onRequestPermissionsResult(activity.PERMISSION_ID, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(gps.isChecked());
        Intent settings;
        do {
            // the permission requests come first
            settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(settings.getAction()));
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The result code is RESULT_CANCELED, so the retry rests on the provider check rather than
        // the code; idling the main looper runs what the result posted.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertTrue(gps.isChecked());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-23.5505);
        fix.setLongitude(-46.6333);
        fix.setAccuracy(5);
        // The callback is a private field, read by reflection and fed one fix as the location
        // provider would deliver it.
        LocationCallback callback = ReflectionHelpers.getField(activity, "mLocationCallback");
        callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        // The latitude is shown as given, while de2 gets the longitude's degrees, signed and
        // padded.
        assertEquals("-23.5505", text(activity, R.id.ET1));
        assertEquals("Accuracy = 5.0m", text(activity, R.id.textView34));
        assertEquals("-046", text(activity, R.id.de2));
        assertEquals("23 K", text(activity, R.id.ET5));
        assertEquals(333287.92, number(activity, R.id.ET4), 0.02);
    }
}
