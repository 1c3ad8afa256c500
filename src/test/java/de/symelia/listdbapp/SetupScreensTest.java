/*
 * Walks the screens before a recording starts. It covers the drone rules that must all be ticked,
 * the stationary advice that opens over MetaVariables, and the preferences MetaVariables saves. It
 * also checks how the DFS answer chooses between DetailedVariables and DFSPermission, and the
 * answers, date and time DetailedVariables saves before POI opens.
 */
package de.symelia.listdbapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {

    @Test
    public void droneRulesMustAllBeConfirmedBeforeMetaVariables() {
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        Screens.click(main, R.id.droneobs);
        RunInImages runIn = Screens.next(main, RunInImages.class);
        Screens.click(runIn, R.id.startrunin);
        // RunInImages finishes itself on start, so it is not left under the next screen.
        assertTrue(runIn.isFinishing());
        DroneAdvices advices = Screens.next(runIn, DroneAdvices.class);

        Screens.click(advices, R.id.checkAdviceOne);
        Screens.click(advices, R.id.checkAdviceThree);
        // Rule two is left unticked, so agreeing only shows a toast and starts nothing.
        Screens.click(advices, R.id.droneagree);
        assertEquals("Please confirm all rules!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(advices).getNextStartedActivity());

        Screens.click(advices, R.id.checkAdviceTwo);
        Screens.click(advices, R.id.droneagree);
        // Once all three rules are ticked, the safety dialog comes first, and MetaVariables opens
        // only after its positive answer.
        assertEquals("Safety first:", Screens.dialogTitle());
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        Screens.next(advices, MetaVariables.class);
    }

    @Test
    public void stationaryAdviceOpensAboveMetaVariables() {
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        Screens.click(main, R.id.staticobs);
        RunInImages runIn = Screens.next(main, RunInImages.class);
        Screens.click(runIn, R.id.startrunin);

        assertTrue(runIn.isFinishing());
        // The advice is started last, so it is on top of MetaVariables.
        Screens.next(runIn, StaticAdvices.class);
        Screens.next(runIn, MetaVariables.class);
    }

    @Test
    public void metaVariablesAreSavedAndTheLocationDecidesOnDFS() {
        MetaVariables meta = Screens.droneMetaVariables();
        Screens.type(meta, R.id.employeeid, "E7");
        Screens.type(meta, R.id.streetonemanual, "Main Street");
        // Position 2 of question nine is saved as the word Roundabout, not as the index.
        Screens.choose(meta, R.id.metaVariablesQuestionNineSpinner, 2);
        Screens.click(meta, R.id.startobs);

        SharedPreferences saved = meta.getSharedPreferences("detailedVariables", Context.MODE_PRIVATE);
        assertEquals("E7", saved.getString("employeeid", null));
        assertEquals("Main Street", saved.getString("streetone", null));
        assertEquals("Roundabout", saved.getString("geometry", null));
        // camid and locid are saved although this test typed neither.
        assertEquals("c1", saved.getString("camid", null));
        assertEquals("l1", saved.getString("locid", null));
        // With question four left as it was, dfspermission is No and start goes straight to
        // DetailedVariables.
        assertEquals("No", saved.getString("dfspermission", null));
        Screens.next(meta, DetailedVariables.class);

        // The same screen is used again with position 1: the preference turns to Yes before the
        // dialog is answered, and the path then leads to DFSPermission.
        Screens.choose(meta, R.id.metaVariablesQuestionFourSpinner, 1);
        Screens.click(meta, R.id.startobs);
        assertEquals("Yes", saved.getString("dfspermission", null));
        assertEquals("Recording settings:", Screens.dialogTitle());
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        DFSPermission dfs = Screens.next(meta, DFSPermission.class);

        // DFSPermission opens with step one marked green and the way back to the main menu hidden.
        assertEquals(Color.GREEN, Screens.background(dfs.findViewById(R.id.dfssteponeone)));
        assertEquals(View.INVISIBLE, dfs.findViewById(R.id.gotomain).getVisibility());
        Screens.click(dfs, R.id.startobspermission);
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        Screens.next(dfs, DetailedVariables.class);
    }

    @Test
    public void detailedVariablesAreSavedWithDateTimeAndStartThenPOIOpens() {
        DetailedVariables detailed = Screens.droneDetailedVariables();
        Screens.type(detailed, R.id.detailedquestionone, "21");
        Screens.choose(detailed, R.id.detailedquestionsixspinner, 1);
        // The expected date uses the yyyyMMdd form, the same form as the date folders under
        // ListDB.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        Screens.click(detailed, R.id.startvideo);

        SharedPreferences saved = detailed.getSharedPreferences("detailedVariables", Context.MODE_PRIVATE);
        assertEquals("21", saved.getString("detailedquestionone", null));
        assertEquals("Twilight", saved.getString("detailedquestionsix", null));
        assertEquals(today, saved.getString("date", null));
        // Only the six-digit form of time is checked, as its value depends on the clock at the
        // click.
        assertTrue(saved.getString("time", "").matches("\\d{6}"));
        // startingtime is only checked for presence; its format is not pinned here.
        assertTrue(saved.contains("startingtime"));
        Screens.next(detailed, POI.class);
    }
}
