/*
 * Start menu of the app: each button either launches another screen directly or first stores mode
 * flags in the "detailedVariables" preferences and then launches the screen that reads them. The
 * drone and stationary buttons both open RunInImages and differ only in the drone flag and
 * mounting label. The two emergency buttons share Emergency, and the equipment and document
 * buttons share Preparation, each pair told apart by a pair of booleans. Every saveData call
 * writes all six values at once, taken from fields that keep their last setting while the activity
 * lives.
 */
package de.symelia.listdbapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    private Button droneobs;
    private Button staticobs;
    private Button dronelost;
    private Button droneaccident;
    private Button documentbutton;
    private Button equipmentbutton;
    private Button logbookbutton;
    private Button storagebutton;
    private Button quit;

    /**
     * Field values persist between clicks. For example, after the lost button, lost stays true
     * when the equipment button is pressed later, so each save also rewrites the earlier flags.
     */
    Boolean drone = true;
    /**
     * Null until a drone or stationary button is pressed; putString with null removes the key
     * instead of storing a value.
     */
    String mounting;
    Boolean lost = false;
    Boolean trafficaccident = false;
    Boolean equipment = false;
    Boolean documents = false;
    int versionID;
    String version;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Looks up the version string by name; the title then reads "v" followed by that string.
        versionID = getResources().getIdentifier("appversion", "string", getPackageName());
        version = getString(versionID);
        setTitle("v"+version);

        //Prohibit the screen lock
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        droneobs = findViewById(R.id.droneobs);
        staticobs = findViewById(R.id.staticobs);
        dronelost = findViewById(R.id.dronelost);
        droneaccident = findViewById(R.id.dronecrash);
        documentbutton = findViewById(R.id.documents);
        equipmentbutton = findViewById(R.id.equipment);
        logbookbutton = findViewById(R.id.logbook);
        storagebutton = findViewById(R.id.storage);
        quit = findViewById(R.id.quit);


        // Each listener only delegates to one open method below, which keeps the navigation logic
        // out of onCreate.
        droneobs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDroneAdvices();
            }
        });

        staticobs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStaticAdvices();
            }
        });

        dronelost.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {openEmergencyLost();
            }
        });

        droneaccident.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {openEmergencyAccident();
            }
        });

        equipmentbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openEquipment();
            }
        });

        documentbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDocuments();
            }
        });

        logbookbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLogbook();
            }
        });

        storagebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStorage();
            }
        });

        quit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                quitApplication();
            }
        });

    }

    //Go to display drone instructions
    public void openDroneAdvices() {
        drone=true;
        mounting = "Drone";
        // The save must happen before startActivity so the opened screen sees the new flag;
        // MainActivity stays on the back stack because it never calls finish.
        saveData();
        Intent intent = new Intent(getApplicationContext(), RunInImages.class);
        startActivity(intent);
    }

    //Go to display stationary instructions
    public void openStaticAdvices(){
        drone = false;
        mounting="Stationary";
        saveData();
        Intent intent = new Intent(this, RunInImages.class);
        startActivity(intent);
    }

    //Go to display emergency information when drone is lost
    public void openEmergencyLost(){
        lost = true;
        // Both emergency flags are always set as a pair, so Emergency sees exactly one of them
        // true after either button.
        trafficaccident = false;
        saveData();
        Intent intent = new Intent(this, Emergency.class);
        startActivity(intent);
    }

    //Go to display emergency advices when drone is at traffic accident
    public void openEmergencyAccident(){
        lost= false;
        trafficaccident = true;
        saveData();
        Intent intent = new Intent(this, Emergency.class);
        startActivity(intent);
    }

    //Go to display equipment list
    public void openEquipment() {
        // Same pairing for Preparation: exactly one of equipment and documents is true after
        // either button.
        equipment = true;
        documents = false;
        saveData();
        Intent intent = new Intent(this, Preparation.class);
        startActivity(intent);
    }

    //Go to display document list
    public void openDocuments() {
        equipment = false;
        documents = true;
        saveData();
        Intent intent = new Intent(this, Preparation.class);
        startActivity(intent);
    }

    //Go to display saved Logbook Entries
    public void openLogbook() {
        Intent intent = new Intent(this, Diary.class);
        startActivity(intent);
    }

    //Go to display saved Storage
    public void openStorage() {
        Intent intent = new Intent(this, Storage.class);
        startActivity(intent);
    }

    //Close the application
    public void quitApplication() {
       System.exit(0);
    }

    //Save the information to SharedPrefferences
    public void saveData() {
        // Opens the same store, by literal name, as DetailedVariables.SHARED_PREFS_DETAIL.
        SharedPreferences sharedDetailedPreferences = getSharedPreferences("detailedVariables", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedDetailedPreferences.edit();

        // Speichere global drone
        editor.putBoolean("drone", drone);
        editor.putString("mounting",mounting);
        editor.putBoolean("lost", lost);
        editor.putBoolean("trafficaccident", trafficaccident);
        editor.putBoolean("equipment", equipment);
        editor.putBoolean("documents", documents);

        // apply updates the in-memory values at once, so the activity started right after this
        // reads the new flags.
        editor.apply();
    }
}
