/*
 * Computes the area of a polygon typed as one vertex per line, and shows it with four decimals. It
 * updates live as the text changes and in bold red when the button is pressed. The click handler
 * and the text watcher run the same steps: number the lines into the side column, split each line
 * into two numeric fields, fill the coordinate arrays, then add up the shoelace terms. The input,
 * the line numbers and the result go into the default shared preferences when the screen is left.
 * They are read back in onCreate before the watcher is attached.
 */
package com.zalletor.myapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.DecimalFormat;

public class ABC extends AppCompatActivity {
    private AdView AdView;
    private Button BTN1;
    /**
     * Multi-line input holding one "x y" vertex per line.
     */
    private EditText ET1;
    /**
     * Result field; onCreate makes it non-editable but still selectable, so the area can be
     * copied.
     */
    private EditText ETA;
    /**
     * Side column showing a number for each input line; it is rebuilt on every edit and every
     * click.
     */
    private TextView Sid;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Installs secondary dex support as soon as the base context is attached, before onCreate
        // runs.
        MultiDex.install(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        AppUpdateChecker appUpdateChecker = new AppUpdateChecker(this);
        appUpdateChecker.checkForUpdate(false);
        MobileAds.initialize(this, "@string/admob_app_id");
        this.AdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.AdView.loadAd(adRequest);
        AdView adView = findViewById(R.id.adView1);
        adView.loadAd(new AdRequest.Builder().build());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.ET1 = findViewById(R.id.ET1);
        this.ETA = findViewById(R.id.ETA);
        this.Sid = findViewById(R.id.Sid);
        this.BTN1 = findViewById(R.id.BT1);
        // The phone input class gives a numeric keypad, and the setSingleLine(false) call that
        // follows lets the field still take line breaks.
        this.ET1.setRawInputType(InputType.TYPE_CLASS_PHONE);
        // These three calls together block typing into the result but keep its text selectable.
        this.ETA.setInputType(InputType.TYPE_NULL);
        this.ETA.setTextIsSelectable(true);
        this.ETA.setKeyListener(null);
        this.ET1.setSingleLine(false);
        // Restores the saved input, numbering and result. It runs before the watcher is added
        // below, so setting the text here does not trigger a recomputation, and the saved result
        // is shown as it was.
        loadSavedPreferences();
        this.ET1.setHorizontallyScrolling(true);
        this.BTN1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception below, such as a NumberFormatException from parseDouble, lands in
                // the catch and shows the invalid-input message.
                try {
                    ABC.this.ETA.setTextColor(Color.RED);
                    if (ABC.this.ET1.getText().toString().equals("")) {
                        ABC.this.ETA.setText("");
                    } else {
                        // Writes the trimmed text back, so the field loses leading and trailing
                        // blanks. This setText also fires the text watcher before the click logic
                        // goes on.
                        ABC.this.ET1.setText(ABC.this.ET1.getText().toString().trim());
                        String jb = System.lineSeparator();
                        String sd = ABC.this.ET1.getText().toString();
                        // Each line break becomes a marker, and the text is split on the marker's
                        // leading part, so the number of pieces follows the number of breaks; "1
                        // 2\n3 4" gives two pieces.
                        String xy = sd.replaceAll("[\n\r]", "@rajawsq");
                        String[] nn = xy.split("@raja");
                        int asize = nn.length;
                        String b = "";
                        int j = 0;
                        while (j <= asize - 1) {
                            j++;
                            String gj = Integer.toString(j);
                            // Trimming drops the separator in front of the first number and the
                            // trailing spaces. Two pieces therefore build "1.", then "1." followed
                            // by a separator and "2.".
                            b = (b.toString() + jb + gj + ".   ").trim();
                        }
                        ABC.this.Sid.setText(b.toString());
                        String jm = ABC.this.ET1.getText().toString();
                        String x = jm.trim();
                        // Commas and tabs become spaces, so "3,4" and "3\t4" both split into two
                        // fields. The watcher below converts only commas.
                        String y = x.replaceAll(",", " ");
                        String tab = y.replaceAll("\t", " ");
                        String[] dy = tab.split("\n");
                        int asize3 = dy.length;
                        double[] ax = new double[dy.length];
                        double[] ay = new double[dy.length];
                        // A polygon needs at least three vertices, one per line.
                        if (asize3 < 3) {
                            ABC.this.ETA.setText("Input Minimum 3 Points.");
                            Toast.makeText(ABC.this, "Input Minimum 3 Points.", Toast.LENGTH_SHORT).show();
                        } else {
                            for (int ilk = 0; ilk <= asize3 - 1; ilk++) {
                                String savx = dy[ilk];
                                // The split is on single spaces, so two spaces in a row leave an
                                // empty middle field and three fields in total, which the size
                                // checks reject.
                                String[] lst = savx.split(" ");
                                int asize2 = lst.length;
                                if (ilk == asize3 - 1 && asize2 < 2) {
                                    ABC.this.ETA.setText("Invalid Input!");
                                    Toast.makeText(ABC.this, "Invalid Input!", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (asize2 < 2) {
                                    ABC.this.ETA.setText("Invalid Input!");
                                    Toast.makeText(ABC.this, "Invalid Input!", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (asize2 > 2) {
                                    ABC.this.ETA.setText("Invalid Input!");
                                    Toast.makeText(ABC.this, "Invalid Input!", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (!ABC.isNumeric(lst[0].toString().replace("-", "")) || !ABC.isNumeric(lst[1].toString().replace("-", ""))) {
                                    ABC.this.ETA.setText("Invalid Input!");
                                    Toast.makeText(ABC.this, "Invalid Input!", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (lst[lst.length - 1] != null) {
                                    ax[ilk] = Double.parseDouble(lst[0].toString());
                                    ay[ilk] = Double.parseDouble(lst[1].toString());
                                }
                            }
                            // Shoelace formula over the closed polygon
                            double alan = 0.0d;
                            // Worked example: for vertices (0,0), (4,0), (0,3) the loop adds 0,
                            // then 4*3-0*0=12, then the closing term that pairs the last vertex
                            // with the first, which adds 0. That leaves alan at 12.
                            for (int ilkx = 0; ilkx <= asize3 - 1; ilkx++) {
                                if (ilkx == asize3 - 1) {
                                    alan = (alan + (ax[ilkx] * ay[0])) - (ax[0] * ay[ilkx]);
                                } else {
                                    alan = (alan + (ax[ilkx] * ay[ilkx + 1])) - (ax[ilkx + 1] * ay[ilkx]);
                                }
                            }
                            // Halving gives the area, and the absolute value makes it the same for
                            // clockwise and counterclockwise order. The example above gives 6,
                            // shown as "6.0000".
                            double alan2 = Math.abs(alan * 0.5d);
                            DecimalFormat df = new DecimalFormat("0.0000");
                            ABC.this.ETA.setText(df.format(alan2));
                            ABC.this.ETA.setTextColor(Color.RED);
                            ABC.this.ETA.setTypeface(ABC.this.ETA.getTypeface(), Typeface.BOLD);
                            // Moves the cursor back to the end of the input after the setText
                            // above.
                            ABC.this.ET1.setSelection(ABC.this.ET1.getText().length());
                        }
                    }
                } catch (Exception e) {
                    ABC.this.ETA.setText("Invalid Input!");
                    Toast.makeText(ABC.this, "Invalid Input!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Recomputes on every edit and shows the result in plain black, which sets it apart from
        // the bold red click result. Short or partial input clears the result or leaves it as is,
        // and no toast is shown.
        this.ET1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    ABC.this.ETA.setTextColor(Color.BLACK);
                    ABC.this.ETA.setTypeface(ABC.this.ETA.getTypeface(), Typeface.NORMAL);
                    String jb = System.lineSeparator();
                    String sd = s.toString();
                    String xy = sd.replaceAll("[\n\r]", "@rajawsq");
                    String[] nn = xy.split("@raja");
                    int asize = nn.length;
                    String b = "";
                    int j = 0;
                    while (j <= asize - 1) {
                        j++;
                        String gj = Integer.toString(j);
                        b = (b.toString() + jb + gj + ".   ").trim();
                    }
                    ABC.this.Sid.setText(b.toString());
                    String jm = s.toString();
                    String x = jm.trim();
                    String y = x.replaceAll(",", " ");
                    // The split is only on commas, so tab-separated values count as one field here
                    // and are rejected.
                    String[] dy = y.split("\n");
                    int asize3 = dy.length;
                    double[] ax = new double[dy.length];
                    double[] ay = new double[dy.length];
                    // Fewer than three lines clears the result instead of showing an error, so
                    // nothing is flagged while the first points are being typed.
                    if (asize3 < 3) {
                        ABC.this.ETA.setText("");
                        return;
                    }
                    for (int ilk = 0; ilk <= asize3 - 1; ilk++) {
                        String savx = dy[ilk];
                        String[] lst = savx.split(" ");
                        int asize2 = lst.length;
                        // With three or fewer lines, an incomplete line also just clears the
                        // result.
                        if (3 >= asize3 && asize2 < 2) {
                            ABC.this.ETA.setText("");
                            return;
                        }
                        // An incomplete last line returns without touching the result, so the
                        // previous area stays visible while a new vertex is being typed.
                        if (ilk == asize3 - 1 && asize2 < 2) {
                            return;
                        }
                        if (asize2 < 2) {
                            ABC.this.ETA.setText("");
                            ABC.this.ETA.setText("Invalid Input!");
                            return;
                        } else if (asize2 > 2) {
                            ABC.this.ETA.setText("");
                            ABC.this.ETA.setText("Invalid Input!");
                            return;
                        } else if (!ABC.isNumeric(lst[0].toString().replace("-", "")) || !ABC.isNumeric(lst[1].toString().replace("-", ""))) {
                            ABC.this.ETA.setText("");
                            ABC.this.ETA.setText("Invalid Input!");
                            return;
                        } else if (lst[lst.length - 1] != null) {
                            ax[ilk] = Double.parseDouble(lst[0].toString());
                            ay[ilk] = Double.parseDouble(lst[1].toString());
                        }
                    }
                    // Shoelace formula over the closed polygon
                    double alan = 0.0d;
                    for (int ilkx = 0; ilkx <= asize3 - 1; ilkx++) {
                        if (ilkx == asize3 - 1) {
                            alan = (alan + (ax[ilkx] * ay[0])) - (ax[0] * ay[ilkx]);
                        } else {
                            alan = (alan + (ax[ilkx] * ay[ilkx + 1])) - (ax[ilkx + 1] * ay[ilkx]);
                        }
                    }
                    double alan2 = Math.abs(alan * 0.5d);
                    DecimalFormat df = new DecimalFormat("0.0000");
                    ABC.this.ETA.setText(df.format(alan2));
                    ABC.this.ETA.setTextColor(Color.BLACK);
                    ABC.this.ETA.setTypeface(ABC.this.ETA.getTypeface(), Typeface.NORMAL);
                } catch (Exception e) {
                    // Unlike the click handler, no toast appears here, since this code runs on
                    // every keystroke.
                    ABC.this.ETA.setText("Invalid Input!");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns the posNum-th field (1-based) of str split on splitString, trimmed. Returns "" when
     * posNum is outside 1 to the field count. "vbN" stands for the platform line separator.
     * splitString is a regex, so "." or "|" need escaping. For example, nthField("a,b,c", 2, ",")
     * gives "b".
     */
    public final String nthField(String str, Integer posNum, String splitString) {
        String[] arrOfStr;
        String sLine;
        if (splitString.equals("vbN")) {
            sLine = System.lineSeparator();
        } else {
            sLine = splitString;
        }
        arrOfStr = str.split(sLine);
        // String.split drops trailing empty fields, so "a,b," has two fields and asking for
        // position 3 returns "".
        if (posNum.intValue() > 0 && posNum.intValue() - 1 < arrOfStr.length) {
            return arrOfStr[posNum.intValue() - 1].trim();
        }
        return "";
    }

    /**
     * Counts the matches with a linear scan; an empty string gives 0.
     */
    public int countChar(String s, char lookfor) {
        int count = 0;
        int index = 0;
        while (index < s.length()) {
            if (s.charAt(index) == lookfor) {
                count++;
            }
            index++;
        }
        return count;
    }

    /**
     * Accepts anything Double.parseDouble accepts, including "1e3", "NaN", "Infinity" and
     * surrounding whitespace. Null and text that fails parsing return false.
     */
    public static boolean isNumeric(String strNum) {
        if (strNum == null) {
            return false;
        }
        try {
            Double.parseDouble(strNum);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void loadSavedPreferences() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The defaults give an empty input, a single "1." line number and no result on the first
        // run.
        this.ET1.setText(sharedPreferences.getString("ABC_ET1", ""));
        this.Sid.setText(sharedPreferences.getString("ABC_Sid", "1."));
        this.ETA.setText(sharedPreferences.getString("ABC_ETA", ""));
        this.ET1.setSelection(this.ET1.getText().length());
    }

    private void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply stores the change in memory at once and writes it to disk in the background, so it
        // returns without waiting.
        editor.apply();
    }

    public void saveData() {
        savePreferences("ABC_ET1", this.ET1.getText().toString());
        savePreferences("ABC_Sid", this.Sid.getText().toString());
        savePreferences("ABC_ETA", this.ETA.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // Saves the fields before the superclass call finishes the activity.
        saveData();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        saveData();
        super.onDestroy();
        saveData();
    }
}
