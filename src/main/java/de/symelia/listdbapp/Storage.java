/*
 * Builds a text listing of Documents/ListDB: each date folder in name order as "name/", then its
 * regular files, indented two spaces, with their length in bytes. Unlike the logbook it lists
 * files of every ending. For example, a 5-byte a_poi.csv shows as "  a_poi.csv (5 bytes)".
 */
package de.symelia.listdbapp;

import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Arrays;

/**
 * Storage: lists the date folders under Documents/ListDB and the files saved in them with their
 * sizes.
 */
public class Storage extends AppCompatActivity {

    TextView storagefiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);
        setTitle("Storage");

        storagefiles = findViewById(R.id.storagefiles);

        StringBuilder listing = new StringBuilder();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "ListDB");
        File[] dates = folder.listFiles(File::isDirectory);
        if (dates != null) {
            Arrays.sort(dates);
            for (File date : dates) {
                // The folder line is written before its files are listed, so an empty date folder,
                // or one that cannot be listed, still shows as a bare line.
                listing.append(date.getName()).append("/\n");
                File[] files = date.listFiles(File::isFile);
                if (files == null) continue;
                Arrays.sort(files);
                for (File file : files) {
                    listing.append("  ").append(file.getName()).append(" (").append(file.length()).append(" bytes)\n");
                }
            }
        }

        // Only a ListDB with no date folder at all leaves the builder empty and shows the message.
        storagefiles.setText(listing.length() == 0 ? "No files saved yet." : listing.toString());
    }
}
