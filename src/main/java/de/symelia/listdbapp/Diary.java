/*
 * Gathers the .txt files from each date folder under Documents/ListDB into one text view. Date
 * folders and files come in name order, and each file is shown as its name, a newline, its UTF-8
 * content and a blank line. Files with other endings, such as the _poi.csv rows, are skipped. A
 * file that cannot be read is logged and left out without stopping the rest.
 */
package de.symelia.listdbapp;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Logbook: shows the observation records that AfterVariables writes as .txt files under
 * Documents/ListDB/<date>/, one after another with the file's name.
 */
public class Diary extends AppCompatActivity {

    TextView logbookentries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);
        setTitle("Logbook");

        logbookentries = findViewById(R.id.logbookentries);

        StringBuilder entries = new StringBuilder();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "ListDB");
        // listFiles returns null when ListDB does not exist or is not a directory, so a fresh
        // install falls through to the empty-text message below.
        File[] dates = folder.listFiles(File::isDirectory);
        if (dates != null) {
            // File sorts by path name, so date folders named in the yyyyMMdd form the tests use
            // come out oldest first.
            Arrays.sort(dates);
            for (File date : dates) {
                File[] records = date.listFiles((dir, name) -> name.endsWith(".txt"));
                if (records == null) continue;
                Arrays.sort(records);
                for (File record : records) {
                    try {
                        entries.append(record.getName()).append("\n")
                                .append(new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8)).append("\n\n");
                    } catch (IOException e) {
                        // The record is skipped, but the folders and files after it are still
                        // read.
                        Log.e("Exception", "File read failed" + e.toString());
                    }
                }
            }
        }

        // An empty builder is the only test for nothing shown, so an existing ListDB with no
        // readable .txt gives the same message as a missing one.
        logbookentries.setText(entries.length() == 0 ? "No logbook entries saved yet." : entries.toString());
    }
}
