/*
 * An Android screen that works out one coordinate pair from another, in either direction, and
 * keeps its inputs between visits and as named jobs. ET1–ET4 and ET11–ET14 hold two sets of four
 * reference values. BTN2 maps ETES/ETNS into ETED/ETND, and BTN1 maps ETED/ETND back into
 * ETES/ETNS; both go through Rotate_X and Rotate_Y, which call the Spiral helpers. All twelve
 * field texts are stored in default SharedPreferences under a key prefix: an unnamed set is
 * written on back and destroy and restored in onCreate, while named jobs are saved, loaded and
 * deleted from the options menu. A hint tooltip appears after each calculation until preference
 * "Evr_Saved" is "YES".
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
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import java.util.Locale;

public class TDTR extends AppCompatActivity {


    /**
     * ETES/ETNS and ETED/ETND each serve as input for one button and output for the other. All
     * twelve fields are bound in onCreate before any other method touches them.
     */
    private EditText ET1, ET2, ET3, ET4, ET11, ET12, ET13, ET14, ETES, ETNS, ETED, ETND;
    private Button BTN1, BTN2;
    private TextView CLR;
    private AdView AdView;
    /**
     * Null until the first calculation shows a hint. Every dismiss call is wrapped in a try, so
     * the NullPointerException from the first dismiss is swallowed.
     */
    private Tooltip tooltip1;
    /**
     * Used only as the anchor the hint tooltip points at.
     */
    private View VLine;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext because the install needs the attached base context.
        // It comes before onCreate, so classes kept in secondary dex files are loadable by then.
        MultiDex.install(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tdtr);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference here because setSupportActionBar has just installed the toolbar as
        // the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppUpdateChecker appUpdateChecker = new AppUpdateChecker(this);  //pass the activity in constructor
        appUpdateChecker.checkForUpdate(false);

        MobileAds.initialize(this,  "@string/admob_app_id");
        AdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView.loadAd(adRequest);
        AdView adView1 = findViewById(R.id.adView1);
        adView1.loadAd(new AdRequest.Builder().build());


        // Pan mode shifts the window to keep the focused field visible when the keyboard opens,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Fullscreen only in landscape, where vertical space is tight. In portrait the flag is
        // cleared, so the status bar comes back after a rotation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        ET1 = findViewById(R.id.ET1);
        ET2 = findViewById(R.id.ET2);
        ET3 = findViewById(R.id.ET3);
        ET4 = findViewById(R.id.ET4);

        ET11 = findViewById(R.id.ET11);
        ET12 = findViewById(R.id.ET12);
        ET13 = findViewById(R.id.ET13);
        ET14 = findViewById(R.id.ET14);

        ETES = findViewById(R.id.ETES);
        ETNS = findViewById(R.id.ETNS);

        ETED = findViewById(R.id.ETED);
        ETND = findViewById(R.id.ETND);


        BTN1 = findViewById(R.id.BTN1);
        BTN2 = findViewById(R.id.BTN2);

        CLR = findViewById(R.id.CLR);

        VLine = findViewById(R.id.VLine);

        // Must follow every findViewById above, because Load writes straight into the fields.
        // Load("") restores the unnamed set that saveData wrote when the screen was last left.
        loadSavedPreferences();

        BTN2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A field counts as empty after removing every "-" and "." and trimming. So "-",
                // "." and " -. " all fail here, while "1-2" passes and is rejected later by
                // parseDouble.
                if (ET1.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ET2.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ET3.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ET4.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ET11.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ET12.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ET13.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ET14.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ETES.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ETNS.getText().toString().replace("-","").replace(".","").trim().length()==0)
                {
                    // Clears the outputs so an old result is not left next to inputs that no
                    // longer produce it.
                    ETED.setText("");
                    ETND.setText("");
                    Toast.makeText(TDTR.this,"Empty Value... Please Complete Input...",Toast.LENGTH_SHORT).show();
                }
                else {
                    try {
                        Double Ktd9801 = Double.parseDouble(ET1.getText().toString());
                        Double Etd9801 = Double.parseDouble(ET2.getText().toString());
                        Double Ktd9802 = Double.parseDouble(ET3.getText().toString());
                        Double Etd9802 = Double.parseDouble(ET4.getText().toString());
                        Double Ktd9811 = Double.parseDouble(ET11.getText().toString());
                        Double Etd9811 = Double.parseDouble(ET12.getText().toString());
                        Double Ktd9812 = Double.parseDouble(ET13.getText().toString());
                        Double Etd9812 = Double.parseDouble(ET14.getText().toString());
                        Double Ktd9813 = Double.parseDouble(ETES.getText().toString());
                        Double Ktd9814 = Double.parseDouble(ETNS.getText().toString());


                        // Four fixed decimals: 12.3 is shown as "12.3000" and 0.123456 as
                        // "0.1235". BTN1 parses the result back, so it keeps a point in any locale.
                        DecimalFormat myFormat = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                        // Argument order sends ET1–ET4 with ETES/ETNS into the Spiral.Get_* calls
                        // and ET11–ET14 into Spiral.Set_Offset*. BTN1 swaps the two reference sets
                        // to go the other way.
                        double Kktd9815 = Rotate_X(Ktd9801, Etd9801, Ktd9811, Etd9811, Ktd9802, Etd9802, Ktd9812, Etd9812, Ktd9813, Ktd9814);
                        double Etd9800 = Rotate_Y(Ktd9801, Etd9801, Ktd9811, Etd9811, Ktd9802, Etd9802, Ktd9812, Etd9812, Ktd9813, Ktd9814);
                        ETED.setText(myFormat.format(Kktd9815));
                        ETND.setText(myFormat.format(Etd9800));

                        // Removes the previous hint before a new one may be built, so a repeated
                        // press shows one hint at a time.
                        try {
                            tooltip1.dismiss();
                        } catch (Exception e) {
                            // no tooltip shown yet
                        }

                        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(TDTR.this);
                        // Defaults to "" on a fresh install, so the hint shows until a job is
                        // saved or loaded.
                        String SavedOrNot = mySharedPreferences.getString("Evr_Saved", "");

                        if (!SavedOrNot.equals("YES")){

                            // The hint sits below VLine and closes when tapped. The reference is
                            // kept so the next calculation or the menu can dismiss it.
                            tooltip1 = new Tooltip.Builder(VLine)
                                    .setText("You Can Save Your Job \nThrough Option Menu \u22ee ")
                                    .setBackgroundColor(0xffe0cdff)
                                    .setTextColor(Color.RED)
                                    .setTextStyle(Typeface.BOLD)
                                    .setCornerRadius(getResources().getDimension(R.dimen.dpT))
                                    .setTextSize(getResources().getDimension(R.dimen.spT))
                                    .setArrowHeight(getResources().getDimension(R.dimen.dp0))
                                    .setGravity(Gravity.BOTTOM)
                                    .setDismissOnClick(true)
                                    .show();
                        }

                    } catch (NumberFormatException NC) {
                        // Reached for text that passed the empty check but is not a valid double,
                        // such as "1-2" or "1.2.3". The output pair is blanked again.
                        Toast.makeText(TDTR.this,"Number Format Incorrect...",Toast.LENGTH_SHORT).show();
                        ETED.setText("");
                        ETND.setText("");
                    }
                }
            }
        });

        BTN1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as BTN2, except the source pair is ETED/ETND and ETES/ETNS is not
                // required.
                if (ET1.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ET2.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ET3.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ET4.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ET11.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ET12.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ET13.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ET14.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ETED.getText().toString().replace("-","").replace(".","").trim().length()==0 ||
                        ETND.getText().toString().replace("-","").replace(".","").trim().length()==0)
                {
                    ETES.setText("");
                    ETNS.setText("");
                    Toast.makeText(TDTR.this,"Empty Value... Please Complete Input...",Toast.LENGTH_SHORT).show();
                }
                else {
                    try {
                        Double Ktd9801 = Double.parseDouble(ET1.getText().toString());
                        Double Etd9801 = Double.parseDouble(ET2.getText().toString());
                        Double Ktd9802 = Double.parseDouble(ET3.getText().toString());
                        Double Etd9802 = Double.parseDouble(ET4.getText().toString());
                        Double Ktd9811 = Double.parseDouble(ET11.getText().toString());
                        Double Etd9811 = Double.parseDouble(ET12.getText().toString());
                        Double Ktd9812 = Double.parseDouble(ET13.getText().toString());
                        Double Etd9812 = Double.parseDouble(ET14.getText().toString());
                        // These two hold the values BTN2 writes, so a forward result can be sent
                        // straight back.
                        Double Ktd9813 = Double.parseDouble(ETED.getText().toString());
                        Double Ktd9814 = Double.parseDouble(ETND.getText().toString());


                        // Same fixed English format as BTN2, so values written into ETES/ETNS here
                        // parse back in BTN2's handler.
                        DecimalFormat myFormat = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                        // ET11–ET14 now come first and ET1–ET4 second. The Get_* calls therefore
                        // read the second reference set with ETED/ETND, and Set_Offset* applies
                        // the result to the first set.
                        double Kktd9815 = Rotate_X(Ktd9811, Etd9811, Ktd9801, Etd9801, Ktd9812, Etd9812, Ktd9802, Etd9802, Ktd9813, Ktd9814);
                        double Etd9800 = Rotate_Y(Ktd9811, Etd9811, Ktd9801, Etd9801, Ktd9812, Etd9812, Ktd9802, Etd9802, Ktd9813, Ktd9814);
                        ETES.setText(myFormat.format(Kktd9815));
                        ETNS.setText(myFormat.format(Etd9800));

                        try {
                            tooltip1.dismiss();
                        } catch (Exception e) {
                            // no tooltip shown yet
                        }

                        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(TDTR.this);
                        String SavedOrNot = mySharedPreferences.getString("Evr_Saved", "");

                        if (!SavedOrNot.equals("YES")){

                            tooltip1 = new Tooltip.Builder(VLine)
                                    .setText("You Can Save Your Job \nThrough Option Menu \u22ee ")
                                    .setBackgroundColor(0xffe0cdff)
                                    .setTextColor(Color.RED)
                                    .setTextStyle(Typeface.BOLD)
                                    .setCornerRadius(getResources().getDimension(R.dimen.dpT))
                                    .setTextSize(getResources().getDimension(R.dimen.spT))
                                    .setArrowHeight(getResources().getDimension(R.dimen.dp0))
                                    .setGravity(Gravity.BOTTOM)
                                    .setDismissOnClick(true)
                                    .show();
                        }

                    } catch (NumberFormatException NC) {
                        Toast.makeText(TDTR.this,"Number Format Incorrect...",Toast.LENGTH_SHORT).show();
                        ETES.setText("");
                        ETNS.setText("");
                    }
                }
            }
        });

        // Clears the screen only. Named jobs in preferences are kept, but the next saveData writes
        // these blanks over the unnamed set.
        CLR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ET1.setText("");
                ET2.setText("");
                ET3.setText("");
                ET4.setText("");
                ET11.setText("");
                ET12.setText("");
                ET13.setText("");
                ET14.setText("");
                ETES.setText("");
                ETNS.setText("");
                ETED.setText("");
                ETND.setText("");
                // Focus returns to the first input so typing can restart at once.
                ET1.requestFocus();
            }
        });
    }


    /**
     * Spiral.Get_Linear and Spiral.Get_Offset each take the first reference set (the 01 and 02
     * pairs) together with the source point (Ktd9813, Ktd9814). Spiral.Set_OffsetX then combines
     * the second set (the 11 and 12 pairs) with those two values, and its result is returned
     * unchanged. Both Get_* calls are repeated inside Rotate_Y, so each button press evaluates
     * them twice.
     */
    public static double Rotate_X (double Ktd9801, double Etd9801, double Ktd9811, double Etd9811,
                                   double Ktd9802, double Etd9802, double Ktd9812, double Etd9812, double Ktd9813, double Ktd9814){

        double Kktd9803 = Spiral.Get_Linear(Ktd9801, Etd9801, Ktd9802, Etd9802, Ktd9813, Ktd9814);
        double Kktd9804 = Spiral.Get_Offset(Ktd9801, Etd9801, Ktd9802, Etd9802, Ktd9813, Ktd9814);
        double Kktd9815 = Spiral.Set_OffsetX (Ktd9811, Etd9811, Ktd9812, Etd9812, Kktd9803, Kktd9804);
        return Kktd9815;

    }

    /**
     * Same first two steps as Rotate_X with the same arguments, then finishes with
     * Spiral.Set_OffsetY. Callers must pass both methods identical arguments so the X and Y
     * results belong to the same point.
     */
    public static double Rotate_Y (double Ktd9801, double Etd9801, double Ktd9811, double Etd9811,
                                   double Ktd9802, double Etd9802, double Ktd9812, double Etd9812, double Ktd9813, double Ktd9814){

        double Kktd9803 = Spiral.Get_Linear(Ktd9801, Etd9801, Ktd9802, Etd9802, Ktd9813, Ktd9814);
        double Kktd9804 = Spiral.Get_Offset(Ktd9801, Etd9801, Ktd9802, Etd9802, Ktd9813, Ktd9814);
        double Etd9800 = Spiral.Set_OffsetY (Ktd9811, Etd9811, Ktd9812, Etd9812, Kktd9803, Kktd9804);
        return Etd9800;
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Items from R.menu.file_menu are handled by id in onOptionsItemSelected: file_load,
        // file_save and file_delete.
        inflater.inflate(R.menu.file_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            tooltip1.dismiss();
        } catch (Exception e) {
            // no tooltip shown yet
        }
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case R.id.file_load:
                SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                String JobListS = mySharedPreferences.getString("JobList2DTR_LST", "");
                // An empty or blank list stops here. Otherwise split("\t") on "" would give one
                // blank item.
                if (JobListS.trim().toString().length()==0){
                    Toast.makeText(getApplicationContext(),"No Saved Jabs To Show...",Toast.LENGTH_SHORT).show();
                    return true;

                }
                // Job names are kept newest first in one tab-separated string under
                // "JobList2DTR_LST", each exactly as typed.
                final String[] JobList2DTR_Array = JobListS.split("\t");
                AlertDialog.Builder LOAD = new AlertDialog.Builder(this);
                LOAD.setTitle("List of Saved Jobs").setItems(JobList2DTR_Array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A blank entry can reach here, for example from a stored name made only
                        // of spaces, so it is rejected instead of loading keys with a blank
                        // prefix.
                        String OutPut = JobList2DTR_Array[i].toString();
                        if (OutPut.trim().length() == 0){

                            Toast.makeText(getApplicationContext(),"Empty Job Name.",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // The name plus "????***" becomes the key prefix, so job "site" reads
                            // keys such as "site????***????***2DT_ET1". This matches what SaveJob
                            // writes for that job.
                            Load ( OutPut + "????***" );
                            Toast.makeText(getApplicationContext(),"Job " + OutPut + " Loaded.",Toast.LENGTH_SHORT).show();
                            // Marks that a job has been used, so later calculations no longer show
                            // the save hint.
                            savePreferences("Evr_Saved", "YES");
                        }
                    }
                });

                // A null listener just closes the dialog without loading anything.
                LOAD.setNegativeButton("CANCEL", null);
                AlertDialog JoB = LOAD.create();
                JoB.show();

                return true;


            case R.id.file_save:
                AlertDialog.Builder SAVE = new AlertDialog.Builder(this);
                SAVE.setTitle("Job Name");

                // A new EditText is built on each menu tap, because a view can be placed in only
                // one dialog.
                final EditText input = new EditText(this);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);
                input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                input.setTypeface(Typeface.DEFAULT_BOLD);
                SAVE.setView(input);

                SAVE.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {


                        String JobName = input.getText().toString();

                        // A name made only of spaces is refused and nothing is written.
                        if (JobName.trim().toString().length()==0){

                            Toast.makeText(getApplicationContext(),"Empty Job Name, Job Not Saved.",Toast.LENGTH_SHORT).show();
                        }
                        else {

                            SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(TDTR.this);
                            // "Saved" goes back to "true" only at the end of the replace branch.
                            savePreferences ("Saved", "false");

                            // An empty list splits into one "" item, which never equals a
                            // non-blank trimmed name, so the loop finds no match.
                            final String[] JobList1_Array = mySharedPreferences.getString("JobList2DTR_LST", "").trim().toString().split("\t");

                            boolean VLEXIST = false;
                            int ip=0;
                            for (int is = 0; is < JobList1_Array.length; is++) {

                                // Names are compared trimmed and lowercased, so "Site " matches a
                                // stored "site". The name stored afterwards is JobName as typed.
                                VLEXIST = JobName.trim().toString().toLowerCase().equals(JobList1_Array[is].toString().trim().toLowerCase());

                                if (VLEXIST){
                                    ip++;
                                    if (ip>1){
                                        break;
                                    }
                                    AlertDialog.Builder ADlg_002 = new AlertDialog.Builder(TDTR.this);
                                    ADlg_002.setTitle("Job Already Exist...!");
                                    ADlg_002.setMessage("Do You Want To Replace With New?");

                                    // The buttons are placed so the positive one reads "No" and
                                    // does nothing. The negative one, "Yes", performs the replace.
                                    ADlg_002.setPositiveButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });

                                    ADlg_002.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            Toast.makeText(getApplicationContext(),"Job Replaced.",Toast.LENGTH_SHORT).show();

                                            savePreferences ("Evr_Saved", "YES");

                                            SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(TDTR.this);
                                            String JobList2RE = "";
                                            // The list is read again at click time rather than
                                            // taken from the outer array, so it reflects the
                                            // preferences when "Yes" is pressed.
                                            final String[] JobList1_Array = mySharedPreferences.getString("JobList2DTR_LST", "").split("\t");

                                            for (int is=0; is<JobList1_Array.length; is++){


                                                // Every stored name that matches case-insensitively
                                                // is blanked, not just the first, so differently
                                                // cased copies are merged into the one name added
                                                // below.
                                                if (JobName.trim().toString().toLowerCase().equals(JobList1_Array[is].toString().trim().toLowerCase())){

                                                    JobList1_Array[is] = "";
                                                }

                                            }

                                            // Rebuilding keeps the order of the surviving names and
                                            // drops the blanked ones. For example, "a\tb\tc" with b
                                            // matched gives "a\tc", and the name is then put in
                                            // front, giving "b\ta\tc".
                                            for (int is=0; is<JobList1_Array.length; is++){

                                                String Separator_R;
                                                // The separator depends on whether anything has been
                                                // kept yet, so no leading tab appears when the first
                                                // entries were blanked.
                                                if (JobList2RE.trim().length()==0){
                                                    JobList2RE = "";
                                                    Separator_R = "";
                                                }
                                                else {
                                                    Separator_R = "\t";
                                                }
                                                if (JobList1_Array[is].trim().length()!=0){

                                                    JobList2RE = JobList2RE + Separator_R + JobList1_Array[is];

                                                }

                                            }

                                            savePreferences ("JobList2DTR_LST", JobList2RE);

                                            // This read sees the value just put, because apply
                                            // updates the in-memory preferences at once even
                                            // though the disk write happens later.
                                            String JobList_2 = mySharedPreferences.getString("JobList2DTR_LST", "");

                                            if (JobList_2.trim().length()==0) {
                                                JobList_2 = "";
                                            }
                                            else {
                                                JobList_2 = "\t" + JobList_2;
                                            }
                                            // Prepending keeps the newest-first order: with "a\tc"
                                            // stored and name "b", the result is "b\ta\tc". With
                                            // an empty list the result is just "b".
                                            savePreferences ("JobList2DTR_LST", JobName + JobList_2);

                                            // Writes the twelve field texts under this name's
                                            // prefix, overwriting the keys the old job used.
                                            SaveJob ( JobName + "????***" );
                                            Toast.makeText(getApplicationContext(),"Job " + input.getText().toString() + " is Saved.",Toast.LENGTH_SHORT).show();
                                            savePreferences ("Saved", "true");
                                            savePreferences ("Evr_Saved", "YES");

                                        }
                                    });
                                    // Not cancelable, so the dialog closes only through one of its
                                    // two buttons.
                                    ADlg_002.setCancelable(false);
                                    ADlg_002.show();

                                }

                                // Leaves on the first match. Nothing is saved here; only the "Yes"
                                // handler of the dialog just shown writes the job and the list.
                                if (VLEXIST){
                                    return;
                                }

                            }

                            // True at this point, because any match would already have returned.
                            // The job's fields are written under its prefix.
                            if (!VLEXIST){
                                SaveJob ( JobName + "????***" );
                                Toast.makeText(getApplicationContext(),"Job " + input.getText().toString() + " is Saved.",Toast.LENGTH_SHORT).show();
                                savePreferences ("Evr_Saved", "YES");


                            }
                            // New names also go to the front. Saving "c" onto "a\tb" stores
                            // "c\ta\tb".
                            String JobList_3 = mySharedPreferences.getString("JobList2DTR_LST", "");
                            if (JobList_3.trim().length()==0) {
                                JobList_3 = "";
                            }
                            else {
                                JobList_3 = "\t" + JobList_3;
                            }
                            savePreferences ("JobList2DTR_LST", JobName + JobList_3);

                        }
                    }
                });

                SAVE.show();
                return true;

            case R.id.file_delete:


                SharedPreferences mySharedPreferences_D = PreferenceManager.getDefaultSharedPreferences(this);
                String JobListS_D = mySharedPreferences_D.getString("JobList2DTR_LST", "");
                // Index positions in this array are the "which" values the multi-choice dialog
                // reports, which is why the indexes below can address it directly.
                final String[] JobList2DTR_Array_D = JobListS_D.split("\t");


                if (JobListS_D.trim().length()==0){
                    Toast.makeText(getApplicationContext(),"No Saved Jabs To Show...",Toast.LENGTH_SHORT).show();

                    return true;
                }

                // Holds the checked row indexes as boxed Integers, in the order they were checked.
                final ArrayList selectedList = new ArrayList();
                AlertDialog.Builder LOAD_D = new AlertDialog.Builder(this);
                LOAD_D.setTitle("Select Jobs To Delete");
                LOAD_D.setMultiChoiceItems(JobList2DTR_Array_D, null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // keep track of the items the user has checked
                        if (isChecked) {
                            Log.d("API123","wchich" + which);
                            selectedList.add(which);
                        } else if (selectedList.contains(which)) {
                            // Integer.valueOf makes remove drop the matching value. A plain int
                            // would call remove(int) and drop by position instead, so unchecking
                            // row 3 could remove the wrong entry or throw.
                            selectedList.remove(Integer.valueOf(which));
                        }
                    }
                });
                LOAD_D.setPositiveButton("Delete", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The names are collected before each slot is blanked, so the toast can
                        // list what was removed.
                        ArrayList Deleted_ = new ArrayList();
                        for (int i1 = 0; i1 < selectedList.size(); i1++) {
                            Deleted_.add(JobList2DTR_Array_D[(int) selectedList.get(i1)]);
                            JobList2DTR_Array_D[(int) selectedList.get(i1)] = "";
                        }

                        String JobList2DTR_ToS_ = "";


                        // This is the same rebuild as the replace path, so the remaining names keep
                        // their order: deleting b from "a\tb\tc" stores "a\tc".
                        for (int i1 = 0; i1 < JobList2DTR_Array_D.length; i1++) {
                            String Separator_D = "";
                            if (JobList2DTR_ToS_.trim().length()==0) {
                                JobList2DTR_ToS_ = "";
                                Separator_D = "";
                            }
                            else {
                                Separator_D = "\t";
                            }
                            if (JobList2DTR_Array_D[i1].trim().length()!=0){
                                JobList2DTR_ToS_ = JobList2DTR_ToS_ + Separator_D + JobList2DTR_Array_D[i1];

                            }
                        }

                        StringBuilder OutputN1 = new StringBuilder();
                        // Arrays.toString gives "[a, c]" for two names and "[]" for none. With the
                        // brackets stripped, an empty result means nothing was checked.
                        OutputN1.append(Arrays.toString(Deleted_.toArray()));

                        String OUTPUTX = OutputN1.toString();
                        OUTPUTX = OUTPUTX.replace("[", "");
                        OUTPUTX = OUTPUTX.replace("]", "");

                        // Only the name list changes. The deleted jobs' field keys stay in
                        // preferences and are overwritten if a job of the same name is saved
                        // again.
                        savePreferences ("JobList2DTR_LST", JobList2DTR_ToS_);

                        if (OUTPUTX.trim().length()==0){

                            Toast.makeText(getApplicationContext(),"No Job(s) Were Deleted : " ,Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(getApplicationContext(),"Job(s) Were Deleted : " + Arrays.toString(Deleted_.toArray()) ,Toast.LENGTH_SHORT).show();
                        }

                    }
                } );

                LOAD_D.show();

                break;


            default:
                break;
        }

        return super.onContextItemSelected(item);
    }

    private void loadSavedPreferences() {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The empty prefix reads the unnamed set, for example key "????***2DT_ET1", which saveData
        // writes on leaving the screen.
        Load("");

    }
    /**
     * Every value, including job lists and flags, is stored as a string. apply writes to disk in
     * the background but is visible to readers at once.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * Stores the current screen under the empty prefix, so onCreate can restore it on the next
     * visit.
     */
    public void saveData() {

        SaveJob("");
    }

    @Override
    public void onBackPressed() {
        // Saved before super.onBackPressed finishes the activity, while the fields still hold the
        // user's input.
        saveData();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Writes the unnamed set again, covering exits that did not go through the back button.
        saveData();
        super.onDestroy();
        saveData();

    }
    /**
     * The prefix jn is "" for the unnamed set or a job name plus "????***" for a named job. A key
     * that was never written gives "", which leaves that field blank.
     */
    public void Load(String jn){
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        ET1.setText(mySharedPreferences.getString( jn + "????***2DT_ET1", ""));
        ET2.setText(mySharedPreferences.getString( jn + "????***2DT_ET2", ""));
        ET3.setText(mySharedPreferences.getString( jn + "????***2DT_ET3", ""));
        ET4.setText(mySharedPreferences.getString( jn + "????***2DT_ET4", ""));

        ET11.setText(mySharedPreferences.getString( jn + "????***2DT_ET11", ""));
        ET12.setText(mySharedPreferences.getString( jn + "????***2DT_ET12", ""));
        ET13.setText(mySharedPreferences.getString( jn + "????***2DT_ET13", ""));
        ET14.setText(mySharedPreferences.getString( jn + "????***2DT_ET14", ""));

        ETES.setText(mySharedPreferences.getString( jn + "????***2DT_ETES", ""));
        ETNS.setText(mySharedPreferences.getString( jn + "????***2DT_ETNS", ""));

        ETED.setText(mySharedPreferences.getString( jn + "????***2DT_ETED", ""));
        ETND.setText(mySharedPreferences.getString( jn + "????***2DT_ETND", ""));

    }

    /**
     * Writes the same twelve keys that Load reads, using the same prefix rule. Each field is a
     * separate apply call.
     */
    public void SaveJob(String Name){
        savePreferences( Name + "????***2DT_ET1", ET1.getText().toString() );
        savePreferences( Name + "????***2DT_ET2", ET2.getText().toString() );
        savePreferences( Name + "????***2DT_ET3", ET3.getText().toString() );
        savePreferences( Name + "????***2DT_ET4", ET4.getText().toString() );

        savePreferences( Name + "????***2DT_ET11", ET11.getText().toString() );
        savePreferences( Name + "????***2DT_ET12", ET12.getText().toString() );
        savePreferences( Name + "????***2DT_ET13", ET13.getText().toString() );
        savePreferences( Name + "????***2DT_ET14", ET14.getText().toString() );

        savePreferences( Name + "????***2DT_ETES", ETES.getText().toString() );
        savePreferences( Name + "????***2DT_ETNS", ETNS.getText().toString() );

        savePreferences( Name + "????***2DT_ETED", ETED.getText().toString() );
        savePreferences( Name + "????***2DT_ETND", ETND.getText().toString() );
    }


}
