/*
 * Tests the folders screen opened from drawer item 3. It checks the folder rows with their
 * formatted date and the documents screen listing the folder header and then each document's title
 * and type. Tapping a document opens its file with ACTION_VIEW. The filter screen's ticked tags
 * narrow the folder list. filter() drives FilterActivity and hands its result back to the main
 * activity by hand.
 */
package com.seltevan.fr;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltevan.fr.activities.FilterActivity;
import com.seltevan.fr.activities.MainActivity;
import com.seltevan.fr.fragments.DocumentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FolderTest extends AppTestCase {

    @Test
    public void folderRowOpensItsDocumentsWhoseRowOpensTheFile() throws Exception {
        MainActivity main = signIn();
        RecyclerView folders = rows(drawer(main, 3).getView(), R.id.folders_recycler_view);
        // Expected date text: the server's "yyyy-MM-dd HH:mm:ss" value parsed, then formatted as a
        // medium date in the default locale, so the test holds under any locale.
        String date = DateFormat.getDateInstance(DateFormat.MEDIUM)
                .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE).parse("2026-03-01 09:00:00"));
        String folder = "Vacances d'été\n" + date + "\nOffres et aides pour les congés d'été\n";
        assertEquals(3, folders.getAdapter().getItemCount());
        assertEquals(folder, texts(row(folders, 0)));

        row(folders, 0).performClick();
        Fragment documents = screen(main);
        assertTrue(documents instanceof DocumentFragment);
        RecyclerView list = rows(documents.getView(), R.id.documents_recycler_view);
        // The documents screen repeats the folder's three texts above the document rows.
        assertEquals(folder + "Guide pratique du CE\ntxt\nAffiche de l'été\npng\n", texts(documents.getView()));
        row(list, 1).performClick();
        assertEquals(Intent.ACTION_VIEW + " " + ws.url().replace("index.php?option=com_ce", "images/fond.png"), started(main));
    }

    @Test
    public void filterShowsOnlyTheFoldersCarryingTheTickedTags() {
        MainActivity main = signIn();
        View screen = drawer(main, 3).getView();
        final RecyclerView folders = rows(screen, R.id.folders_recycler_view);

        // No filter applied yet, so the extra is null and every tag shows unticked; tapping row 1
        // ticks Sport alone.
        assertArrayEquals(new String[]{"Sport"}, filter(main, null, "☐\nVacances\n☐\nSport\n☐\nCulture\n", 1));
        waitFor(() -> folders.getAdapter().getItemCount() == 1);
        assertTrue(texts(rows(screen, R.id.folders_recycler_view)).startsWith("Séjours sportifs\n"));

        // The applied tag comes back ticked; untick it, tick another
        assertArrayEquals(new String[]{"Vacances"},
                filter(main, new String[]{"Sport"}, "☐\nVacances\n☑\nSport\n☐\nCulture\n", 1, 0));
        waitFor(() -> folders.getAdapter().getItemCount() == 2);
        String shown = texts(rows(screen, R.id.folders_recycler_view));
        // "Séjours sportifs" shows under both filters, so it carries both tags.
        assertTrue(shown, shown.startsWith("Vacances d'été\n") && shown.contains("\nSéjours sportifs\n"));
    }

    /** Opens the filter screen from the menu, taps the rows, applies and hands the result back. */
    private static String[] filter(MainActivity main, String[] applied, String shown, int... taps) {
        shadowOf(main).clickMenuItem(R.id.action_filter);
        Intent started = shadowOf(main).getNextStartedActivity();
        // assertArrayEquals passes for two nulls, which covers the first run with no extra.
        assertArrayEquals(applied, started.getStringArrayExtra("appliedFilters"));
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, started).setup().get();
        View root = filter.findViewById(android.R.id.content);
        // Each filter row shows a ☐ or ☑ glyph, then the tag title.
        assertEquals(shown, texts(rows(root, R.id.filters_recycler_view)));
        for (int tap : taps)
            row(rows(root, R.id.filters_recycler_view), tap).performClick();
        click(filter, R.id.apply);
        // Apply finishes the form at once with RESULT_OK.
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, result);
        // The "result" extra holds the ticked titles.
        return result.getStringArrayExtra("result");
    }
}
