/*
 * Robolectric tests of an article's comments against WebServiceStub. Each test signs in and
 * reaches the comment list from the article screen. The tests check the rows, edit and delete
 * buttons shown only on the user's own comment, and the empty label. Add, edit and delete go round
 * trip through CommentActivity, whose result is handed back to the main activity by hand. Two
 * tests clear the active network and expect the alert toast, no request sent and no spinner left
 * turning.
 */
package com.seltevan.fr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltevan.fr.activities.CommentActivity;
import com.seltevan.fr.activities.MainActivity;
import com.seltevan.fr.fragments.CommentListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentsTest extends AppTestCase {
    /**
     * Set by openComments or directly by a test; send reads it, so it must be set before send
     * runs.
     */
    private MainActivity main;
    /**
     * The form's text as it opened, before send types over it; the edit test checks it to prove
     * the form came prefilled.
     */
    private String prefilled;

    /** Opens the article, then its comments through the button below it. */
    private RecyclerView openComments(final int idArticle) {
        main = signIn();
        main.showArticle(idArticle);
        // The article screen loads asynchronously; waiting for "commentaire" makes sure the button
        // below the article exists before it is clicked.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(screen(main).getView()).contains("commentaire");
            }
        });
        click(main, R.id.below_article_comment);
        assertTrue(screen(main) instanceof CommentListFragment);
        return (RecyclerView) main.findViewById(R.id.comments_recycler_view);
    }

    private static void waitForRows(final RecyclerView list, final int count) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // rows() measures and lays out the list on each poll, and polling for an exact
                // count also waits out a reload still in flight, e.g. 2 rows before an add, then 3
                // after it.
                return rows(list.getRootView(), R.id.comments_recycler_view).getAdapter().getItemCount() == count;
            }
        });
    }

    /** Sends the CommentActivity that the list started, and hands its result back to the list. */
    private void send(String text) {
        // getNextStartedActivity removes the intent it returns, so each form the list starts can
        // be sent only once.
        Intent started = shadowOf(main).getNextStartedActivity();
        final CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, started).setup().get();
        // Read before typing, so prefilled keeps the initial content.
        prefilled = texts(comment.findViewById(R.id.content));
        type(comment, R.id.content, text);
        click(comment, R.id.send);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The form finishes only after it has an answer and has set its result, so this
                // marks the round trip as done.
                return comment.isFinishing();
            }
        });
        // Each activity is built on its own here, so the form's result code and intent are passed
        // to main by hand, keyed by the intent main started.
        shadowOf(main).receiveResult(started, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
    }

    @Test
    public void listsTheCommentsAndOffersEditOnlyOnOnesOwn() {
        RecyclerView list = openComments(1);
        waitForRows(list, 2);
        String shown = texts(list);
        assertTrue(shown, shown.contains("Marie Durand") && shown.contains("Paul Martin"));
        // Row 0 is the signed-in user's own comment and shows edit; row 1 belongs to someone else
        // and has its delete button gone.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.edit).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.delete).getVisibility());
        // With rows present the empty label is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.comments_no_result).getVisibility());
    }

    @Test
    public void anArticleWithoutCommentsShowsTheNoResultLabel() {
        openComments(2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.comments_no_result).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void addingACommentShowsTheMessageAndReloads() {
        RecyclerView list = openComments(1);
        waitForRows(list, 2);
        shadowOf(main).clickMenuItem(R.id.action_add);
        // peek leaves the intent in place for send; the add action passes the article id as the
        // "ArticleID" extra.
        assertEquals(1, shadowOf(main).peekNextStartedActivity().getIntExtra("ArticleID", 0));
        send("Je serai là avec mes enfants.");
        assertEquals(main.getString(R.string.commented), ShadowToast.getTextOfLatestToast());
        waitForRows(list, 3);
        // The new comment is expected last, at row 2.
        assertTrue(texts(row(list, 2)).contains("Je serai là avec mes enfants."));
    }

    @Test
    public void editingOnesCommentUpdatesIt() {
        RecyclerView list = openComments(1);
        waitForRows(list, 2);
        row(list, 0).findViewById(R.id.edit).performClick();
        send("Texte corrigé");
        assertTrue(prefilled, prefilled.startsWith("Super idée"));
        assertEquals(main.getString(R.string.comment_updated), ShadowToast.getTextOfLatestToast());
        final RecyclerView reloaded = list;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // rows() is called on each poll so the reloaded adapter's rows are laid out before
                // their text is read.
                return texts(rows(reloaded.getRootView(), R.id.comments_recycler_view)).contains("Texte corrigé");
            }
        });
    }

    @Test
    public void deletingOnesCommentRemovesIt() {
        RecyclerView list = openComments(1);
        waitForRows(list, 2);
        row(list, 0).findViewById(R.id.delete).performClick();
        // The toast comes first, then the list reloads down to one row.
        waitForToast(main.getString(R.string.comment_deleted));
        waitForRows(list, 1);
        assertFalse(texts(list).contains("Marie Durand"));
    }

    @Test
    public void aRefusedOrOfflineCommentKeepsTheFormOpen() {
        // Builds the form directly for article 1, without the list, so no result has to be handed
        // back.
        Activity comment = Robolectric.buildActivity(CommentActivity.class,
                new Intent(signIn(), CommentActivity.class).putExtra("ArticleID", 1)).setup().get();
        // Sending with the content left empty gets the not_commented toast and leaves the form
        // open.
        click(comment, R.id.send);
        waitForToast(comment.getString(R.string.not_commented));
        assertFalse(comment.isFinishing());

        // Counted before going offline; an unchanged count afterwards proves the offline send
        // never reached the server.
        int requests = ws.requestCount();
        // With no active network info the app sees no connection.
        shadowOf((ConnectivityManager) comment.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(comment, R.id.content, "Bonjour");
        click(comment, R.id.send);
        // Checked with no waiting: the alert must appear on the click itself, not after a request.
        assertEquals(comment.getString(R.string.network_alert_content), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, ws.requestCount());
    }

    @Test
    public void offlineListShowsTheAlertAndStopsItsSpinner() {
        main = signIn();
        // Offline before showComments, so the list's first load already meets the missing network.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.showComments(1);
        assertOfflineScreen(main);
    }
}
