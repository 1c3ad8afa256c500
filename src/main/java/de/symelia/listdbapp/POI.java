/*
 * Records points of interest during one observation session as rows of a CSV file under
 * Documents/ListDB/<observationDate>, and keeps running totals for a later summary. onCreate reads
 * the session metadata from the "detailedVariables" preferences, writes the header and start row,
 * starts a one-second elapsed-time display and wires every button. A short click on an interaction
 * button writes a row at once. A long press first counts the POI, then opens WrongBehavior, and
 * the row is written when its result returns. Confirming the stop dialog saves all counters and
 * flags to preferences, appends a summary row, zeroes the fields and moves on to AfterVariables.
 */
package de.symelia.listdbapp;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.ContentValues.TAG;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Session state lives only in the fields below. Nothing is restored from a saved instance state,
 * so counts survive only until savePOIData copies them to preferences at the end of a recording.
 */
public class POI extends AppCompatActivity {

    /**
     * Arbitrary request code; onRequestPermissionsResult reacts only to a result carrying this
     * same value.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Assigned in onCreate and joined into every CSV path that createInitialFiles, logEvent and
     * finishFiles build.
     */
    String myfolder; //define folder
    /**
     * Set to observationDate by createInitialFiles and finishFiles. logEvent reads it but never
     * sets it, so createInitialFiles has to run before the first row is logged.
     */
    String mysubfolder;
    File folder; // Documents/ListDB
    /**
     * Holds the mkdirs result only when the base folder did not exist; otherwise it stays false.
     */
    boolean dircreated; //define path
    boolean filecreated; // header and start row written
    /**
     * Shared by the three writer methods. Each of them opens a new append-mode writer, writes and
     * closes it, so no handle stays open between events.
     */
    FileWriter EventWriter; //define FileWriter for csv
    TextView timerText;
    Timer timer;
    TimerTask timerTask;
    public Button stopvideo;
    /**
     * Elapsed seconds shown in timerText. Each timer tick raises it by one on the UI thread, and
     * the stop dialog sets it back to 0.
     */
    Double time = 0.0;

    public Button accident;
    public Button nearaccident;
    public Button cartocar;
    public Button cartocycle;
    public Button cartobike;
    public Button cartoped;
    public Button cycletocycle;
    public Button cycletoped;
    public Button cycletobike;
    public Button biketoped;
    public Button multiobject;
    public Button singleobject;
    public Button turnaround;
    public Button other;
    public Button bluelight;
    public Button obstacle;
    public Button lastpoifalse;
    public Button droneshift;
    boolean wrongbehaviorpreview = false;

    TextView collectionHint;
    /**
     * Used twice: as the name of the per-date subfolder and as the first part of the CSV file
     * name.
     */
    String observationDate;
    String observationTime;
    /**
     * Never changed in the shown code. It becomes the last variable part of the file name,
     * "_1_poi.csv".
     */
    String numberofcams = "1";
    String streetone;
    String streettwo;
    String geometry;
    String light = "Unknown";
    /**
     * HHmmss time of the most recent logPOI call. logEvent writes it as the row's time, even when
     * the row is written later from the WrongBehavior result.
     */
    String eventtime;
    /**
     * Label of the most recently pressed button, looked up from the string resources in logPOI. It
     * keeps its previous value when the pressed view id matches no case there.
     */
    String poi;
    /**
     * These three are overwritten before every row: with 8888 by the click handlers, or with the
     * extras returned by WrongBehavior. logEvent takes wrongCause from this field, not from a
     * parameter.
     */
    String wrongObject;
    String wrongType;
    String wrongCause;
    /**
     * Both are set in savePOIData. endTime is in SystemClock.elapsedRealtime milliseconds, and
     * recordingTime is a whole number of minutes.
     */
    long endTime;
    long recordingTime;
    String camid = "unknown";
    String locid = "unknown";

    /**
     * Read from preferences with a default of 0. savePOIData subtracts it from
     * SystemClock.elapsedRealtime, so the stored value has to come from that same clock for
     * recordingTime to mean anything.
     */
    Long startTime;
    /**
     * Defaults to true. When it is false, onCreate hides the interaction buttons and the
     * entry/exit checkbox, and leaves the accident, near-accident, blue-light, obstacle, false-POI
     * and drone-shift buttons visible.
     */
    boolean drone;

    Date cDate;

    String comma = ",";

    /**
     * Per-session counters raised in logPOI and logEvent. numberofevents counts ordinary
     * interactions only: accidents, near accidents, false-POI and drone-shift presses each raise
     * only their own counter.
     */
    int numberofaccidents = 0;
    int numberofevents = 0;
    int numberofnearaccidents = 0;
    int numberofcarcar = 0;
    int numberofcyclecycle = 0;
    int numberofcarbike = 0;
    int numberofcarcycle = 0;
    int numberofcycleped = 0;
    int numberofcarped = 0;
    int numberofcyclebike = 0;
    int numberofbikeped = 0;
    int numberofmulti = 0;
    int numberofwrong = 0;
    int numberofturn = 0;
    int numberofother = 0;
    int numberofbluelight = 0;
    int numberofobstacle = 0;
    int numberofsingle = 0;
    int numberofpoifalse = 0;
    int numberofdroneshift = 0;
    int numberofprioritypassed = 0;
    int numberofcauses = 0;
    int numberofvisual = 0;
    int numberofenvironmental = 0;
    int numberoftechnical = 0;

    /**
     * Yes/No markers that flip to "Yes" the first time their kind of event is logged. They are
     * saved by savePOIData and set back to "No" when the recording stops.
     */
    String accidentevent = "No";
    String criticalevent = "No";
    String bluelightevent = "No";
    String obstacleevent = "No";
    String wrongbehaviorevent = "No";
    String poifalseevent = "No";
    String wrongcauseevent = "No";

    // Pop Up Entry Exit
    public CheckBox checkEntry;
    /**
     * Written into each row's FocusArea column. It is "Yes" by default, "No" while the entry/exit
     * box has been ticked, and 8888 for false-POI and drone-shift rows. Every logged row sets it
     * back to "Yes".
     */
    String focusarea = "Yes";
    String droneshiftevent = "No";

    /**
     * Each counter tracks how many WrongBehavior results had a wrongType containing the matching
     * label out of wrongZeroVariable to wrongElevenVariable.
     */
    int checkZeroCounter = 0;
    int checkOneCounter = 0;
    int checkTwoCounter = 0;
    int checkThreeCounter = 0;
    int checkFourCounter = 0;
    int checkFiveCounter = 0;
    int checkSixCounter = 0;
    int checkSevenCounter = 0;
    int checkEightCounter = 0;
    int checkNineCounter = 0;
    int checkTenCounter = 0;
    int checkElevenCounter = 0;

