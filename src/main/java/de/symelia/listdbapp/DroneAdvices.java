/*
 * Gates the drone workflow on three rule checkboxes. Pressing the agree button counts the checked
 * boxes, and only when all three are checked does a safety dialog appear, whose confirm button
 * opens MetaVariables. Otherwise a toast asks for all rules and the screen stays.
 */
package de.symelia.listdbapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity itself is the click listener and only the agree button registers it, so onClick
 * needs no check of which view was pressed.
 */
public class DroneAdvices extends AppCompatActivity implements View.OnClickListener{
    private Button droneagree;
    public CheckBox checkOne;
    public CheckBox checkTwo;
    public CheckBox checkThree;
    /**
     * Scratch count of checked boxes; it is recomputed from zero on every click, so no earlier
     * click affects the result.
     */
    int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drone_advices);
        setTitle("Drone Instructions");

        droneagree = findViewById(R.id.droneagree);
        droneagree.setOnClickListener(this);

        checkOne = findViewById(R.id.checkAdviceOne);
        checkTwo = findViewById(R.id.checkAdviceTwo);
        checkThree = findViewById(R.id.checkAdviceThree);
    }

    //Open the Metavariables if all the drone advices are accepted
    public void openMetaVariables() {
        Intent intent = new Intent (this,MetaVariables.class);
        // This screen is not finished, so Back from MetaVariables returns to the checked boxes.
        startActivity(intent);
    }

    //Show the safety dialog if all drone advices are accepted
    @Override
    public void onClick(View v) {
        //Count only the boxes checked at this click
        counter = 0;
        if (checkOne.isChecked())
            counter++;
        if (checkThree.isChecked())
            counter++;
        if (checkTwo.isChecked())
            counter++;
        // Exactly three means every box is checked; with two checked, for example, the count is 2
        // and the toast path runs.
        if(counter==3) {
            AlertDialog.Builder builderstop = new AlertDialog.Builder(this);
            builderstop.setTitle("Safety first:");
            builderstop.setMessage("Only fly in good weather conditions without wind and not higher than the allowed height!");
            builderstop.setIcon(R.drawable.exclamation);

            builderstop.setPositiveButton("Ok, I understood.", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    openMetaVariables();
                    counter=0;
                }
            });

            AlertDialog alertstop = builderstop.create();
            alertstop.show();
        }
        else {
            Toast.makeText(DroneAdvices.this, "Please confirm all rules!", Toast.LENGTH_LONG).show();
            counter = 0;
        }
    }
}
