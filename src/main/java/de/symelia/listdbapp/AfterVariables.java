/*
 * Closing screen of an observation: it gathers a few final answers, then saves everything gathered
 * so far as one appended text record. onCreate pulls the earlier screens' answers and counters
 * from the "detailedVariables" preferences into instance fields, together with per-location and
 * per-camera strings from resources, and fills the two text fields from those values. A button
 * press runs checkVariables on the road-user spinners. Then saveAfterData copies the answers from
 * the views into fields and preferences, and createTxtFile writes the fields to a file under
 * Documents/ListDB/<date>. Only a successful write moves on, to DetailedVariables for a new video
 * or to MainActivity or DFSPermission, and the drone flag decides which values are real and which
 * are written as 8888.
 */
package de.symelia.listdbapp;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;

/**
 * Acts as its own click listener for both buttons and its own selection listener for the four
 * spinners. onClick dispatches on the view id. The selection callbacks are empty, because the
 * spinner values are read only when a button is pressed.
 */
public class AfterVariables extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * gotostart leads to gotostart() and startnewvideo to gotonewvideo(). Each of them is reached
     * only after validation and a successful file write.
     */
    public Button gotostart;

    public Button startnewvideo;

    /**
     * Text inputs whose contents createTxtFile writes as CameraHeight, Remarks and MountingAngle.
     * afterquestionseven is hidden when drone is true, and its value then stays 8888 as set in
     * onCreate.
     */
    EditText afterquestionone, afterquestionsix, afterquestionseven;

    /**
     * Choice inputs written as TrafficVolume, TrafficJam, RoadUserMost and RoadUserSecondMost.
     * Four and five are also the pair that checkVariables compares.
     */
    Spinner afterquestiontwo, afterquestionthree, afterquestionfour, afterquestionfive;

    /**
     * Keys under which saveAfterData stores the answers in the "detailedVariables" preferences,
     * and from which onCreate reads questionone and questionseven back. The stored strings are the
     * keys, so changing one leaves answers saved under the old key unreachable. Being public, the
     * constants can also be read from other classes.
     */
    public static final String AFTERQUESTIONONE = "afterquestionone";
    public static final String AFTERQUESTIONTWO = "afterquestiontwo";
    public static final String AFTERQUESTIONTHREE = "aferquestionthree";
    public static final String AFTERQUESTIONFOUR = "aferquestionfour";
    public static final String AFTERQUESTIONFIVE = "aferquestionfive";
    public static final String AFTERQUESTIONSIX = "aferquestionsix";
    public static final String AFTERQUESTIONSEVEN = "afterquestionseven";
    /**
     * Key that gotostart writes as "Yes" to the shared preferences just before it opens
     * DFSPermission.
     */
    public static final String REDIRECTDFS = "redirectdfs";

    /**
     * Values that onCreate copies out of preferences and string resources, plus the question
     * answers and the text forms of counts that later methods fill. createTxtFile reads them at
     * write time, so any of them changed between onCreate and a button press shows up in the
     * record.
     */
    String location, city, zipcode, streetone, streettwo, streetthree, geometry, gpslat, gpslong, light, shape, trafficregulation, greenarrow, leftturnprotection,
            bypass, buslane, busstop, tramstop, separatedtramtracks, sharedtramtracks, independentcyclepath, separatedcyclepath, sharedcyclepath,
            unprotectedcyclelane, protectedcyclelane, pedestriansignals, pedestrianrefuge, zebracrossing, speedcalming, speedcamera, speedlimitmax,
            parkinglots, tunnel, bridge, gradient, trafficregulationtext, cameratype, camerasrntwo, sensor, megapixel, fov, resolutionwidth, resolutionheight,
            fps, mode, construction, type, camid, locid, employeeid, weekday, holiday, status, source, studyid, outdoortemperature, surfacetemperature,
            sun, rain, fog, snow, wind, numberofcams, camerasrn, appversion,
            windspeed, roadcondition, questionone, questiontwo, questionthree, questionfour, questionfive, questionsix, questionseven, questioneleven,
            dfspermission, droneshiftevent,
            wrongbehaviorevent, criticalevent, accidentevent, bluelightevent, obstacleevent, numberofwrongbehaviorstring, numberofnearaccidentsstring,
            poifalseevent, numberofaccidentsstring, numberofobstaclesstring, numberofspecialcarsstring, recordingtimestring, questionten,
            observationDate, observationTime, numberofcasesstring, wrongcauseevent, mounting;

    /**
     * Boxed, but filled from getBoolean with a default of true, so the unboxing in the later
     * !drone tests always has a value. It selects between the two value sets in onCreate,
     * saveAfterData and createTxtFile.
     */
    Boolean drone;

    /**
     * recordingtime reaches the file as text through Objects.toString. With no stored value it is
     * 0, and the record shows RecordingTime: 0.
     */
    Long startTime, recordingtime;

    /**
     * Event and error tallies from the earlier screens, each 0 when no value was stored. onCreate
     * overwrites numberofevents and numberoutsidefocusarea with 8888 when drone is false.
     */
    int checkElevenCounter, checkTenCounter, checkNineCounter, checkEightCounter, checkSevenCounter, checkSixCounter,
            checkFourCounter, checkFiveCounter, checkThreeCounter, checkTwoCounter, checkOneCounter, checkZeroCounter, wrongBikeCounter,
            numberofbikeped, numberofcauses, wrongCauseOneCounter, wrongCauseTwoCounter, wrongCauseThreeCounter, numberofcarcar, numberofcarped,
            numberofcyclecycle, numberofcyclebike, numberofcycleped, numberofevents, numberofspecialcars, numberoflastpoifalse, numberofmulti,
            numberofsingle, numberofturn, numberofother, numberofobstacles, numberofwrong, wrongPedCounter, wrongVehicleCounter, wrongCycleCounter,
            numberofnearaccidents, numberoutsidefocusarea, numberofaccidents, numberofcarcycle, numberofcarbike;

    /**
     * Result of the last checkVariables run, set either right away or by a dialog button. onClick
     * saves and writes only while it is true.
     */
    boolean check = false;

    /**
     * myfolder names the top folder below the public Documents directory. createTxtFile sets
     * mysubfolder to the observation date, so records of one date share a folder.
     */
    String myfolder, mysubfolder;

    /**
     * Documents/ListDB, built in onCreate. createTxtFile puts the dated subfolder inside it, so
     * onCreate must have run first.
     */
    File folder;

    /**
     * Request code passed to requestPermissions for the storage permission.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Writer for the current record. Because it is a field, it is still set when the finally block
     * in createTxtFile runs, and it keeps the last writer between calls.
     */
    FileWriter TextWriter;

    /**
     * Result of the mkdirs call in onCreate. It stays false when the folder already existed, since
     * mkdirs is then not called.
     */
    boolean dircreated;

    /**
     * Loads all input values before any view is touched, then sets up the folder, buttons, text
     * fields and spinners. The values come first because the drone branch and updateViews need
     * drone, questionone and questionseven.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_variables);
        setTitle("Final Variables");

        // Keeps the display on while this activity's window is visible, so the screen does not
        // time out during data entry.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // "detailedVariables" is the same preferences file that saveAfterData writes to, so the
        // earlier screens' answers and these after-answers live together.
        SharedPreferences shareddetailedPrefs = getSharedPreferences("detailedVariables", MODE_PRIVATE);
        // With no stored flag the screen behaves as a drone observation: afterquestionseven is
        // hidden and MountingAngle is written as 8888.
        drone = shareddetailedPrefs.getBoolean("drone", true);
        // Written to the record as Mounting, with "Drone" when nothing was stored.
        mounting = shareddetailedPrefs.getString("mounting", "Drone");
        camid = shareddetailedPrefs.getString("camid", "");
        locid = shareddetailedPrefs.getString("locid", "");
        // Only the exact string "Yes" sends gotostart to DFSPermission. The default "No" and any
        // other value lead to MainActivity.
        dfspermission = shareddetailedPrefs.getString("dfspermission", "No");
        // Date and time name both the file and its subfolder. With the empty defaults the file
        // name starts with two underscores, and the subfolder resolves to the ListDB folder
        // itself.
        observationDate = shareddetailedPrefs.getString("date", "");
        observationTime = shareddetailedPrefs.getString("time", "");
        startTime = shareddetailedPrefs.getLong("startingtime", 0);
        recordingtime = shareddetailedPrefs.getLong("recordingtime", 0);
        light = shareddetailedPrefs.getString("detailedquestionsix", "");
        streetone = shareddetailedPrefs.getString("streetone", "");
        streettwo = shareddetailedPrefs.getString("streettwo", "");
        geometry = shareddetailedPrefs.getString("geometry", "");
        studyid = shareddetailedPrefs.getString(("studyid"), "");
        employeeid = shareddetailedPrefs.getString(("employeeid"), "");
        weekday = shareddetailedPrefs.getString(("metaquestionseven"), "");
        holiday = shareddetailedPrefs.getString(("metaquestioneight"), "");
        construction = shareddetailedPrefs.getString(("construction"), "");
        // camerasrn comes from the preferences with the literal default "CameraSRN". The resource
        // lookup further down fills the separate field camerasrntwo.
        camerasrn = shareddetailedPrefs.getString(("metaquestioneleven"), "CameraSRN");
        outdoortemperature = shareddetailedPrefs.getString(("detailedquestionone"), "");
        surfacetemperature = shareddetailedPrefs.getString(("detailedquestiontwo"), "");
        roadcondition = shareddetailedPrefs.getString(("detailedquestionseven"), "");
        sun = shareddetailedPrefs.getString(("detailedquestionthree"), "");
        rain = shareddetailedPrefs.getString(("detailedquestionfour"), "");
        wind = shareddetailedPrefs.getString(("detailedquestionfive"), "");
        windspeed = shareddetailedPrefs.getString(("detailedquestioneight"), "");
        snow = shareddetailedPrefs.getString(("detailedquestionnine"), "");
        fog = shareddetailedPrefs.getString(("detailedquestionten"), "");
        numberoutsidefocusarea = shareddetailedPrefs.getInt(("numberoutsidefocusarea"), 0);
        numberofaccidents = shareddetailedPrefs.getInt("numberofaccidents", 0);
        numberofevents = shareddetailedPrefs.getInt("numberofevents", 0);
        numberofnearaccidents = shareddetailedPrefs.getInt("numberofnearaccidents", 0);
        numberofcarcar = shareddetailedPrefs.getInt("numberofcarcar", 0);
        numberofcyclecycle = shareddetailedPrefs.getInt("numberofcyclecycle", 0);
        numberofcarbike = shareddetailedPrefs.getInt("numberofcarbike", 0);
        numberofcarcycle = shareddetailedPrefs.getInt("numberofcarcycle", 0);
        numberofcycleped = shareddetailedPrefs.getInt("numberofcycleped", 0);
        numberofcarped = shareddetailedPrefs.getInt("numberofcarped", 0);
        numberofcyclebike = shareddetailedPrefs.getInt("numberofcyclebike", 0);
        numberofbikeped = shareddetailedPrefs.getInt("numberofbikeped", 0);
        // Some keys differ from the field names: numberofmulti is read from "numberofmultiobject",
        // numberofturn from "numberofturnaround", numberofobstacles from "numberofobstacle",
        // numberofspecialcars from "numberofbluelight" and numberofwrong from
        // "numberofwrongbehavior".
        numberofmulti = shareddetailedPrefs.getInt("numberofmultiobject", 0);
        numberofsingle = shareddetailedPrefs.getInt("numberofsingleobject", 0);
        numberofturn = shareddetailedPrefs.getInt("numberofturnaround", 0);
        numberofother = shareddetailedPrefs.getInt("numberofother", 0);
        numberofobstacles = shareddetailedPrefs.getInt("numberofobstacle", 0);
        numberofspecialcars = shareddetailedPrefs.getInt("numberofbluelight", 0);
        numberoflastpoifalse = shareddetailedPrefs.getInt("numberoflastpoifalse", 0);
        numberofwrong = shareddetailedPrefs.getInt("numberofwrongbehavior", 0);
        wrongVehicleCounter = shareddetailedPrefs.getInt("wrongVehicleCounter", 0);
        wrongCycleCounter = shareddetailedPrefs.getInt("wrongCycleCounter", 0);
        wrongBikeCounter = shareddetailedPrefs.getInt("wrongBikeCounter", 0);
        wrongPedCounter = shareddetailedPrefs.getInt("wrongPedCounter", 0);
        checkZeroCounter = shareddetailedPrefs.getInt("checkZeroCounter", 0);
        checkOneCounter = shareddetailedPrefs.getInt("checkOneCounter", 0);
        checkTwoCounter = shareddetailedPrefs.getInt("checkTwoCounter", 0);
        checkThreeCounter = shareddetailedPrefs.getInt("checkThreeCounter", 0);
        checkFourCounter = shareddetailedPrefs.getInt("checkFourCounter", 0);
        checkFiveCounter = shareddetailedPrefs.getInt("checkFiveCounter", 0);
        checkSixCounter = shareddetailedPrefs.getInt("checkSixCounter", 0);
        checkSevenCounter = shareddetailedPrefs.getInt("checkSevenCounter", 0);
        checkEightCounter = shareddetailedPrefs.getInt("checkEightCounter", 0);
        checkNineCounter = shareddetailedPrefs.getInt("checkNineCounter", 0);
        checkTenCounter = shareddetailedPrefs.getInt("checkTenCounter", 0);
        checkElevenCounter = shareddetailedPrefs.getInt("checkElevenCounter", 0);
        numberofcauses = shareddetailedPrefs.getInt("numberofcauses", 0);
        wrongCauseOneCounter = shareddetailedPrefs.getInt("wrongCauseOneCounter", 0);
        wrongCauseTwoCounter = shareddetailedPrefs.getInt("wrongCauseTwoCounter", 0);
        wrongCauseThreeCounter = shareddetailedPrefs.getInt("wrongCauseThreeCounter", 0);
        // Event flags default to "No" and are written to the file as stored. Only the counts
        // behind some of them are replaced by 8888 when drone is false.
        wrongcauseevent = shareddetailedPrefs.getString("wrongcauseevent", "No");
        criticalevent = shareddetailedPrefs.getString("criticalevent", "No");
        accidentevent = shareddetailedPrefs.getString("accidentevent", "No");
        bluelightevent = shareddetailedPrefs.getString("bluelightevent", "No");
        obstacleevent = shareddetailedPrefs.getString("obstacleevent", "No");
        wrongbehaviorevent = shareddetailedPrefs.getString("wrongbehaviorevent", "No");
        poifalseevent = shareddetailedPrefs.getString("poifalseevent", "No");
        droneshiftevent = shareddetailedPrefs.getString("droneshiftevent", "No");
        // These keys are the ones saveAfterData writes, so the previous observation's camera
        // height and mounting angle prefill the fields. 50 and 45 are used only when nothing was
        // saved yet.
        questionone = shareddetailedPrefs.getString(AFTERQUESTIONONE, "50");
        questionseven = shareddetailedPrefs.getString(AFTERQUESTIONSEVEN, "45");

        // getIdentifier finds a string resource by name at run time and returns 0 when there is
        // none. getString(0) then throws Resources.NotFoundException, so these four names must
        // exist.
        int statusID = getResources().getIdentifier("status", "string", getPackageName());
        int sourceID = getResources().getIdentifier("source", "string", getPackageName());
        int typeID = getResources().getIdentifier("type", "string", getPackageName());
        int numberofcamsID = getResources().getIdentifier("numberofcams", "string", getPackageName());
        status = getString(statusID);
        source = getString(sourceID);
        type = getString(typeID);
        numberofcams = getString(numberofcamsID);

        // Per-location lookups: with a locid of "L1", the name searched is "L1_location", and so
        // on. Each of these ids except cityID is passed to getString below, so each name must
        // exist for the current locid or onCreate throws.
        int locationID = getResources().getIdentifier(locid + "_location", "string", getPackageName());
        int cityID = getResources().getIdentifier(locid + "_city", "string", getPackageName());
        int zipcodeID = getResources().getIdentifier(locid + "_zipcode", "string", getPackageName());
        int streetthreeID = getResources().getIdentifier(locid + "_streetthree", "string", getPackageName());
        int gpslongID = getResources().getIdentifier(locid + "_gpslong", "string", getPackageName());
        int gpslatID = getResources().getIdentifier(locid + "_gpslat", "string", getPackageName());
        int shapeID = getResources().getIdentifier(locid + "_shape", "string", getPackageName());
        int trafficregulationID = getResources().getIdentifier(locid + "_trafficregulation", "string", getPackageName());
        int greenarrowID = getResources().getIdentifier(locid + "_greenarrow", "string", getPackageName());
        int leftturnprotectionID = getResources().getIdentifier(locid + "_leftturnprotection", "string", getPackageName());
        int bypassID = getResources().getIdentifier(locid + "_bypass", "string", getPackageName());
        int buslaneID = getResources().getIdentifier(locid + "_buslane", "string", getPackageName());
        int busstopID = getResources().getIdentifier(locid + "_busstop", "string", getPackageName());
        int separatedtramtracksID = getResources().getIdentifier(locid + "_separatedtramtracks", "string", getPackageName());
        int sharedtramtracksID = getResources().getIdentifier(locid + "_sharedtramtracks", "string", getPackageName());
        int tramstopID = getResources().getIdentifier(locid + "_tramstop", "string", getPackageName());
        int independentcyclepathID = getResources().getIdentifier(locid + "_independentcyclepath", "string", getPackageName());
        int separatedcyclepathID = getResources().getIdentifier(locid + "_separatedcyclepath", "string", getPackageName());
        int sharedcyclepathID = getResources().getIdentifier(locid + "_sharedcyclepath", "string", getPackageName());
        int unprotectedcyclelaneID = getResources().getIdentifier(locid + "_unprotectedcyclelane", "string", getPackageName());
        int protectedcyclelaneID = getResources().getIdentifier(locid + "_protectedcyclelane", "string", getPackageName());
        int pedestriansignalsID = getResources().getIdentifier(locid + "_pedestriansignals", "string", getPackageName());
        int pedestrianrefugeID = getResources().getIdentifier(locid + "_pedestrianrefuge", "string", getPackageName());
        int zebracrossingID = getResources().getIdentifier(locid + "_zebracrossing", "string", getPackageName());
        int speedcalmingID = getResources().getIdentifier(locid + "_speedcalming", "string", getPackageName());
        int speedcameraID = getResources().getIdentifier(locid + "_speedcamera", "string", getPackageName());
        int speedlimitmaxID = getResources().getIdentifier(locid + "_speedlimitmax", "string", getPackageName());
        int parkinglotsID = getResources().getIdentifier(locid + "_parkinglots", "string", getPackageName());
        int tunnelID = getResources().getIdentifier(locid + "_tunnel", "string", getPackageName());
        int bridgeID = getResources().getIdentifier(locid + "_bridge", "string", getPackageName());
        int gradientID = getResources().getIdentifier(locid + "_gradient", "string", getPackageName());
        int trafficregulationtextID = getResources().getIdentifier(locid + "_trafficregulationtext", "string", getPackageName());
        // Per-camera lookups, built the same way from camid and bound by the same rule that each
        // name must exist.
        int cameratypeID = getResources().getIdentifier(camid + "_cameratype", "string", getPackageName());
        int camerasrnID = getResources().getIdentifier(camid + "_camerasrn", "string", getPackageName());
        int sensorID = getResources().getIdentifier(camid + "_sensor", "string", getPackageName());
        int megapixelID = getResources().getIdentifier(camid + "_megapixel", "string", getPackageName());
        int fovID = getResources().getIdentifier(camid + "_fov", "string", getPackageName());
        int resolutionwidthID = getResources().getIdentifier(camid + "_resolutionwidth", "string", getPackageName());
        int resolutionheightID = getResources().getIdentifier(camid + "_resolutionheight", "string", getPackageName());
        int fpsID = getResources().getIdentifier(camid + "_fps", "string", getPackageName());
        int modeID = getResources().getIdentifier(camid + "_mode", "string", getPackageName());
        // Not prefixed, so it gives one value for every location and camera. It is written as
        // ListDBAppVersion.
        int appversionID = getResources().getIdentifier("appversion", "string", getPackageName());

        location = getString(locationID);
        // City is taken from the preferences answer, not from the resource found through cityID,
        // and falls back to the literal "City".
        city = shareddetailedPrefs.getString("metaquestionten", "City");
        zipcode = getString(zipcodeID);
        streetthree = getString(streetthreeID);
        gpslong = getString(gpslongID);
        gpslat = getString(gpslatID);
        shape = getString(shapeID);
        trafficregulation = getString(trafficregulationID);
        greenarrow = getString(greenarrowID);
        leftturnprotection = getString(leftturnprotectionID);
        bypass = getString(bypassID);
        buslane = getString(buslaneID);
        busstop = getString(busstopID);
        separatedtramtracks = getString(separatedtramtracksID);
        sharedtramtracks = getString(sharedtramtracksID);
        tramstop = getString(tramstopID);
        independentcyclepath = getString(independentcyclepathID);
        separatedcyclepath = getString(separatedcyclepathID);
        sharedcyclepath = getString(sharedcyclepathID);
        unprotectedcyclelane = getString(unprotectedcyclelaneID);
        protectedcyclelane = getString(protectedcyclelaneID);
        pedestriansignals = getString(pedestriansignalsID);
        pedestrianrefuge = getString(pedestrianrefugeID);
        zebracrossing = getString(zebracrossingID);
        speedcalming = getString(speedcalmingID);
        speedcamera = getString(speedcameraID);
        speedlimitmax = getString(speedlimitmaxID);
        parkinglots = getString(parkinglotsID);
        tunnel = getString(tunnelID);
        bridge = getString(bridgeID);
        gradient = getString(gradientID);
        trafficregulationtext = getString(trafficregulationtextID);
        cameratype = getString(cameratypeID);
        camerasrntwo = getString(camerasrnID);
        sensor = getString(sensorID);
        megapixel = getString(megapixelID);
        fov = getString(fovID);
        resolutionwidth = getString(resolutionwidthID);
        resolutionheight = getString(resolutionheightID);
        fps = getString(fpsID);
        mode = getString(modeID);
        appversion = getString(appversionID);

        // The request runs asynchronously and its answer is not waited for here. The folder check
        // below runs straight away with whatever access the app already has.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

        myfolder = "ListDB";
        // Resolves to the shared Documents directory plus ListDB. createTxtFile rebuilds the same
        // path as a string when it names the file.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), myfolder);
        if (!folder.exists()) {
            // The assignment inside the condition records whether mkdirs made the folder, and a
            // toast reports either outcome. When the folder already exists, nothing is shown.
            if (dircreated = folder.mkdirs()) {
                Toast.makeText(getApplicationContext(), "Path " + myfolder + " created.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Attention - path not created", Toast.LENGTH_LONG).show();
            }
        }

        startnewvideo = findViewById(R.id.newvideo);
        startnewvideo.setOnClickListener(this);
        gotostart = findViewById(R.id.gotostart);
        gotostart.setOnClickListener(this);

        // The text fields must be looked up before the drone branch and updateViews, which set
        // their visibility and text.
        afterquestionone = findViewById(R.id.afterquestionone);

        afterquestionsix = findViewById(R.id.afterquestionsix);
        afterquestionseven = findViewById(R.id.afterquestionseven);

        // Without a drone, POI counts are not taken and become 8888, and the mounting angle field
        // is shown for entry. With a drone, the field is hidden and questionseven becomes 8888.
        // updateViews then puts 8888 into the hidden field, saveAfterData reads it back, and the
        // record shows MountingAngle: 8888.
        if (!drone) {
            numberofevents = 8888;
            numberoutsidefocusarea = 8888;
            afterquestionseven.setVisibility(View.VISIBLE);
        } else if (drone) {
            afterquestionseven.setVisibility(View.INVISIBLE);
            questionseven = "8888";
        }

        // Must follow the drone branch, so that the hidden field receives 8888 rather than the
        // stored angle.
        updateViews();

        // Each spinner gets its entries from a string-array resource, and its first entry is
        // selected at the start. The chosen text is read only in checkVariables and saveAfterData.
        afterquestiontwo = findViewById(R.id.afterquestiontwospinner);
        ArrayAdapter<CharSequence> twoadapter = ArrayAdapter.createFromResource(this, R.array.afteroptionstwo, android.R.layout.simple_spinner_item);
        twoadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        afterquestiontwo.setAdapter(twoadapter);
        afterquestiontwo.setOnItemSelectedListener(this);

        afterquestionthree = findViewById(R.id.afterquestionthreespinner);
        ArrayAdapter<CharSequence> threeadapter = ArrayAdapter.createFromResource(this, R.array.afteroptionsthree, android.R.layout.simple_spinner_item);
        threeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        afterquestionthree.setAdapter(threeadapter);
        afterquestionthree.setOnItemSelectedListener(this);

        afterquestionfour = findViewById(R.id.afterquestionfourspinner);
        ArrayAdapter<CharSequence> fouradapter = ArrayAdapter.createFromResource(this, R.array.afteroptionsfour, android.R.layout.simple_spinner_item);
        fouradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        afterquestionfour.setAdapter(fouradapter);
        afterquestionfour.setOnItemSelectedListener(this);

        afterquestionfive = findViewById(R.id.afterquestionfivespinner);
        ArrayAdapter<CharSequence> fiveadapter = ArrayAdapter.createFromResource(this, R.array.afteroptionsfive, android.R.layout.simple_spinner_item);
        fiveadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        afterquestionfive.setAdapter(fiveadapter);
        afterquestionfive.setOnItemSelectedListener(this);
    }

    /**
     * Both paths run checkVariables and act only when check is true afterwards. The gotostart path
     * asks for a second confirmation before anything is saved, while newvideo saves and writes at
     * once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gotostart:
                checkVariables();
                if (check == true) {
                    AlertDialog.Builder builderstop = new AlertDialog.Builder(this);
                    builderstop.setTitle("Attention!");
                    builderstop.setMessage("Do you really want to leave the current observation? \n All data will be saved, but the meta variables are reset!");
                    builderstop.setIcon(R.drawable.exclamation);
                    // The listener runs later, on the user's tap, so it reads the fields as they
                    // are at that moment, not as they were when the dialog was built.
                    builderstop.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Order matters here. saveAfterData refreshes the question fields from
                            // the views, and createTxtFile writes those fields. Navigation comes
                            // last, and only once the file is written, so no record is lost.
                            saveAfterData();
                            if (createTxtFile(observationDate, observationTime, streetone, streettwo, geometry, light, numberofcams))
                                gotostart();
                        }
                    });
                    // No only closes the dialog: nothing is saved and the screen stays as it was.
                    builderstop.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertstop = builderstop.create();
                    // show() throws BadTokenException when the activity's window is no longer
                    // valid, for example while it is finishing. The dialog is then skipped
                    // silently and nothing is saved.
                    try {
                        alertstop.show();
                    } catch (WindowManager.BadTokenException e) {

                    }
                }
                break;
            // No confirmation on this path: passing validation is enough to save and start the
            // next video.
            case R.id.newvideo:
                checkVariables();
                if (check == true) {
                    saveAfterData();
                    // Saving is skipped entirely while check is false, so an invalid or
                    // unconfirmed road-user choice leaves both the preferences and the file
                    // untouched. A record that cannot be written keeps this screen.
                    if (createTxtFile(observationDate, observationTime, streetone, streettwo, geometry, light, numberofcams))
                        gotonewvideo();
                }
                break;
        }
    }

    /**
     * Opens DetailedVariables with CLEAR_TOP. If an instance is already on the back stack, the
     * activities above it, this one included, are finished. No finish() is called here, so without
     * such an instance this screen stays below the new one.
     */
    public void gotonewvideo() {
        Intent intentdetailed = new Intent(this, DetailedVariables.class);
        intentdetailed.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentdetailed);
    }

    /**
     * Ends the observation. The target defaults to MainActivity and is replaced by DFSPermission
     * when a DFS permission was recorded, and finish() then removes this screen.
     */
    public void gotostart() {
        Intent intentstart = new Intent(this, MainActivity.class);
        // A flight that needed DFS permission first goes to DFSPermission to sign off at the tower.
        if (dfspermission.equals("Yes")) {
            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so a screen that reads the flag right after sees "Yes".
            getSharedPreferences("detailedVariables", MODE_PRIVATE).edit().putString(REDIRECTDFS, "Yes").apply();
            intentstart = new Intent(this, DFSPermission.class);
        }
        // CLEAR_TOP finishes any activities above an existing instance of the target in the back
        // stack.
        intentstart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentstart);
        finish();
    }

    /**
     * Called from the Yes button of the 9999 dialog and from the plain success branch of
     * checkVariables.
     */
    public void setchecktrue() {
        check = true;
    }

    /**
     * Called from the No button of the 9999 dialog and after the equal-choice error.
     */
    public void setcheckfalse() {
        check = false;
    }

    /**
     * Validates the two road-user choices and sets check by one of three cases. A 9999 in either
     * spinner asks for confirmation and sets check from the answer. Two equal choices that are not
     * 9999 show an error and set check false, and anything else sets check true at once. It also
     * refreshes questiontwo to questionfive from the spinners.
     */
    public void checkVariables() {
        // getSelectedItem returns null when a spinner has no entries, so each string-array
        // resource must hold at least one item.
        questiontwo = afterquestiontwo.getSelectedItem().toString();
        questionthree = afterquestionthree.getSelectedItem().toString();
        questionfour = afterquestionfour.getSelectedItem().toString();
        questionfive = afterquestionfive.getSelectedItem().toString();

        // Examples: "9999" as the most common road user with any second choice, or the reverse,
        // opens the confirmation. Two "9999" choices also land here, so they are never reported as
        // equal.
        if (questionfour.equals("9999") || questionfive.equals("9999")) {
            AlertDialog.Builder builderchecktwo = new AlertDialog.Builder(this);
            builderchecktwo.setTitle("Input correct?");
            builderchecktwo.setMessage("Are you sure, that the 9999-input is correct?");
            builderchecktwo.setIcon(R.drawable.exclamation);
            builderchecktwo.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    setchecktrue();
                }
            });
            builderchecktwo.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    setcheckfalse();
                }
            });
            AlertDialog alertchecktwo = builderchecktwo.create();
            try {
                alertchecktwo.show();
            } catch (WindowManager.BadTokenException e) {

            }
        } else if (!questionfour.equals("9999") && questionfour.equals(questionfive)) {
            AlertDialog.Builder buildercheck = new AlertDialog.Builder(this);
            buildercheck.setTitle("Input not correct!");
            buildercheck.setMessage("MOST common road user cannot be equal to SECOND most common road user!");
            buildercheck.setIcon(R.drawable.exclamation);
            buildercheck.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertcheck = buildercheck.create();
            try {
                alertcheck.show();
            } catch (WindowManager.BadTokenException e) {

            }
            // Set right after the dialog is shown rather than in its Ok handler, so check is false
            // as soon as this method returns.
            setcheckfalse();
        } else {
            setchecktrue();
        }
    }

    /**
     * Reads every answer from its view into the question fields and stores them under the
     * AFTERQUESTION keys, so the next observation opens with them. createTxtFile then writes the
     * same field values.
     */
    public void saveAfterData() {
        // These reads replace the values set in onCreate: questionone and questionseven now hold
        // whatever the user left in the text fields, even if that is empty.
        questionone = afterquestionone.getText().toString();
        questiontwo = afterquestiontwo.getSelectedItem().toString();
        questionthree = afterquestionthree.getSelectedItem().toString();
        questionfour = afterquestionfour.getSelectedItem().toString();
        questionfive = afterquestionfive.getSelectedItem().toString();
        questionsix = afterquestionsix.getText().toString();
        questionseven = afterquestionseven.getText().toString();
        SharedPreferences shareddetailedPrefs = getSharedPreferences("detailedVariables", MODE_PRIVATE);
        SharedPreferences.Editor editor = shareddetailedPrefs.edit();
        editor.putString(AFTERQUESTIONONE, questionone);
        editor.putString(AFTERQUESTIONTWO, questiontwo);
        editor.putString(AFTERQUESTIONTHREE, questionthree);
        editor.putString(AFTERQUESTIONFOUR, questionfour);
        editor.putString(AFTERQUESTIONFIVE, questionfive);
        editor.putString(AFTERQUESTIONSIX, questionsix);
        // With a drone, the stored angle is cleared to an empty string, while questionseven still
        // holds the 8888 read from the hidden field for the file. A later non-drone onCreate then
        // reads the empty angle instead of the default 45.
        if (!drone) {
            editor.putString(AFTERQUESTIONSEVEN, questionseven);
        } else if (drone) {
            editor.putString(AFTERQUESTIONSEVEN, "");
        }
        // apply stores asynchronously, but the in-memory values are updated at once, so reads in
        // this process see them straight away.
        editor.apply();
    }

    /**
     * Builds one text record from the fields and appends it to a dated file. It returns true on
     * success and false when an IOException occurs. The parameters shadow the fields of the same
     * names, and the callers pass those fields, so both hold the same values. It also sets the
     * derived count strings and mysubfolder.
     */
    public boolean createTxtFile(String observationDate, String observationTime, String streetone, String streettwo, String geometry, String light, String numberofcams) {

        // recordingtime was read with getLong and a default, so it is never null here, and the
        // text is its decimal form, such as "0".
        recordingtimestring = Objects.toString(recordingtime, null);

        // Without a drone, these five counts are written as 8888 whatever was stored. With one,
        // the stored counts are written, so a count of 3 gives "3".
        if (!drone) {
            numberofnearaccidentsstring = "8888";
            numberofaccidentsstring = "8888";
            numberofspecialcarsstring = "8888";
            numberofobstaclesstring = "8888";
            numberofwrongbehaviorstring = "8888";
        } else if (drone) {
            numberofnearaccidentsstring = Objects.toString(numberofnearaccidents, null);
            numberofaccidentsstring = Objects.toString(numberofaccidents, null);
            numberofspecialcarsstring = Objects.toString(numberofspecialcars, null);
            numberofobstaclesstring = Objects.toString(numberofobstacles, null);
            numberofwrongbehaviorstring = Objects.toString(numberofwrong, null);
        }

        // One subfolder per observation date, so all records with the same date go to the same
        // folder.
        mysubfolder = observationDate;

        // sf points at the dated subfolder. The path string below must name the same folder for
        // the file to land in it.
        File sf = new File(folder.getAbsolutePath(), mysubfolder);
        // The mkdirs result is not checked. If the folder cannot be made, the FileWriter below
        // fails with an IOException, and the handler tells the user.
        if (!sf.exists()) {
            sf.mkdirs();
        }

        try {
            // The same location as folder, rebuilt as a string from the public Documents
            // directory.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + myfolder + "/" + mysubfolder;
            // The name takes the first 3 characters of streetone and streettwo, or a shorter name
            // whole, and light must hold at least 1 character. An empty light throws
            // StringIndexOutOfBoundsException, which the IOException handler below does not catch.
            // For example, date D, time T, "Main Street", "Oak Road", geometry "X", light "Day"
            // and 2 cameras give "D_T_Mai_Oak_X_d_2.txt".
            String filename = observationDate + "_" + observationTime + "_" + streetone.substring(0, Math.min(3, streetone.length())) + "_" + streettwo.substring(0, Math.min(3, streettwo.length())) + "_" + geometry + "_" + light.substring(0, 1).toLowerCase() + "_" + numberofcams + ".txt";
            File file = new File(path, filename);
            // The second argument opens the file for appending, and the file is created if
            // missing. A record whose name matches an existing file is added after its contents
            // rather than replacing them.
            TextWriter = new FileWriter(file, true);

            // Every following write starts with CRLF, so the first line of a record has no leading
            // break. The separation from an earlier record in the same file comes from the CRLF
            // that ends that record.
            TextWriter.write(String.format("Timestamp: " + observationDate + "_" + observationTime));
            TextWriter.write(String.format("\r\nRecordingTime: " + recordingtimestring));
            TextWriter.write(String.format("\r\nWeekday: " + weekday));
            TextWriter.write(String.format("\r\nPublicHoliday: " + holiday));
            TextWriter.write(String.format("\r\n###############################"));
            TextWriter.write(String.format("\r\nStudyID: " + studyid));
            TextWriter.write(String.format("\r\nEmployeeID: " + employeeid));
            TextWriter.write(String.format("\r\n###############################"));
            TextWriter.write(String.format("\r\nTemperature: " + outdoortemperature));
            TextWriter.write(String.format("\r\nRoadCondition: " + roadcondition));
            TextWriter.write(String.format("\r\nRoadSurfaceTemperature: " + surfacetemperature));
            TextWriter.write(String.format("\r\nSunshine: " + sun));
            TextWriter.write(String.format("\r\nRain: " + rain));
            TextWriter.write(String.format("\r\nFog: " + fog));
            TextWriter.write(String.format("\r\nSnow: " + snow));
            TextWriter.write(String.format("\r\nWind: " + wind));
            TextWriter.write(String.format("\r\nWindSpeed: " + windspeed));
            TextWriter.write(String.format("\r\nLight: " + light));
            TextWriter.write(String.format("\r\n###############################"));
            // The spinner texts are written as chosen, including 9999 when it was confirmed.
            TextWriter.write(String.format("\r\nTrafficVolume: " + questiontwo));
            TextWriter.write(String.format("\r\nTrafficJam: " + questionthree));
            TextWriter.write(String.format("\r\nRoadUserMost: " + questionfour));
            TextWriter.write(String.format("\r\nRoadUserSecondMost: " + questionfive));
            TextWriter.write(String.format("\r\n###############################"));
            // When drone is false this shows 8888, set in onCreate, and so does
            // NumberPOIOutsideFocusArea.
            TextWriter.write(String.format("\r\nNumberPOIs: " + numberofevents));
            TextWriter.write(String.format("\r\nNumberPOIOutsideFocusArea: " + numberoutsidefocusarea));
            TextWriter.write(String.format("\r\nPOIFalse: " + poifalseevent));
            TextWriter.write(String.format("\r\nNumberPOIFalse: " + numberoflastpoifalse));
            TextWriter.write(String.format("\r\nAccident: " + accidentevent));
            // These count lines use the strings set at the top of this method, so they carry 8888
            // without a drone. The interaction counts below take the stored integers as they are.
            TextWriter.write(String.format("\r\nNumberAccidents: " + numberofaccidentsstring));
            TextWriter.write(String.format("\r\nNearAccident: " + criticalevent));
            TextWriter.write(String.format("\r\nNumberNearAccidents: " + numberofnearaccidentsstring));
            TextWriter.write(String.format("\r\nSpecialOperationVehicle: " + bluelightevent));
            TextWriter.write(String.format("\r\nNumberSpecialOperationVehicles: " + numberofspecialcarsstring));
            TextWriter.write(String.format("\r\nObstacleOnRoad: " + obstacleevent));
            TextWriter.write(String.format("\r\nNumberObstaclesOnRoad: " + numberofobstaclesstring));
            TextWriter.write(String.format("\r\nNumberVehicleVehicle: " + numberofcarcar));
            TextWriter.write(String.format("\r\nNumberVehicleCycle: " + numberofcarcycle));
            TextWriter.write(String.format("\r\nNumberVehicleBike: " + numberofcarbike));
            TextWriter.write(String.format("\r\nNumberVehiclePed: " + numberofcarped));
            TextWriter.write(String.format("\r\nNumberCycleCycle: " + numberofcyclecycle));
            TextWriter.write(String.format("\r\nNumberCycleBike: " + numberofcyclebike));
            TextWriter.write(String.format("\r\nNumberCyclePed: " + numberofcycleped));
            TextWriter.write(String.format("\r\nNumberBikePed: " + numberofbikeped));
            TextWriter.write(String.format("\r\nNumberSingleObjects: " + numberofsingle));
            TextWriter.write(String.format("\r\nNumberMultiObjects: " + numberofmulti));
            TextWriter.write(String.format("\r\nNumberTurnAround: " + numberofturn));
            TextWriter.write(String.format("\r\nNumberOther: " + numberofother));
            TextWriter.write(String.format("\r\n###############################"));
            TextWriter.write(String.format("\r\nBehaviorError: " + wrongbehaviorevent));
            TextWriter.write(String.format("\r\nNumberBehaviorError: " + numberofwrongbehaviorstring));
            TextWriter.write(String.format("\r\nNumberVehicleError: " + wrongVehicleCounter));
            TextWriter.write(String.format("\r\nNumberCycleError: " + wrongCycleCounter));
            TextWriter.write(String.format("\r\nNumberBikeError: " + wrongBikeCounter));
            TextWriter.write(String.format("\r\nNumberPedError: " + wrongPedCounter));
            TextWriter.write(String.format("\r\nNumberPassedPriority: " + checkZeroCounter));
            TextWriter.write(String.format("\r\nNumberRoadUseError: " + checkOneCounter));
            TextWriter.write(String.format("\r\nNumberPriorityError: " + checkTwoCounter));
            TextWriter.write(String.format("\r\nNumberTurningError: " + checkThreeCounter));
            TextWriter.write(String.format("\r\nNumberSideBySideDrivingError: " + checkFourCounter));
            TextWriter.write(String.format("\r\nNumberBehaviorTowardsPedestrianError: " + checkFiveCounter));
            TextWriter.write(String.format("\r\nNumberOvertakingError: " + checkSixCounter));
            TextWriter.write(String.format("\r\nNumberDriveByError: " + checkSevenCounter));
            TextWriter.write(String.format("\r\nNumberDistanceError: " + checkEightCounter));
            TextWriter.write(String.format("\r\nNumberSpeedError: " + checkNineCounter));
            TextWriter.write(String.format("\r\nNumberStationaryTrafficError: " + checkTenCounter));
            TextWriter.write(String.format("\r\nNumberOtherError: " + checkElevenCounter));
            TextWriter.write(String.format("\r\n###############################"));
            TextWriter.write(String.format("\r\nCauseError: " + wrongcauseevent));
            TextWriter.write(String.format("\r\nNumberCauseError: " + numberofcauses));
            TextWriter.write(String.format("\r\nNumberVisualCause: " + wrongCauseOneCounter));
            TextWriter.write(String.format("\r\nNumberEnvironmentalCause: " + wrongCauseTwoCounter));
            TextWriter.write(String.format("\r\nNumberTechnicalCause: " + wrongCauseThreeCounter));
            TextWriter.write(String.format("\r\n###############################"));
            // free text is written as is, a '%' in it must not be read as a format specifier
            TextWriter.write("\r\nRemarks: " + questionsix);
            TextWriter.write(String.format("\r\nFocusShift: " + droneshiftevent));
            TextWriter.write(String.format("\r\n###############################"));
            // CameraHeight is the text that saveAfterData read from afterquestionone, and it may
            // be empty.
            TextWriter.write(String.format("\r\nCameraHeight: " + questionone));
            TextWriter.write(String.format("\r\nCameraSRN: " + camerasrn));
            TextWriter.write(String.format("\r\n###############################"));
            TextWriter.write(String.format("\r\nCity: " + city));
            TextWriter.write(String.format("\r\nStreet1: " + streetone));
            TextWriter.write(String.format("\r\nStreet2: " + streettwo));
            TextWriter.write(String.format("\r\nGeometry: " + geometry));
            TextWriter.write(String.format("\r\nConstructionSite: " + construction));
            TextWriter.write(String.format("\r\n###############################"));
            TextWriter.write(String.format("\r\nLocation:"));
            TextWriter.write(String.format("\r\nZipCode:"));
            TextWriter.write(String.format("\r\nStreet3:"));
            TextWriter.write(String.format("\r\nGPSLong:"));
            TextWriter.write(String.format("\r\nGPSLat:"));
            TextWriter.write(String.format("\r\nShape:"));
            TextWriter.write(String.format("\r\nTrafficRegulation:"));
            TextWriter.write(String.format("\r\nGreenArrow:"));
            TextWriter.write(String.format("\r\nLeftTurnProtection:"));
            TextWriter.write(String.format("\r\nBypass:"));
            TextWriter.write(String.format("\r\nBusLane:"));
            TextWriter.write(String.format("\r\nBusStop:"));
            TextWriter.write(String.format("\r\nSeparatedTramTracks:"));
            TextWriter.write(String.format("\r\nSharedTramTracks:"));
            TextWriter.write(String.format("\r\nTramStop:"));
            TextWriter.write(String.format("\r\nIndependentCyclePath:"));
            TextWriter.write(String.format("\r\nSeparatedCyclePath:"));
            TextWriter.write(String.format("\r\nSharedCyclePath:"));
            TextWriter.write(String.format("\r\nUnprotectedCycleLane:"));
            TextWriter.write(String.format("\r\nProtectedCycleLane:"));
            TextWriter.write(String.format("\r\nPedestrianSignals:"));
            TextWriter.write(String.format("\r\nPedestrianRefuge:"));
            TextWriter.write(String.format("\r\nZebraCrossing:"));
            TextWriter.write(String.format("\r\nSpeedCalming:"));
            TextWriter.write(String.format("\r\nSpeedCamera:"));
            TextWriter.write(String.format("\r\nSpeedLimitMax:"));
            TextWriter.write(String.format("\r\nParkingLots:"));
            TextWriter.write(String.format("\r\nTunnel:"));
            TextWriter.write(String.format("\r\nBridge:"));
            TextWriter.write(String.format("\r\nGradient:"));
            TextWriter.write(String.format("\r\nTrafficRegulationText:"));
            TextWriter.write(String.format("\r\n###############################"));
            TextWriter.write(String.format("\r\nType: " + type));
            TextWriter.write(String.format("\r\nMounting: " + mounting));
            // With a drone this is 8888, read back from the hidden field. Without one, it is the
            // text the user entered.
            TextWriter.write(String.format("\r\nMountingAngle: " + questionseven));
            // numberofcams is the parameter, which the callers fill from the resource value loaded
            // in onCreate. The same value ends the file name.
            TextWriter.write(String.format("\r\nNumberOfCameras: " + numberofcams));
            TextWriter.write(String.format("\r\nCameraType:"));
            TextWriter.write(String.format("\r\nSensor:"));
            TextWriter.write(String.format("\r\nMegapixel:"));
            TextWriter.write(String.format("\r\nFOV:"));
            TextWriter.write(String.format("\r\nResolutionWidth:"));
            TextWriter.write(String.format("\r\nResolutionHeight:"));
            TextWriter.write(String.format("\r\nFPS:"));
            TextWriter.write(String.format("\r\nMode:"));
            TextWriter.write(String.format("\r\n###############################"));
            TextWriter.write(String.format("\r\nStatus:"));
            TextWriter.write(String.format("\r\nSource:"));
            TextWriter.write(String.format("\r\n###############################"));
            TextWriter.write(String.format("\r\nListDBAppVersion: " + appversion));
            TextWriter.write(String.format("\r\n###############################"));
            // The closing line ends with CRLF, so a record appended to the same file later starts
            // its Timestamp line on a fresh line.
            TextWriter.write(String.format("\r\nThe ListDB project including the ListDB codebook (codebook.example/listdb/) was initiated and developed by \nJane Doe (profile.example/jane-doe) and John Roe (profile.example/john-roe) \nat the chair of automobile engineering of Example University (https://university.example/chair).\r\n"));
            // close flushes the buffered text to the file. An IOException here is handled like a
            // failed write.
            TextWriter.close();

            // The success toast is shown only after close has returned.
            Toast.makeText(AfterVariables.this, "Txt.-file created. Data saved.", Toast.LENGTH_LONG).show();
            return true;
        } catch (IOException e) {
            // The user is told, and the callers stay on this screen.
            Log.e("Exception", "File write failed" + e.toString());
            Toast.makeText(AfterVariables.this, "Txt.-file not created. Data not saved!", Toast.LENGTH_LONG).show();
            return false;
        } finally {
            // A write that failed leaves the writer open. Closing it again does nothing.
            try {
                if (TextWriter != null) TextWriter.close();
            } catch (IOException e) {

            }
        }
    }

    /**
     * Blocks the back key: super is not called, so this activity stays and only a toast explains
     * that one of the two buttons must be used.
     */
    @Override
    public void onBackPressed() { //disallow back-button
        Toast.makeText(this, "You cannot go back: Please start new video / observation!", Toast.LENGTH_LONG).show();
    }

    /**
     * Spinner choices need no immediate reaction, because their text is read through
     * getSelectedItem when a button is pressed.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Empty like onItemSelected, and present because the listener interface requires it.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Writes questionone and questionseven into their text fields, overwriting whatever they held.
     * onCreate calls it after the drone branch has set questionseven.
     */
    public void updateViews() {
        afterquestionone.setText(questionone);
        afterquestionseven.setText(questionseven);
    }

}
