/*
 * Shows emergency advice chosen by two flags that MainActivity saves before opening it: "lost"
 * selects the lost-drone text, otherwise "trafficaccident" selects the accident text.
 */
package de.symelia.listdbapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Emergency extends AppCompatActivity {

    boolean lost;
    boolean trafficaccident;
    TextView emergencyadvices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);
        setTitle("Emergency");

        SharedPreferences sharedDetailedPreferences = getSharedPreferences("detailedVariables", MODE_PRIVATE);
        lost = sharedDetailedPreferences.getBoolean("lost", false);
        trafficaccident = sharedDetailedPreferences.getBoolean("trafficaccident", false);

        emergencyadvices = findViewById(R.id.dronelost);

        // Lost is tested first, so it wins if both are true; if neither is, the text view keeps
        // its layout text.
        if(lost){
            emergencyadvices.setText(R.string.droneLost);
        }
        else if(trafficaccident){
            emergencyadvices.setText(R.string.droneTrafficAccident);
        }

    }
}
