/*
 * Collects a questionnaire before recording starts: three text fields and seven spinners filled
 * from string-array resources. When the start button is pressed, saveDetailedData copies every
 * answer into the shared "detailedVariables" preferences, together with the current date, the
 * wall-clock time and a boot-relative start time. Only after that does openPOI launch the next
 * screen. The "drone" flag that MainActivity writes into the same store picks which hint text is
 * shown. Spinner selections are read only at save time, so the item-selected callbacks do nothing.
 */
package de.symelia.listdbapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements OnItemSelectedListener only so that each spinner can register this instance; the
 * callbacks are empty.
 */
public class DetailedVariables  extends AppCompatActivity implements AdapterView.OnItemSelectedListener  {

    //Keys of the saved variables
    public static final String SHARED_PREFS_DETAIL = "detailedVariables";
    public static final String DETAILEDQUESTIONONE = "detailedquestionone";
    public static final String DETAILEDQUESTIONTWO= "detailedquestiontwo";
    public static final String DETAILEDQUESTIONTHREE = "detailedquestionthree";
    public static final String DETAILEDQUESTIONFOUR = "detailedquestionfour";
    public static final String DETAILEDQUESTIONFIVE = "detailedquestionfive";
    public static final String DETAILEDQUESTIONSIX = "detailedquestionsix";
    public static final String DETAILEDQUESTIONSEVEN= "detailedquestionseven";
    public static final String DETAILEDQUESTIONEIGHT = "detailedquestioneight";
    public static final String DETAILEDQUESTIONNINE= "detailedquestionnine";
    public static final String DETAILEDQUESTIONTEN = "detailedquestionten";
    /**
     * DATE and TIME hold formatted strings while STARTINGTIME holds a long from elapsedRealtime,
     * so readers must use getString and getLong respectively.
     */
    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String STARTINGTIME = "startingtime";
    /**
     * Resource id resolved at runtime by name in onCreate rather than through R.string.
     */
    int videohintID;

    public Button startvideo;
    Boolean drone;
    EditText detailedquestionone;
    EditText detailedquestiontwo;
    Spinner detailedquestionthree;
    Spinner detailedquestionfour;
    Spinner detailedquestionfive;
    Spinner detailedquestionsix;
    Spinner detailedquestionseven;
    EditText detailedquestioneight;
    Spinner detailedquestionnine;
    Spinner detailedquestionten;
    TextView videohint;