    /**
     * Counts of WrongBehavior results by the exact wrongObject string; values other than the four
     * matched names are not counted.
     */
    int wrongVehicleCounter = 0;
    int wrongCycleCounter = 0;
    int wrongBikeCounter = 0;
    int wrongPedCounter = 0;

    /**
     * Counts of WrongBehavior results by the exact wrongCause string: one for each of VisualCause,
     * EnvironmentalCause and TechnicalCause.
     */
    int wrongCauseOneCounter = 0;
    int wrongCauseTwoCounter = 0;
    int wrongCauseThreeCounter = 0;

    /**
     * Raised in logPOI for every press made while focusarea is "No".
     */
    int outsidefocusareaCounter = 0;

    /**
     * Resource ids looked up by name in onCreate. getIdentifier returns 0 for a name that does not
     * exist, and getString on id 0 throws Resources.NotFoundException. Every one of these names
     * therefore has to exist as a string resource.
     */
    int POIOneID, POITwoID, POIThreeID, POIFourID, POIFiveID, POISixID, POISevenID, POIEightID, POINineID, POITenID, POIElevenID, POITwelveID, POIThirteenID, POIFourteenID, POIFifteenID, POISixteenID, POISeventeenID, POIEighteenID;
    int wrongZeroID, wrongOneID, wrongTwoID, wrongThreeID, wrongFourID, wrongFiveID, wrongSixID, wrongSevenID, wrongEightID, wrongNineID, wrongTenID, wrongElevenID;

    /**
     * Preference keys under which savePOIData stores the Yes/No event markers in
     * "detailedVariables".
     */
    public static final String POIFALSEEVENT = "poifalseevent";
    public static final String ACCIDENTEVENT = "accidentevent";
    public static final String CRITICALEVENT = "criticalevent";
    public static final String BLUELIGHTEVENT = "bluelightevent";
    public static final String OBSTACLEEVENT = "obstacleevent";
    public static final String WRONGBEHAVIOREVENT = "wrongbehaviorevent";
    public static final String WRONGCAUSEEVENT = "wrongcauseevent";
    public static final String DRONESHIFTEVENT = "droneshiftevent";

    // pre-time
    public static final String RECORDINGTIME = "recordingtime";
    public static final String ENDINGTIME = "endingtime";

    // events
    public static final String NUMBEROFCAUSES = "numberofcauses";

    /**
     * The stored key text differs from the constant name: the count is saved as
     * "numberoutsidefocusarea".
     */
    public static final String OUTSIDEFOCUSAREACOUNTER = "numberoutsidefocusarea";

    public static final String EVENTS = "numberofevents";
    public static final String ACCIDENTS = "numberofaccidents";
    public static final String NEARACCIDENTS = "numberofnearaccidents";
    public static final String CARCAR = "numberofcarcar";
    public static final String CYCLECYCLE = "numberofcyclecycle";
    public static final String CARBIKE = "numberofcarbike";
    public static final String CARCYCLE = "numberofcarcycle";
    public static final String CYCLEPED = "numberofcycleped";
    public static final String CARPED = "numberofcarped";
    public static final String CYCLEBIKE = "numberofcyclebike";
    public static final String BIKEPED = "numberofbikeped";
    public static final String MULTIOBJECT = "numberofmultiobject";
    public static final String SINGLEOBJECT = "numberofsingleobject";
    public static final String TURNAROUND = "numberofturnaround";
    public static final String OTHER = "numberofother";
    public static final String BLUELIGHT = "numberofbluelight";
    public static final String OBSTACLE = "numberofobstacle";
    public static final String WRONGBEHAVIOR = "numberofwrongbehavior";
    public static final String LASTPOIFALSE = "numberoflastpoifalse";
    /**
     * logPOI overwrites this key with the label of the last pressed button on every press.
     */
    public static final String TEMPORARYPOI = "temporarypoi";

    // temp wrongbehavior variables
    public static final String WRONGTYPE = "wrongType";
    public static final String WRONGOBJECT = "wrongObject";
    public static final String WRONGCAUSE = "wrongCause";

    // wrong behavior check variables
    public static final String CHECKZEROCOUNTER = "checkZeroCounter";
    public static final String CHECKONECOUNTER = "checkOneCounter";
    public static final String CHECKTWOCOUNTER = "checkTwoCounter";
    public static final String CHECKTHREECOUNTER = "checkThreeCounter";
    public static final String CHECKFOURCOUNTER = "checkFourCounter";
    public static final String CHECKFIVECOUNTER = "checkFiveCounter";
    public static final String CHECKSIXCOUNTER = "checkSixCounter";
    public static final String CHECKSEVENCOUNTER = "checkSevenCounter";
    public static final String CHECKEIGHTCOUNTER = "checkEightCounter";
    public static final String CHECKNINECOUNTER = "checkNineCounter";
    public static final String CHECKTENCOUNTER = "checkTenCounter";
    public static final String CHECKELEVENCOUNTER = "checkElevenCounter";

    /**
     * Keys for the object and cause counters that come from the WrongBehavior results.
     */
    public static final String WRONGVEHICLECOUNTER = "wrongVehicleCounter";
    public static final String WRONGCYCLECOUNTER = "wrongCycleCounter";
    public static final String WRONGBIKECOUNTER = "wrongBikeCounter";
    public static final String WRONGPEDCOUNTER = "wrongPedCounter";

    public static final String WRONGCAUSEONECOUNTER = "wrongCauseOneCounter";
    public static final String WRONGCAUSETWOCOUNTER = "wrongCauseTwoCounter";
    public static final String WRONGCAUSETHREECOUNTER = "wrongCauseThreeCounter";

