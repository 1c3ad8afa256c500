/*
 * Static helpers that build activities under Robolectric, follow the intents they start, press
 * buttons and dialog answers, and walk the path from the main menu to a started recording. Each
 * helper that clicks, answers or starts an activity idles the main looper afterwards, so posted
 * work and dialogs exist before the next step. type and choose only set a view's state and do not
 * idle. The chain helpers type Main Street and Oak Road and pick position 2 of the sixth detailed
 * question, which fixes the file names the tests look for.
 */
package de.symelia.listdbapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Test helper: moves through the screens the way the app joins them. */
final class Screens {

    private Screens() {
    }

    /** The screen that {@code from} started last, created and resumed; it must be {@code expected}. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // The intent is removed from Robolectric's queue as it is read, newest first; if nothing
        // was started, the null fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible before
        // the looper is idled.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        // The dialog most recently shown in the test; anything other than an appcompat AlertDialog
        // fails the cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogTitle() {
        // The title view is found by appcompat's alertTitle id, so this only reads dialogs built
        // with that layout.
        return ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Presses a button of the dialog that is showing. */
    static void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void choose(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
    }

    /** Main menu, drone mode, run-in images, the three rules and the safety dialog. */
    static MetaVariables droneMetaVariables() {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.droneobs);
        RunInImages runIn = next(main, RunInImages.class);
        click(runIn, R.id.startrunin);
        DroneAdvices advices = next(runIn, DroneAdvices.class);
        click(advices, R.id.checkAdviceOne);
        click(advices, R.id.checkAdviceTwo);
        click(advices, R.id.checkAdviceThree);
        click(advices, R.id.droneagree);
        // Agreeing shows the safety dialog, and MetaVariables is started only after its positive
        // answer.
        answer(AlertDialog.BUTTON_POSITIVE);
        return next(advices, MetaVariables.class);
    }

    /** Main menu, stationary mode, run-in images and the advice above MetaVariables. */
    static MetaVariables stationaryMetaVariables() {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.staticobs);
        RunInImages runIn = next(main, RunInImages.class);
        click(runIn, R.id.startrunin);
        // RunInImages starts MetaVariables and then the advice, and the queue hands back the
        // newest first, so the advice must be taken before MetaVariables; it is not interacted
        // with.
        next(runIn, StaticAdvices.class);
        return next(runIn, MetaVariables.class);
    }

    /** The meta variables of a location without DFS permission, saved. */
    static DetailedVariables droneDetailedVariables() {
        return detailedVariables(droneMetaVariables());
    }

    static DetailedVariables detailedVariables(MetaVariables meta) {
        type(meta, R.id.streetonemanual, "Main Street");
        type(meta, R.id.streettwomanual, "Oak Road");
        // No DFS answer is chosen, so start leads straight to DetailedVariables, as next checks.
        click(meta, R.id.startobs);
        return next(meta, DetailedVariables.class);
    }

    /** A drone recording at night, started. */
    static POI dronePOI() {
        return poi(droneDetailedVariables());
    }

    /** A recording at night, started. */
    static POI poi(DetailedVariables detailed) {
        // Position 2 of the sixth detailed question, which the records show as Light: Night.
        choose(detailed, R.id.detailedquestionsixspinner, 2);
        click(detailed, R.id.startvideo);
        return next(detailed, POI.class);
    }

    static int background(View view) {
        // Works only for views whose background is a plain ColorDrawable; any other drawable fails
        // the cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static File listDB() {
        // The same folder that Diary and Storage read, resolved in Robolectric's external storage.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "ListDB");
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
