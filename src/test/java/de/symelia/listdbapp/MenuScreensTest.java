/*
 * Drives the menu buttons that open read-only screens and checks the text each shows: the two
 * emergency advices, the two preparation lists, the logbook and the storage listing. The last two
 * tests write files into Documents/ListDB between two visits, showing the empty message first and
 * then the listing of what was written.
 */
package de.symelia.listdbapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /**
     * Starts a fresh main menu each call, clicks the button, builds the started screen (failing if
     * it is not the given class) and returns the text of the view with the given id.
     */
    private String shownAfter(int button, Class<? extends android.app.Activity> screen, int text) {
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        Screens.click(main, button);
        return ((TextView) Screens.next(main, screen).findViewById(text)).getText().toString();
    }

    @Test
    public void emergencyButtonsShowTheirAdvice() {
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        // Both emergency buttons open Emergency, and the advice is read from its view with id
        // dronelost in both cases.
        assertEquals(main.getString(R.string.droneLost), shownAfter(R.id.dronelost, Emergency.class, R.id.dronelost));
        assertEquals(main.getString(R.string.droneTrafficAccident), shownAfter(R.id.dronecrash, Emergency.class, R.id.dronelost));
    }

    @Test
    public void preparationButtonsShowTheirList() {
        // Equipment and documents share the Preparation screen, which shows the list for whichever
        // button was pressed.
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        assertEquals(main.getString(R.string.preparationEquipment), shownAfter(R.id.equipment, Preparation.class, R.id.preparation));
        assertEquals(main.getString(R.string.preparationDocuments), shownAfter(R.id.documents, Preparation.class, R.id.preparation));
    }

    @Test
    public void logbookShowsRecordsOrSaysThereAreNone() throws Exception {
        // Runs before any file is written, so ListDB has no date folder yet.
        assertEquals("No logbook entries saved yet.", shownAfter(R.id.logbook, Diary.class, R.id.logbookentries));

        File day = new File(Screens.listDB(), "20261217");
        day.mkdirs();
        // A .txt record and a _poi.csv go into the same folder so the asserts can show that only
        // the .txt reaches the logbook.
        Files.write(new File(day, "20261217_101500_Mai_Oak_Crossing_d_1.txt").toPath(), "Timestamp: 20261217_101500".getBytes());
        Files.write(new File(day, "20261217_101500_Mai_Oak_Crossing_d_1_poi.csv").toPath(), "Date,Time".getBytes());

        String shown = shownAfter(R.id.logbook, Diary.class, R.id.logbookentries);
        // The whole shown text is the failure message; the name is followed directly by the
        // content because Diary adds one newline after the name.
        assertTrue(shown, shown.contains("20261217_101500_Mai_Oak_Crossing_d_1.txt\nTimestamp: 20261217_101500"));
        assertTrue(shown, !shown.contains("_poi.csv"));
    }

    @Test
    public void storageListsSavedFilesOrSaysThereAreNone() throws Exception {
        assertEquals("No files saved yet.", shownAfter(R.id.storage, Storage.class, R.id.storagefiles));

        File day = new File(Screens.listDB(), "20261217");
        day.mkdirs();
        Files.write(new File(day, "a_poi.csv").toPath(), "12345".getBytes());

        // An exact match: one folder line, one indented line with the 5 bytes written, and that
        // line's trailing newline.
        assertEquals("20261217/\n  a_poi.csv (5 bytes)\n", shownAfter(R.id.storage, Storage.class, R.id.storagefiles));
    }
}