    /**
     * Setup order matters: preferences and resource ids come first, because createInitialFiles
     * uses both for the file name and the header. createInitialFiles also sets mysubfolder before
     * any button can call logEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi);

        // set title
        setTitle("Point of interests");

        // Keeps the display on for as long as this activity's window is showing, so the timer and
        // buttons stay visible during a long recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //saved video-rec variables
        SharedPreferences cameraPreferences = getSharedPreferences("detailedVariables", MODE_PRIVATE);

        // Each getString falls back to its default when the key is missing, and those defaults go
        // straight into the file name. For example, missing "date" and "time" give a file starting
        // "2022_0000_".
        drone = cameraPreferences.getBoolean("drone", true);
        camid = cameraPreferences.getString("camid", "aa");
        locid = cameraPreferences.getString("locid", "aa");
        observationDate = cameraPreferences.getString("date", "2022");
        observationTime = cameraPreferences.getString("time", "0000");
        // With the default of 0, recordingTime becomes the device uptime in minutes rather than
        // the length of the recording.
        startTime = cameraPreferences.getLong("startingtime", 0);
        light = cameraPreferences.getString("detailedquestionsix", "Day");
        streetone = cameraPreferences.getString("streetone", "Street1");
        streettwo = cameraPreferences.getString("streettwo", "Street2");
        geometry = cameraPreferences.getString("geometry", "Geometry");

        // POI labels are looked up by name so the text written into rows comes from the string
        // resources. Each is read later in logPOI through getString.
        POIOneID = getResources().getIdentifier("POIOne", "string", getPackageName());
        POITwoID = getResources().getIdentifier("POITwo", "string", getPackageName());
        POIThreeID = getResources().getIdentifier("POIThree", "string", getPackageName());
        POIFourID = getResources().getIdentifier("POIFour", "string", getPackageName());
        POIFiveID = getResources().getIdentifier("POIFive", "string", getPackageName());
        POISixID = getResources().getIdentifier("POISix", "string", getPackageName());
        POISevenID = getResources().getIdentifier("POISeven", "string", getPackageName());
        POIEightID = getResources().getIdentifier("POIEight", "string", getPackageName());
        POINineID = getResources().getIdentifier("POINine", "string", getPackageName());
        POITenID = getResources().getIdentifier("POITen", "string", getPackageName());
        POIElevenID = getResources().getIdentifier("POIEleven", "string", getPackageName());
        POITwelveID = getResources().getIdentifier("POITwelve", "string", getPackageName());
        POIThirteenID = getResources().getIdentifier("POIThirteen", "string", getPackageName());
        POIFourteenID = getResources().getIdentifier("POIFourteen", "string", getPackageName());
        POIFifteenID = getResources().getIdentifier("POIFifteen", "string", getPackageName());
        POISixteenID = getResources().getIdentifier("POISixteen", "string", getPackageName());
        POISeventeenID = getResources().getIdentifier("POISeventeen", "string", getPackageName());
        POIEighteenID = getResources().getIdentifier("POIEighteen", "string", getPackageName());

        // The twelve wrong-behavior labels serve two purposes: they become header column names in
        // createInitialFiles, and they are substrings searched for in the wrongType returned by
        // WrongBehavior.
        wrongZeroID = getResources().getIdentifier("wrongZeroVariable", "string", getPackageName());
        wrongOneID = getResources().getIdentifier("wrongOneVariable", "string", getPackageName());
        wrongTwoID = getResources().getIdentifier("wrongTwoVariable", "string", getPackageName());
        wrongThreeID = getResources().getIdentifier("wrongThreeVariable", "string", getPackageName());
        wrongFourID = getResources().getIdentifier("wrongFourVariable", "string", getPackageName());
        wrongFiveID = getResources().getIdentifier("wrongFiveVariable", "string", getPackageName());
        wrongSixID = getResources().getIdentifier("wrongSixVariable", "string", getPackageName());
        wrongSevenID = getResources().getIdentifier("wrongSevenVariable", "string", getPackageName());
        wrongEightID = getResources().getIdentifier("wrongEightVariable", "string", getPackageName());
        wrongNineID = getResources().getIdentifier("wrongNineVariable", "string", getPackageName());
        wrongTenID = getResources().getIdentifier("wrongTenVariable", "string", getPackageName());
        wrongElevenID = getResources().getIdentifier("wrongElevenVariable", "string", getPackageName());

        // initial path creation
        ActivityCompat.requestPermissions(POI.this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        myfolder = "ListDB"; /* Folder name */
        // folder is the base folder Documents/ListDB. createInitialFiles and finishFiles build the
        // per-date subfolder on top of it, so folder must be set before them.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), myfolder);
        // mkdirs runs only when the folder is absent, and its result is both stored and shown as a
        // toast. An existing folder gives no message.
        if (!folder.exists()) {
            if (dircreated = folder.mkdirs()) {
                Toast.makeText(getApplicationContext(), "Path " + myfolder + " created.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Attention - path not created", Toast.LENGTH_LONG).show();
            }
        }

        //create initial files
        createInitialFiles(observationDate, observationTime, streetone, streettwo, geometry, light, numberofcams);

        //find timerText
        timerText = findViewById(R.id.timerText);

        //start timer
        timer = new Timer();
        // The Timer needs to be created before startTimer, which schedules its task on it.
        startTimer();

        //find collection Hint
        collectionHint = findViewById(R.id.CollectionHint);
        collectionHint.setText("Safety first. || Click long to log wrong behavior. || Create new file / video when weather changes.");

        // Selecting the view is what lets a TextView that uses marquee ellipsizing scroll its
        // text.
        collectionHint.setSelected(true);

        //stop video
        stopvideo = findViewById(R.id.stopvideo);
        // Stopping goes through a Yes/No dialog, so a single tap cannot end the recording.
        stopvideo.setOnClickListener(this::stopVideo);