    /**
     * These strings are filled only inside saveDetailedData; before the first save they are null.
     */
    String questionone;
    String questiontwo;
    String questionthree;
    String questionfour;
    String questionfive;
    String questionsix;
    String questionseven;
    String questioneight;
    String questionnine;
    String questionten;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_variables);
        setTitle("Detailed Variables");

        //Prohibit the screen lock
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Load SharedPreferences and set to right text if drone or stationary
        SharedPreferences sharedDetailedPreferences = getSharedPreferences(SHARED_PREFS_DETAIL, MODE_PRIVATE);
        // Defaults to true when MainActivity has never written the key, so a fresh install shows
        // the drone hint.
        drone = sharedDetailedPreferences.getBoolean("drone",true);

        startvideo = findViewById(R.id.startvideo);
        videohint = findViewById(R.id.videohint);
        detailedquestionone = findViewById(R.id.detailedquestionone);
        detailedquestiontwo = findViewById(R.id.detailedquestiontwo);
        detailedquestioneight = findViewById(R.id.detailedquestioneight);

        // Both branches make the hint visible and differ only in the string resource name they
        // look up.
        if(drone) {
            videohintID = getResources().getIdentifier("detailedVariablesVideoHint", "string", getPackageName());
            videohint.setVisibility(View.VISIBLE);
            videohint.setText(videohintID);
        } else {
            videohintID = getResources().getIdentifier("detailedVariablesVideoHintStationary", "string", getPackageName());
            videohint.setVisibility(View.VISIBLE);
            videohint.setText(videohintID);
        }

        //Question three
        detailedquestionthree = findViewById(R.id.detailedquestionthreespinner);
        // Each spinner follows the same steps: build an adapter from its own string array, set the
        // dropdown layout, attach the adapter and register this activity as listener. A new
        // spinner needs its own array resource and a matching layout id.
        ArrayAdapter<CharSequence> threeadapter = ArrayAdapter
                .createFromResource(this, R.array.detailedoptionsthree, android.R.layout.simple_spinner_item);
        threeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        detailedquestionthree.setAdapter(threeadapter);
        detailedquestionthree.setOnItemSelectedListener(this);

        detailedquestionfour = findViewById(R.id.detailedquestionfourspinner);
        ArrayAdapter<CharSequence> fouradapter = ArrayAdapter
                .createFromResource(this, R.array.detailedoptionsfour, android.R.layout.simple_spinner_item);
        fouradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        detailedquestionfour.setAdapter(fouradapter);
        detailedquestionfour.setOnItemSelectedListener(this);

        detailedquestionfive = findViewById(R.id.detailedquestionfivespinner);
        ArrayAdapter<CharSequence> fiveadapter = ArrayAdapter
                .createFromResource(this, R.array.detailedoptionsfive, android.R.layout.simple_spinner_item);
        fiveadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        detailedquestionfive.setAdapter(fiveadapter);
        detailedquestionfive.setOnItemSelectedListener(this);

        detailedquestionsix = findViewById(R.id.detailedquestionsixspinner);
        ArrayAdapter<CharSequence> sixadapter = ArrayAdapter
                .createFromResource(this, R.array.detailedoptionssix, android.R.layout.simple_spinner_item);
        sixadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        detailedquestionsix.setAdapter(sixadapter);
        detailedquestionsix.setOnItemSelectedListener(this);

        detailedquestionseven = findViewById(R.id.detailedquestionsevenspinner);
        ArrayAdapter<CharSequence> sevenadapter = ArrayAdapter
                .createFromResource(this, R.array.detailedoptionsseven, android.R.layout.simple_spinner_item);
        sevenadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        detailedquestionseven.setAdapter(sevenadapter);
        detailedquestionseven.setOnItemSelectedListener(this);

        detailedquestionnine = findViewById(R.id.detailedquestionninespinner);
        ArrayAdapter<CharSequence> nineadapter = ArrayAdapter
                .createFromResource(this, R.array.detailedoptionsnine, android.R.layout.simple_spinner_item);
        nineadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        detailedquestionnine.setAdapter(nineadapter);
        detailedquestionnine.setOnItemSelectedListener(this);

        detailedquestionten = findViewById(R.id.detailedquestiontenspinner);
        ArrayAdapter<CharSequence> tenadapter = ArrayAdapter
                .createFromResource(this, R.array.detailedoptionsten, android.R.layout.simple_spinner_item);
        tenadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        detailedquestionten.setAdapter(tenadapter);
        detailedquestionten.setOnItemSelectedListener(this);

        //Save the Detailed Variables and start the video
        startvideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveDetailedData();
                openPOI();
            }
        });
    }

    //Open POI
    public void openPOI() {
        Intent intent = new Intent(this, POI.class);
        // No finish here, so Back from POI returns to this filled-in form.
        startActivity(intent);
    }

    //Save the given information to shared preferences
    public void saveDetailedData() {
        // getText and getSelectedItem take the values shown at click time; an empty text field is
        // stored as an empty string.
        questionone = detailedquestionone.getText().toString();
        questiontwo = detailedquestiontwo.getText().toString();
        questionthree = detailedquestionthree.getSelectedItem().toString();
        questionfour = detailedquestionfour.getSelectedItem().toString();
        questionfive = detailedquestionfive.getSelectedItem().toString();
        questionsix = detailedquestionsix.getSelectedItem().toString();
        questionseven = detailedquestionseven.getSelectedItem().toString();
        questioneight = detailedquestioneight.getText().toString();
        questionnine = detailedquestionnine.getSelectedItem().toString();
        questionten = detailedquestionten.getSelectedItem().toString();
        // One Date instance feeds both formats, so date and time always describe the same instant;
        // for example, 14:05:09 becomes "140509".
        Date cDate = new Date();
        // Uses the device default time zone and locale; the date becomes eight digits in year,
        // month, day order.
        String observationDate = new SimpleDateFormat("yyyyMMdd").format(cDate);
        String observationTime = new SimpleDateFormat("HHmmss").format(cDate);
        // Milliseconds since boot, counting deep sleep. Subtracting this from a later
        // elapsedRealtime reading gives the elapsed time even if the user changes the clock.
        long startTime = SystemClock.elapsedRealtime();


        SharedPreferences sharedDetailedPreferences = getSharedPreferences(SHARED_PREFS_DETAIL, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedDetailedPreferences.edit();

        editor.putString(DETAILEDQUESTIONONE, questionone);
        editor.putString(DETAILEDQUESTIONTWO, questiontwo);
        editor.putString(DETAILEDQUESTIONTHREE, questionthree);
        editor.putString(DETAILEDQUESTIONFOUR, questionfour);
        editor.putString(DETAILEDQUESTIONFIVE, questionfive);
        editor.putString(DETAILEDQUESTIONSIX, questionsix);
        editor.putString(DETAILEDQUESTIONSEVEN, questionseven);
        editor.putString(DETAILEDQUESTIONEIGHT, questioneight);
        editor.putString(DETAILEDQUESTIONNINE, questionnine);
        editor.putString(DETAILEDQUESTIONTEN, questionten);
        editor.putString(DATE, observationDate);
        editor.putString(TIME, observationTime);
        editor.putLong(STARTINGTIME, startTime);

        // apply writes asynchronously and reports no failure, whereas commit would block and
        // return a result.
        editor.apply();

        Toast.makeText(this, "Detailed variables saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * Left empty because the values are read directly from the spinners in saveDetailedData.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
