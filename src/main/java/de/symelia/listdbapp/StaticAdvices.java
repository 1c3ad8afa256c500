/*
 * Shows the activity_static_advices layout and has no state or input handling of its own.
 */
package de.symelia.listdbapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class StaticAdvices extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_advices);
    }
}
