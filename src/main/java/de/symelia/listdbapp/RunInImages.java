package de.symelia.listdbapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Intro screen whose button moves on to MetaVariables.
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

        start = (Button) findViewById(R.id.startrunin);
        start.setOnClickListener(this::start);
    }

    public void start(View view) {
        Intent intent = new Intent(this, MetaVariables.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing Back from MetaVariables
        // does not return here.
        finish();
    }
}
