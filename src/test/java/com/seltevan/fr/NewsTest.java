/*
 * Robolectric tests that drive MainActivity through its news screens against the server held in
 * ws: the drawer, the home image, the theme list, an article list, the article page with its
 * buttons and rating dialog, recreation after a rotation, and offline behaviour. Each test signs
 * in first and keeps the resulting activity in main, which open, view and assertAlert read, so
 * main must be set before any of them is called. Request counts taken from ws before an action let
 * a test check how many requests that action sent.
 */
package com.seltevan.fr;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.seltevan.fr.activities.MainActivity;
import com.seltevan.fr.fragments.ArticleDetailFragment;
import com.seltevan.fr.fragments.ArticleListFragment;
import com.seltevan.fr.fragments.CommentListFragment;
import com.seltevan.fr.fragments.ContactListFragment;
import com.seltevan.fr.fragments.FolderFragment;
import com.seltevan.fr.fragments.HomeFragment;
import com.seltevan.fr.fragments.OrganisationFragment;
import com.seltevan.fr.fragments.SettingsFragment;
import com.seltevan.fr.fragments.ThemeListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTestCase {
    /**
     * Activity under test, set at the start of each test and replaced after a recreation; open,
     * view and assertAlert all read it.
     */
    private MainActivity main;

    /**
     * Returns whatever fragment is shown after the click, which is the same fragment as before
     * when the row opens nothing, as for a theme without articles.
     */
    private Fragment open(RecyclerView list, int position) {
        row(list, position).performClick();
        return screen(main);
    }

    /** Signs in, then News, the theme row, its list (loaded) and the article row. */
    private Fragment article(int theme, int article, String title) {
        // Setting main here lets later view calls in the test look inside this activity.
        main = signIn();
        Fragment list = open(rows(drawer(main, 1).getView(), R.id.themes_recycler_view), theme);
        Fragment detail = open(rows(list.getView(), R.id.articles_recycler_view), article);
        // Waiting for the title ensures the article's answer has arrived before the caller reads
        // its fields.
        waitForText(main, title);
        return detail;
    }

    /**
     * Searches only the fragment shown now, not the whole activity, so the lookup follows each
     * screen change.
     */
    private View view(int id) {
        return screen(main).getView().findViewById(id);
    }

    /** What the pull-down gesture ends in (Robolectric doesn't finish the spinner's view animation). */
    private void swipeRefresh(int id) throws Exception {
        // The listener sits in SwipeRefreshLayout's private mListener field, so this reflection
        // fails if the layout stores it under another name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(id))).onRefresh();
    }

    /**
     * The 300 ms sleep gives a request in flight time to reach ws; idling the main looper then
     * runs any queued work before the count is compared with requests.
     */
    private void assertNothingSentSince(int requests) throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests, ws.requestCount());
    }

    private void assertAlert() {
        // Resetting the toast record after the check keeps a later assertion from passing on this
        // same toast.
        assertEquals(main.getString(R.string.network_alert_content), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    @Test
    public void drawerOpensEachScreenAndBackReturns() throws Exception {
        main = signIn();
        // The two arrays are parallel, indexed in drawer order: entry 1 is News, 2 Organisation, 3
        // Folders, 4 Contacts and 5 Settings.
        int[] titles = {R.string.home, R.string.news, R.string.organisation, R.string.folders, R.string.contacts, R.string.settings};
        Class<?>[] screens = {HomeFragment.class, ThemeListFragment.class, OrganisationFragment.class,
                FolderFragment.class, ContactListFragment.class, SettingsFragment.class};
        assertTrue(screen(main) instanceof HomeFragment);
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        assertEquals(6, drawer.getCount());
        // i runs from 1 to 6 and i % 6 turns 6 into 0, so News through Settings open first and
        // Home opens last, leaving a back stack for the next loop to unwind.
        for (int i = 1; i <= 6; i++) {
            // The row's texts must end with the title and a newline, so the title must be the
            // row's last text.
            assertTrue(texts(drawer.getChildAt(i % 6)).endsWith(main.getString(titles[i % 6]) + "\n"));
            assertEquals(screens[i % 6], drawer(main, i % 6).getClass());
            settle(); // each screen's answer comes while it is shown
        }
        // Back from the second Home shows Settings (5), then each earlier screen down to the first
        // Home (0); that is six presses.
        for (int i = 5; i >= 0; i--) {
            main.onBackPressed();
            assertEquals(screens[i], screen(main).getClass());
            settle();
        }
        // Only the seventh Back, with the back stack empty, finishes the activity.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsTheImageOfGetInfosUI() {
        main = signIn();
        final ImageView image = (ImageView) view(R.id.image);
        // The image loads asynchronously, so its width can only be read once a drawable has been
        // set.
        waitFor(() -> image.getDrawable() != null);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()); // fond.png
    }

    @Test
    public void themesShowCountsAndThumbnailsRefreshAndOpenOnlyWithArticles() throws Exception {
        main = signIn();
        Fragment themes = drawer(main, 1);
        final RecyclerView list = rows(themes.getView(), R.id.themes_recycler_view);
        // The test data holds three themes; each row reads its name and its article count, each
        // line ending in a newline.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Événements\n2\n", texts(row(list, 0)));
        assertEquals("Billetterie\n0\n", texts(row(list, 2)));
        waitFor(() -> ((ImageView) row(list, 1).findViewById(R.id.thumb)).getDrawable() != null);
        assertEquals(48, ((BitmapDrawable) ((ImageView) row(list, 1).findViewById(R.id.thumb)).getDrawable()).getBitmap().getWidth());

        assertSame(themes, open(list, 2)); // no articles: nothing happens

        // Taking the count first lets the wait require exactly one new request and a stopped
        // spinner, so the list is checked only after the refresh has ended.
        final int requests = ws.requestCount();
        swipeRefresh(R.id.themes_swipe_refresh_layout);
        final SwipeRefreshLayout layout = (SwipeRefreshLayout) view(R.id.themes_swipe_refresh_layout);
        waitFor(() -> ws.requestCount() == requests + 1 && !layout.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());

        // Theme row 1 has articles, so unlike row 2 it opens an ArticleListFragment.
        Fragment articles = open(rows(themes.getView(), R.id.themes_recycler_view), 1);
        assertTrue(articles instanceof ArticleListFragment);
        assertEquals("Séjour ski à Chamonix\nSep 20, 2026\n", texts(row(rows(articles.getView(), R.id.articles_recycler_view), 0)));
    }

    @Test
    public void articleListRowsOpenTheirArticle() {
        main = signIn();
        // Theme row 0 holds two articles in the test data.
        Fragment articles = open(rows(drawer(main, 1).getView(), R.id.themes_recycler_view), 0);
        final RecyclerView list = rows(articles.getView(), R.id.articles_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Arbre de Noël du CE\nNov 15, 2026\n", texts(row(list, 0)));
        // The test waits until the second row's thumbnail has loaded before opening that row.
        waitFor(() -> ((ImageView) row(list, 1).findViewById(R.id.thumb)).getDrawable() != null);
        assertTrue(open(list, 1) instanceof ArticleDetailFragment);
        waitForText(main, "Nouveaux horaires de la permanence");
    }

    @Test
    public void articleShowsItsFieldsReportsTheReadAndItsButtonsStartIntents() {
        article(0, 0, "Arbre de Noël du CE");
        // Each view's text ends in a newline, so the expected string is the three texts joined in
        // order.
        assertEquals("Arbre de Noël du CE\nPar Le bureau du CE, le Nov 15, 2026\n2 commentaires\n",
                texts(view(R.id.title)) + texts(view(R.id.date)) + texts(view(R.id.comments_count)));
        // The body goes to the WebView as HTML through loadDataWithBaseURL, so the check looks for
        // the bold markup in that data.
        assertTrue(shadowOf((WebView) view(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("<b>tous les salariés</b>"));
        // Article 1 is the one opened here, since the push test opens it with id 1; one read
        // report must reach ws.
        waitFor(() -> ws.reads(1) == 1);

        view(R.id.video).performClick();
        assertEquals(Intent.ACTION_VIEW + " http://www.example.org/video", started(main));
        view(R.id.link).performClick();
        assertEquals(Intent.ACTION_VIEW + " http://www.example.fr/agenda", started(main));
        view(R.id.map).performClick();
        // The address is percent-encoded into the q parameter of a geo: URI, so its spaces become
        // %20 and its comma %2C.
        assertEquals(Intent.ACTION_VIEW + " geo:0,0?q=12%20rue%20de%20la%20Paix%2C%20Paris", started(main));
        view(R.id.calendar).performClick();
        // The calendar intent carries a MIME type rather than data, so it is read directly instead
        // of through started.
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT + " vnd.android.cursor.item/event", event.getAction() + " " + event.getType());
        assertEquals("Arbre de Noël du CE", event.getStringExtra("title"));
        assertEquals("12 rue de la Paix, Paris", event.getStringExtra("eventLocation"));
        // The event lasts five hours: 5 × 3600 × 1000 = 18,000,000 ms between beginTime and
        // endTime.
        assertEquals(5 * 3600 * 1000L, event.getLongExtra("endTime", 0) - event.getLongExtra("beginTime", 0));

        // The second article has no video, calendar, map or link, so all four buttons are disabled
        // while rating stays enabled.
        main.onBackPressed();
        open(rows(screen(main).getView(), R.id.articles_recycler_view), 1);
        waitForText(main, "Nouveaux horaires de la permanence");
        for (int button : new int[]{R.id.video, R.id.calendar, R.id.map, R.id.link})
            assertFalse(view(button).isEnabled());
        assertTrue(view(R.id.rating).isEnabled());
    }

    @Test
    public void ratingSendsTheNoteThenShowsIt() throws Exception {
        article(0, 0, "Arbre de Noël du CE");
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the app see no connection; the saved info restores it
        // below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int requests = ws.requestCount();
        view(R.id.rating).performClick();
        assertAlert();
        // Offline, the click gives only the toast: no rating dialog opens and no request is sent.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNothingSentSince(requests);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        view(R.id.rating).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(3);
        dialog.findViewById(R.id.rating_button).performClick();
        assertFalse(dialog.isShowing());
        waitForToast(main.getString(R.string.rated));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Reopening the same article shows the note stored by ws: the toast is the already-rated
        // message followed by 3.0/5, and no dialog opens.
        main.onBackPressed();
        open(rows(screen(main).getView(), R.id.articles_recycler_view), 0);
        waitForText(main, "Arbre de Noël du CE");
        view(R.id.rating).performClick();
        assertEquals(main.getString(R.string.article_already_rated) + " 3.0/5", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recreatedScreensKeepTheirArticleAndTheme() {
        // The user stored by signIn lets a separately built MainActivity start signed in, and the
        // test keeps its controller so it can call recreate.
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Fragment list = open(rows(drawer(main, 1).getView(), R.id.themes_recycler_view), 0);
        open(rows(list.getView(), R.id.articles_recycler_view), 0);
        waitForText(main, "Arbre de Noël du CE");
        // Opens the comment list under the article; the commenter's name shows once its answer
        // arrives.
        click(main, R.id.below_article_comment);
        waitForText(main, "Marie Durand");

        main = controller.recreate().get(); // as after a rotation
        assertTrue(screen(main) instanceof CommentListFragment);
        waitForText(main, "Marie Durand");
        // The restored back stack unwinds in order: comments, then the article, then the article
        // list.
        main.onBackPressed();
        waitForText(main, "Par Le bureau du CE");
        main.onBackPressed();
        waitForText(main, "Nouveaux horaires de la permanence");
    }

    @Test
    public void offlineScreensShowTheAlertAndSendOnlyTheReadReport() throws Exception {
        main = signIn();
        Fragment list = open(rows(drawer(main, 1).getView(), R.id.themes_recycler_view), 0);
        RecyclerView articles = rows(list.getView(), R.id.articles_recycler_view);
        // The network is cut after the list has loaded but before the article opens.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int requests = ws.requestCount();
        assertTrue(open(articles, 0) instanceof ArticleDetailFragment);
        assertOfflineScreen(main);
        for (int i = 0; i < 3; i++) { // the list, the themes, home
            main.onBackPressed();
            assertOfflineScreen(main);
        }
        assertTrue(screen(main) instanceof HomeFragment);
        waitFor(() -> ws.reads(1) == 1); // the article page sends its read report unchecked
        // requests + 1 allows the read report and nothing else, so any other request from these
        // screens would fail the check.
        assertNothingSentSince(requests + 1);
    }
}
