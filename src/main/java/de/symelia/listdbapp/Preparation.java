/*
 * Reads two flags from the "detailedVariables" preferences and shows matching advice text.
 * Equipment advice wins when both flags are true. When neither flag is set, the layout's own text
 * stays unchanged.
 */
package de.symelia.listdbapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Preparation extends AppCompatActivity{

    boolean equipment;
    boolean documents;
    TextView preparationadvices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preparation);
        setTitle("Preparation-Checklist");

        SharedPreferences sharedDetailedPreferences = getSharedPreferences("detailedVariables", MODE_PRIVATE);
        // Both flags default to false when never stored.
        equipment = sharedDetailedPreferences.getBoolean("equipment",false);
        documents = sharedDetailedPreferences.getBoolean("documents",false);

        preparationadvices = findViewById(R.id.preparation);

        if (equipment) preparationadvices.setText(R.string.preparationEquipment);
        else if (documents) preparationadvices.setText(R.string.preparationDocuments);

    }
}
