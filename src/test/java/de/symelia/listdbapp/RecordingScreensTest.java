/*
 * Exercises the recording path from DetailedVariables through POI, WrongBehavior and
 * AfterVariables, checking what lands on disk and in the detailedVariables preferences. Helpers
 * find the _poi.csv and .txt files from the date and time saved in those preferences. They also
 * play a long press through WrongBehavior and hand its result back to POI, answer POI's storage
 * request, and stop the video. The CSV holds a header, a Videostart row, a row per logged event
 * and a Videoend row with totals. Further tests cover rotation, refused choices, failed writes,
 * the road-user check and the DFS sign-off.
 */
package de.symelia.listdbapp;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RecordingScreensTest {

    /**
     * A run of twelve 8888 fields, as a short-click row carries it after its ObjectError value.
     */
    private static final String NO_TYPE = "8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888, 8888";

    /** Documents/ListDB/<date>/<date>_<time>_Mai_Oak_Crossing_n_1 plus the ending. */
    private static File saved(android.app.Activity activity, String ending) {
        // The date names both the folder and the file prefix. The fixed middle part only fits
        // recordings made through the Screens helpers, and if the keys were missing the empty
        // defaults would give a path that does not exist.
        SharedPreferences prefs = activity.getSharedPreferences("detailedVariables", Context.MODE_PRIVATE);
        String date = prefs.getString("date", "");
        return new File(new File(Screens.listDB(), date), date + "_" + prefs.getString("time", "") + "_Mai_Oak_Crossing_n_1" + ending);
    }

    private static List<String> rows(POI poi) throws Exception {
        return Files.readAllLines(saved(poi, "_poi.csv").toPath());
    }

    /** Long press on a POI, the given boxes (or the save button) clicked on WrongBehavior, saved and handed back. */
    private static WrongBehavior wrongBehavior(POI poi, int button, int... boxes) {
        // performLongClick calls the long-click handling directly; the touch-based path is covered
        // by aLongPressOpensWrongBehaviorWithoutAPlainRow.
        poi.findViewById(button).performLongClick();
        Screens.idle();
        // getNextStartedActivity removes the intent it returns, so this picks up the WrongBehavior
        // launch caused by this press.
        Intent launched = shadowOf(poi).getNextStartedActivity();
        WrongBehavior wrong = Screens.start(WrongBehavior.class, launched);
        for (int box : boxes) Screens.click(wrong, box);
        Screens.click(wrong, R.id.saveOK);
        // A refused save leaves WrongBehavior open, so POI only gets a result, and writes a row,
        // when the screen is finishing.
        if (wrong.isFinishing()) {
            // Robolectric does not return results between activities on its own; receiveResult
            // hands WrongBehavior's code and data to POI as the system would.
            shadowOf(poi).receiveResult(launched, shadowOf(wrong).getResultCode(), shadowOf(wrong).getResultIntent());
            Screens.idle();
        }
        return wrong;
    }

    /** The answer to POI's storage request, as the system hands it on. */
    private static void grantStorage(POI poi) {
        // No system permission dialog appears here, so the grant is delivered by calling the
        // callback with request code 200 directly.
        poi.onRequestPermissionsResult(200, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.idle();
    }

    private static AfterVariables stopVideo(POI poi) {
        Screens.click(poi, R.id.stopvideo);
        // Stopping asks for confirmation, and only the positive answer leads to AfterVariables.
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        return Screens.next(poi, AfterVariables.class);
    }

    @Test
    public void poiFileGetsHeaderStartRowAndARowPerShortClick() throws Exception {
        POI poi = Screens.dronePOI();
        grantStorage(poi);
        SharedPreferences prefs = poi.getSharedPreferences("detailedVariables", Context.MODE_PRIVATE);
        String date = prefs.getString("date", "");

        Screens.click(poi, R.id.cartocar);
        Screens.click(poi, R.id.accident);
        Screens.click(poi, R.id.entryexit);
        Screens.click(poi, R.id.bluelight);

        // Header, Videostart and two event rows: the four clicks add only two rows between them.
        List<String> rows = rows(poi);
        assertEquals(4, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Date,Time,Interaction,FocusArea,ObjectError,PassedPriority,RoadUseError,"));
        // The Videostart row repeats the stored date and time exactly, while event rows carry
        // their own six-digit time.
        assertEquals(date + "," + prefs.getString("time", "") + ",Videostart", rows.get(1));
        // The date is a plain digit string, so it is safe to splice into the regex unescaped.
        assertTrue(rows.get(2), rows.get(2).matches(date + ",\\d{6},VehicleVehicle,Yes,8888," + NO_TYPE + ",8888,"));
        assertTrue(rows.get(3), rows.get(3).contains(",SpecialOperationVehicle,No,8888,"));
    }

    @Test
    public void theHeaderAndStartRowAreWrittenWhenStorageIsGrantedLate() throws Exception {
        DetailedVariables detailed = Screens.droneDetailedVariables();
        // Until the grant nothing can be written there: a file stands where the folder goes.
        File listDB = Screens.listDB();
        listDB.getParentFile().mkdirs();
        assertTrue(listDB.createNewFile());
        POI poi = Screens.poi(detailed);
        // The file is removed only after POI has started, so the rows can only come from the write
        // that the grant triggers.
        assertTrue(listDB.delete());

        grantStorage(poi);
        Screens.click(poi, R.id.cartocar);
        List<String> rows = rows(poi);
        // One header, the Videostart row and the click's row: the late grant writes the start rows
        // once.
        assertEquals(3, rows.size());
        assertTrue(rows.get(1), rows.get(1).endsWith(",Videostart"));
    }

    @Test
    public void aLongPressOpensWrongBehaviorWithoutAPlainRow() throws Exception {
        POI poi = Screens.dronePOI();
        View car = poi.findViewById(R.id.cartocar);
        // A down event, one second of looper time and an up at the same point let the long-press
        // timeout pass, so the view fires a long click and not a click.
        long down = SystemClock.uptimeMillis();
        car.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        car.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        Screens.idle();

        assertEquals(WrongBehavior.class.getName(), shadowOf(poi).getNextStartedActivity().getComponent().getClassName());
        // Still only the header and Videostart: the long press adds no short-click row of its own.
        assertEquals(2, rows(poi).size());
    }

    @Test
    public void longPressLogsTheChosenWrongBehavior() throws Exception {
        POI poi = Screens.dronePOI();
        // Ticks cycle as the road user, behaviour box three and cause box one; the row shows these
        // as Cycle, TurningError and VisualCause.
        WrongBehavior wrong = wrongBehavior(poi, R.id.cartocycle, R.id.checkCycle, R.id.checkThree, R.id.checkCauseOne);

        // Opened from cartocycle, WrongBehavior hides the bike and pedestrian boxes.
        assertEquals(View.INVISIBLE, wrong.findViewById(R.id.checkBike).getVisibility());
        assertEquals(View.INVISIBLE, wrong.findViewById(R.id.checkPed).getVisibility());
        List<String> rows = rows(poi);
        assertTrue(rows.get(2), rows.get(2).endsWith(",VehicleCycle,Yes,Cycle,8888,8888,8888,TurningError,8888,8888,8888,8888,8888,8888,8888,8888,VisualCause,"));
    }

    @Test
    public void wrongBehaviorRulesRefuseInvalidChoices() throws Exception {
        POI poi = Screens.dronePOI();
        // Each case pairs the expected toast with the boxes ticked before save, and each opens a
        // fresh WrongBehavior from the same POI through multiobject.
        Object[][] cases = {
                {"Max. 1 wrong object!", new int[]{R.id.checkVehicle, R.id.checkCycle, R.id.checkOne}},
                {"Wrong behavior AND wrong cause OR priority passed", new int[]{R.id.checkVehicle, R.id.checkPassedPriority, R.id.checkOne, R.id.checkCauseOne}},
                {"Wrong cause OR priority passed!", new int[]{R.id.checkVehicle, R.id.checkPassedPriority, R.id.checkCauseOne}},
                {"Max. 1 wrong cause!", new int[]{R.id.checkVehicle, R.id.checkOne, R.id.checkCauseOne, R.id.checkCauseTwo}},
                {"Max. 3 wrong behaviors!", new int[]{R.id.checkVehicle, R.id.checkOne, R.id.checkTwo, R.id.checkThree, R.id.checkFour}},
                {"Wrong behavior OR priority passed!", new int[]{R.id.checkVehicle, R.id.checkPassedPriority, R.id.checkOne}},
                {"Wrong cause NEEDS wrong behavior first", new int[]{R.id.checkVehicle, R.id.checkCauseOne}},
                {"Pedestrians CANNOT have wrong behavior AGAINST pedestrians!", new int[]{R.id.checkPed, R.id.checkFive}},
                {"Pedestrians CANNOT have technical cause!", new int[]{R.id.checkPed, R.id.checkOne, R.id.checkCauseThree}},
                {"Select road user!", new int[]{R.id.checkOne}},
        };
        for (Object[] rule : cases) {
            WrongBehavior wrong = wrongBehavior(poi, R.id.multiobject, (int[]) rule[1]);
            assertEquals(rule[0], ShadowToast.getTextOfLatestToast());
            assertFalse((String) rule[0], wrong.isFinishing());
        }
        // No refused case added a row; only the header and Videostart exist.
        assertEquals(2, rows(poi).size());

        // Saving with nothing ticked is accepted and logs the multiobject row with 8888 in every
        // choice field.
        wrongBehavior(poi, R.id.multiobject);
        assertTrue(rows(poi).get(2), rows(poi).get(2).endsWith(",MultiObject,Yes,8888,8888,8888,8888,8888,8888,8888,8888,8888,8888,8888,8888,8888,8888,"));
    }

    @Test
    public void aRefusedSaveLeavesNoUntickedChoiceBehind() throws Exception {
        POI poi = Screens.dronePOI();
        // "Select road user!" resets nothing; the behaviour unticked after it is not logged.
        wrongBehavior(poi, R.id.multiobject, R.id.checkOne, R.id.checkTwo, R.id.saveOK, R.id.checkTwo, R.id.checkVehicle);
        // The pedestrian rule keeps the road user; unticked, nothing is logged.
        wrongBehavior(poi, R.id.multiobject, R.id.checkPed, R.id.checkFive, R.id.saveOK, R.id.checkPed);

        List<String> rows = rows(poi);
        // Only Vehicle and RoadUseError remain from the first attempt; the eleven trailing 8888
        // fields pin the row's length.
        assertTrue(rows.get(2), rows.get(2).endsWith(",MultiObject,Yes,Vehicle,8888,RoadUseError," + "8888,".repeat(11)));
        // With the road user unticked, the ObjectError field and the thirteen after it all hold
        // 8888.
        assertTrue(rows.get(3), rows.get(3).endsWith(",MultiObject,Yes,8888," + "8888,".repeat(13)));
    }

    @Test
    public void turningTheDeviceKeepsTheRecording() throws Exception {
        DetailedVariables detailed = Screens.droneDetailedVariables();
        Screens.choose(detailed, R.id.detailedquestionsixspinner, 2);
        Screens.click(detailed, R.id.startvideo);
        // The activity is built by hand so the ActivityController can be put through a
        // configuration change, which Screens.poi does not expose.
        ActivityController<POI> screen = Robolectric.buildActivity(POI.class, shadowOf(detailed).getNextStartedActivity()).setup();
        Screens.click(screen.get(), R.id.cartocar);
        Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange may recreate the activity; screen.get() afterwards returns the
        // current instance, so the count must carry over to it.
        screen.configurationChange(turned);
        Screens.click(screen.get(), R.id.cartocar);

        stopVideo(screen.get());
        // Two events and five rows (header, Videostart, two clicks, Videoend): neither the counter
        // nor the file restarted on rotation.
        assertEquals(2, screen.get().getSharedPreferences("detailedVariables", Context.MODE_PRIVATE).getInt("numberofevents", -1));
        assertEquals(5, rows(screen.get()).size());
    }

    @Test
    public void stopVideoSavesTheTotalsAndWritesTheEndRow() throws Exception {
        POI poi = Screens.dronePOI();
        Screens.click(poi, R.id.cartocar);
        Screens.click(poi, R.id.cartoped);
        wrongBehavior(poi, R.id.nearaccident, R.id.checkVehicle, R.id.checkNine);

        stopVideo(poi);
        assertTrue(poi.isFinishing());
        SharedPreferences saved = poi.getSharedPreferences("detailedVariables", Context.MODE_PRIVATE);
        // numberofevents counts only the two short clicks; the near-accident from the long press
        // and its ticks have their own counters.
        assertEquals(2, saved.getInt("numberofevents", -1));
        assertEquals(1, saved.getInt("numberofnearaccidents", -1));
        assertEquals(1, saved.getInt("checkNineCounter", -1));
        assertEquals(1, saved.getInt("wrongVehicleCounter", -1));
        List<String> rows = rows(poi);
        // The Videoend row sits at index 5 after header, Videostart, two clicks and the
        // near-accident row; sixteen commas mean fifteen empty fields before the totals 2,0,1,1,0.
        assertTrue(rows.get(5), rows.get(5).matches("\\d{8},\\d{6},Videoend,{16}2,0,1,1,0"));
    }

    @Test
    public void newVideoAndGoToStartWriteTheRecord() throws Exception {
        POI poi = Screens.dronePOI();
        Screens.click(poi, R.id.turnaround);
        AfterVariables after = stopVideo(poi);
        // The .txt path is known before the file exists; the record is written only when a button
        // on AfterVariables leaves the screen.
        File record = saved(after, ".txt");
        // The POI file was already written during the recording itself.
        assertTrue(saved(poi, "_poi.csv").exists());

        Screens.type(after, R.id.afterquestionsix, "100% clear");
        Screens.click(after, R.id.newvideo);
        Screens.next(after, DetailedVariables.class);
        // Record lines end in CRLF, so each key is matched with the breaks on both sides.
        String text = Screens.read(record);
        assertTrue(text, text.contains("\r\nLight: Night\r\n"));
        assertTrue(text, text.contains("\r\nNumberPOIs: 1\r\n"));
        assertTrue(text, text.contains("\r\nRemarks: 100% clear\r\n"));
        assertTrue(text, text.contains("\r\nListDBAppVersion: 1.0\r\n"));

        Screens.click(after, R.id.gotostart);
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        Screens.next(after, MainActivity.class);
        // Going to start after a new video appends a second record to the same .txt, so Timestamp
        // occurs twice and the split gives three parts.
        assertEquals(2, Screens.read(record).split("Timestamp: ").length - 1);
    }

    @Test
    public void aStationaryRecordHasPlaceholdersForTheDroneCounts() throws Exception {
        // The stationary chain skips the drone rules; the recording then runs like the drone one.
        POI poi = Screens.poi(Screens.detailedVariables(Screens.stationaryMetaVariables()));
        wrongBehavior(poi, R.id.accident, R.id.checkVehicle, R.id.checkOne);
        AfterVariables after = stopVideo(poi);
        Screens.click(after, R.id.newvideo);

        String text = Screens.read(saved(after, ".txt"));
        // The record of a stationary run holds 8888 for NumberBehaviorError even though a
        // behaviour was ticked during it.
        assertTrue(text, text.contains("\r\nNumberBehaviorError: 8888\r\n"));
    }

    @Test
    public void aShortStreetNameStartsAndNamesBothFiles() throws Exception {
        MetaVariables meta = Screens.droneMetaVariables();
        Screens.type(meta, R.id.streetonemanual, "A9");
        Screens.type(meta, R.id.streettwomanual, "Oak Road");
        Screens.click(meta, R.id.startobs);
        AfterVariables after = stopVideo(Screens.poi(Screens.next(meta, DetailedVariables.class)));
        Screens.click(after, R.id.newvideo);

        File folder = saved(after, ".txt").getParentFile();
        // Both files are expected under one name, with A9 standing where saved() assumes Mai.
        String name = saved(after, "").getName().replace("_Mai_", "_A9_");
        assertTrue(new File(folder, name + "_poi.csv").exists());
        assertTrue(new File(folder, name + ".txt").exists());
    }

    @Test
    public void aRecordThatCannotBeWrittenKeepsTheScreen() throws Exception {
        AfterVariables after = stopVideo(Screens.dronePOI());
        // A file stands where the date folder goes.
        File folder = saved(after, ".txt").getParentFile();
        // listFiles is not null here, as the recording already created the folder and its POI
        // file.
        for (File file : folder.listFiles()) file.delete();
        assertTrue(folder.delete() && folder.createNewFile());
        // Clears the intents started so far, so the null check sees only what newvideo would
        // start.
        shadowOf(after).clearNextStartedActivities();

        Screens.click(after, R.id.newvideo);
        assertEquals("Txt.-file not created. Data not saved!", ShadowToast.getTextOfLatestToast());
        // The failed write starts no screen, so the user stays on AfterVariables.
        assertNull(shadowOf(after).getNextStartedActivity());
    }

    @Test
    public void roadUsersMustDifferOrBeConfirmedAsUnknown() throws Exception {
        AfterVariables after = stopVideo(Screens.dronePOI());
        File record = saved(after, ".txt");
        shadowOf(after).clearNextStartedActivities();

        // With position 1 on question five, the dialog only lets the user go back; while the
        // choice stays, a second click starts nothing and writes no record.
        Screens.choose(after, R.id.afterquestionfivespinner, 1);
        Screens.click(after, R.id.newvideo);
        assertEquals("Input not correct!", Screens.dialogTitle());
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        Screens.click(after, R.id.newvideo);
        assertNull(shadowOf(after).getNextStartedActivity());
        assertFalse(record.exists());

        // Position 4 asks for confirmation. Confirming alone writes nothing; only the next
        // newvideo click writes the record, with 9999 as the second road user, and opens
        // DetailedVariables.
        Screens.choose(after, R.id.afterquestionfivespinner, 4);
        Screens.click(after, R.id.newvideo);
        assertEquals("Input correct?", Screens.dialogTitle());
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(record.exists());
        Screens.click(after, R.id.newvideo);
        Screens.next(after, DetailedVariables.class);
        assertTrue(Screens.read(record).contains("\r\nRoadUserSecondMost: 9999\r\n"));
    }

    @Test
    public void aDFSLocationSignsOffOnDFSPermission() {
        MetaVariables meta = Screens.droneMetaVariables();
        Screens.type(meta, R.id.streetonemanual, "Main Street");
        Screens.type(meta, R.id.streettwomanual, "Oak Road");
        // Position 1 of question four routes start through the settings dialog to DFSPermission
        // instead of straight to DetailedVariables.
        Screens.choose(meta, R.id.metaVariablesQuestionFourSpinner, 1);
        Screens.click(meta, R.id.startobs);
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        DFSPermission register = Screens.next(meta, DFSPermission.class);
        Screens.click(register, R.id.startobspermission);
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        DetailedVariables detailed = Screens.next(register, DetailedVariables.class);
        Screens.click(detailed, R.id.startvideo);
        AfterVariables after = stopVideo(Screens.next(detailed, POI.class));

        Screens.click(after, R.id.gotostart);
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        DFSPermission signOff = Screens.next(after, DFSPermission.class);
        // Coming back from the recording, DFSPermission shows its sign-off step: step three one is
        // green and the start button is hidden, leaving gotomain as the way out.
        assertEquals(Color.GREEN, Screens.background(signOff.findViewById(R.id.dfsstepthreeone)));
        assertEquals(View.INVISIBLE, signOff.findViewById(R.id.startobspermission).getVisibility());
        Screens.click(signOff, R.id.gotomain);
        Screens.next(signOff, MainActivity.class);
    }
}
