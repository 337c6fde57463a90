/*
 * Computes points on a parabolic vertical curve on an Android screen, from the PVC chainage and
 * elevation, the two grades in percent and the curve length. BTN gives the elevation at one
 * chainage and shows the coefficient a and the mid-curve offset E. generate() builds a
 * chainage/elevation table from a start chainage in fixed steps, adding rows at the exact
 * mid-curve and end chainages when a step passes them. The BTN handler, generate() and the text
 * watchers share the parsed double fields and the FirstGen flag, which a GEN press must set before
 * generate() lists rows, and any edit to the five curve inputs clears the table. Field texts go to
 * default SharedPreferences on back and destroy and are read back in onCreate, while the options
 * menu saves, loads and deletes named jobs kept as prefixed keys plus a tab-separated name list.
 */
package com.zalletor.myapplication;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.tooltip.Tooltip;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Click listeners and text watchers run on the main thread one after another, so the shared fields
 * below are never touched by two handlers at once; generate() can hold that thread for about 1200
 * ms while it builds rows.
 */
public class VerticalCurve extends AppCompatActivity{

    private TextView PV, CLR, SMP;
    private Button BTN, GEN;
    private RadioButton OPPVC, OPPVI;
    private RadioGroup R1;
    /**
     * By how the code uses them: CH, EL, G1, G2 and CL hold the PVC chainage, PVC elevation, both
     * grades in percent and the curve length; ETC is the chainage BTN evaluates; ETEL, ETa and ETE
     * show its results; ETSCG and ETINT hold the table's start chainage and step.
     */
    private EditText CH, EL, G1, G2, CL, ETC, ETE, ETa, ETEL, ETSCG, ETINT;
    private AdView AdView ;
    /**
     * Anchor view that the save hint tooltip points at.
     */
    private View VLine;
    /**
     * Stays null until generate() first shows a hint, so every dismiss() call sits in a try/catch
     * that also swallows the NullPointerException.
     */
    private Tooltip tooltip1;

    /**
     * Parsed inputs and results shared by the BTN handler and generate(). Each run parses them
     * again from the text fields, so they only carry values between the steps of one run. g1 and
     * g2 hold fractions (4.25 percent becomes 0.0425), a is the parabola coefficient, sc the
     * running chainage and interval its step.
     */
    private double el, pvcch, pvcel, pvich, pviel,g1,g2,a,L,ch,x,y,E,ePVC,interval,sc;
    private EditText ETGEN;
    /**
     * Starts false on each onCreate; GEN sets it, and any failed generation sets it back to false.
     */
    private boolean FirstGen = false;
    /**
     * True only while the SMP handler runs.
     */
    private boolean sample;