        //POI buttons
        accident = findViewById(R.id.accident);
        // For accident and near accident, a short click only shows a hint, and a long press does
        // the logging so wrong behavior is always asked for.
        accident.setOnClickListener(this::shortClickAccident);
        accident.setOnLongClickListener(this::longClick);
        nearaccident = findViewById(R.id.nearaccident);
        nearaccident.setOnClickListener(this::shortClickAccident);
        nearaccident.setOnLongClickListener(this::longClick);
        cartocar = findViewById(R.id.cartocar);
        // For ordinary interactions, a short click logs the row at once with no wrong behavior,
        // and a long press opens WrongBehavior.
        cartocar.setOnClickListener(this::shortClick);
        cartocar.setOnLongClickListener(this::longClick);
        cartocycle = findViewById(R.id.cartocycle);
        cartocycle.setOnClickListener(this::shortClick);
        cartocycle.setOnLongClickListener(this::longClick);
        // Field names and layout ids differ here (cartobike is bound to cartomotorcycle), and
        // logPOI switches on the layout id.
        cartobike = findViewById(R.id.cartomotorcycle);
        cartobike.setOnClickListener(this::shortClick);
        cartobike.setOnLongClickListener(this::longClick);
        cycletocycle = findViewById(R.id.cycletocycle);
        cycletocycle.setOnClickListener(this::shortClick);
        cycletocycle.setOnLongClickListener(this::longClick);
        cycletoped = findViewById(R.id.cycletoped);
        cycletoped.setOnClickListener(this::shortClick);
        cycletoped.setOnLongClickListener(this::longClick);
        cartoped = findViewById(R.id.cartoped);
        cartoped.setOnClickListener(this::shortClick);
        cartoped.setOnLongClickListener(this::longClick);
        cycletobike = findViewById(R.id.cycletomotorcycle);
        cycletobike.setOnClickListener(this::shortClick);
        cycletobike.setOnLongClickListener(this::longClick);
        biketoped = findViewById(R.id.motorcycleped);
        biketoped.setOnClickListener(this::shortClick);
        biketoped.setOnLongClickListener(this::longClick);
        multiobject = findViewById(R.id.multiobject);
        multiobject.setOnClickListener(this::shortClick);
        multiobject.setOnLongClickListener(this::longClick);
        singleobject = findViewById(R.id.singleobject);
        // A single object is logged only by a long press; its short click only shows a hint.
        singleobject.setOnClickListener(this::shortClickSingleObject);
        singleobject.setOnLongClickListener(this::longClick);
        turnaround = findViewById(R.id.turnaround);
        turnaround.setOnClickListener(this::shortClick);
        turnaround.setOnLongClickListener(this::longClick);
        other = findViewById(R.id.other);
        other.setOnClickListener(this::shortClick);
        other.setOnLongClickListener(this::longClick);
        bluelight = findViewById(R.id.bluelight);
        bluelight.setOnClickListener(this::shortClick);
        bluelight.setOnLongClickListener(this::longClick);
        obstacle = findViewById(R.id.obstacle);
        obstacle.setOnClickListener(this::shortClick);
        obstacle.setOnLongClickListener(this::longClick);
        lastpoifalse = findViewById(R.id.lastpoifalse);
        // The false-POI and drone-shift buttons log only on a long press and never open
        // WrongBehavior.
        lastpoifalse.setOnClickListener(this::shortClickPOIFalse);
        lastpoifalse.setOnLongClickListener(this::longClickPOIFalse);
        droneshift = findViewById(R.id.droneshift);
        droneshift.setOnClickListener(this::shortClickDroneShift);
        droneshift.setOnLongClickListener(this::longClickDroneShift);

        // Pop up entry exit
        checkEntry = findViewById(R.id.entryexit);
        // The checkbox is read on click; it is not observed for state changes.
        checkEntry.setOnClickListener(this::checkboxClick);

