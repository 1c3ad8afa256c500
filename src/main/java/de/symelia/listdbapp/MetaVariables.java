/*
 * Collects a study's meta data on one form, stores it in the "detailedVariables" preferences and
 * moves on to the next screen. onCreate first fills the fields from stored values through
 * loadData, binds five spinners to string-array resources, and then copies the stored text values
 * into the edit fields through updateViews. The button runs saveData, which reads every widget,
 * takes two-character camera and location prefixes from the selected items and looks up strings
 * for that location. showCameraSettings then uses those prefixes to fetch the camera's settings.
 * Depending on the location's permission string, the user goes straight to DetailedVariables or
 * sees a settings dialog that leads to DFSPermission.
 */
package de.symelia.listdbapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class MetaVariables extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    public Button startobservation;

    Spinner textcamerasrn;
    EditText textcamerasrnmanual;
        Spinner textconstruction;
    EditText textcity;
    Spinner textlocation;
    Spinner metaquestionseven;
    Spinner metaquestioneight;
    Spinner metaquestionnine;
    EditText textemployeeid;
    EditText textstudyid;
    EditText textstreetone;
    EditText textstreettwo;

    public static final String SHARED_PREFS = "metaVariables";
    /**
     * Keys under which saveData writes, and loadData reads, values in the "detailedVariables"
     * preferences.
     */
    public static final String EMPLOYEEID = "employeeid";
    public static final String STUDYID = "studyid";
    public static final String CAMERASRN = "camerasrn";
    public static final String LOCATION = "location";
    public static final String CONSTRUCTION = "construction";
    public static final String QUESTIONSEVEN = "metaquestionseven";
    public static final String QUESTIONEIGHT = "metaquestioneight";
    /**
     * These two keys hold text from edit fields, the city and the manually typed camera entry, not
     * spinner answers.
     */
    public static final String QUESTIONTEN = "metaquestionten";
    public static final String QUESTIONELEVEN = "metaquestioneleven";
    public static final String CAMID  = "camid";
    public static final String LOCID  = "locid";
    public static final String RECOMMENDEDHEIGHT = "recommendedflyingheight";
    public static final String DFSPERMISSION = "dfspermission";
    public static final String DFSTOWERPHONE = "dfstowerphone";
    public static final String REDIRECTDFS = "redirectdfs";
    public static final String STREETONE = "streetone";
    public static final String STREETTWO = "streettwo";
    /**
     * Holds the answer of the ninth spinner (questionnine), which has no key of its own.
     */
    public static final String GEOMETRY = "geometry";


    String employeeid;
    String studyid;
    String camerasrn;
    String location;
    String construction;
    String questionseven;
    String questioneight;
    String questionnine;
    String questionten;
    String questioneleven;
    /**
     * camid and locid are the first two characters of the selected camera and location items. They
     * serve as prefixes for resource names.
     */
    String camid;
    String locid;
    String recommendedheight;
    String dfspermission;
    String dfstowerphone;
    /**
     * The int fields hold resource ids from getIdentifier, which returns 0 when no string of the
     * built name exists.
     */
    int recommendedheightID;
    int dfspermissionID;
    int dfstowerphoneID;
    /**
     * These initial values match the defaults that loadData passes, so a field shows the same
     * placeholder before and after loading.
     */
    String streetone = "Street1";
    String streettwo = "Street2";
    String geometry = "Geometry";

    int resolutionwidthID;
    String resolutionwidth;
    int resolutionheightID;
    String resolutionheight;
    int fpsID;
    String fps;
    int modeID;
    String mode;
    int allowedheightID;
    String allowedheight;
    int addinfoID;
    String addinfo;

    int streetoneID;
    int streettwoID;

    int geometryID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meta_variables);
        setTitle("Meta Variables");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // loadData only assigns fields, so it can run before the views are looked up. updateViews
        // at the end of onCreate needs the views and must come after findViewById.
        loadData();

        SharedPreferences sharedDetailedPreferences = getSharedPreferences("detailedVariables", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedDetailedPreferences.edit();
        // The redirect flag is reset to "No" every time this screen is created, before anything is
        // saved.
        editor.putString(REDIRECTDFS, "No");
        editor.apply();

        startobservation = findViewById(R.id.startobs);
        textemployeeid  = findViewById(R.id.employeeid);
        textstudyid  = findViewById(R.id.studyid);
        textstreetone = findViewById(R.id.streetonemanual);
        textstreettwo = findViewById(R.id.streettwomanual);

        textcamerasrn = findViewById(R.id.camerasrn);
        // Each entry of this array, and of the locations array below, is cut to its first two
        // characters later. Each entry therefore needs a prefix with matching "_resolutionwidth",
        // "_fps" and similar string resources.
        ArrayAdapter<CharSequence> cameraadapter = ArrayAdapter. createFromResource(this,R.array.cameras,android.R.layout.simple_spinner_item);
        cameraadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        textcamerasrn.setAdapter(cameraadapter);
        textcamerasrn.setOnItemSelectedListener(this);

        textcamerasrnmanual = findViewById(R.id.camerasrnmanual);
        textcity  = findViewById(R.id.citymanual);

        textlocation = findViewById(R.id.metaVariablesQuestionFourSpinner);
        ArrayAdapter<CharSequence> locationadapter = ArrayAdapter. createFromResource(this,R.array.locationnames,android.R.layout.simple_spinner_item);
        locationadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        textlocation.setAdapter(locationadapter);
        textlocation.setOnItemSelectedListener(this);

        textconstruction = findViewById(R.id.metaVariablesQuestionFiveSpinner);
        ArrayAdapter<CharSequence> constructionadapter = ArrayAdapter. createFromResource(this,R.array.constructionsite,android.R.layout.simple_spinner_item);
        constructionadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        textconstruction.setAdapter(constructionadapter);
        textconstruction.setOnItemSelectedListener(this);

        metaquestionseven = findViewById(R.id.metaVariablesQuestionSevenSpinner);
        ArrayAdapter<CharSequence> sevenadapter = ArrayAdapter. createFromResource(this,R.array.metaoptionsseven,android.R.layout.simple_spinner_item);
        sevenadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        metaquestionseven.setAdapter(sevenadapter);
        metaquestionseven.setOnItemSelectedListener(this);

        metaquestioneight = findViewById(R.id.metaVariablesQuestionEightSpinner);
        ArrayAdapter<CharSequence> eightadapter = ArrayAdapter. createFromResource(this,R.array.metaoptionseight,android.R.layout.simple_spinner_item);
        eightadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        metaquestioneight.setAdapter(eightadapter);
        metaquestioneight.setOnItemSelectedListener(this);

        metaquestionnine = findViewById(R.id.metaVariablesQuestionNineSpinner);
        ArrayAdapter<CharSequence> nineadapter = ArrayAdapter. createFromResource(this,R.array.metaoptionsnine,android.R.layout.simple_spinner_item);
        nineadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        metaquestionnine.setAdapter(nineadapter);
        metaquestionnine.setOnItemSelectedListener(this);

        startobservation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // The order matters because showCameraSettings builds resource names from the camid
            // and locid that saveData has just set. Without the save, they would hold the stored
            // values, or "" on a first run, giving names such as "_fps".
            saveData();
            showCameraSettings();
        }
        });


        // Only the edit fields are restored. Each spinner starts at its first item.
        updateViews();
    }

    /**
     * The spinners register this activity as their listener, but selections are read directly in
     * saveData, so both callbacks do nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void openDetailedVariables() {
        Intent intent = new Intent(this, DetailedVariables.class);
        startActivity(intent);
    }

    public void openDFSPermission() {
        Intent intent = new Intent(this, DFSPermission.class);
        startActivity(intent);
    }


    public void showCameraSettings() {
        // The resource name is built from the prefix. For example, camid "AB" looks up the string
        // named "AB_resolutionwidth" in this package.
        resolutionwidthID = getResources().getIdentifier(camid + "_resolutionwidth", "string", getPackageName());
        resolutionheightID = getResources().getIdentifier(camid + "_resolutionheight", "string", getPackageName());
        fpsID = getResources().getIdentifier(camid + "_fps", "string", getPackageName());
        modeID = getResources().getIdentifier(camid + "_mode", "string", getPackageName());
        allowedheightID = getResources().getIdentifier(locid + "_allowedflyingheight", "string", getPackageName());
        dfspermissionID = getResources().getIdentifier(locid + "_dfspermissionapplication", "string", getPackageName());
        addinfoID = getResources().getIdentifier(camid + "_add", "string", getPackageName());
        // getString throws Resources.NotFoundException for id 0, so a prefix lacking any one of
        // these seven strings stops the flow here.
        resolutionwidth  = getString(resolutionwidthID);
        resolutionheight  = getString(resolutionheightID);
        fps  = getString(fpsID);
        mode  = getString(modeID);
        allowedheight  = getString(allowedheightID);
        dfspermission  = getString(dfspermissionID);
        addinfo  = getString(addinfoID);

        // The comparison is exact and case-sensitive. Any value other than "Yes" skips the dialog
        // and opens DetailedVariables.
        if (!dfspermission.equals("Yes")) {

            openDetailedVariables();

        } else {

            AlertDialog.Builder builderpermission = new AlertDialog.Builder(this);
            builderpermission.setTitle("Recording settings:");
            // The dialog offers only a positive button. Closing it with Back or by touching
            // outside it leaves the user on this form without opening DFSPermission.
            builderpermission.setMessage("Resolution width: " + resolutionwidth + "\nResolution height: " + resolutionheight + "\n\nFPS: " + fps + "\nMode: " + mode + "\n\nIf you change parameters, please correct .txt file afterwards.");
            builderpermission.setPositiveButton("Ok, inform DFS now.", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    openDFSPermission();
                }
            });

            AlertDialog alertpermission = builderpermission.create();
            alertpermission.show();

        }
    }

    public void saveData() {
        // Every widget is read fresh on each save, so changes made since the last save are always
        // written.
        employeeid = textemployeeid.getText().toString();
        studyid = textstudyid.getText().toString();
        camerasrn = textcamerasrn.getSelectedItem().toString();
        location = textlocation.getSelectedItem().toString();
        construction = textconstruction.getSelectedItem().toString();
        questionseven = metaquestionseven.getSelectedItem().toString();
        questioneight = metaquestioneight.getSelectedItem().toString();
        questionnine = metaquestionnine.getSelectedItem().toString();
        questionten = textcity.getText().toString();
        questioneleven = textcamerasrnmanual.getText().toString();
        // substring(0, 2) throws StringIndexOutOfBoundsException for an item shorter than two
        // characters. For example, "AB something" gives "AB".
        camid = camerasrn.substring(0, 2);
        locid = location.substring(0, 2);

        // These three strings depend only on the location prefix and are looked up again on each
        // save, so they follow the currently selected location.
        recommendedheightID = getResources().getIdentifier(locid + "_recommendedflyingheight", "string", getPackageName());
        dfspermissionID = getResources().getIdentifier(locid + "_dfspermissionapplication", "string", getPackageName());
        dfstowerphoneID = getResources().getIdentifier(locid + "_dfstowerphone", "string", getPackageName());
        streetone = textstreetone.getText().toString();
        streettwo = textstreettwo.getText().toString();
        recommendedheight = getString(recommendedheightID);
        dfspermission = getString(dfspermissionID);
        dfstowerphone = getString(dfstowerphoneID);


        SharedPreferences sharedDetailedPreferences = getSharedPreferences("detailedVariables", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedDetailedPreferences.edit();

        editor.putString(EMPLOYEEID, employeeid);
        editor.putString(STUDYID, studyid);
        editor.putString(CAMERASRN, camerasrn);
        editor.putString(LOCATION, location);
        editor.putString(CONSTRUCTION, construction);
        editor.putString(QUESTIONSEVEN, questionseven);
        editor.putString(QUESTIONEIGHT, questioneight);
        editor.putString(QUESTIONTEN, questionten);
        editor.putString(QUESTIONELEVEN, questioneleven);
        editor.putString(CAMID, camid);
        editor.putString(LOCID, locid);
        editor.putString(STREETONE, streetone);
        editor.putString(STREETTWO, streettwo);
        // The ninth answer is written under the GEOMETRY key, and loadData reads it back into
        // geometry, not questionnine.
        editor.putString(GEOMETRY, questionnine);
        editor.putString(RECOMMENDEDHEIGHT, recommendedheight);
        editor.putString(DFSPERMISSION, dfspermission);
        editor.putString(DFSTOWERPHONE, dfstowerphone);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next activity already reads the new values.
        editor.apply();

        Toast.makeText(MetaVariables.this, "Meta variables saved", Toast.LENGTH_SHORT).show();
        }

        public void loadData() {

        SharedPreferences sharedDetailedPreferences = getSharedPreferences("detailedVariables", MODE_PRIVATE);
        employeeid = sharedDetailedPreferences.getString(EMPLOYEEID, "");
        studyid = sharedDetailedPreferences.getString(STUDYID, "");
        camerasrn = sharedDetailedPreferences.getString(CAMERASRN, "");
        location = sharedDetailedPreferences.getString(LOCATION, "");
        construction = sharedDetailedPreferences.getString(CONSTRUCTION, "");
        questionseven = sharedDetailedPreferences.getString(QUESTIONSEVEN, "");
        questioneight = sharedDetailedPreferences.getString(QUESTIONEIGHT, "");
        // The city and manual camera fields fall back to placeholder text on a first run. The
        // other keys fall back to an empty string.
        questionten = sharedDetailedPreferences.getString(QUESTIONTEN, "City");
        questioneleven = sharedDetailedPreferences.getString(QUESTIONELEVEN, "CameraSRN");
        camid = sharedDetailedPreferences.getString(CAMID, "");
        locid = sharedDetailedPreferences.getString(LOCID, "");
        streetone = sharedDetailedPreferences.getString(STREETONE, "Street1");
        streettwo = sharedDetailedPreferences.getString(STREETTWO, "Street2");
        geometry = sharedDetailedPreferences.getString(GEOMETRY, "Geometry");
    }

    public void updateViews() {

        // These are the values loadData read, or after a save the values just entered, since both
        // methods assign the same fields.
        textemployeeid.setText(employeeid);
        textstudyid.setText(studyid);
        textstreetone.setText(streetone);
        textstreettwo.setText(streettwo);
        textcity.setText(questionten);
        textcamerasrnmanual.setText(questioneleven);
    }
}
