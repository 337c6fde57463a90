/*
 * Computes the position of a point X from two known points A and B and the distances AX and BX,
 * and also does the inverse, recovering those distances and the side of X from given coordinates.
 * The forward button reads A, B, both distances and the side chosen in the spinner. It writes X's
 * coordinates into ETE and ETN and fills the labels with AB, AX, BX and the three triangle angles.
 * The inverse button reads A, B and X, writes AX and BX back into ETA and ETB, sets the spinner to
 * X's side and fills the same labels. Input fields and the spinner position are restored from
 * shared preferences after the views are bound in onCreate, and saved again on back press and on
 * destroy.
 */
package com.zalletor.myapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TRGL extends AppCompatActivity {
    /**
     * ET1 and ET2 hold A's X and Y, and ET3 and ET4 hold B's; ETA/ETB (distances) and ETE/ETN (X's
     * coordinates) are each read by one button and written by the other.
     */
    private EditText ET1,ET2,ET3,ET4,ETA,ETB,ETE,ETN;
    private Button BTD,BTC;
    /**
     * Side of line AB on which X lies: position 0 adds the angle at A to the A-to-B bearing, and
     * any other position subtracts it.
     */
    private Spinner spi;
    /**
     * Result labels; when input fails, each is reset to its bare prefix so stale numbers do not
     * stay on screen.
     */
    private TextView AnA,AnB,AnX,DAB,DAX,DBX;
    private AdView AdView;

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed here, before onCreate runs, so classes in secondary dex files
        // can load on platforms without native multidex support.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trgl);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Coordinate By Triangulation");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Landscape hides the status bar to give the form more height; portrait clears the flag so
        // rotating back restores it.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        AppUpdateChecker appUpdateChecker=new AppUpdateChecker(this);
        appUpdateChecker.checkForUpdate(false);

        MobileAds.initialize(this, "@string/admob_app_id");
        AdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView.loadAd(adRequest);

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();

        int hightd = metrics.heightPixels;
        // Pixels are converted to density-independent units, with +0.5 rounding before the int
        // cast, e.g. 1920 px at density 3.0 gives 640.
        int hitd = (int) ((hightd/metrics.density)+0.5);
        int widthd = metrics.widthPixels;
        int witd = (int) ((widthd/metrics.density)+0.5);

        AdView adView=findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
// Load the adView.
        adView.loadAd(adRequest1);

        // Panning keeps the focused field visible when the keyboard opens, without resizing the
        // layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ET1=findViewById(R.id.ET1);
        ET2=findViewById(R.id.ET2);
        ET3=findViewById(R.id.ET3);
        ET4=findViewById(R.id.ET4);
        ETA=findViewById(R.id.ETA);
        ETB=findViewById(R.id.ETB);
        ETE=findViewById(R.id.ETE);
        ETN=findViewById(R.id.ETN);

        BTD=findViewById(R.id.BTD);
        BTC=findViewById(R.id.BTC);
        spi=findViewById(R.id.spi);

        AnA=findViewById(R.id.AA);
        AnB=findViewById(R.id.AB);
        AnX=findViewById(R.id.AX);

        DAB=findViewById(R.id.DAB);
        DAX=findViewById(R.id.DAX);
        DBX=findViewById(R.id.DBX);
        // Must run after every lookup above, since Load writes into these fields and the spinner.
        loadSavedPreferences();
        BTC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                double xa, ya, xb, yb, a, b, ab;
                // An empty or non-numeric field makes parseDouble throw; the handler then blanks
                // all six results and returns before any geometry runs.
                try {
                    xa = Double.parseDouble(ET1.getText().toString());
                    ya = Double.parseDouble(ET2.getText().toString());
                    xb = Double.parseDouble(ET3.getText().toString());
                    yb = Double.parseDouble(ET4.getText().toString());
                    a = Double.parseDouble(ETA.getText().toString());
                    b = Double.parseDouble(ETB.getText().toString());
                } catch (Exception e) {

                    Toast.makeText(TRGL.this, "Incomplete Input...!", Toast.LENGTH_SHORT).show();
                    DAB.setText("Dist AB = ");
                    DAX.setText("Dist AX = ");
                    DBX.setText("Dist BX = ");
                    AnA.setText("Ang A = ");
                    AnB.setText("Ang B = ");
                    AnX.setText("Ang X = ");
                    return;
                }
                try {
                    // GBGd's result is treated as degrees; multiplying by π/180 turns the A-to-B
                    // bearing into radians for sin and cos below.
                    double GBRa = Spiral.GBGd(xa, ya, xb, yb) * 0.017453292519943295;

                    ab = Spiral.Distance(xa, ya, xb, yb);
                    // Only rejects distances too short to meet. If one distance exceeds the other
                    // plus AB, the acos argument below leaves [-1, 1], Math.acos returns NaN, and
                    // that NaN passes through X and the bearings to the check further down.
                    if (a + b < ab) {
                        Toast.makeText(TRGL.this, "Given Distance Are Not Enough To Form A Triangle..", Toast.LENGTH_SHORT).show();
                        DAB.setText("Dist AB = ");
                        DAX.setText("Dist AX = ");
                        DBX.setText("Dist BX = ");
                        AnA.setText("Ang A = ");
                        AnB.setText("Ang B = ");
                        AnX.setText("Ang X = ");
                        return;
                    }

                    int sign = 1;
                    int sel = spi.getSelectedItemPosition();
                    if (sel == 0) {
                        sign = 1;
                    } else {
                        sign = -1;
                    }

                    // The law of cosines gives the interior angle at A in radians. Example: a = 6,
                    // b = 8, AB = 10 gives (36 + 100 − 64) / (2·6·10) = 0.6, so x ≈ 0.9273 rad,
                    // about 53.13°.
                    double x = Math.acos(((a * a) + (ab * ab) - (b * b)) / (2 * (a * ab)));
                    // Turning the A-to-B bearing by the angle at A toward the chosen side gives
                    // the bearing from A to X.
                    double THETA = GBRa + sign * x;
                    // Sine feeds X and cosine feeds Y, so THETA is measured from the +Y axis
                    // toward +X. With THETA = 90° and a = 6, X lies 6 units along +X from A with
                    // the same Y.
                    double XA = (xa + a * Math.sin(THETA));
                    double YA = (ya + a * Math.cos(THETA));

                    // Results are shown with five decimal places. E and N are written back into
                    // ETE and ETN so the inverse button can read them, with a point in any locale.
                    DecimalFormat precision = new DecimalFormat("0.00000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                    ETE.setText(precision.format(XA));
                    ETN.setText(precision.format(YA));

                    ab = Spiral.Distance(xa, ya, xb, yb);

                    // Bearings from each vertex to the other two; the difference within each pair
                    // is that vertex's angle.
                    double angel1 = Spiral.GBGd(xa, ya, xb, yb);
                    double angel2 = Spiral.GBGd(xa, ya, XA, YA);

                    double angel3 = Spiral.GBGd(xb, yb, xa, ya);
                    double angel4 = Spiral.GBGd(xb, yb, XA, YA);

                    double angel5 = Spiral.GBGd(XA, YA, xa, ya);
                    double angel6 = Spiral.GBGd(XA, YA, xb, yb);

                    double A = 0, B = 0, x1 = 0;

                    // Side 0 subtracts in one order and side 1 in the other, so each angle is
                    // measured toward the side X is on. A negative difference is lifted once by
                    // 360, e.g. 30 − 350 = −320 becomes 40.
                    if (spi.getSelectedItemPosition() == 0) {
                        A = angel2 - angel1;
                        B = angel3 - angel4;
                        x1 = angel6 - angel5;

                        if (A < 0) {
                            A = A + 360;
                        }
                        if (B < 0) {
                            B = B + 360;
                        }
                        if (x1 < 0) {
                            x1 = x1 + 360;
                        }

                    } else {
                        A = angel1 - angel2;
                        B = angel4 - angel3;
                        x1 = angel5 - angel6;

                    }
                    if (A < 0) {
                        A = A + 360;
                    }
                    if (B < 0) {
                        B = B + 360;
                    }
                    if (x1 < 0) {
                        x1 = x1 + 360;
                    }


                    // A NaN angle means no triangle was formed; setting a and b to NaN makes the
                    // distance labels show that too, instead of the typed values.
                    if (Double.isNaN(A) || Double.isNaN(B) || Double.isNaN(x1)) {
                        a = b = Double.NaN;
                    }
                    DAB.setText("Dist AB = " + precision.format(ab));
                    DAX.setText("Dist AX = " + precision.format(a));
                    DBX.setText("Dist BX = " + precision.format(b));
                    AnA.setText("Ang A = " + Spiral.toDMS(A, false, "00"));
                    AnB.setText("Ang B = " + Spiral.toDMS(B, false, "00"));
                    AnX.setText("Ang X = " + Spiral.toDMS(x1, false, "00"));

                } catch (Exception e) {
                    // A runtime failure shows the exception text but leaves the labels as they
                    // were.
                    Toast.makeText(TRGL.this, e +" Error ...!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Inverse calculation: with X known, the distances and side are derived from coordinates
        // rather than typed.
        BTD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                double xa, ya, xb, yb, XA, YA, a, b, ab;
                try {
                    xa = Double.parseDouble(ET1.getText().toString());
                    ya = Double.parseDouble(ET2.getText().toString());
                    xb = Double.parseDouble(ET3.getText().toString());
                    yb = Double.parseDouble(ET4.getText().toString());
                    XA = Double.parseDouble(ETE.getText().toString());
                    YA = Double.parseDouble(ETN.getText().toString());
                } catch (Exception e) {
                    Toast.makeText(TRGL.this, "Incomplete Input...!", Toast.LENGTH_SHORT).show();
                    DAB.setText("Dist AB = ");
                    DAX.setText("Dist AX = ");
                    DBX.setText("Dist BX = ");
                    AnA.setText("Ang A = ");
                    AnB.setText("Ang B = ");
                    AnX.setText("Ang X = ");
                    return;
                }
                try {

                    ab = Spiral.Distance(xa, ya, xb, yb);
                    a = Spiral.Distance(xa, ya, XA, YA);
                    b = Spiral.Distance(xb, yb, XA, YA);

                    // The sign of Get_Offset picks the side: zero or positive gives position 0,
                    // negative gives 1, so a point exactly on line AB counts as side 0.
                    double offset = Spiral.Get_Offset(xa, ya, xb, yb, XA, YA);
                    int side = 0;
                    if (offset >= 0)
                        side = 0;
                    else
                        side = 1;
                    // Set before the branch below reads the position, so the angles follow the
                    // side just found and a later forward calculation reuses it.
                    spi.setSelection(side);
                    DecimalFormat precision = new DecimalFormat("0.00000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                    // Written with a point as the decimal separator, so the forward button can
                    // parse these computed distances again.
                    ETA.setText(precision.format(a));
                    ETB.setText(precision.format(b));
                    double angel1 = Spiral.GBGd(xa, ya, xb, yb);
                    double angel2 = Spiral.GBGd(xa, ya, XA, YA);

                    double angel3 = Spiral.GBGd(xb, yb, xa, ya);
                    double angel4 = Spiral.GBGd(xb, yb, XA, YA);

                    double angel5 = Spiral.GBGd(XA, YA, xa, ya);
                    double angel6 = Spiral.GBGd(XA, YA, xb, yb);

                    double A = 0, B = 0, x = 0;

                    if (spi.getSelectedItemPosition() == 0) {
                        A = angel2 - angel1;
                        B = angel3 - angel4;
                        x = angel6 - angel5;

                    } else {
                        A = angel1 - angel2;
                        B = angel4 - angel3;
                        x = angel5 - angel6;

                    }
                    if (A < 0) {
                        A = A + 360;
                    }
                    if (B < 0) {
                        B = B + 360;
                    }
                    if (x < 0) {
                        x = x + 360;
                    }


                    // Same NaN guard as the forward path, so a degenerate layout such as X
                    // coinciding with A shows NaN distances rather than mismatched numbers.
                    if (Double.isNaN(A) || Double.isNaN(B) || Double.isNaN(x)) {
                        a = b = Double.NaN;
                    }
                    DAB.setText("Dist AB = " + precision.format(ab));
                    DAX.setText("Dist AX = " + precision.format(a));
                    DBX.setText("Dist BX = " + precision.format(b));
                    AnA.setText("Ang A = " + Spiral.toDMS(A, false, "00"));
                    AnB.setText("Ang B = " + Spiral.toDMS(B, false, "00"));
                    AnX.setText("Ang X = " + Spiral.toDMS(x, false, "00"));
                } catch (Exception e) {
                    // Unlike the forward path, a failure here also blanks every label before
                    // returning.
                    Toast.makeText(TRGL.this, e + " Error ...!", Toast.LENGTH_SHORT).show();
                    DAB.setText("Dist AB = ");
                    DAX.setText("Dist AX = ");
                    DBX.setText("Dist BX = ");
                    AnA.setText("Ang A = ");
                    AnB.setText("Ang B = ");
                    AnX.setText("Ang X = ");
                    return;
                }
            }
        });
        // Attached to the top banner only; every callback is empty, so ad loads and failures
        // change nothing on screen.
        AdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }// done oncreat
    /**
     * Uses the same job-name prefix as saveData, so the keys read match the keys written.
     */
    private void loadSavedPreferences() {
        String jobn = "";// job name	type of arguments is from save function

        Load(jobn);
    }

    private void savePreferences(String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so each call returns without blocking the UI thread.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void saveData() {
        String jobn = "";// job name	type of arguments is from save function
        SaveJob(jobn);
    }

    @Override
    public void onBackPressed() {

        // Saving before super, which finishes the activity, stores the text while the fields are
        // still readable.
        saveData();
        super.onBackPressed();

    }

    @Override
    public void onDestroy() {
        // Saves the form when the activity is destroyed, so the fields come back the next time
        // onCreate runs.
        saveData();
        super.onDestroy();
        saveData();
    }

    public void SaveJob(String jobn) {
        // Text fields go to the default shared preferences under the job prefix plus a TRGL_ key;
        // Load reads the same keys from the same store.
        savePreferences(jobn + "TRGL_ET1", ET1.getText().toString());
        savePreferences(jobn + "TRGL_ET2", ET2.getText().toString());
        savePreferences(jobn + "TRGL_ET3", ET3.getText().toString());
        savePreferences(jobn + "TRGL_ET4", ET4.getText().toString());
        savePreferences(jobn + "TRGL_ETA", ETA.getText().toString());
        savePreferences(jobn + "TRGL_ETB", ETB.getText().toString());
        savePreferences(jobn + "TRGL_ETE", ETE.getText().toString());
        savePreferences(jobn + "TRGL_ETN", ETN.getText().toString());
        // The spinner position is kept in the separate FileName1 file, which Load also reads, not
        // in the default preferences used for the text fields.
        Integer spo=spi.getSelectedItemPosition();
        SharedPreferences mPrefss = this.getSharedPreferences("FileName1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editors = mPrefss.edit();
        editors.putInt(jobn + "TRGL_spi", spo);
        editors.apply();

    }

    public void Load(String jobn) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key yields an empty field, which the buttons treat as incomplete input.
        ET1.setText(sharedPreferences.getString(jobn + "TRGL_ET1", ""));
        ET2.setText(sharedPreferences.getString(jobn + "TRGL_ET2", ""));
        ET3.setText(sharedPreferences.getString(jobn + "TRGL_ET3", ""));
        ET4.setText(sharedPreferences.getString(jobn + "TRGL_ET4", ""));
        ETA.setText(sharedPreferences.getString(jobn + "TRGL_ETA", ""));
        ETB.setText(sharedPreferences.getString(jobn + "TRGL_ETB", ""));
        ETE.setText(sharedPreferences.getString(jobn + "TRGL_ETE", ""));
        ETN.setText(sharedPreferences.getString(jobn + "TRGL_ETN", ""));
        SharedPreferences prEdit = getSharedPreferences("FileName1", Context.MODE_PRIVATE);
        // -1 marks that no position was saved, so the layout's default selection stays.
        Integer spo=prEdit.getInt(jobn + "TRGL_spi", -1);
        if(spo!=-1)
            spi.setSelection(spo);
    }

}
