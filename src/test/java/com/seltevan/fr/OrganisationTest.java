/*
 * Robolectric tests for the organisation, settings, about, folders, documents and contacts screens
 * reached from MainActivity's drawer, plus Organisation's address joining and sign-out. Most tests
 * sign in, compare a list's texts with the server's data, then click rows and check each intent
 * that starts, as its action and data. Loss of network is simulated by clearing the active network
 * info on the ConnectivityManager shadow and restoring the saved info afterwards.
 */
package com.seltevan.fr;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltevan.fr.activities.LoginActivity;
import com.seltevan.fr.activities.MainActivity;
import com.seltevan.fr.fragments.AboutFragment;
import com.seltevan.fr.fragments.DocumentFragment;
import com.seltevan.fr.managers.SharedPreferencesManager;
import com.seltevan.fr.models.Organisation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrganisationTest extends AppTestCase {

    @Test
    public void organisationRowsCallMapAndBrowse() {
        MainActivity main = signIn();
        // Drawer entry 2 is the organisation screen.
        RecyclerView list = rows(drawer(main, 2).getView(), R.id.organisation_recycler_view);
        String address = "Comité d'entreprise, 45 avenue des Exemples, 75008 Paris";
        // Each of the five rows shows a label and its value, so the list gives ten lines.
        assertEquals("Nom\nComité d'entreprise Exemple\nTéléphone\n0145678900\nFax\n0145678999\nAdresse\n"
                + address + "\nSite internet\nwww.example.fr\n", texts(list));
        // Name and fax rows act on none
        String[] tapped = {null, Intent.ACTION_CALL + " tel:0145678900", null,
                Intent.ACTION_VIEW + " geo:0,0?q=" + Uri.encode(address), Intent.ACTION_VIEW + " http://www.example.fr"};
        // The phone row dials with ACTION_CALL and the address row opens a geo: query encoded by
        // Uri.encode; a null entry means the row starts nothing.
        for (int i = 0; i < tapped.length; i++) {
            row(list, i).performClick();
            assertEquals(tapped[i], started(main));
        }
    }

    @Test
    public void fullAddressJoinsTheNonBlankParts() {
        Organisation organisation = new Organisation();
        // With no part set, the result is an empty string, not null.
        assertEquals("", organisation.getFullAddress());
        // Blank and null parts are dropped and the rest trimmed and joined with ", ": " " and null
        // vanish and " Bâtiment B " becomes "Bâtiment B".
        organisation.setFirstAddress(" ");
        organisation.setSecondAddress(" Bâtiment B ");
        organisation.setThirdAddress(null);
        organisation.setCity("Paris");
        assertEquals("Bâtiment B, Paris", organisation.getFullAddress());
        organisation.setZipCode("75002");
        // The zip code goes before the city with a space, in the same part: 75002 and Paris give
        // "75002 Paris".
        assertEquals("Bâtiment B, 75002 Paris", organisation.getFullAddress());
    }

    @Test
    public void settingsOpenAboutWithSelteVanRows() {
        MainActivity main = signIn();
        // Drawer entry 5 is Settings, whose about view opens the AboutFragment.
        drawer(main, 5).getView().findViewById(R.id.about).performClick();
        assertTrue(screen(main) instanceof AboutFragment);
        RecyclerView list = rows(screen(main).getView(), R.id.about_recycler_view);
        assertEquals("Nom\nSelteVan\nTéléphone\n0472000000\nFax\n0472000001\nAdresse\n8 boulevard de l'Exemple, 69002 Lyon\n"
                + "Site internet\nhttp://www.example.org\n", texts(list));
        // Row 4 is the website row, which opens the address in a browser.
        row(list, 4).performClick();
        assertEquals(Intent.ACTION_VIEW + " http://www.example.org", started(main));
    }

    @Test
    public void logOutTellsTheServerForgetsTheUserAndReturnsToSignIn() {
        final MainActivity main = signIn();
        View logout = drawer(main, 5).getView().findViewById(R.id.logout);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        waitFor(() -> ws.requestCount() == 2); // sign-in and the home screen's request answered

        // Offline: no request, the user stays signed in
        shadowOf(cm).setActiveNetworkInfo(null);
        logout.performClick();
        assertEquals(main.getString(R.string.network_alert_content), ShadowToast.getTextOfLatestToast());
        // The user stays stored and no activity starts.
        assertNotNull(SharedPreferencesManager.getUser(main));
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(online);
        logout.performClick();
        // Sign-out ends asynchronously, so the count is checked only once the next activity has
        // started; the logout call is the third request.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(3, ws.requestCount());
        assertNull(SharedPreferencesManager.getUser(main));
        Intent intent = shadowOf(main).peekNextStartedActivity();
        // Both flags must be set, so LoginActivity starts a new task that replaces the old one and
        // Back cannot return to MainActivity.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, intent.getFlags() & flags);
        LoginActivity login = next(main, LoginActivity.class);
        assertNotNull(login.findViewById(R.id.sign_in));
    }

    @Test
    public void offlinePagesShowTheAlertAndStopTheirSpinner() throws Exception {
        MainActivity main = signIn();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The folders list loads while online, so a row exists to click after the network is cut.
        RecyclerView folders = rows(drawer(main, 3).getView(), R.id.folders_recycler_view);
        settle();
        shadowOf(cm).setActiveNetworkInfo(null);
        row(folders, 0).performClick();
        assertOfflineScreen(main); // documents
        main.onBackPressed();
        assertOfflineScreen(main); // folders

        shadowOf(cm).setActiveNetworkInfo(online);
        RecyclerView contacts = rows(drawer(main, 4).getView(), R.id.contacts_recycler_view);
        settle();
        shadowOf(cm).setActiveNetworkInfo(null);
        row(contacts, 0).performClick();
        assertOfflineScreen(main); // contact
        main.onBackPressed();
        assertOfflineScreen(main); // contacts
        // Opening the organisation from the drawer while offline must show the alert too.
        drawer(main, 2);
        assertOfflineScreen(main); // organisation
        drawer(main, 5).getView().findViewById(R.id.about).performClick();
        assertOfflineScreen(main); // about
    }

    @Test
    public void pagesLeftBeforeTheirAnswerDoNotFail() throws Exception {
        MainActivity main = signIn();
        RecyclerView contacts = rows(drawer(main, 4).getView(), R.id.contacts_recycler_view);
        // Contact row 2 is opened and left at once, so its answer is still pending.
        row(contacts, 2).performClick();
        main.onBackPressed(); // the contact, before its answer
        drawer(main, 2);
        main.onBackPressed(); // the organisation
        drawer(main, 5).getView().findViewById(R.id.about).performClick();
        main.onBackPressed(); // about
        settle(); // their answers arrive now
        // The late answers reach screens no longer shown, and none of them may show a message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedPagesKeepTheirContactAndFolder() throws Exception {
        signIn();
        // A separately built MainActivity gives the test its controller for recreate.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The back stack then holds the contact above the contacts list, then the folders list
        // with a folder's documents on top.
        row(rows(drawer(main, 4).getView(), R.id.contacts_recycler_view), 2).performClick();
        waitForText(main, "Bâtiment C, accueil");
        row(rows(drawer(main, 3).getView(), R.id.folders_recycler_view), 0).performClick();
        waitForText(main, "Guide pratique du CE");

        main = controller.recreate().get(); // as after a rotation
        assertTrue(screen(main) instanceof DocumentFragment);
        waitForText(main, "Guide pratique du CE");
        assertTrue(texts(screen(main).getView()).startsWith("Vacances d'été\n"));
        // Two Backs pass the documents and the folders list, returning to the contact.
        main.onBackPressed();
        main.onBackPressed();
        waitForText(main, "Bâtiment C, accueil");
    }
}