    /**
     * MultiDex.install lets the app load classes from more than one dex file on platform versions
     * without built-in multidex support.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertical_curve);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setTitle("Vertical Curve");
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int orientation = getResources().getConfiguration().orientation;
        // Landscape hides the status bar to leave more room for the form; portrait clears the flag
        // again because a recreated activity may keep it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        FirstGen = false;
        AppUpdateChecker updateChecker = new AppUpdateChecker(this);
        updateChecker.checkForUpdate(false);

        MobileAds.initialize(this, "@string/admob_app_id");

        AdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        AdView.loadAd(adRequest);
        AdView AdView1 = findViewById(R.id.adView1);
        AdRequest adRequest11 = new AdRequest.Builder().build();
        AdView1.loadAd(adRequest11);

        // ADJUST_PAN slides the window so the focused field stays above the keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        EL = findViewById(R.id.EL);
        CH = findViewById(R.id.CH);
        G1 = findViewById(R.id.G1);
        G2 = findViewById(R.id.G2);
        CL = findViewById(R.id.CL);

        ETC = findViewById(R.id.ETC);
        ETE = findViewById(R.id.ETE);
        ETa = findViewById(R.id.ETa);

        ETSCG = findViewById(R.id.ETSCG);
        ETINT = findViewById(R.id.ETINT);


        ETGEN = findViewById(R.id.ETGEN);


        ETEL = findViewById(R.id.ETEL);

        VLine = findViewById(R.id.VLine);


        BTN = findViewById(R.id.BTN);
        GEN = findViewById(R.id.GEN);

        PV = findViewById(R.id.PV);
        CLR = findViewById(R.id.CLR);
        SMP = findViewById(R.id.SMP);




        // ETEL is output only: no input type and no key listener stop typing, while selectable
        // text still allows copying the result.
        ETEL.setInputType(InputType.TYPE_NULL);
        ETEL.setTextIsSelectable(true);
        ETEL.setKeyListener(null);

        // The table can be selected and copied but not edited; horizontal scrolling keeps each row
        // on one line.
        ETGEN.setTextIsSelectable(true);
        ETGEN.setKeyListener(null);


        // Runs before any TextWatcher is attached, so restoring CH here does not overwrite the
        // restored ETSCG or clear ETGEN as the CH watcher would later.
        loadSavedPreferences();



        ETGEN.setHorizontallyScrolling(true);




        BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A NumberFormatException from any parseDouble below, such as for "1.2.3", lands
                // in the catch and shows "Invalid Input..." instead.
                try {
                    // A field counts as empty when nothing is left after removing "-" and "." and
                    // trimming, so a lone "-" or "." is reported as missing rather than failing to
                    // parse. BTN also needs ETC, which generate() does not.
                    if (EL.getText().toString()
                            .replace("-", "").replace(".", "").trim().length() == 0 || CH.getText().toString().replace("-", "").replace(".", "").trim().length() == 0 || G1.getText().toString()
                            .replace("-", "").replace(".", "").trim().length() == 0 || G2.getText().toString()
                            .replace("-", "").replace(".", "").trim().length() == 0 || CL.getText().toString()
                            .replace("-", "").replace(".", "").trim().length() == 0 || ETC.getText().toString()
                            .replace("-", "").replace(".", "").replace("-", "").replace(".", "").trim().length() == 0
                    ) {
                        Toast.makeText(VerticalCurve.this, "Empty Value... Please Complete Input...", Toast.LENGTH_SHORT).show();
                    } else {

                        // No Locale is given, so the digits and decimal separator follow the
                        // device locale; these values are only displayed, never parsed back.
                        DecimalFormat df = new DecimalFormat("0.0000");

                        pvcch = Double.parseDouble(CH.getText().toString());


                            pvcel = Double.parseDouble(EL.getText().toString());

                        g1 = Double.parseDouble(G1.getText().toString());
                        g2 = Double.parseDouble(G2.getText().toString());
                        // Grades are typed in percent and converted to fractions, so 4.25 becomes
                        // 0.0425.
                        g1 = g1 / 100;
                        g2 = g2 / 100;

                        L = Double.parseDouble(CL.getText().toString());

                        ch = Double.parseDouble(ETC.getText().toString());
                        // Both ends are allowed: for the sample curve any chainage from 710 to
                        // 1110 is accepted.
                        if (ch < pvcch || ch > (pvcch + L)) {
                            Toast.makeText(VerticalCurve.this, "Given Chainage is not Inside The Curve...", Toast.LENGTH_SHORT).show();

                        } else {
                            // x is the distance from the PVC. With a = (g2 - g1) / (2L) the slope
                            // g1 + 2ax runs from g1 at x = 0 to g2 at x = L. Sample at 1110: x =
                            // 400, a = -0.085 / 800 = -0.00010625, y = 29.55 + 17 - 17 = 29.55.
                            x = ch - pvcch;
                            a = (g2 - g1) / (2 * L);
                            y = pvcel + ((g1) * x) + ((a) * Math.pow(x, 2));
                            ETEL.setText(df.format(y));
                            // E is the signed offset at mid-curve between the curve and the PVC
                            // tangent, equal to (g2 - g1) L / 8: -0.00010625 * 200^2 = -4.25 for
                            // the sample.
                            E = a * Math.pow((L / 2), 2);
                            // a is usually tiny, so it is shown with eight decimals; the
                            // four-decimal format would show the sample's -0.00010625 as -0.0001.
                            DecimalFormat dff = new DecimalFormat("0.00000000");
                            ETa.setText(dff.format(a));
                            ETE.setText(df.format(E));
                            // generate() lists rows only if GEN has been pressed since the last
                            // failed or reset generation. Until then it only refreshes defaults.
                            generate();
                        }
                    }

                } catch (Exception exception){Toast.makeText(VerticalCurve.this, "Invalid Input...", Toast.LENGTH_SHORT).show();}
            }
        });



        GEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FirstGen must be set before generate(), which returns early while it is false.
                FirstGen = true;
                generate();
            }

        });

        // Any edit to the PVC elevation makes the listed table stale, so it is cleared; FirstGen
        // is left as it is.
        EL.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ETGEN.setText("");

            }
        });

        CH.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The start chainage follows the PVC chainage, so a new curve starts its table at
                // its own PVC unless ETSCG is edited afterwards.
                ETSCG.setText(CH.getText().toString());
                ETGEN.setText("");
            }
        });

        G1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ETGEN.setText("");

            }
        });

        G2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ETGEN.setText("");

            }
        });

        CL.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ETGEN.setText("");

            }
        });

        // Clearing CH, EL, G1, G2 and CL also fires their watchers, which blank ETGEN; FirstGen
        // keeps its value. Focus goes back to the first input.
        CLR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                CH.setText("");
                EL.setText("");
                G1.setText("");
                G2.setText("");
                CL.setText("");
                ETC.setText("");
                ETE.setText("");
                ETa.setText("");
                ETEL.setText("");
                ETSCG.setText("");
                ETINT.setText("");
                CH.requestFocus();
            }
        });

        SMP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While sample is true, generate() does not show the save hint. performClick runs
                // generate() synchronously, so resetting the flag afterwards is enough.
                sample = true;
                // Setting CH first fires its watcher, which already writes "710.000" to ETSCG; the
                // explicit write below puts in the same text.
                CH.setText("710.000");
                EL.setText("29.550");
                G1.setText("4.25");
                G2.setText("-4.25");
                CL.setText("400");
                ETC.setText("1110.000");
                ETE.setText("29.550");
                ETEL.setText("29.550");
                ETSCG.setText("710.000");
                ETINT.setText("1.000");
                // Runs the GEN handler at once; with step 1.000 over the 400 long curve the table
                // lists 401 rows, 710.000 to 1110.000.
                GEN.performClick();
                try {
                    // Removes any hint left from an earlier generation, since the sample run shows
                    // none.
                    tooltip1.dismiss();
                }catch (Exception e){}
                sample = false;
            }

        });
    }


    /**
     * Checks the curve inputs, fills in a default start chainage and step, and, only after a GEN
     * press, builds the table from the start chainage to the PVT. Problems are written into ETGEN
     * or shown as a toast, and each of them clears FirstGen.
     */
    private void generate() {
        ETGEN.setHorizontallyScrolling(true);
        // Clearing first means every early exit leaves either an empty table or a message, never
        // an old table.
        ETGEN.setText("");
        try {
            // Same emptiness rule as BTN, without ETC; with any curve input missing the method
            // ends quietly and the table stays blank.
            if (EL.getText().toString().replace("-", "")
                    .replace(".", "").trim().length() == 0 || CH.getText().toString().replace("-", "").replace(".", "").trim().length() == 0 || G1.getText().toString()
                    .replace("-", "").replace(".", "").trim().length() == 0 || G2.getText().toString()
                    .replace("-", "").replace(".", "").trim().length() == 0 || CL.getText().toString()
                    .replace("-", "").replace(".", "").replace("-", "").replace(".", "").trim().length() == 0
            ) {

            } else {

                // The defaults written into ETSCG and ETINT are parsed back, so they keep a point
                // in any locale.
                DecimalFormat df = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

                    pvcch = Double.parseDouble(CH.getText().toString());


                    // Parsed into ePVC rather than pvcel, the field that the BTN handler uses for
                    // the same input.
                    ePVC = Double.parseDouble(EL.getText().toString());



                g1 = Double.parseDouble(G1.getText().toString());
                g2 = Double.parseDouble(G2.getText().toString());
                g1 = g1 / 100;
                g2 = g2 / 100;

                L = Double.parseDouble(CL.getText().toString());


                // Same coefficient as in the BTN handler: a = (g2 - g1) / (2L).
                a = (g2 - g1) / (2 * L);
                // In generate(), E holds the curve elevation at mid-curve instead: 29.55 + 8.5 -
                // 4.25 = 33.8 for the sample.
                E = ePVC + ((g1) * (L / 2)) + ((a) * Math.pow((L / 2), 2));


                DecimalFormat dff8 = new DecimalFormat("0.00000000");

                // English symbols give a point decimal separator, because the interval text
                // written with this format is read back by Double.parseDouble.
                DecimalFormat dff = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));


                // An empty start chainage defaults to the PVC, shown with four decimals: 710
                // becomes "710.0000".
                if (ETSCG.getText().toString()
                        .replace("-", "").replace(".", "").replace("-", "").replace(".", "").trim().length() == 0) {

                    ETSCG.setText(df.format(pvcch));
                    sc = pvcch;
                } else {

                    sc = Double.parseDouble(ETSCG.getText().toString());
                }


                if (ETINT.getText().toString()
                        .replace("-", "").replace(".", "").replace("-", "").replace(".", "").trim().length() == 0) {

                    // Default interval derived from the curve length
                    double interval1 = L / 1000;
                    // Rounding up L / 1000 gives a whole number: for L = 400 it is ceil(0.4) = 1,
                    // for L = 3000 it is 3.
                    interval1 = Math.ceil(interval1);


                    String in = "1.000";
                    // Counts strictly between 1 and 5 become "5.0", and those strictly between 5
                    // and 10 become "10.0"; so 3000 gives "5.0" and 7000 gives "10.0".
                    if (interval1 > 5 && interval1 < 10) {
                        in = "10.0";
                    } else if (interval1 > 1 && interval1 < 5) {
                        in = "5.0";
                    }

                    // 1, 5, 10 and anything above 10 keep their own value, so L = 400 gives
                    // "1.000" and L = 12000 gives "12.000". A result of 0 or less matches no
                    // branch and keeps "1.000".
                    if (interval1 > 10 || interval1 == 1 || interval1 == 5 || interval1 == 10) {
                        in = dff.format(interval1);
                    }

                    ETINT.setText(in.toString());
                    // The loop steps by the value shown in ETINT; for L = 3000 the field shows
                    // "5.0" and interval is 5.
                    interval = Double.parseDouble(in);
                } else {
                    // A typed interval is used as it stands, with no range check here; the row
                    // limit below deals with zero.
                    interval = Double.parseDouble(ETINT.getText().toString());
                }


                DecimalFormat dff1 = new DecimalFormat("0.000");
                // The row-count limit uses the value parsed from ETINT.
                double shownInterval = Double.parseDouble(ETINT.getText().toString());

                // Same number as L, parsed again from CL.
                double line = Double.parseDouble(CL.getText().toString());

                // The start chainage must lie within the curve, ends included.
                if (sc < pvcch || sc > (pvcch + L)) {

                    ETGEN.setHorizontallyScrolling(false);
                    ETGEN.setText("***************\nGiven Start Chainage is Not Inside The Curve... \n****************");
                    FirstGen = false;
                } else {
                    // out is about the number of rows: 400 / 1 = 400 for the sample. A zero
                    // interval gives an infinite ratio, which is above 2000 and rejected before
                    // the loop.
                    double out = line / shownInterval;


                    if (out > 2000) {
                        ETGEN.setHorizontallyScrolling(false);
                        ETGEN.setText("***************\nThe Number Of Output Lines Are More than 2000. Please Try With Longer Interval.\n****************");
                        FirstGen = false;
                    }else {


                        // Without a GEN press, generate() only checks inputs and fills default start
                        // and interval. This return inside the try leaves generate() without building
                        // rows.
                        if (!FirstGen) return;


                        // Start time for the guard inside the loop.
                        Calendar c = Calendar.getInstance();
                        Date lastModDate = c.getTime();
                        lastModDate = c.getTime();



                        // Each row is added with a leading newline; the trim at the end removes
                        // the first one.
                        String O_txt = "";


                        // The loop runs while sc is short of the PVT. A start chainage exactly at
                        // the PVT passes the range check but adds no row, so the table stays
                        // empty.
                        while (sc < (pvcch + L)) {

                            c = Calendar.getInstance();
                            Date curDate = c.getTime();
                            curDate = c.getTime();
                            // elapsed time in milliseconds since generation started
                            long delta = curDate.getTime() - lastModDate.getTime();
                            // More than 1200 ms since the loop began stops generation with a
                            // message, and FirstGen is cleared so the next BTN press does not
                            // start it again.
                            if (delta > 1200){
                                        ETGEN.setHorizontallyScrolling(false);
                                        ETGEN.setText("***************\nTaking Abnormal Time. Please Try With Longer Interval.\n***************");
                                        FirstGen = false;
                                        return;
                                    }

                            x = sc-pvcch;
                            // Same parabola as in the BTN handler, using ePVC as the PVC
                            // elevation.
                            y = ePVC + ((g1) * x) + ((a) * Math.pow(x, 2));
                            String PVCMarker = "";
                            // Markers need exact double equality, which holds when the steps land
                            // exactly on these chainages, such as whole steps from 710 reaching
                            // 910. When more than one test matches, the last assignment wins.
                            if (sc == pvcch + L) {
                                PVCMarker = "-PVT";
                            }
                            if (sc == pvcch) {
                                PVCMarker = "-PVC";
                            }
                            if (sc == pvcch + L / 2) {
                                PVCMarker = "-PVI";
                            }

                            O_txt = O_txt + "\n" + dff1.format(sc) + "\t | \t" + dff1.format(y) + PVCMarker;




                            sc = sc + interval;


                            // When a step jumps over mid-curve, a row for the exact mid chainage
                            // goes in between. With step 3 from 710 the rows run 908, 910-PVI,
                            // 911. A step landing exactly on 910 fails both strict tests, so that
                            // row is not repeated.
                            if (sc > (pvcch + L / 2) && (sc - interval) < (pvcch + L / 2)) {
                                x = (pvcch + L/2) - pvcch;
                                y = +ePVC + ((g1) * x) + ((a) * Math.pow(x, 2));
                                String PVIMarker = "";

                                    PVIMarker = "-PVI";


                                O_txt = O_txt + "\n" + dff1.format(pvcch + L/2) + "\t | \t" + dff1.format(y)+PVIMarker;
                            }

                            // Once a step reaches or passes the end, a closing row at exactly
                            // pvcch + L is added and the loop condition then fails. From 1109,
                            // step 1 gives sc = 1110 and step 3 gives 1112; both add the single
                            // row 1110.000 -PVT.
                            if ((sc) >= (pvcch + L)) {
                                x = (pvcch + L) - pvcch;
                                y = ePVC + ((g1) * x) + ((a) * Math.pow(x, 2));
                                String PVTMarker = "";

                                    PVTMarker = "-PVT";

                                O_txt = O_txt + "\n" + dff1.format(pvcch + L) + "\t | \t" + dff1.format(y)+PVTMarker;
                            }
                        }

                        ETGEN.setText(O_txt.trim());

                        // Removes the previous hint before a new one may be shown.
                        try {
                            tooltip1.dismiss();
                        } catch (Exception e) {
                        }


                        // The hint keeps coming back after each table until a job has been saved
                        // or loaded, which stores "YES" under Evr_Saved, and it is never shown
                        // during the sample run.
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getString("Evr_Saved", "").equals("YES") && !sample)
                            tooltip1 = new Tooltip.Builder(VLine)
                                    .setText("You Can Save Your Job \nThrough Option Menu \u22ee ")
                                    .setBackgroundColor(0xFFE0CDFF)
                                    .setTextColor(Color.RED)
                                    .setTextStyle(Typeface.BOLD)
                                    .setCornerRadius(getResources().getDimension(R.dimen.dpT))
                                    .setTextSize(getResources().getDimension(R.dimen.spT))
                                    .setArrowHeight(getResources().getDimension(R.dimen.dp0))
                                    .setGravity(Gravity.BOTTOM)
                                    .setCancelable(true)
                                    .setDismissOnClick(true)
                                    .show();

                    }
                }


            }

        } catch (Exception exception) {
            // Parse failures of any field end here; clearing FirstGen means later BTN presses only
            // refresh defaults until GEN is pressed again.
            Toast.makeText(VerticalCurve.this, "Invalid Input...", Toast.LENGTH_SHORT).show();
            FirstGen = false;
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The keyboard is only asked for when the view actually takes focus; SHOW_IMPLICIT marks the
     * request as not made directly by the user.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * HIDE_IMPLICIT_ONLY closes the keyboard only if it was not opened explicitly by the user.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.file_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Opening the menu removes the save hint so it does not cover the menu.
        try {
            tooltip1.dismiss();
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            case R.id.file_delete:


                // Saved job names are kept in one string, separated by tabs, with the newest
                // first.
                String GetEvr = PreferenceManager.getDefaultSharedPreferences(this).getString("JobListVC_LST", "");
                String[] len = GetEvr.split("\t");


                // An empty list would split into one blank entry, so it is caught here before any
                // dialog is built.
                if (GetEvr.trim().length() == 0){

                    Toast.makeText(getApplicationContext(), "No Saved Jabs To Show...", Toast.LENGTH_SHORT).show();
                    return true;
                }else {


                    // Holds checked row indexes as Integers. The value-based remove below is
                    // needed because remove(int) would remove by position.
                    final ArrayList selectedL = new ArrayList<>();
                    androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(VerticalCurve.this);
                    builder.setTitle("Select Jobs To Delete");
                    // Dialog rows are the entries of len in order, so each checked position is
                    // also an index into len.
                    builder.setMultiChoiceItems(len, null, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                            if (isChecked) {
                                Log.d("API123", "wchich" + which);
                                selectedL.add(which);
                            } else if (selectedL.contains(which)) {
                                selectedL.remove(Integer.valueOf(which));
                            }
                        }
                    });

                    builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ArrayList Deleted = new ArrayList<>();

                            // Chosen names are blanked in len and collected for the message; the
                            // loop below then leaves the blanks out.
                            for (int i = 0; i < selectedL.size(); i++) {
                                Deleted.add(len[(Integer) selectedL.get(i)]);
                                len[(Integer) selectedL.get(i)] = "";
                            }

                            // Rebuild the tab-separated job list from the remaining names
                            String FLine = "";

                            // Each remaining name is put after the string built so far, which
                            // keeps the order: "A\tB\tC" with B deleted becomes "A\tC".
                            for (String y : len) {
                                String spr ="";
                                // No tab is put in front until a non-blank name has been added, so
                                // blanks leave no stray separators at either end.
                                if (FLine.trim().length() == 0) {
                                    FLine = "";
                                    spr ="";
                                } else {
                                    spr  =  "\t";
                                }

                                if (y.trim().length() == 0) {
                                } else {
                                    FLine = FLine + spr + y;
                                }
                            }

                            // D, the list without brackets, is only used to test whether anything
                            // was chosen; the toast shows the bracketed form.
                            String D = Arrays.toString(Deleted.toArray());
                            D = D.replace("[", "");
                            D = D.replace("]", "");

                            // Only the name list changes; the values that SaveJob stored under the
                            // job's own keys stay in the preferences.
                            savePreferences("JobListVC_LST", FLine);

                            if (D.trim().length() == 0) {
                                Toast.makeText(getApplicationContext(), "No Job(s) Were Deleted : ", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Job(s) Were Deleted : " + Arrays.toString(Deleted.toArray()), Toast.LENGTH_SHORT).show();
                            }


                        }
                    });

                    builder.show();
                }
                // Falls through to the final return after the switch.
                break;


            case R.id.file_load:


                String GetEvr1 = PreferenceManager.getDefaultSharedPreferences(this).getString("JobListVC_LST", "");
                String FirstLine1= "";
                FirstLine1= GetEvr1.trim();
                // Split from the untrimmed string, so the item positions match the stored list.
                String[] len1 = GetEvr1.split("\t");

                if (FirstLine1.trim().length() == 0){

                    Toast.makeText(getApplicationContext(), "No Saved Jabs To Show...", Toast.LENGTH_SHORT).show();
                    return true;
                }else{
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("List of Saved Jobs")
                        .setItems(len1, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                String jobName = len1[which].toString();
                                // A blank entry, which an extra tab in the list would produce, is
                                // reported instead of loaded.
                                if (jobName.trim().length() == 0) {
                                    Toast.makeText(getApplicationContext(), "Empty Job Name.", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Load appends its own field suffix after this one, giving the
                                    // same keys that SaveJob builds from the same argument.
                                    // Setting CH fires its watcher, so ETSCG becomes the loaded
                                    // PVC chainage and the table is cleared.
                                    Load(jobName+"????***");
                                    Toast.makeText(getApplicationContext(), "Job " + jobName + " Loaded.", Toast.LENGTH_SHORT).show();
                                    // A loaded job counts as saved, so the save hint is no longer
                                    // shown.
                                    savePreferences("Evr_Saved", "YES");
                                }

                            }
                        });
                builder1.setNegativeButton("CANCEL", null);

                AlertDialog dialog = builder1.create();
                dialog.show();
                return true; }

            case R.id.file_save:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Job Name");

                // Free text field for the job name, added as the dialog's whole content.
                final EditText input = new EditText(this);
                input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                input.setTypeface(Typeface.DEFAULT_BOLD);
                builder.setView(input);


                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        final String Job = input.getText().toString();

                        // Names made only of spaces are refused; other names are stored exactly as
                        // typed, without trimming.
                        if (Job.trim().length() == 0) {
                            Toast.makeText(getApplicationContext(), "Empty Job Name, Job Not Saved.", Toast.LENGTH_SHORT).show();
                        } else {

                            SharedPreferences saved_values = PreferenceManager.getDefaultSharedPreferences(VerticalCurve.this);
                            savePreferences("Saved", "false");




                            // Names are compared trimmed and lower-cased, so "Road1" and " road1 "
                            // count as the same job.
                            String tst = saved_values.getString("JobListVC_LST", "").trim();
                            String[] arrOfStr = tst.split("\t");
                            int z = 0;
                            boolean yes = false;

                            for (int i = 0; i < arrOfStr.length; i++) {
                                yes = Job.toString().trim().toLowerCase().equals(arrOfStr[i].toString().trim().toLowerCase());
                                // The first match shows the replace dialog and the check after it
                                // leaves the handler at once, so nothing is written until the user
                                // answers.
                                if (yes) {
                                    z++;
                                    if (z > 1) break;

                                    AlertDialog.Builder a_builder1 = new AlertDialog.Builder(VerticalCurve.this);
                                    a_builder1.setTitle("Job Already Exist...!");
                                    a_builder1.setMessage("Do You Want To Replace With New?");

                                    // The positive button is labelled "No" and leaves everything
                                    // unchanged; the "Yes" answer is on the negative button.
                                    a_builder1.setPositiveButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    });

                                    a_builder1.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Toast.makeText(getApplicationContext(), "Job Replaced.", Toast.LENGTH_SHORT).show();
                                            savePreferences("Evr_Saved", "YES");

                                            // Remove the existing entry, then put the job at the front of the list
                                            SharedPreferences saved_values2 = PreferenceManager.getDefaultSharedPreferences(VerticalCurve.this);


                                            String tst2 = saved_values2.getString("JobListVC_LST", "");
                                            String[] arrOfStr2 = tst2.split("\t");


                                            // Blanks every case-insensitive match, then rebuilds
                                            // the list. The rebuild keeps the order of the
                                            // remaining names.
                                            for (int i = 0; i < arrOfStr2.length; i++) {

                                                // Example: list "Road1\tBridge" and new name
                                                // "road1": the match is blanked, the rebuild gives
                                                // "Bridge", and the new name is put in front, giving
                                                // "road1\tBridge".
                                                boolean yes2 = Job.toString().trim().toLowerCase().equals(arrOfStr2[i].toString().trim().toLowerCase());
                                                if (yes2) {
                                                    arrOfStr2[i] = "";
                                                }
                                            }


                                            String tst3 = "";
                                            for (String y : arrOfStr2) {
                                                String spr ="";
                                                if (tst3.trim().length() == 0) {
                                                    tst3 = "";
                                                    spr ="";
                                                } else {
                                                    spr  =  "\t";
                                                }

                                                if (y.trim().length() == 0) {
                                                } else {
                                                    tst3 = tst3 + spr + y;
                                                }
                                            }

                                            savePreferences("JobListVC_LST", tst3);


                                            // apply() updates the in-memory preferences at once,
                                            // so this read already sees the rebuilt list saved above.
                                            String tst5 = saved_values.getString("JobListVC_LST", "");

                                            String FLine = Job;
                                            String spr ="";
                                            if (tst5.trim().length() == 0) {
                                                tst5 = "";
                                                spr ="";
                                            } else {
                                                spr  =  "\t";
                                            }

                                            // The name is written with the spelling just typed;
                                            // values under the old spelling's keys stay where they
                                            // are.
                                            savePreferences("JobListVC_LST", FLine + spr + tst5);

                                            // Stores the current field values under keys built
                                            // from the new name, so loading it restores what was
                                            // on screen.
                                            SaveJob(Job + "????***");
                                            Toast.makeText(getApplicationContext(), "Job " + input.getText().toString() + " is Saved.", Toast.LENGTH_SHORT).show();
                                            savePreferences("Saved", "true");

                                            savePreferences("Evr_Saved", "YES");
                                        }
                                    });

                                    // Not cancelable, so only one of the two buttons can close the
                                    // confirm dialog.
                                    a_builder1.setCancelable(false);
                                    a_builder1.show();
                                }
                                if (yes) {
                                    return;
                                }
                            }



                            // New name: its values are stored first, then the name is put at the
                            // front of the list below.
                            if (!yes) {

                                // The field values are stored first; the name is added to the list
                                // after this block.
                                SaveJob(Job + "????***");


                                Toast.makeText(getApplicationContext(), "Job " + input.getText().toString() + " is Saved.", Toast.LENGTH_SHORT).show();
                                savePreferences("Evr_Saved", "YES");

                            }

                            // Example: list "A\tB" and new name "C" gives "C\tA\tB"; an empty list
                            // gives just "C".
                            String tst4 = saved_values.getString("JobListVC_LST", "");

                            String FLine = Job;
                            String spr ="";
                            if (tst4.trim().length() == 0) {
                                tst4 = "";
                                spr ="";
                            } else {
                                spr  =  "\t";
                            }

                            savePreferences("JobListVC_LST", FLine + spr + tst4);

                        }
                    }
                });

                // Everything is saved from the OK handler; this only opens the dialog.
                builder.show();
                return true;

            default:
                break;

        }


        // Reached for the delete case and for unknown items; the other cases return true directly.
        return super.onContextItemSelected(item);
    }

    /**
     * Restores all eleven form fields from their VC_ keys, which saveData writes; a missing key
     * gives an empty field.
     */
    private void loadSavedPreferences() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

          CH.setText(sharedPreferences.getString("VC_CH", ""));
                EL.setText(sharedPreferences.getString("VC_EL", ""));
                G1.setText(sharedPreferences.getString("VC_G1", ""));
                ETSCG.setText(sharedPreferences.getString("VC_ETSCG", ""));
                ETINT.setText(sharedPreferences.getString("VC_ETINT", ""));
                G2.setText(sharedPreferences.getString("VC_G2", ""));
                CL.setText(sharedPreferences.getString("VC_CL", ""));

                ETC.setText(sharedPreferences.getString("VC_ETC", ""));
                ETE.setText(sharedPreferences.getString("VC_ETE", ""));
                ETa.setText(sharedPreferences.getString("VC_ETa", ""));

                ETEL.setText(sharedPreferences.getString("VC_ETEL", ""));


    }

    /**
     * apply() changes the in-memory preferences at once and writes to disk in the background, so a
     * read right after already sees the new value.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Writes the same eleven fields that loadSavedPreferences reads back; the table in ETGEN is
     * not kept and is rebuilt on demand.
     */
    public void saveData() {

        savePreferences("VC_CH", CH.getText().toString());
        savePreferences("VC_EL", EL.getText().toString());
        savePreferences("VC_G1", G1.getText().toString());
        savePreferences("VC_G2", G2.getText().toString());
        savePreferences("VC_CL", CL.getText().toString());

        savePreferences("VC_ETC", ETC.getText().toString());
        savePreferences("VC_ETE", ETE.getText().toString());
        savePreferences("VC_ETa", ETa.getText().toString());

        savePreferences("VC_ETEL", ETEL.getText().toString());

        savePreferences("VC_ETSCG", ETSCG.getText().toString());
        savePreferences("VC_ETINT", ETINT.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // Saves before super, which finishes the activity.
        saveData();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // onDestroy also runs when rotation recreates the activity, so the field texts written
        // here are restored by the new instance's onCreate.
        saveData();
        super.onDestroy();
        saveData();
    }

    /**
     * Restores seven fields of a named job; ETE, ETa, ETSCG and ETINT are not stored per job.
     * ETSCG then follows CH through its watcher, while ETINT keeps its current text.
     */
    public void Load(String Job) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        CH.setText(sharedPreferences.getString(Job + "????***VC_CH", ""));
        EL.setText(sharedPreferences.getString(Job + "????***VC_EL", ""));
        G1.setText(sharedPreferences.getString(Job + "????***VC_G1", ""));
        G2.setText(sharedPreferences.getString(Job + "????***VC_G2", ""));
        CL.setText(sharedPreferences.getString(Job + "????***VC_CL", ""));
        ETC.setText(sharedPreferences.getString(Job + "????***VC_ETC", ""));
        ETEL.setText(sharedPreferences.getString(Job + "????***VC_ETEL", ""));
    }

    /**
     * Writes the same seven fields that Load reads, under keys made of the given prefix, the fixed
     * suffix and the field name.
     */
    public void SaveJob(String Job) {

        savePreferences(Job + "????***VC_CH", CH.getText().toString());
        savePreferences(Job + "????***VC_EL", EL.getText().toString());
        savePreferences(Job + "????***VC_G1", G1.getText().toString());
        savePreferences(Job + "????***VC_G2", G2.getText().toString());
        savePreferences(Job + "????***VC_CL", CL.getText().toString());
        savePreferences(Job + "????***VC_ETC", ETC.getText().toString());
        savePreferences(Job + "????***VC_ETEL", ETEL.getText().toString());
    }

}
