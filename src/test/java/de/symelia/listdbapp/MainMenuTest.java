/*
 * Checks that the manifest's launcher is MainActivity and that its title is "v" followed by the
 * appversion string. It also checks that each of the nine menu buttons is shown with non-empty
 * text.
 */
package de.symelia.listdbapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void launchingShowsTheMainMenu() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // The launch intent itself is used to start the screen, so the test sees what a real
        // launch would open.
        Activity main = Screens.start(MainActivity.class, launch);

        assertEquals("v" + context.getString(R.string.appversion), main.getTitle().toString());
        int[] buttons = {R.id.droneobs, R.id.staticobs, R.id.dronelost, R.id.dronecrash, R.id.documents,
                R.id.equipment, R.id.logbook, R.id.storage, R.id.quit};
        for (int id : buttons) {
            Button button = main.findViewById(id);
            // isShown needs the button and all its ancestors visible; an id missing from the
            // layout gives null and fails here with a NullPointerException.
            assertEquals(true, button.isShown() && button.getText().length() > 0);
        }
    }
}
