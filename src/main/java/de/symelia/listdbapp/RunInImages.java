package de.symelia.listdbapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Intro screen whose button moves on to the drone rules or, for a stationary camera, to the
 * advice shown above MetaVariables.
 */
public class RunInImages extends AppCompatActivity{

    public Button start;
    public Boolean drone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_in_images);
        setTitle("Run-in images");

        SharedPreferences sharedDetailedPreferences = getSharedPreferences("detailedVariables", MODE_PRIVATE);
        drone = sharedDetailedPreferences.getBoolean("drone",true);

        start = findViewById(R.id.startrunin);
        start.setOnClickListener(this::start);
    }

    public void start(View view) {
        Intent intent = new Intent(this, MetaVariables.class);
        // The drone rules' dialog goes on to MetaVariables. The stationary advice opens above
        // MetaVariables, so Back from the advice shows the form.
        if (drone) startActivity(new Intent(this, DroneAdvices.class));
        else startActivities(new Intent[]{intent, new Intent(this, StaticAdvices.class)});
        // Finishing removes this screen from the back stack, so pressing Back from the next screen
        // does not return here.
        finish();
    }
}
