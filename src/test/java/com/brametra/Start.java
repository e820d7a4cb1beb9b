/*
 * Runs the splash-to-main flow as a single test that prints each step instead of asserting it. The
 * language spinner is set from a system property before the category rows are read.
 */
package com.brametra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.brametra.model.CategoriesDo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in its host (README: "Start the app"): the status server stand-in, then
 * SplashScreen, which after its 3 s opens MainActivity; prints the categories that it shows.
 * -Dlanguage=1..4 picks the language.
 */
public class Start extends AppTest {

    @Test
    public void start() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        System.out.println("SplashScreen shown; waiting 3 s");
        // Idling 3 s of simulated looper time lets the splash's delayed start fire; the started
        // intent is then read from the application shadow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("SplashScreen finished: " + splash.isFinishing() + ", opened " + next.getComponent().getShortClassName());
        // Building MainActivity from the captured intent launches it the way the splash asked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The property defaults to 1, and spinner positions count from zero, so language 3 selects
        // position 2; a value that is not a number throws NumberFormatException.
        int language = Integer.parseInt(System.getProperty("language", "1"));
        ((Spinner) main.findViewById(R.id.spinnerLanguage)).setSelection(language - 1);
        final ListView categories = main.findViewById(R.id.listCategory);
        // Categories arrive asynchronously, so the loop waits until the list has rows.
        waitFor(() -> categories.getCount() > 0);
        System.out.println("MainActivity, language " + language + ":");
        for (int i = 0; i < categories.getCount(); i++) {
            CategoriesDo category = (CategoriesDo) categories.getItemAtPosition(i);
            System.out.println("  " + category.getCategoryName() + " (" + category.getCatCount() + " statuses)");
        }
    }
}