        // INVISIBLE hides the buttons but keeps their layout space, so the remaining buttons stay
        // in place.
        if (drone == false) {
            cartocar.setVisibility(View.INVISIBLE);
            cartocycle.setVisibility(View.INVISIBLE);
            cartobike.setVisibility(View.INVISIBLE);
            cycletocycle.setVisibility(View.INVISIBLE);
            cycletoped.setVisibility(View.INVISIBLE);
            cartoped.setVisibility(View.INVISIBLE);
            cycletobike.setVisibility(View.INVISIBLE);
            biketoped.setVisibility(View.INVISIBLE);
            multiobject.setVisibility(View.INVISIBLE);
            singleobject.setVisibility(View.INVISIBLE);
            turnaround.setVisibility(View.INVISIBLE);
            other.setVisibility(View.INVISIBLE);
            checkEntry.setVisibility(View.INVISIBLE);
        }

    }

    // On first launch the grant arrives after onCreate tried to start the file, so the header and
    // start row are written now.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Writes the file only for this request's grant and only if no earlier attempt succeeded,
        // which avoids a second header row.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && !filecreated) {
            createInitialFiles(observationDate, observationTime, streetone, streettwo, geometry, light, numberofcams);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ends the timer's thread, which stopping the video alone leaves running
        timer.cancel();
    }

    /**
     * Shows a one-button dialog explaining the long press. The dialog only dismisses itself and
     * changes no state.
     */
    public void openWrongBehaviorInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Click long to log wrong behavior");
        builder.setMessage("Just click long on the buttons to log POI-specific wrong behavior. \n \n" +
                " For example, press and hold to log that someone has taken the right of way. ");
        builder.setIcon(R.drawable.infosmall);
        builder.setPositiveButton("Ok ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a one-button dialog asking for a new video when conditions change; it changes no
     * state.
     */
    public void openReminder() {
        AlertDialog.Builder builderstop = new AlertDialog.Builder(this);
        builderstop.setTitle("Did the weather change?");
        builderstop.setMessage("Please stop the video and start a new video (with new detailed variables), when e.g. the weather has changed. \n \n This helps to track these changes. \n \n Thank you!");
        builderstop.setIcon(R.drawable.questionsmall);
        builderstop.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });

        AlertDialog alertcam = builderstop.create();
        alertcam.show();
    }

    // as long as video is running, user cannot switch back to observational variables activity
    @Override
    public void onBackPressed() {
        Toast.makeText(this, "You cannot go back: Please finish video first!", Toast.LENGTH_LONG).show();
    }

    /**
     * Only ticking has an effect. Unticking leaves focusarea unchanged, and it goes back to "Yes"
     * only after the next row is written.
     */
    public void checkboxClick(View view) {
        boolean checked = checkEntry.isChecked();

        if (checked) {
            focusarea = "No";
        }
    }

    /**
     * logPOI must run before logEvent, because logPOI sets eventtime and poi, which logEvent
     * writes. Afterwards the checkbox and focusarea are reset so the next POI starts inside the
     * focus area.
     */
    public void shortClick(View view) {
        // Twelve comma-separated entries, one for each wrong-behavior column in the header, so the
        // row stays aligned with the header.
        wrongType = "8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888";
        wrongObject = "8888";
        wrongCause = "8888";
        logPOI(view);
        logEvent(eventtime, poi, focusarea, wrongObject, wrongType, observationDate, observationTime, streetone, streettwo, geometry, light, numberofcams);
        checkEntry.setChecked(false);
        focusarea = "Yes";
    }

    /**
     * Only shows a hint; nothing is counted or written.
     */
    public void shortClickSingleObject(View view) {
        Toast.makeText(this, "Single objects are just logged, when they have shown wrong behavior. \n Press long to log wrong behavior.", Toast.LENGTH_LONG).show();
    }

    public void shortClickAccident(View view) {
        Toast.makeText(this, "Please log wrong behavior every time for near accidents / accidents. \n Press long to log the wrong behavior.", Toast.LENGTH_LONG).show();
    }

    public void shortClickPOIFalse(View view) {
        Toast.makeText(this, "Press long to log the last POI as false POI.", Toast.LENGTH_LONG).show();
    }

    public void shortClickDroneShift(View view) {
        Toast.makeText(this, "Press long to log the shift / fly away of drone.", Toast.LENGTH_LONG).show();
    }

    /**
     * Same flow as shortClick, but the FocusArea column gets 8888. logPOI raises numberofpoifalse
     * and sets poifalseevent without changing numberofevents.
     */
    public boolean longClickPOIFalse(View view) {
        wrongType = "8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888";
        wrongObject = "8888";
        wrongCause = "8888";
        focusarea = "8888";
        logPOI(view);
        logEvent(eventtime, poi, focusarea, wrongObject, wrongType, observationDate, observationTime, streetone, streettwo, geometry, light, numberofcams);
        checkEntry.setChecked(false);
        focusarea = "Yes";
        return true;
    }

    /**
     * Like longClickPOIFalse, except that it leaves the entry/exit checkbox as it is and only
     * resets focusarea.
     */
    public boolean longClickDroneShift(View view) {
        wrongType = "8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888";
        wrongObject = "8888";
        wrongCause = "8888";
        focusarea = "8888";
        logPOI(view);
        logEvent(eventtime, poi, focusarea, wrongObject, wrongType, observationDate, observationTime, streetone, streettwo, geometry, light, numberofcams);
        focusarea = "Yes";
        return true;
    }

    // Methods for Wrong Behavior Activity
    // Logs very specific event: Wrong Behavior selection and adds information at the end
    ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    Log.d(TAG, "onActivityResult: ");
                    // Only result code 78 leads to a row. Any other result, cancel included,
                    // writes nothing, while the counters logPOI already raised during the long
                    // press stay raised.
                    switch (result.getResultCode()) {
                        // Input from WrongBehavior.java
                        case (78):
                            // If the result carries no Intent, nothing is logged and focusarea
                            // keeps its current value.
                            Intent data = result.getData();
                            if (data != null) {

                                // WrongBehavior has to supply all three extras. getStringExtra
                                // returns null for a missing key, and the contains and switch
                                // calls below need non-null strings.
                                wrongObject = data.getStringExtra(WRONGOBJECT);
                                wrongType = data.getStringExtra(WRONGTYPE);
                                wrongCause = data.getStringExtra(WRONGCAUSE);

                                // Log Event
                                logEvent(eventtime, poi, focusarea, wrongObject, wrongType, observationDate, observationTime, streetone, streettwo, geometry, light, numberofcams);

                                // Increase Counters for Wrong Behavior boxes checked.
                                if (wrongType.contains(getString(wrongZeroID))) {
                                    checkZeroCounter += 1;
                                }
                                if (wrongType.contains(getString(wrongOneID))) {
                                    checkOneCounter += 1;
                                }
                                if (wrongType.contains(getString(wrongTwoID))) {
                                    checkTwoCounter += 1;
                                }
                                if (wrongType.contains(getString(wrongThreeID))) {
                                    checkThreeCounter += 1;
                                }
                                if (wrongType.contains(getString(wrongFourID))) {
                                    checkFourCounter += 1;
                                }
                                if (wrongType.contains(getString(wrongFiveID))) {
                                    checkFiveCounter += 1;
                                }
                                if (wrongType.contains(getString(wrongSixID))) {
                                    checkSixCounter += 1;
                                }
                                if (wrongType.contains(getString(wrongSevenID))) {
                                    checkSevenCounter += 1;
                                }
                                if (wrongType.contains(getString(wrongEightID))) {
                                    checkEightCounter += 1;
                                }
                                if (wrongType.contains(getString(wrongNineID))) {
                                    checkNineCounter += 1;
                                }
                                if (wrongType.contains(getString(wrongTenID))) {
                                    checkTenCounter += 1;
                                }
                                if (wrongType.contains(getString(wrongElevenID))) {
                                    checkElevenCounter += 1;
                                }
                                // Increase Counters for Wrong Object
                                switch (wrongObject) {
                                    case "Vehicle":
                                        wrongVehicleCounter += 1;
                                        break;
                                    case "Cycle":
                                        wrongCycleCounter += 1;
                                        break;
                                    case "Bike":
                                        wrongBikeCounter += 1;
                                        break;
                                    case "Pedestrian":
                                        wrongPedCounter += 1;
                                        break;
                                }
                                // Increase Counters for Wrong Causes
                                switch (wrongCause) {
                                    case "VisualCause":
                                        wrongCauseOneCounter += 1;
                                        break;
                                    case "EnvironmentalCause":
                                        wrongCauseTwoCounter += 1;
                                        break;
                                    case "TechnicalCause":
                                        wrongCauseThreeCounter += 1;
                                        break;
                                }
                                // Same reset as the short-click path, but done only after a
                                // successful result, so a cancelled WrongBehavior leaves the
                                // checkbox ticked.
                                checkEntry.setChecked(false);
                                focusarea = "Yes";
                                break;
                            }
                    }
                }
            });

    // LOG LONG PRESS --> opens WrongBehavior.class
    public boolean longClick(View view) {

        logPOI(view);

        Intent intent = new Intent(this, WrongBehavior.class);
        activityLauncher.launch(intent);

        // consumed, so the release does not also run the short click
        return true;
    }

    // records the pressed POI, updates its counters and stores it as temporary POI
    public void logPOI(View v) {
        //logging time
        cDate = new Date();
        // 24-hour time without separators; for example, 2:05:09 pm becomes "140509".
        eventtime = new SimpleDateFormat("HHmmss").format(cDate);

        // count POIs logged outside the focus area
        if (focusarea.equals("No")) {
            outsidefocusareaCounter++;
        }

        // Each case sets the label from the string resources and raises the matching counters.
        // Accident, near accident, false POI and drone shift do not touch numberofevents.
        switch (v.getId()) {
            case R.id.cartocar:
                poi = getString(POIThreeID);
                numberofevents = numberofevents + 1; // increase numberofevents by 1
                numberofcarcar = numberofcarcar + 1;
                break;
            case R.id.cartocycle:
                poi = getString(POIFourID);
                numberofevents = numberofevents + 1;
                numberofcarcycle = numberofcarcycle + 1;
                break;
            case R.id.cartomotorcycle:
                poi = getString(POIFiveID);
                numberofevents = numberofevents + 1;
                numberofcarbike = numberofcarbike + 1;
                break;
            case R.id.cycletocycle:
                poi = getString(POISevenID);
                numberofevents = numberofevents + 1;
                numberofcyclecycle = numberofcyclecycle + 1;
                break;
            case R.id.cycletoped:
                poi = getString(POIEightID);
                numberofevents = numberofevents + 1;
                numberofcycleped = numberofcycleped + 1;
                break;
            case R.id.cartoped:
                poi = getString(POISixID);
                numberofevents = numberofevents + 1;
                numberofcarped = numberofcarped + 1;
                break;
            case R.id.cycletomotorcycle:
                poi = getString(POINineID);
                numberofevents = numberofevents + 1;
                numberofcyclebike = numberofcyclebike + 1;
                break;
            case R.id.motorcycleped:
                poi = getString(POITenID);
                numberofevents = numberofevents + 1;
                numberofbikeped = numberofbikeped + 1;
                break;
            case R.id.multiobject:
                poi = getString(POIElevenID);
                numberofevents = numberofevents + 1;
                numberofmulti = numberofmulti + 1;
                break;
            case R.id.singleobject:
                poi = getString(POITwelveID);
                numberofevents = numberofevents + 1;
                numberofsingle = numberofsingle + 1;
                break;
            case R.id.turnaround:
                poi = getString(POIThirteenID);
                numberofevents = numberofevents + 1;
                numberofturn = numberofturn + 1;
                break;
            case R.id.other:
                poi = getString(POISixteenID);
                numberofevents = numberofevents + 1;
                numberofother = numberofother + 1;
                break;
            case R.id.nearaccident:
                poi = getString(POITwoID);
                numberofnearaccidents = numberofnearaccidents + 1;
                criticalevent = "Yes";
                break;
            case R.id.accident:
                poi = getString(POIOneID);
                numberofaccidents = numberofaccidents + 1;
                accidentevent = "Yes";
                break;
            case R.id.bluelight:
                poi = getString(POIFifteenID);
                numberofevents = numberofevents + 1;
                numberofbluelight = numberofbluelight + 1;
                bluelightevent = "Yes";
                break;
            case R.id.obstacle:
                poi = getString(POIFourteenID);
                numberofevents = numberofevents + 1;
                numberofobstacle = numberofobstacle + 1;
                obstacleevent = "Yes";
                break;
            case R.id.lastpoifalse:
                poi = getString(POISeventeenID);
                numberofpoifalse = numberofpoifalse + 1;
                poifalseevent = "Yes";
                break;
            case R.id.droneshift:
                poi = getString(POIEighteenID);
                numberofdroneshift = numberofdroneshift + 1;
                droneshiftevent = "Yes";

        }

        // apply stores the value in memory immediately and writes it to disk in the background.
        SharedPreferences cameraPreferences = getSharedPreferences("detailedVariables", MODE_PRIVATE);

        SharedPreferences.Editor editor = cameraPreferences.edit();
        editor.putString(TEMPORARYPOI, poi);
        editor.apply();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing AfterVariables in the task.
     * finish then removes this activity, so Back cannot return to it.
     */
    public void aftervariables() {
        Intent intent = new Intent(this, AfterVariables.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Saves every counter and event marker so AfterVariables and later screens can read the
     * session results from "detailedVariables". Must run before the stop dialog zeroes the fields.
     */
    public void savePOIData(Long startTime) {

        endTime = SystemClock.elapsedRealtime();
        // Integer division truncates to whole minutes. For example, 754000 ms gives 754 s, and 754
        // / 60 gives 12 minutes.
        recordingTime = (endTime - startTime) / 1000 / 60;

        SharedPreferences cameraPreferences = getSharedPreferences("detailedVariables", MODE_PRIVATE);

        SharedPreferences.Editor editor2 = cameraPreferences.edit();

        editor2.putLong(ENDINGTIME, endTime);
        editor2.putLong(RECORDINGTIME, recordingTime);
        // Only the counters written here are saved; any field without a put call here is dropped
        // when the stop dialog resets the fields.
        editor2.putInt(ACCIDENTS, numberofaccidents);
        editor2.putInt(NEARACCIDENTS, numberofnearaccidents);
        editor2.putInt(EVENTS, numberofevents);
        editor2.putInt(CARCAR, numberofcarcar);
        editor2.putInt(CYCLECYCLE, numberofcyclecycle);
        editor2.putInt(CARBIKE, numberofcarbike);
        editor2.putInt(CARCYCLE, numberofcarcycle);
        editor2.putInt(CYCLEPED, numberofcycleped);
        editor2.putInt(CARPED, numberofcarped);
        editor2.putInt(CYCLEBIKE, numberofcyclebike);
        editor2.putInt(BIKEPED, numberofbikeped);
        editor2.putInt(MULTIOBJECT, numberofmulti);
        editor2.putInt(SINGLEOBJECT, numberofsingle);
        editor2.putInt(TURNAROUND, numberofturn);
        editor2.putInt(OTHER, numberofother);
        editor2.putInt(OBSTACLE, numberofobstacle);
        editor2.putInt(BLUELIGHT, numberofbluelight);
        editor2.putInt(OUTSIDEFOCUSAREACOUNTER, outsidefocusareaCounter);

        editor2.putInt(CHECKZEROCOUNTER, checkZeroCounter);
        editor2.putInt(CHECKONECOUNTER, checkOneCounter);
        editor2.putInt(CHECKTWOCOUNTER, checkTwoCounter);
        editor2.putInt(CHECKTHREECOUNTER, checkThreeCounter);
        editor2.putInt(CHECKFOURCOUNTER, checkFourCounter);
        editor2.putInt(CHECKFIVECOUNTER, checkFiveCounter);
        editor2.putInt(CHECKSIXCOUNTER, checkSixCounter);
        editor2.putInt(CHECKSEVENCOUNTER, checkSevenCounter);
        editor2.putInt(CHECKEIGHTCOUNTER, checkEightCounter);
        editor2.putInt(CHECKNINECOUNTER, checkNineCounter);
        editor2.putInt(CHECKTENCOUNTER, checkTenCounter);
        editor2.putInt(CHECKELEVENCOUNTER, checkElevenCounter);

        editor2.putInt(WRONGBEHAVIOR, numberofwrong);
        editor2.putInt(WRONGVEHICLECOUNTER, wrongVehicleCounter);
        editor2.putInt(WRONGCYCLECOUNTER, wrongCycleCounter);
        editor2.putInt(WRONGBIKECOUNTER, wrongBikeCounter);
        editor2.putInt(WRONGPEDCOUNTER, wrongPedCounter);
        editor2.putInt(WRONGCAUSEONECOUNTER, wrongCauseOneCounter);
        editor2.putInt(WRONGCAUSETWOCOUNTER, wrongCauseTwoCounter);
        editor2.putInt(WRONGCAUSETHREECOUNTER, wrongCauseThreeCounter);
        editor2.putInt(NUMBEROFCAUSES, numberofcauses);
        editor2.putInt(LASTPOIFALSE, numberofpoifalse);

        editor2.putString(BLUELIGHTEVENT, bluelightevent);
        editor2.putString(CRITICALEVENT, criticalevent);
        editor2.putString(ACCIDENTEVENT, accidentevent);
        editor2.putString(OBSTACLEEVENT, obstacleevent);
        editor2.putString(WRONGBEHAVIOREVENT, wrongbehaviorevent);
        editor2.putString(POIFALSEEVENT, poifalseevent);
        editor2.putString(WRONGCAUSEEVENT, wrongcauseevent);
        editor2.putString(DRONESHIFTEVENT, droneshiftevent);


        // apply updates the in-memory preferences at once, so AfterVariables, started right after,
        // reads the new values even if the disk write is still pending.
        editor2.apply();
    }


    // Create initial csv files
    public void createInitialFiles(String observationDate, String observationTime, String streetone, String streettwo, String geometry, String light, String numberofcams) {

        // Creating Path
        mysubfolder = observationDate;
        File sf = new File(folder.getAbsolutePath(), mysubfolder);
        // The mkdirs result is ignored. If the folder cannot be created, opening the FileWriter
        // below throws an IOException, which the catch handles.
        if (!sf.exists()) {
            sf.mkdirs();
        }

        // Creating Event files Panel
        try {
            // The file name is rebuilt here, in logEvent and in finishFiles from the same values,
            // and all three must stay identical so every row lands in one file. With the
            // preference defaults "2022", "0000", "Street1", "Street2", "Geometry", "Day" and "1"
            // the name is "2022_0000_Str_Str_Geometry_d_1_poi.csv". A shorter street name is taken
            // whole. light needs at least one character, because substring would otherwise throw
            // an index exception, and the catch below only handles IOException. The writer
            // appends, so reopening a session with the same values adds a second header and start
            // row to the existing file.
            EventWriter = new FileWriter(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + myfolder + "/" + mysubfolder,
                    observationDate + "_" + observationTime + "_" + streetone.substring(0, Math.min(3, streetone.length())) + "_" + streettwo.substring(0, Math.min(3, streettwo.length())) + "_" + geometry + "_" + light.substring(0, 1).toLowerCase() + "_" + numberofcams + "_poi.csv"), true);
            // Header of 23 columns: 5 fixed, the 12 wrong-behavior labels, CauseError, and 5
            // Number columns. Because the whole line is passed to String.format as its format
            // string, labels must not contain a percent sign.
            EventWriter.write(String.format("Date" + comma + "Time" + comma + "Interaction" + comma +
                    "FocusArea" + comma + "ObjectError" + comma +
                    // PRESET Wrong Behavior Boxes
                    getString(wrongZeroID) + comma + getString(wrongOneID) + comma + getString(wrongTwoID) +
                    comma + getString(wrongThreeID) + comma + getString(wrongFourID) + comma + getString(wrongFiveID) +
                    comma + getString(wrongSixID) + comma + getString(wrongSevenID) + comma + getString(wrongEightID) +
                    comma + getString(wrongNineID) + comma + getString(wrongTenID) + comma + getString(wrongElevenID) +
                    // PRESET Wrong Cause Boxes
                    comma + "CauseError" + comma +
                    // Number Variables
                    "NumberPOIs" + comma + "NumberAccidents" + comma + "NumberNearAccidents" + comma +
                    "NumberBehaviorError" + comma + "NumberCauseError" + "\n"));
            // Start marker with three filled columns; the remaining columns stay empty.
            EventWriter.write(String.format(observationDate + comma + observationTime + comma + "Videostart" + "\n")); // start panel event file

            EventWriter.close(); // close event file panel
            // Set only after the header and start row were written and the file closed, so a
            // failed attempt can be retried once permission is granted.
            filecreated = true;
        } catch (IOException e) { // Detect write error = IO Exception
            // On failure, filecreated stays false and mysubfolder has already been set, so later
            // logEvent calls still try the same path.
            Log.e("Exception", "File write failed" + e.toString()); // write error in log
            Toast.makeText(POI.this, "Attention - POI file not created", Toast.LENGTH_LONG).show();
        }
    }

    // Write in existing file
    public void logEvent(String eventtime, String poi, String focusarea, String wrongObject, String wrongType, String observationDate, String observationTime, String streetone, String streettwo, String geometry, String light, String numberofcams) {
        try {
            EventWriter = new FileWriter(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + myfolder + "/" + mysubfolder,
                    observationDate + "_" + observationTime + "_" + streetone.substring(0, Math.min(3, streetone.length())) + "_" + streettwo.substring(0, Math.min(3, streettwo.length())) + "_" + geometry + "_" + light.substring(0, 1).toLowerCase() + "_" + numberofcams + "_poi.csv"),
                    true);
            // Columns in order: date, time, POI label, focus area, object, the wrong-type entries,
            // cause, and a trailing empty field. With twelve wrong-type entries, the cause lands
            // under CauseError.
            EventWriter.write(
                    observationDate + "," +
                            eventtime + "," +
                            poi + "," +
                            focusarea + "," +
                            wrongObject + "," +
                            wrongType + "," +
                            wrongCause + "," +
                            "\n");
            EventWriter.close();

            // Preview Wrong Behavior in Toast activity
            // There was no description of a wrong behavior
            if (wrongObject.equals("8888") || wrongType.equals("8888")) {
                Toast.makeText(POI.this, poi + " without wrong behavior logged!", Toast.LENGTH_SHORT).show();
            } else {
                numberofwrong = numberofwrong + 1;
                wrongbehaviorevent = "Yes";
                // A cause that is 8888 or empty still counts as wrong behavior but not as a cause;
                // the toast text is the same in both branches.
                if (wrongCause.equals("8888") || wrongCause.equals("")) {
                    // There was no specific wrong cause described --> preview event description
                    Toast.makeText(POI.this, poi + " with wrong behavior " + wrongType + " of " + wrongObject + " and " + wrongCause + " logged!", Toast.LENGTH_SHORT).show();
                } else {
                    // There was a specific wrong cause --> extra counter
                    numberofcauses = numberofcauses + 1;
                    wrongcauseevent = "Yes";
                    // preview event description
                    Toast.makeText(POI.this, poi + " with wrong behavior " + wrongType + " of " + wrongObject + " and " + wrongCause + " logged!", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (IOException e) {
            // A failed write leaves the counters unchanged but keeps the ones logPOI already
            // raised, so the totals can exceed the number of rows written.
            Log.e("Exception", "File write failed" + e.toString());
            Toast.makeText(POI.this, "Could not log POI", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Appends the closing summary row for the session. The count parameters shadow the fields,
     * while numberofcauses is read from the field.
     */
    public void finishFiles(String observationDate, String observationTime, String streetone, String streettwo, String geometry, String light, String numberofcams, int numberofaccidents, int numberofevents, int numberofnearaccidents, int numberofwrong) {
        // Ending the time
        Date eDate = new Date();
        // End date as yyyyMMdd, which can differ from observationDate when a recording runs past
        // midnight or observationDate uses another format.
        String endDate = new SimpleDateFormat("yyyyMMdd").format(eDate);
        String endMinute = new SimpleDateFormat("HHmmss").format(eDate);

        // Creating Path
        mysubfolder = observationDate;
        File sf = new File(folder.getAbsolutePath(), mysubfolder);
        if (!sf.exists()) {
            sf.mkdirs();
        }

        // Update Cockpit Observation Event File with recorded POIs
        try {
            EventWriter = new FileWriter(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + myfolder + "/" + mysubfolder,
                    observationDate + "_" + observationTime + "_" + streetone.substring(0, Math.min(3, streetone.length())) + "_" + streettwo.substring(0, Math.min(3, streettwo.length())) + "_" + geometry + "_" + light.substring(0, 1).toLowerCase() + "_" + numberofcams + "_poi.csv"), true);
            // Date, time and Videoend fill three columns. The 16 commas that follow move the five
            // counts to columns 19 to 23, under NumberPOIs to NumberCauseError in the header.
            EventWriter.write(String.format(endDate + comma + endMinute + comma + "Videoend" + comma +
                    comma + comma + comma + comma + comma + comma + comma + comma + comma + comma + comma + comma + comma + comma + comma +
                    numberofevents + comma + numberofaccidents + comma + numberofnearaccidents + comma + numberofwrong + comma + numberofcauses + "\n")); // number of POIs recorded --> POIs cockpit file

            // Close Cockpit Observation File
            EventWriter.close();

        } catch (IOException e) {
            // The error is only logged, with no toast, and the stop dialog goes on to reset the
            // fields and leave.
            Log.e("Exception", "File write failed" + e.toString());
        }

    }

    //********* Timer Display Functions ********/

    private void startTimer() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, and views may only be changed
                // on the UI thread, so both the increment and the setText are posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        time++;
                        timerText.setText(getTimerText());
                    }
                });
            }
        };
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    /**
     * Splits the elapsed seconds into h:m:s, wrapping at 86400. For example, 3725 gives hours 1,
     * minutes 2 and seconds 5, shown as "01 : 02 : 05".
     */
    private String getTimerText() {
        int rounded = (int) Math.round(time);

        int seconds = ((rounded % 86400) % 3600) % 60;
        int minutes = ((rounded % 86400) % 3600) / 60;
        int hours = (rounded % 86400) / 3600;

        return formatTime(seconds, minutes, hours);
    }

    /**
     * %02d pads each part to two digits; hours of 100 or more are not reached because of the 86400
     * wrap.
     */
    private String formatTime(int seconds, int minutes, int hours) {
        return String.format("%02d", hours) + " : " + String.format("%02d", minutes) + " : " + String.format("%02d", seconds);
    }

    /**
     * Only a "Yes" ends the recording. The order is: stop the display, save to preferences, append
     * the summary row, zero the fields, and open AfterVariables.
     */
    private void stopVideo(View view) {
        AlertDialog.Builder builderstop = new AlertDialog.Builder(this);
        builderstop.setTitle("Attention!");
        builderstop.setMessage("Do you really want to stop the video?");
        builderstop.setIcon(R.drawable.exclamation);
        builderstop.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Cancelling the task stops the ticks; the Timer thread itself is ended in
                // onDestroy.
                timerTask.cancel();
                time = 0.0;
                timerText.setText("Recording finished: You have to start a new video!");
                // savePOIData and finishFiles both read the current counters, so they must run
                // before the resets below.
                savePOIData(startTime);
                finishFiles(observationDate, observationTime, streetone, streettwo, geometry, light, numberofcams, numberofaccidents, numberofevents, numberofnearaccidents, numberofwrong);

                // Sets all POI preview variables to 0
                numberofaccidents = 0;
                numberofevents = 0;
                numberofnearaccidents = 0;
                numberofcarcar = 0;
                numberofcarcycle = 0;
                numberofcyclecycle = 0;
                numberofcarbike = 0;
                numberofcycleped = 0;
                numberofcarped = 0;
                numberofcyclebike = 0;
                numberofbikeped = 0;
                numberofmulti = 0;
                numberofsingle = 0;
                numberofturn = 0;
                numberofother = 0;
                numberofobstacle = 0;
                numberofbluelight = 0;
                numberofwrong = 0;
                numberofdroneshift = 0;
                numberofcauses = 0;
                numberofpoifalse = 0;

                // Sets all wrong behavior event logger to default value
                criticalevent = "No";
                accidentevent = "No";
                bluelightevent = "No";
                obstacleevent = "No";
                wrongbehaviorevent = "No";
                wrongcauseevent = "No";
                poifalseevent = "No";
                droneshiftevent = "No";

                // Sets all wrong behavior CHECK COUNTERS to 0
                checkZeroCounter = 0;
                checkOneCounter = 0;
                checkTwoCounter = 0;
                checkThreeCounter = 0;
                checkFourCounter = 0;
                checkFiveCounter = 0;
                checkSixCounter = 0;
                checkSevenCounter = 0;
                checkEightCounter = 0;
                checkNineCounter = 0;
                checkTenCounter = 0;
                checkElevenCounter = 0;

                // Sets all wrong behavior cause and object logger to 0
                wrongVehicleCounter = 0;
                wrongCycleCounter = 0;
                wrongBikeCounter = 0;
                wrongPedCounter = 0;
                wrongCauseOneCounter = 0;
                wrongCauseTwoCounter = 0;
                wrongCauseThreeCounter = 0;

                outsidefocusareaCounter = 0;

                // Starts AfterVariables and finishes this activity, which leads to onDestroy
                // cancelling the Timer.
                aftervariables();

            }
        });
        // "No" only closes the dialog; the timer and all counters keep running.
        builderstop.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertstop = builderstop.create();
        alertstop.show();
    }


}
