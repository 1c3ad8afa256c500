/*
 * Shows the flight-permission screen for an observation. It reads the recommended height, a tower
 * phone entry and two street names from the "detailedVariables" preferences and displays them. A
 * stored "redirectdfs" flag chooses between two states: "Yes" offers only a button back to
 * MainActivity and highlights the step-three texts, while "No" offers only the start button and
 * highlights the step-one texts. The start button asks in a dialog whether the user registered,
 * and only the positive answer leads on to DetailedVariables.
 */
package de.symelia.listdbapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class DFSPermission extends AppCompatActivity {

    //Keys of the saved variables
    public static final String RECOMMENDEDHEIGHT = "recommendedflyingheight";
    /**
     * These keys and RECOMMENDEDHEIGHT above are looked up in the "detailedVariables" store; this
     * class only reads them and never writes them.
     */
    public static final String DFSTOWERPHONE = "dfstowerphone";
    public static final String STREETONE = "streetone";
    public static final String STREETTWO = "streettwo";
    public static final String REDIRECTDFS = "redirectdfs";

    public Button startobservation;
    public Button gotomain;
    TextView heighttext;
    TextView location;
    TextView dfstowerphonetext;

    String recommendedHeight;
    String streetone;
    String streettwo;
    String dfstowerphone;
    String redirectdfs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dfspermission);
        setTitle("DFS permission");

        //Prohibit the screen lock
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The store name is a literal here and must match DetailedVariables.SHARED_PREFS_DETAIL so
        // that both activities share one preferences file.
        SharedPreferences sharedDetailedPreferences = getSharedPreferences("detailedVariables", MODE_PRIVATE);

        // Each default applies only while its key is absent, so a first run shows "50",
        // placeholder street names and the default phone string.
        recommendedHeight = sharedDetailedPreferences.getString(RECOMMENDEDHEIGHT, "50");
        dfstowerphone = sharedDetailedPreferences.getString(DFSTOWERPHONE, "06103/707-0");
        streetone = sharedDetailedPreferences.getString(STREETONE, "Street One");
        streettwo = sharedDetailedPreferences.getString(STREETTWO, "Street Two");
        redirectdfs = sharedDetailedPreferences.getString(REDIRECTDFS, "No");

        startobservation = findViewById(R.id.startobspermission);
        gotomain = findViewById(R.id.gotomain);
        heighttext = findViewById(R.id.recommendedflyingheight);
        heighttext.setText(recommendedHeight);
        location = findViewById(R.id.locationpermission);
        // Joins the two streets with a slash and a line break, so the label shows them on two
        // lines.
        location.setText(streetone + " /  \n " + streettwo);
        dfstowerphonetext = findViewById(R.id.dfstowerphone);
        dfstowerphonetext.setText(dfstowerphone);

        //Open the Detailed Variables
        startobservation.setOnClickListener(this::askDFSRegistration);
        gotomain.setOnClickListener(this::goMain);

        // equals is case-sensitive, so only the exact strings "Yes" or "No" change the buttons;
        // any other value leaves visibility and colors as the layout defines them.
        if(redirectdfs.equals("Yes")) {
            startobservation.setVisibility(View.INVISIBLE);
            gotomain.setVisibility(View.VISIBLE);
            TextView stepthreeone;
            stepthreeone = findViewById(R.id.dfsstepthreeone);
            stepthreeone.setBackgroundColor(Color.GREEN);
            TextView stepthreetwo;
            stepthreetwo = findViewById(R.id.dfsstepthreetwo);
            stepthreetwo.setBackgroundColor(Color.GREEN);
        }
        else if(redirectdfs.equals("No")){
            gotomain.setVisibility(View.INVISIBLE);
            startobservation.setVisibility(View.VISIBLE);
            TextView steponeone;
            steponeone = findViewById(R.id.dfssteponeone);
            steponeone.setBackgroundColor(Color.GREEN);
            TextView steponetwo;
            steponetwo = findViewById(R.id.dfssteponetwo);
            steponetwo.setBackgroundColor(Color.GREEN);
        }
    }


    //Redirect to the DetailedVariables for saving data and start video
    public void openDetailedVariables() {
        Intent intent = new Intent(this, DetailedVariables.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so Back in DetailedVariables does not
        // return to the permission question.
        finish();
    }

    public void goMain(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Wired to the start button. Only a positive button exists, so cancelling the dialog keeps the
     * user on this screen.
     */
    public void askDFSRegistration (View view){

        AlertDialog.Builder asked = new AlertDialog.Builder(this);
        asked.setTitle("Information status");
        asked.setMessage("Did you register at DFS-Tower to fly higher?");
        asked.setIcon(R.drawable.questionsmall);
        asked.setPositiveButton("Yes, I did register.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                openDetailedVariables();
            }
        });

        AlertDialog alertasked = asked.create();
        alertasked.show();
    }
}
