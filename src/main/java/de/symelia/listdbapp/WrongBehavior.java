/*
 * Records behavioural errors for one point of interest (POI) and hands them to the POI screen. The
 * POI name comes from the "detailedVariables" preferences, and it decides which road-user boxes
 * are hidden. Each save click rebuilds the chosen values from the ticked boxes. It checks them
 * against an ordered chain of rules, and the first rule that fails unticks the boxes involved and
 * shows a toast. Only a valid or fully empty selection reaches openPOI. openPOI sends the object,
 * type and cause strings as extras and closes this screen.
 */
package de.symelia.listdbapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class WrongBehavior extends AppCompatActivity {

    /**
     * Road-user boxes: a save is rejected if more than one of these is ticked.
     */
    public CheckBox checkVehicle, checkCycle, checkBike, checkPed;
    /**
     * checkZero is bound to the checkPassedPriority view and is counted apart from the other
     * eleven boxes, which are the behaviour types.
     */
    public CheckBox checkZero, checkOne, checkTwo, checkThree, checkFour, checkFive, checkSix, checkSeven, checkEight, checkNine;
    public CheckBox checkTen, checkEleven;
    public CheckBox checkCauseOne, checkCauseTwo, checkCauseThree;
    public Button save;

    /**
     * Extra keys under which openPOI passes the three result strings to the POI activity.
     */
    public static final String WRONGOBJECT = "wrongObject";
    public static final String WRONGTYPE = "wrongType";
    public static final String WRONGCAUSE = "wrongCause";

    /**
     * "8888" is the value every slot holds while its box is unticked, and it is also what is sent
     * for any group left empty.
     */
    String wrongObject = "8888";
    String wrongType = "8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888";
    String wrongCause = "8888";
    String comma = ",";

    /**
     * Preference key from which onCreate reads the current POI name.
     */
    public static final String TEMPORARYPOI = "temporarypoi";

    String poi;

    String wrongZero = "8888";
    String wrongOne = "8888";
    String wrongTwo = "8888";
    String wrongThree = "8888";
    String wrongFour = "8888";
    String wrongFive = "8888";
    String wrongSix = "8888";
    String wrongSeven = "8888";
    String wrongEight = "8888";
    String wrongNine = "8888";
    String wrongTen = "8888";
    String wrongEleven = "8888";

    String wrongCauseOne = "";
    String wrongCauseTwo = "";
    String wrongCauseThree = "";

    /**
     * Per-group tick counts, rebuilt on each save click and read only by the rule chain in that
     * click.
     */
    int objectcount = 0;
    int typecount = 0;
    int prioritypassedcount = 0;
    int causecount = 0;

    /**
     * Resource ids of the POI name strings, looked up by name at runtime so their texts can be
     * compared with the stored POI.
     */
    int POIOneID;
    int POITwoID;
    int POIThreeID;
    int POIFourID;
    int POIFiveID;
    int POISixID;
    int POISevenID;
    int POIEightID;
    int POINineID;
    int POITenID;
    int POIElevenID;
    int POITwelveID;
    int POIThirteenID;
    int POIFourteenID;
    int POIFifteenID;
    int POISixteenID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_behavior);
        setTitle("Behavioural Errors");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SharedPreferences detailedVariables = getSharedPreferences("detailedVariables", Context.MODE_PRIVATE);
        // With nothing stored, poi is "unknown", so the checks below hide a box only if one of the
        // POI strings has that same text.
        poi = detailedVariables.getString(TEMPORARYPOI, "unknown");

        // getIdentifier yields 0 when no string resource has the given name, and getString on such
        // an id throws Resources.NotFoundException.
        POIOneID = getResources().getIdentifier("POIOne", "string",getPackageName());
        POITwoID = getResources().getIdentifier("POITwo", "string",getPackageName());
        POIThreeID = getResources().getIdentifier("POIThree", "string",getPackageName());
        POIFourID = getResources().getIdentifier("POIFour", "string",getPackageName());
        POIFiveID = getResources().getIdentifier("POIFive", "string",getPackageName());
        POISixID = getResources().getIdentifier("POISix", "string",getPackageName());
        POISevenID = getResources().getIdentifier("POISeven", "string",getPackageName());
        POIEightID = getResources().getIdentifier("POIEight", "string",getPackageName());
        POINineID = getResources().getIdentifier("POINine", "string",getPackageName());
        POITenID = getResources().getIdentifier("POITen", "string",getPackageName());
        POIElevenID = getResources().getIdentifier("POIEleven", "string",getPackageName());
        POITwelveID = getResources().getIdentifier("POITwelve", "string",getPackageName());
        POIThirteenID = getResources().getIdentifier("POIThirteen", "string",getPackageName());
        POIFourteenID = getResources().getIdentifier("POIFourteen", "string",getPackageName());
        POIFifteenID = getResources().getIdentifier("POIFifteen", "string",getPackageName());
        POISixteenID = getResources().getIdentifier("POISixteen", "string",getPackageName());

        save = findViewById(R.id.saveOK);
        checkVehicle = findViewById(R.id.checkVehicle);
        checkCycle = findViewById(R.id.checkCycle);
        checkBike = findViewById(R.id.checkBike);
        checkPed = findViewById(R.id.checkPed);
        // The view id names a passed-priority box, not a numbered type.
        checkZero = findViewById(R.id.checkPassedPriority);
        checkOne = findViewById(R.id.checkOne);
        checkTwo = findViewById(R.id.checkTwo);
        checkThree = findViewById(R.id.checkThree);
        checkFour = findViewById(R.id.checkFour);
        checkFive = findViewById(R.id.checkFive);
        checkSix = findViewById(R.id.checkSix);
        checkSeven = findViewById(R.id.checkSeven);
        checkEight = findViewById(R.id.checkEight);
        checkNine = findViewById(R.id.checkNine);
        checkTen = findViewById(R.id.checkTen);
        checkEleven = findViewById(R.id.checkEleven);
        checkCauseOne = findViewById(R.id.checkCauseOne);
        checkCauseTwo = findViewById(R.id.checkCauseTwo);
        checkCauseThree = findViewById(R.id.checkCauseThree);

        //Hide certain options depending on POI
        if (poi.equals(getString(POIThreeID))){
            checkCycle.setVisibility(View.INVISIBLE);
            checkBike.setVisibility(View.INVISIBLE);
            checkPed.setVisibility(View.INVISIBLE);
        }
        if (poi.equals(getString(POIFourID))){
            checkBike.setVisibility(View.INVISIBLE);
            checkPed.setVisibility(View.INVISIBLE);
        }
        if (poi.equals(getString(POIFiveID))){
            checkCycle.setVisibility(View.INVISIBLE);
            checkPed.setVisibility(View.INVISIBLE);
        }
        if (poi.equals(getString(POISixID))){
            checkCycle.setVisibility(View.INVISIBLE);
            checkBike.setVisibility(View.INVISIBLE);
        }
        if (poi.equals(getString(POISevenID))){
            checkVehicle.setVisibility(View.INVISIBLE);
            checkBike.setVisibility(View.INVISIBLE);
            checkPed.setVisibility(View.INVISIBLE);
        }
        if (poi.equals(getString(POIEightID))){
            checkVehicle.setVisibility(View.INVISIBLE);
            checkBike.setVisibility(View.INVISIBLE);
        }
        if (poi.equals(getString(POINineID))){
            checkVehicle.setVisibility(View.INVISIBLE);
            checkPed.setVisibility(View.INVISIBLE);
        }
        if (poi.equals(getString(POITenID))){
            checkVehicle.setVisibility(View.INVISIBLE);
            checkCycle.setVisibility(View.INVISIBLE);
        }
        if (poi.equals(getString(POIThirteenID))){
            checkPed.setVisibility(View.INVISIBLE);
        }

        // Each type box stores the text of its matching resource, not a fixed word, so the saved
        // type slot follows the app's string resources.
        int wrongZeroID = getResources().getIdentifier("wrongZeroVariable", "string",getPackageName());
        int wrongOneID = getResources().getIdentifier("wrongOneVariable", "string",getPackageName());
        int wrongTwoID = getResources().getIdentifier("wrongTwoVariable", "string",getPackageName());
        int wrongThreeID = getResources().getIdentifier("wrongThreeVariable", "string",getPackageName());
        int wrongFourID = getResources().getIdentifier("wrongFourVariable", "string",getPackageName());
        int wrongFiveID = getResources().getIdentifier("wrongFiveVariable", "string",getPackageName());
        int wrongSixID = getResources().getIdentifier("wrongSixVariable", "string",getPackageName());
        int wrongSevenID = getResources().getIdentifier("wrongSevenVariable", "string",getPackageName());
        int wrongEightID = getResources().getIdentifier("wrongEightVariable", "string",getPackageName());
        int wrongNineID = getResources().getIdentifier("wrongNineVariable", "string",getPackageName());
        int wrongTenID = getResources().getIdentifier("wrongTenVariable", "string",getPackageName());
        int wrongElevenID = getResources().getIdentifier("wrongElevenVariable", "string",getPackageName());

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields outlive a single click, so the counts and the chosen values start
                // again on every save: a box unticked since the last save leaves nothing behind.
                objectcount = 0; prioritypassedcount = 0; typecount = 0;
                causecount = 0;
                wrongObject = "8888"; wrongCause = "8888"; wrongZero = "8888"; wrongOne = "8888"; wrongTwo = "8888";
                wrongThree = "8888"; wrongFour = "8888"; wrongFive = "8888"; wrongSix = "8888"; wrongSeven = "8888";
                wrongEight = "8888"; wrongNine = "8888"; wrongTen = "8888"; wrongEleven = "8888";

                //Wrong object
                if (checkVehicle.isChecked()){
                    wrongObject = "Vehicle";
                    objectcount++;
                }
                if (checkCycle.isChecked()){
                    wrongObject = "Cycle";
                    objectcount++;
                }
                if (checkBike.isChecked()){
                    wrongObject = "Bike";
                    objectcount++;
                }
                if (checkPed.isChecked()){
                    wrongObject = "Pedestrian";
                    objectcount++;
                }

                //Wrong type
                if (checkZero.isChecked()){
                    wrongZero = getString(wrongZeroID);
                    prioritypassedcount++;
                }
                if (checkOne.isChecked()){
                    wrongOne = getString(wrongOneID);
                    typecount++;
                }
                if (checkTwo.isChecked()){
                    wrongTwo = getString(wrongTwoID);
                    typecount++;
                }
                if (checkThree.isChecked()){
                    wrongThree = getString(wrongThreeID);
                    typecount++;
                }
                if (checkFour.isChecked()){
                    wrongFour = getString(wrongFourID);
                    typecount++;
                }
                if (checkFive.isChecked()){
                    wrongFive = getString(wrongFiveID);
                    typecount++;
                }
                if (checkSix.isChecked()){
                    wrongSix = getString(wrongSixID);
                    typecount++;
                }
                if (checkSeven.isChecked()){
                    wrongSeven = getString(wrongSevenID);
                    typecount++;
                }
                if (checkEight.isChecked()){
                    wrongEight = getString(wrongEightID);
                    typecount++;
                }
                if (checkNine.isChecked()){
                    wrongNine = getString(wrongNineID);
                    typecount++;
                }
                if (checkTen.isChecked()){
                    wrongTen = getString(wrongTenID);
                    typecount++;
                }
                if (checkEleven.isChecked()){
                    wrongEleven = getString(wrongElevenID);
                    typecount++;
                }

                // Always twelve slots in a fixed order, joined by a bare comma. For example,
                // ticking only checkOne and checkThree gives
                // "8888,<one>,8888,<three>,8888,8888,8888,8888,8888,8888,8888,8888", where each
                // bracket stands for that box's resource text.
                wrongType = wrongZero + comma + wrongOne + comma + wrongTwo + comma + wrongThree + comma + wrongFour + comma +
                        wrongFive + comma + wrongSix + comma + wrongSeven + comma + wrongEight + comma + wrongNine + comma +
                        wrongTen + comma + wrongEleven;

                //Wrong cause
                if (checkCauseOne.isChecked()){
                    wrongCause = "VisualCause";
                    causecount++;
                }
                if (checkCauseTwo.isChecked()){
                    wrongCause = "EnvironmentalCause";
                    causecount++;
                }
                if (checkCauseThree.isChecked()){
                    wrongCause = "TechnicalCause";
                    causecount++;
                }

                //To check if all valid entries exist (not more than one object, one cause, and cause only exists when type exists)
                if (objectcount >=2) {
                    resetwrongobject();
                    Toast.makeText(getApplicationContext(), "Max. 1 wrong object!", Toast.LENGTH_LONG).show();
                }
                else if (causecount >= 1 && prioritypassedcount >=1 && typecount >=1){
                    resetwrongbehavior();
                    resetprioritypassed();
                    resetwrongcause();
                    Toast.makeText(getApplicationContext(), "Wrong behavior AND wrong cause OR priority passed", Toast.LENGTH_LONG).show();
                }
                else if (causecount >=1 && prioritypassedcount >=1) {
                    resetwrongcause();
                    resetprioritypassed();
                    Toast.makeText(getApplicationContext(), "Wrong cause OR priority passed!", Toast.LENGTH_LONG).show();
                }
                else if (causecount >=2 && prioritypassedcount == 0) {
                    resetwrongcause();
                    Toast.makeText(getApplicationContext(), "Max. 1 wrong cause!", Toast.LENGTH_LONG).show();
                }
                else if (typecount >=4 && prioritypassedcount == 0) {
                    resetwrongbehavior();
                    Toast.makeText(getApplicationContext(), "Max. 3 wrong behaviors!", Toast.LENGTH_LONG).show();
                }
                else if (typecount >=1 && prioritypassedcount >= 1){
                    resetwrongbehavior();
                    resetprioritypassed();
                    Toast.makeText(getApplicationContext(), "Wrong behavior OR priority passed!", Toast.LENGTH_LONG).show();
                }
                else if (causecount == 1 && typecount == 0) {
                    resetwrongcause();
                    Toast.makeText(getApplicationContext(), "Wrong cause NEEDS wrong behavior first", Toast.LENGTH_LONG).show();
                }
                else if(objectcount == 0 && typecount == 0 && prioritypassedcount == 0 && causecount == 0){
                    Toast.makeText(getApplicationContext(), "No wrong behavior logged!", Toast.LENGTH_LONG).show();
                    openPOI();
                }
                else if (wrongObject.equals("Pedestrian") && wrongFive.equals(getString(wrongFiveID))) {
                    resetwrongbehavior();
                    Toast.makeText(getApplicationContext(), "Pedestrians CANNOT have wrong behavior AGAINST pedestrians!", Toast.LENGTH_LONG).show();
                }
                else if (wrongObject.equals("Pedestrian") && wrongCause.equals("TechnicalCause")) {
                    resetwrongcause();
                    Toast.makeText(getApplicationContext(), "Pedestrians CANNOT have technical cause!", Toast.LENGTH_LONG).show();
                }
                else if(objectcount == 0 && typecount >= 1 || objectcount == 0 && prioritypassedcount >=1 || objectcount == 0 && causecount >= 1){
                    Toast.makeText(getApplicationContext(), "Select road user!", Toast.LENGTH_LONG).show();
                }
                else {
                    openPOI();
                    Toast.makeText(getApplicationContext(), "Saved data:" + wrongObject + wrongType + wrongCause, Toast.LENGTH_LONG).show();
                }
            }

        });

    }

    /**
     * super is not called, so the back key never closes this screen and only the save path through
     * openPOI leaves it.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(this, "Please use save / go back button at bottom!", Toast.LENGTH_LONG).show();
    }

    /**
     * The reset helpers untick the boxes so the user sees which choices were dropped. Their zeroed
     * counts and values are rebuilt on the next click anyway.
     */
    public void resetwrongobject(){
        checkVehicle.setChecked(false);
        checkCycle.setChecked(false);
        checkBike.setChecked(false);
        checkPed.setChecked(false);
        wrongObject = "8888"; objectcount = 0;
    }

    public void resetwrongcause(){
        checkCauseOne.setChecked(false);
        checkCauseTwo.setChecked(false);
        checkCauseThree.setChecked(false);
        wrongCause = "8888"; causecount = 0;
    }

    /**
     * Only checkZero belongs to this group, so clearing types and priority passed takes both
     * resetwrongbehavior and this method.
     */
    public void resetprioritypassed(){
        checkZero.setChecked(false);
        wrongZero = "8888"; prioritypassedcount = 0;
    }

    public void resetwrongbehavior(){
        checkOne.setChecked(false);
        checkTwo.setChecked(false);
        checkThree.setChecked(false);
        checkFour.setChecked(false);
        checkFive.setChecked(false);
        checkSix.setChecked(false);
        checkSeven.setChecked(false);
        checkEight.setChecked(false);
        checkNine.setChecked(false);
        checkTen.setChecked(false);
        checkEleven.setChecked(false);
        wrongOne = "8888"; wrongTwo = "8888"; wrongThree = "8888"; wrongFour = "8888"; wrongFive = "8888";
        wrongSix = "8888"; wrongSeven = "8888"; wrongEight = "8888"; wrongNine = "8888"; wrongTen = "8888";
        wrongEleven = "8888"; typecount = 0;
    }

    /**
     * Called only from the save listener, after the rule chain has accepted the selection.
     */
    public void openPOI() {

        Intent buttonPOI = new Intent(getApplicationContext(), POI.class);
        // If a POI activity is already in the task, it is brought to the front instead of a new
        // one being created, and it receives this intent through onNewIntent.
        buttonPOI.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        buttonPOI.putExtra(WRONGOBJECT, wrongObject);
        buttonPOI.putExtra(WRONGTYPE, wrongType);
        buttonPOI.putExtra(WRONGCAUSE, wrongCause);
        // The same intent also serves as the result, for a caller that started this screen for a
        // result.
        setResult(78, buttonPOI);

        // The extras already hold the strings, and Java strings are immutable, so clearing these
        // fields does not change what the intent carries.
        wrongCause = ""; wrongType = ""; wrongCause = "";
        objectcount = 0; typecount = 0; prioritypassedcount = 0; causecount = 0;
        // finish removes this screen from the back stack after POI is started, so back from POI
        // does not return here.
        startActivity(buttonPOI);
        finish();
    }

}
