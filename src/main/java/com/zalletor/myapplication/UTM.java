/*
 * Converts coordinates on one Android screen between UTM grid form (zone number and letter,
 * easting, northing) and geographic latitude and longitude, shown either as decimal degrees or as
 * degrees, minutes and seconds. The text fields are the shared state. One button parses the zone,
 * easting and northing through UTM2Deg and writes decimal and DMS latitude and longitude; the
 * other reads latitude and longitude and fills the UTM fields through Deg2UTM. Both converters
 * hand their results back through instance fields. A switch chooses whether the decimal or the DMS
 * fields are visible and copies values into the ones it shows, while a second switch starts fused
 * location updates: each fix fills the decimal fields, refreshes the DMS fields with ToD and
 * clicks the latitude/longitude-to-UTM button, so every fix runs the full conversion.
 */
package com.zalletor.myapplication;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class UTM extends AppCompatActivity {

    public boolean Runn = false;
    boolean running = false;
    private TimerTask Task;
    private Timer Timer;
    String ac = "";
    /**
     * Output of UTM2Deg in decimal degrees, rounded to seven places; the UTM-to-latitude button
     * reads it right after the call.
     */
    double latitude, longitude;
    /**
     * ET1 and ET2 hold decimal latitude and longitude, ET3 northing, ET4 easting and ET5 the zone
     * as number and letter; de/mi/se and de2/mi2/se2 hold the degrees, minutes and seconds of
     * latitude and of longitude.
     */
    private EditText ET1, ET2, ET3, ET4, ET5, de, mi, se, de2, mi2, se2;
    private Button BTN2, BTN;
    private Switch swi;
    private TextView TV;
    public Intent Intent;

    private AdView AdView;
    /**
     * Outputs of Deg2UTM: zone number, latitude band letter, and easting and northing in metres
     * rounded to centimetres.
     */
    private int Zone;
    private char Letter;
    private double Easting;
    private double Northing;
    /**
     * Counts location callbacks since updates started; it goes back to zero when updates end, see
     * mLocationCallback.
     */
    private int gns;

    public double Latitude;
    public double Longitude;

    private Switch gps;

    /**
     * Assigned only in requestNewLocationData, so it is null until the first request;
     * removeLocationUpdates calls are wrapped in try blocks so the NullPointerException from an
     * unset client is ignored.
     */
    FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    /**
     * Request codes that tell the permission result and the settings-screen result apart in the
     * two callbacks below.
     */
    int PERMISSION_ID = 44;
    int LOCATION_SETTINGS_ID = 45;

    /**
     * The fields are read back with Double.parseDouble, so numbers are written with a point and
     * ASCII digits whatever the device locale.
     */
    private static final DecimalFormatSymbols POINT = DecimalFormatSymbols.getInstance(Locale.ENGLISH);

    /**
     * Installs MultiDex before any other setup, so classes outside the primary dex file can load
     * on platforms without built-in multidex support.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utm);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Verificar atualização
        AppUpdateChecker appUpdateChecker = new AppUpdateChecker(this);
        appUpdateChecker.checkForUpdate(false);

        MobileAds.initialize(this, "@string/admob_app_id");

        AdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView.loadAd(adRequest);

        AdView adView1 = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);

        // Pans the window instead of resizing it when the keyboard opens, so the focused field
        // stays visible.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        DecimalFormat df = new DecimalFormat("0.0000000");

        ET1 = findViewById(R.id.ET1);
        ET2 = findViewById(R.id.ET2);
        ET3 = findViewById(R.id.ET3);
        ET4 = findViewById(R.id.ET4);
        ET5 = findViewById(R.id.ET5);

        de = findViewById(R.id.de);
        mi = findViewById(R.id.mi);
        se = findViewById(R.id.se);

        de2 = findViewById(R.id.de2);
        mi2 = findViewById(R.id.mi2);
        se2 = findViewById(R.id.se2);

        BTN2 = findViewById(R.id.BTN2);
        BTN = findViewById(R.id.BTN);

        TV = findViewById(R.id.textView34);

        swi = findViewById(R.id.swi);

        gps = findViewById(R.id.gps);

        // Turning the switch on starts updates and a last-location check. If permission or
        // location services are missing, the switch is turned back off, which re-enters this
        // listener through the else branch. Turning it off stops the updates.
        gps.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                TV.setText("Accuracy = ");
                // isChecked already reports the new state here, so getLastLocation does nothing
                // when the switch has just been turned off; exceptions, such as one from a
                // still-null client, are ignored.
                try {getLastLocation();} catch(Exception ex) {}

                boolean ck = gps.isChecked();

                if (ck == true) {
                    requestNewLocationData();
                    getLastLocation();
                    // Both request methods above return or divert early without permission or with
                    // location off, so this is where such an attempt ends and the switch is reset.
                    if (!checkPermissions() || !isLocationEnabled()) {
                        String ms = "";
                        if (!checkPermissions()) {ms += "Allow Permission...";}
                        if (!isLocationEnabled()) {ms += "\nTurn on Location...";}
                        TV.setText(ms);
                        gps.setChecked(false);
                    }
                } else {
                    try {
                        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                    } catch ( Exception ex ) { }
                    TV.setText("Accuracy = ");
                }
            }
        });

        // Switch on shows the decimal fields and fills them from the DMS fields; switch off shows
        // the DMS fields and fills them from the decimal ones. A parse failure leaves the target
        // fields as they were.
        swi.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Boolean chk = swi.isChecked();
                if (chk == true) {
                    ET1.setVisibility(View.VISIBLE);
                    ET2.setVisibility(View.VISIBLE);
                    de.setVisibility(View.INVISIBLE);
                    de2.setVisibility(View.INVISIBLE);
                    mi.setVisibility(View.INVISIBLE);
                    mi2.setVisibility(View.INVISIBLE);
                    se.setVisibility(View.INVISIBLE);
                    se2.setVisibility(View.INVISIBLE);

                    // A field counts as empty when nothing is left after removing minus signs,
                    // points and outer spaces, so "-" or "." is empty too. If any of the three
                    // parts is empty, all latitude fields are cleared instead of converted.
                    if ((de.getText().toString().replace("-","").replace(".","").trim().length() == 0)
                            || (mi.getText().toString().replace("-","").replace(".","").trim().length() == 0)
                            || (se.getText().toString().replace("-","").replace(".","").trim().length() == 0)) {
                        de.setText("");
                        mi.setText("");
                        se.setText("");
                        ET1.setText("");
                    } else {
                        try {

                            Double c1, c2, c3, cx;

                            c1 = Double.parseDouble(de.getText().toString());
                            // The sign comes only from the degrees field; minutes and seconds are
                            // added to its magnitude. Double.compare also sees the sign of "-000".
                            int sign = Double.compare(c1, 0.0) < 0 ? -1 : 1;
                            cx = Math.abs(c1);
                            c1 = (cx != null) ? cx : 0;
                            c2 = Double.parseDouble(mi.getText().toString());
                            c2 = (c2 != null) ? c2 : 0;
                            c3 = Double.parseDouble(se.getText().toString());
                            c3 = (c3 != null) ? c3 : 0;

                            // Example: degrees "-23", minutes "30", seconds "36" give sign -1 and
                            // 23 + 30/60 + 36/3600 = 23.51, stored as -23.51 and shown as
                            // "-23.5100000000".
                            c1 = c1 + (c2 / 60) + (c3 / 3600);
                            c1 = c1 * sign;

                            DecimalFormat df2 = new DecimalFormat("0.0000000000", POINT);
                            df2.setDecimalSeparatorAlwaysShown(false);
                            ET1.setText(String.valueOf(df2.format(c1)));
                        } catch (Exception ex) {
                        }
                    }

                    // Longitude is handled exactly like latitude above, from de2/mi2/se2 into ET2.
                    if ((de2.getText().toString().replace("-","").replace(".","").trim().length() == 0)
                            || (mi2.getText().toString().replace("-","").replace(".","").trim().length() == 0)
                            || (se2.getText().toString().replace("-","").replace(".","").trim().length() == 0)) {
                        de2.setText("");
                        mi2.setText("");
                        se2.setText("");
                        ET2.setText("");
                    } else {
                        try {

                            Double c1, c2, c3, cx;

                            c1 = Double.parseDouble(de2.getText().toString());
                            int sign = Double.compare(c1, 0.0) < 0 ? -1 : 1;
                            cx = Math.abs(c1);
                            c1 = (cx != null) ? cx : 0;
                            c2 = Double.parseDouble(mi2.getText().toString());
                            c2 = (c2 != null) ? c2 : 0;
                            c3 = Double.parseDouble(se2.getText().toString());
                            c3 = (c3 != null) ? c3 : 0;

                            c1 = c1 + (c2 / 60) + (c3 / 3600);
                            c1 = c1 * sign;

                            DecimalFormat df2 = new DecimalFormat("0.0000000000", POINT);
                            df2.setDecimalSeparatorAlwaysShown(false);
                            ET2.setText(String.valueOf(df2.format(c1)));

                        } catch (Exception ex) {
                        }
                    }

                } else {
                    // Switch off: the decimal values are split back into degrees, minutes and
                    // seconds.
                    ET1.setVisibility(View.INVISIBLE);
                    ET2.setVisibility(View.INVISIBLE);
                    de.setVisibility(View.VISIBLE);
                    de2.setVisibility(View.VISIBLE);
                    mi.setVisibility(View.VISIBLE);
                    mi2.setVisibility(View.VISIBLE);
                    se.setVisibility(View.VISIBLE);
                    se2.setVisibility(View.VISIBLE);

                    if (ET1.getText().toString().replace("-","").replace(".","").trim().length() == 0) {
                        de.setText("");
                        mi.setText("");
                        se.setText("");
                        ET1.setText("");
                    } else {
                        try {
                            Double c1, c3, cx;
                            Integer c2, deg;
                            // Example: "-23.51" gives sign -1 and absolute value 23.51, so 23
                            // whole degrees; 0.51 × 60 ≈ 30.6 gives 30 minutes, and 0.6 × 60 ≈ 36
                            // gives the seconds, shown as "-023", "30" and "36".
                            c1 = Double.parseDouble(ET1.getText().toString());
                            c1 = (c1 != null) ? c1 : 0;
                            int sign = c1 < 0 ? -1 : 1;
                            cx = Math.abs(c1);
                            // Casting truncates toward zero and the value is already non-negative,
                            // so this is the whole-degree part; the sign is put back only when the
                            // degrees are written.
                            deg = (int) (cx * 1);
                            cx = (cx - deg) * 60;
                            c2 = cx.intValue();
                            c3 = (cx - c2) * 60;
                            DecimalFormat df2 = new DecimalFormat("000", POINT);
                            df2.setDecimalSeparatorAlwaysShown(false);
                            // Multiplying by the sign keeps the minus even when whole degrees are
                            // zero: -0.5 gives -0.0, which the "000" pattern writes as "-000", so
                            // the reverse conversion can restore the sign.
                            de.setText(df2.format(sign * (double) deg));
                            DecimalFormat df3 = new DecimalFormat("00", POINT);
                            df3.setDecimalSeparatorAlwaysShown(false);
                            mi.setText(df3.format(c2));
                            // Seconds keep at least two integer digits and up to nine decimals,
                            // with trailing zeros dropped: 36.5 becomes "36.5" and 5 becomes "05".
                            DecimalFormat df4 = new DecimalFormat("00.#########", POINT);
                            df4.setDecimalSeparatorAlwaysShown(false);
                            se.setText(df4.format(c3));
                        } catch (Exception ex) {
                        }
                    }

                    // Longitude goes through the same split into de2/mi2/se2.
                    if (ET2.getText().toString().replace("-", "").replace(".", "").trim().length() == 0) {
                        de2.setText("");
                        mi2.setText("");
                        se2.setText("");
                        ET2.setText("");
                    } else {
                        try {
                            Double c1, c3, cx;
                            Integer c2, deg;
                            c1 = Double.parseDouble(ET2.getText().toString());
                            c1 = (c1 != null) ? c1 : 0;
                            int sign = c1 < 0 ? -1 : 1;
                            cx = Math.abs(c1);
                            deg = (int) (cx * 1);
                            cx = (cx - deg) * 60;
                            c2 = cx.intValue();
                            c3 = (cx - c2) * 60;
                            DecimalFormat df2 = new DecimalFormat("000", POINT);
                            df2.setDecimalSeparatorAlwaysShown(false);
                            de2.setText(df2.format(sign * (double) deg));
                            DecimalFormat df3 = new DecimalFormat("00", POINT);
                            df3.setDecimalSeparatorAlwaysShown(false);
                            mi2.setText(df3.format(c2));
                            DecimalFormat df4 = new DecimalFormat("00.#########", POINT);
                            df4.setDecimalSeparatorAlwaysShown(false);
                            se2.setText(df4.format(c3));
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        });

        // Converts the UTM fields to latitude and longitude. It clears every output first, so a
        // failure leaves them empty, then normalises the zone, calls UTM2Deg and derives the DMS
        // fields from the decimal results.
        BTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ET1.setText("");
                ET2.setText("");
                de.setText("");
                de2.setText("");
                mi.setText("");
                mi2.setText("");
                se.setText("");
                se2.setText("");

                try {

                    // Zone normalisation runs only when all three UTM fields are filled; a zone
                    // typed without a space must be a number followed by one letter.
                    if ((ET5.getText().toString().replace("-","").replace(".","").trim().length() != 0)
                            &&
                            (ET4.getText().toString().replace("-","").replace(".","").trim().length() != 0)
                            &&
                            (ET3.getText().toString().replace("-","").replace(".","").trim().length() != 0)) {

                        String et = ET5.getText().toString().trim();
                        String ml = "Zone Format Not Correct.";
                        if (et.contains(" ") == false) {

                            // A zone shorter than two characters cannot hold both a number and a
                            // letter.
                            if (et.length() < 2 ) {
                                Toast.makeText(UTM.this, ml, Toast.LENGTH_SHORT).show();
                                ET1.setText("");
                                ET2.setText("");
                                de.setText("");
                                de2.setText("");
                                mi.setText("");
                                mi2.setText("");
                                se.setText("");
                                se2.setText("");
                                return;
                            }

                            // Split a zone typed without a space ("23K") into number and letter
                            String _l = et.substring(et.length() - 1);
                            String _n = et.substring(0, et.length() -1 );

                            // Example: "23K" becomes "23 K" and the click ends there, so the user
                            // presses again to convert; "K23" or "2AK" fail the check and get the
                            // format message.
                            if (Character.isLetter( _l.toCharArray()[0] ) && TextUtils.isDigitsOnly(_n)) {
                                String nt = _n + " " + _l;
                                ET5.setText(nt);
                                return;
                            } else {
                                Toast.makeText(UTM.this, ml, Toast.LENGTH_SHORT).show();
                                ET1.setText("");
                                ET2.setText("");
                                de.setText("");
                                de2.setText("");
                                mi.setText("");
                                mi2.setText("");
                                se.setText("");
                                se2.setText("");
                                return;
                            }

                        }
                    }

                    // Builds the "zone letter easting northing" string that UTM2Deg splits on
                    // single spaces, e.g. "23 K 500000 7500000". The zone is upper-cased with a
                    // fixed locale so the letter comparison in UTM2Deg does not depend on the
                    // device language.
                    if (((ET3.getText().toString().replace("-", "").replace(".", "").trim().length() != 0)
                            &
                            (ET4.getText().toString().replace("-", "").replace(".", "").trim().length() != 0)
                            &
                            (ET5.getText().toString().replace("-", "").replace(".", "").trim().length() != 0)) != false) {

                        UTM2Deg(ET5.getText().toString().trim().toUpperCase(Locale.ENGLISH) + " " + ET4.getText().toString().trim() + " " + ET3.getText().toString().trim());

                        // Twelve decimals are written although UTM2Deg has already rounded to
                        // seven, so -45.1234568 shows as "-45.123456800000".
                        DecimalFormat df = new DecimalFormat("0.000000000000", POINT);
                        ET1.setText(String.valueOf(df.format(latitude)));
                        ET2.setText(String.valueOf(df.format(longitude)));

                    } else {
                        Toast.makeText(UTM.this, "Empty Value... Please Complete Input...", Toast.LENGTH_SHORT).show();
                    }

                    // The same decimal-to-DMS split as in ToD, applied to the new latitude and
                    // then to the longitude.
                    if (ET1.getText().toString().replace("-","").replace(".","").trim().length() != 0) {

                        // Turning live location off keeps the next fix from overwriting the
                        // converted result.
                        gps.setChecked(false);

                        Double c1, c3, cx;
                        Integer c2, deg;
                        c1 = Double.parseDouble(ET1.getText().toString());
                        int sign = c1 < 0 ? -1 : 1;
                        cx = Math.abs(c1);
                        deg = (int) (cx * 1);
                        cx = (cx - deg) * 60;
                        c2 = cx.intValue();
                        c3 = (cx - c2) * 60;

                        DecimalFormat df2 = new DecimalFormat("000", POINT);
                        df2.setDecimalSeparatorAlwaysShown(false);
                        de.setText(df2.format(sign * (double) deg));

                        DecimalFormat df3 = new DecimalFormat("00", POINT);
                        df3.setDecimalSeparatorAlwaysShown(false);
                        mi.setText(df3.format(c2));

                        DecimalFormat df4 = new DecimalFormat("00.#########", POINT);
                        df4.setDecimalSeparatorAlwaysShown(false);
                        se.setText(df4.format(c3));

                    }

                    if (ET2.getText().toString().replace("-","").replace(".","").trim().length() != 0) {

                        Double c1, c3, cx;
                        Integer c2, deg;
                        c1 = Double.parseDouble(ET2.getText().toString());
                        int sign = c1 < 0 ? -1 : 1;
                        cx = Math.abs(c1);
                        deg = (int) (cx * 1);
                        cx = (cx - deg) * 60;
                        c2 = cx.intValue();
                        c3 = (cx - c2) * 60;

                        DecimalFormat df2 = new DecimalFormat("000", POINT);
                        df2.setDecimalSeparatorAlwaysShown(false);
                        de2.setText(df2.format(sign * (double) deg));

                        DecimalFormat df3 = new DecimalFormat("00", POINT);
                        df3.setDecimalSeparatorAlwaysShown(false);
                        mi2.setText(df3.format(c2));

                        DecimalFormat df4 = new DecimalFormat("00.#########", POINT);
                        df4.setDecimalSeparatorAlwaysShown(false);
                        se2.setText(df4.format(c3));
                    }

                } catch (Exception ex) {
                    // Any parse failure ends here with the outputs still cleared, for example a
                    // non-numeric easting or a zone typed with two spaces, which leaves an empty
                    // letter part.
                    Toast.makeText(UTM.this, "Invalid Input...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Converts latitude and longitude to UTM; the UTM fields are cleared first so a failure
        // leaves them empty.
        BTN2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ET3.setText("");
                ET4.setText("");
                ET5.setText("");

                try {

                    // With the switch off the DMS fields are the visible source, so the decimal
                    // fields are rebuilt from them before they are checked and converted.
                    if (!swi.isChecked()) {
                        // If any of the three parts is filled, all three are parsed, so an empty
                        // one throws and ends in the "Invalid Input..." message.
                        if (((de.getText().toString().replace("-", "").replace(".", "").trim().length() != 0)
                                | (mi.getText().toString().replace("-", "").replace(".", "").trim().length() != 0)
                                | (se.getText().toString().replace("-", "").replace(".", "").trim().length() != 0)) != false) {

                            Double de1 = Double.parseDouble(de.getText().toString());
                            Double mi1 = Double.parseDouble(mi.getText().toString());
                            Double se1 = Double.parseDouble(se.getText().toString());

                            int sign = Double.compare(de1, 0.0) < 0 ? -1 : 1;
                            Double dd1 = (Math.abs(de1) + (mi1 / 60) + (se1 / 3600)) * sign;
                            DecimalFormat df = new DecimalFormat("0.0000000000", POINT);
                            df.setDecimalSeparatorAlwaysShown(false);
                            ET1.setText(String.valueOf(df.format(dd1)));
                        }

                        if (((de2.getText().toString().replace("-", "").replace(".", "").trim().length() != 0)
                                | (mi2.getText().toString().replace("-", "").replace(".", "").trim().length() != 0)
                                | (se2.getText().toString().replace("-", "").replace(".", "").trim().length() != 0)) != false) {

                            Double deg2 = Double.parseDouble(de2.getText().toString());
                            Double min2 = Double.parseDouble(mi2.getText().toString());
                            Double sec2 = Double.parseDouble(se2.getText().toString());

                            int sign = Double.compare(deg2, 0.0) < 0 ? -1 : 1;
                            Double dd2 = (Math.abs(deg2) + (min2 / 60) + (sec2 / 3600)) * sign;
                            DecimalFormat df = new DecimalFormat("0.0000000000", POINT);
                            df.setDecimalSeparatorAlwaysShown(false);
                            ET2.setText(String.valueOf(df.format(dd2)));
                        }
                    }

                    // Both decimal values are needed; a field holding only signs or points counts
                    // as empty.
                    if ( ET1.getText().toString().replace("-","").replace(".","").trim().length() == 0
                            ||
                            ET2.getText().toString().replace("-","").replace(".","").trim().length() == 0) {
                        Toast.makeText(UTM.this, "Empty Value... Please Complete Input...", Toast.LENGTH_SHORT).show();
                    } else {

                        // Northing and easting are written with four decimals, although Deg2UTM
                        // has rounded them to centimetres.
                        DecimalFormat df3 = new DecimalFormat("0.0000", POINT);
                        df3.setDecimalSeparatorAlwaysShown(false);
                        Double a1 = Double.parseDouble(ET1.getText().toString());
                        Double a2 = Double.parseDouble(ET2.getText().toString());
                        Deg2UTM(a1, a2);
                        String ax = String.valueOf(Northing);
                        if (ax != null) {
                            ET3.setText(String.valueOf(df3.format(Northing)));
                            ET4.setText(String.valueOf(df3.format(Easting)));
                            // Zone and letter are joined by one space, the form that the
                            // UTM-to-latitude button splits on.
                            ET5.setText(Zone + " " + Letter);
                        } else {
                            Toast.makeText(UTM.this, "Invalid Data... Please Try Again.", Toast.LENGTH_SHORT).show();
                            ET3.setText("");
                            ET4.setText("");
                            ET5.setText("");
                        }
                    }

                } catch ( Exception ex ) {
                    Toast.makeText(UTM.this, "Invalid Input...", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Converts a "zone letter easting northing" string, split on single spaces, to decimal
     * latitude and longitude, stores them in the latitude and longitude fields rounded to seven
     * places, and returns its argument unchanged. It derives a first latitude estimate from the
     * northing and an offset from the zone's central meridian from the easting, then corrects the
     * latitude. Non-numeric parts, an empty part or fewer than four parts throw.
     */
    private String UTM2Deg(String uTM){
        String[] UTMValues = uTM.split(" ");
        int zone = Integer.parseInt(UTMValues[0]);
        char zoneLetter = UTMValues[1].toUpperCase(Locale.ENGLISH).charAt(0);
        double easting = Double.parseDouble(UTMValues[2]);
        double northing = Double.parseDouble(UTMValues[3]);

        double hem = 'N';
        // Letters after 'M' mean the northern hemisphere and 'M' or earlier the southern one; the
        // letter is not checked further, so 'K' and 'A' both read as south.
        if (zoneLetter > 'M') {
            hem = 'N';
        } else {
            hem = 'S';
        }

        double north;
        if (hem == 'S') {
            // Removes the 10,000,000 m false northing that UTM adds south of the equator:
            // 7,500,000 becomes -2,500,000.
            north = northing - 10000000;
        } else north = northing;

        double _e2 = 0.006739496742;
        double _kc = 6397033.7875500005;

        // first approximation of the latitude from the northing
        double _lat0 = north / 6366197.724 / 0.9996;
        double _cos0 = Math.cos(_lat0);
        double _cos0sq = Math.pow(_cos0, 2.0);
        double _v = _kc / Math.sqrt(_cos0sq * _e2 + 1.0);

        // Subtracting the 500,000 m false easting makes the offset zero on the central meridian;
        // it is then scaled by _v.
        double _a = (easting - 500000.0) / _v;
        double _epsi = Math.pow(_a, 2.0) * _e2 / 2.0 * _cos0sq;
        double _eps = _a * (1.0 - _epsi / 3.0);

        double _a1 = Math.sin(north * 2.0 / 6366197.724 / 0.9996);
        double _a2 = _a1 * _cos0sq;
        double _j2 = _lat0 + _a1 / 2.0;
        double _j4 = _j2 * 3.0 + _a2;
        double _j6 = _j4 * 5.0 / 4.0 + _a2 * _cos0sq;

        double _alpha = 0.0050546225565;
        double _beta = Math.pow(_alpha, 2.0) * 5.0 / 3.0;
        double _gamma = Math.pow(_alpha, 3.0) * 35.0 / 27.0;

        // meridian arc length of the first approximation
        double _bm = (_lat0 - _j2 * _alpha + _beta * _j4 / 4.0 - _gamma * _j6 / 3.0) * _kc;
        // The northing left over after the arc at the first estimate, scaled like _a; _nab shifts
        // the estimate by it.
        double _b = (north - _bm) / _v;
        double _nab = _b * (1.0 - _epsi) + _lat0;

        // sinh(_eps), written out from exponentials.
        double _sinh = (Math.exp(_eps) - Math.exp(-_eps)) / 2.0;
        // _delt is the longitude offset from the central meridian in radians, as the longitude
        // line below uses it; _tao is the latitude still to be corrected.
        double _delt = Math.atan(_sinh / Math.cos(_nab));
        double _tao = Math.atan(Math.tan(_nab) * Math.cos(_delt));

        double _c1 = _cos0sq * _e2 + 1.0;
        double _c2 = Math.sin(_lat0) * _e2 * _cos0;
        double _factor = _c1 - _c2 * (_tao - _lat0) * 3.0 / 2.0;

        // The correction factor scales the distance of _tao from the first estimate, and the
        // result is converted from radians to degrees.
        latitude = ((_tao - _lat0) * _factor + _lat0) * 180.0 / Math.PI;
        // Rounds to seven decimals: -23.512345678 becomes -23.5123457.
        latitude = Math.round(latitude * 1E07) / 1E07;

        // The central meridian is zone × 6 − 183: zone 23 gives -45, so an easting of exactly
        // 500,000 (zero _eps and _delt) returns longitude -45.
        longitude = _delt * 180.0 / Math.PI + zone * 6 - 183.0;
        longitude = Math.round(longitude * 1E07) / 1E07;
        return uTM;

    }


    /**
     * Converts decimal latitude and longitude to UTM, setting Zone, Letter, Easting and Northing
     * and returning Northing. The zone comes from the longitude alone and the letter from 8-degree
     * latitude bands. Easting and northing are measured from the zone's central meridian and from
     * the equator, with UTM's false easting added and, south of the equator, the false northing.
     */
    private double Deg2UTM(double latitude, double longitude) {

        // Six-degree zones counted from -180: longitude -45 gives floor(-7.5 + 31) = 23, and
        // longitude 0 gives 31; only the longitude decides the zone.
        Zone = (int)Math.floor((longitude / 6) + 31);
        // The bands step by eight degrees and skip 'I' and 'O': -20 falls in 'K' (not below -24
        // but below -16), every latitude below -72 is 'C', and anything from 72 up is 'X'.
        if (latitude < -72) Letter='C'; else
        if (latitude < -64) Letter='D'; else
        if (latitude < -56) Letter='E'; else
        if (latitude < -48) Letter='F'; else
        if (latitude < -40) Letter='G'; else
        if (latitude < -32) Letter='H'; else
        if (latitude < -24) Letter='J'; else
        if (latitude < -16) Letter='K'; else
        if (latitude < -8) Letter='L'; else
        if (latitude < 0) Letter='M'; else
        if (latitude < 8) Letter='N'; else
        if (latitude < 16) Letter='P'; else
        if (latitude < 24) Letter='Q'; else
        if (latitude < 32) Letter='R'; else
        if (latitude < 40) Letter='S'; else
        if (latitude < 48) Letter='T'; else
        if (latitude < 56) Letter='U'; else
        if (latitude < 64) Letter='V'; else
        if (latitude < 72) Letter='W'; else
            Letter='X';

        double lat = latitude * Math.PI / 180.0;
        double lon = longitude * Math.PI / 180.0;
        // longitude relative to the zone's central meridian
        double dl = lon - (Zone * 6 - 183) * Math.PI / 180.0;

        // Half the log of (1 + s)/(1 − s), with s = cos(lat)·sin(dl), is atanh(s), the term the
        // easting is scaled from; it is zero on the central meridian.
        double xi = Math.log((Math.cos(lat) * Math.sin(dl) + 1.0) / (1.0 - Math.cos(lat) * Math.sin(dl))) * 0.5;
        double eastingBase = xi * 0.9996 * 6399593.62
                / Math.pow(Math.pow(0.0820944379, 2.0) * Math.pow(Math.cos(lat), 2.0) + 1.0, 0.5);
        double e2half = Math.pow(0.0820944379, 2.0) / 2.0;
        // Adding the 500,000 m false easting puts points west of the central meridian below
        // 500,000 and points east of it above.
        Easting = eastingBase * (e2half * Math.pow(xi, 2.0) * Math.pow(Math.cos(lat), 2.0) / 3.0 + 1.0) + 500000.0;

        // Rounds to centimetres: 412345.678 becomes about 412345.68.
        Easting = Math.round(Easting * 100) * 0.01;

        double northingTerm = (Math.atan(Math.tan(lat) / Math.cos(dl)) - lat) * 0.9996 * 6399593.625
                / Math.sqrt(Math.pow(Math.cos(lat), 2.0) * 0.006739496742 + 1.0);
        double northingTermCorrected = northingTerm
                * (Math.pow(xi, 2.0) * 0.003369748371 * Math.pow(Math.cos(lat), 2.0) + 1.0);

        // meridian arc length
        double lat2 = latitude * 2.0 * Math.PI / 180.0;
        // j2, j4 and j6 feed the arc-length series below, in the same form that UTM2Deg builds
        // from its first latitude estimate.
        double j2 = lat + Math.sin(lat2) / 2.0;
        double j4 = j2 * 3.0 + Math.sin(lat2) * Math.pow(Math.cos(lat), 2.0);
        double j6 = j4 * 5.0 / 4.0 + Math.sin(lat2) * Math.pow(Math.cos(lat), 2.0) * Math.pow(Math.cos(lat), 2.0);

        Northing = northingTermCorrected + (lat - j2 * 0.005054622556 + j4 * 4.258201531e-05 / 4.0
                - j6 * 1.674057895e-07 / 3.0) * 6397033.7875500005;
        // Southern bands ('M' and before) get the 10,000,000 m false northing, so a point just
        // south of the equator has a northing just under 10,000,000.
        if (Letter <= 'M') Northing = Northing + 10000000;
        Northing = Math.round(Northing * 100) * 0.01;
        // Northing is both returned and kept in its field; the caller here reads the fields.
        return Northing;
    }

    /**
     * Unchecking the switch also fires its listener, which removes the updates a second time
     * before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        try {mFusedLocationClient.removeLocationUpdates(mLocationCallback);} catch (Exception ex) { }
        gps.setChecked(false);
        finish();
    }

    /**
     * Acts only while the location switch is on. With permission granted and location enabled, it
     * fetches the last known location only to decide whether fresh updates are needed, and the
     * location itself is not shown. Otherwise it opens the location settings or asks for
     * permission.
     */
    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        boolean cp = gps.isChecked();
        if (cp == false) {return;}
            if (checkPermissions()) {
                if (isLocationEnabled()) {

                    mFusedLocationClient.getLastLocation()
                            .addOnCompleteListener(
                                    new OnCompleteListener<Location>() {
                                        @Override
                                        public void onComplete(Task<Location> task) {
                                            // A null last location means there is no cached fix,
                                            // so live updates are requested.
                                            Location location = task.getResult();
                                            if (location == null) {
                                                requestNewLocationData();
                                            }
                                        }
                                    }
                            );
                } else {
                    // Sends the user to the system location settings; onActivityResult retries on
                    // return.
                    TV.setText("Turn on location...");
                    Toast.makeText(this, "Turn on location", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, LOCATION_SETTINGS_ID);
                }
            } else {

                // The permission request is asynchronous, so the check right after it normally
                // still fails; the answer arrives in onRequestPermissionsResult.
                requestPermissions();

                if (!checkPermissions()) {
                    TV.setText("Allow Permission...");
                }

            }
    }

    /**
     * Starts high-accuracy updates every 2 s, at most every 0.5 s, for up to 500 fixes, delivered
     * to mLocationCallback on the calling thread's looper. Its callers here run on the main
     * thread, which lets the callback change views.
     */
    @SuppressLint("MissingPermission")
    protected void requestNewLocationData() {
        boolean cp = gps.isChecked();
        // Without permission the request would throw; getLastLocation asks for it instead.
        if (cp == false || !checkPermissions()) {return;}

            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setInterval(2000);
            mLocationRequest.setFastestInterval(500);
            mLocationRequest.setNumUpdates(500);

            // The only assignment of the client; until it runs, the other uses either catch the
            // resulting exception or are not reached.
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );
    }

    /**
     * Each fix fills the decimal fields at full precision, shows its accuracy, refreshes the DMS
     * fields through ToD and clicks the latitude/longitude-to-UTM button, which converts them.
     * Updates are removed after the 500th fix or once the switch is off.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {

            Location mLastLocation = locationResult.getLastLocation();

            // gns + 1 > 500 first holds when gns reaches 500, on the 500th fix, matching
            // setNumUpdates(500); unchecking the switch there also runs its listener, which
            // removes the updates.
            gns = gns + 1;
            if (gns + 1 > 500) {
                gns = 0;
                gps.setChecked(false);
            }

            // String concatenation writes the raw double, e.g. -23.5123456789, with a point in
            // every locale, since Double.toString ignores locale.
            ET1.setText(mLastLocation.getLatitude() + "");
            ET2.setText(mLastLocation.getLongitude() + "");
            TV.setText("Accuracy = " + mLastLocation.getAccuracy() + "m");
            ToD();

            // ET1 was just written, so this normally clicks; performClick runs the
            // latitude/longitude-to-UTM listener at once, before the next line.
            if (ET1.getText().toString().length() != 0) {BTN2.performClick();}

            // Covers the switch being turned off by the user or by the 500-fix limit above, even
            // if the listener has already removed the updates.
            boolean st = gps.isChecked();
            if (st == false) {
                try {mFusedLocationClient.removeLocationUpdates(mLocationCallback);} catch (Exception ex) { }
                TV.setText("Accuracy = ");
                gns = 0;
        }
        }
    };

    /**
     * Both coarse and fine location must be granted; either one alone counts as missing.
     */
    private boolean checkPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_ID
        );
    }

    /**
     * Location counts as enabled when either the GPS or the network provider is on.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ID) {
            // Retries when the first requested permission was granted. The switch was turned off
            // while permission was missing; turning it on again runs getLastLocation and starts
            // the updates.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gps.setChecked(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the location settings: the switch was turned off while location was off.
        if (requestCode == LOCATION_SETTINGS_ID && isLocationEnabled()) {
            gps.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Up navigation and the system finish without onBackPressed, so updates are removed here.
        try {mFusedLocationClient.removeLocationUpdates(mLocationCallback);} catch (Exception ex) { }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs a last-location check each time the screen returns; it does nothing while the
        // location switch is off and, with it on, can restart updates when there is no cached fix.
        getLastLocation();
    }

    /**
     * Splits the decimal latitude and longitude fields into degrees, minutes and seconds, the same
     * way the view switch and the UTM-to-latitude button do. The check only trims, so it relies on
     * its only caller, the location callback, having just written numeric text.
     */
    private void  ToD() {

        if (ET1.getText().toString().trim().length() != 0) {
            Double c1, c3, cx;
            Integer c2, deg;
            c1 = Double.parseDouble(ET1.getText().toString());
            int sign = c1 < 0 ? -1 : 1;
            cx = Math.abs(c1);
            deg = (int) (cx * 1);
            cx = (cx - deg) * 60;
            c2 = cx.intValue();
            c3 = (cx - c2) * 60;

            DecimalFormat df2 = new DecimalFormat("000", POINT);
            df2.setDecimalSeparatorAlwaysShown(false);
            df2.setDecimalSeparatorAlwaysShown(false);
            de.setText(df2.format(sign * (double) deg));
            DecimalFormat df3 = new DecimalFormat("00", POINT);
            df3.setDecimalSeparatorAlwaysShown(false);
            df3.setDecimalSeparatorAlwaysShown(false);
            mi.setText(df3.format(c2));
            DecimalFormat df4 = new DecimalFormat("00.#########", POINT);
            df4.setDecimalSeparatorAlwaysShown(false);
            df4.setDecimalSeparatorAlwaysShown(false);
            se.setText(df4.format(c3));
        }

        // Longitude goes through the same steps into de2/mi2/se2.
        if (ET2.getText().toString().trim().length() != 0) {
            Double c1, c3, cx;
            Integer c2, deg;
            c1 = Double.parseDouble(ET2.getText().toString());
            int sign = c1 < 0 ? -1 : 1;
            cx = Math.abs(c1);
            deg = (int) (cx * 1);
            cx = (cx - deg) * 60;
            c2 = cx.intValue();
            c3 = (cx - c2) * 60;

            DecimalFormat df2 = new DecimalFormat("000", POINT);
            df2.setDecimalSeparatorAlwaysShown(false);
            de2.setText(df2.format(sign * (double) deg));

            DecimalFormat df3 = new DecimalFormat("00", POINT);
            df3.setDecimalSeparatorAlwaysShown(false);
            mi2.setText(df3.format(c2));

            DecimalFormat df4 = new DecimalFormat("00.#########", POINT);
            df4.setDecimalSeparatorAlwaysShown(false);
            se2.setText(df4.format(c3));
        }
    }
}
