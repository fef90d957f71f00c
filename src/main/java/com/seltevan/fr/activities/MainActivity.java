/*
 * Builds the drawer from six DrawerItem entries, whose fragments replace the content frame. Each
 * show* method creates a fragment, gives it its id or folder, and pushes it with showFragment, so
 * Back pops the screens in reverse order. An article named in the intent opens on first creation,
 * and again through onNewIntent when the running activity receives a new intent. The shown
 * adapters and SettingsFragment reach these methods by casting their context to MainActivity.
 */
package com.seltevan.fr.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltevan.fr.R;
import com.seltevan.fr.adapters.DrawerArrayAdapter;
import com.seltevan.fr.fragments.ArticleDetailFragment;
import com.seltevan.fr.fragments.ArticleListFragment;
import com.seltevan.fr.fragments.CommentListFragment;
import com.seltevan.fr.fragments.ContactDetailFragment;
import com.seltevan.fr.fragments.DocumentFragment;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.models.Folder;
import com.seltevan.fr.utils.DrawerItem;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Arrays;
import java.util.List;

/**
 * Hosts every screen of a signed-in user, chosen from the drawer; each screen goes on the back
 * stack. An "articleID" extra (from a push message) opens that article.
 */
public class MainActivity extends Activity {
    private DrawerLayout drawerLayout;
    private ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared Mixpanel instance is set here as well, so it is in place whichever activity
        // starts first.
        NetworkManager.mixpanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));
        setContentView(R.layout.activity_main);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        // Order matters: a click position indexes this list, and index 0 is the start screen.
        final List<DrawerItem> items = Arrays.asList(
                new DrawerItem(this, R.string.home_icon, R.string.home),
                new DrawerItem(this, R.string.news_icon, R.string.news),
                new DrawerItem(this, R.string.organisation_icon, R.string.organisation),
                new DrawerItem(this, R.string.folders_icon, R.string.folders),
                new DrawerItem(this, R.string.contacts_icon, R.string.contacts),
                new DrawerItem(this, R.string.settings_icon, R.string.settings));
        drawerList.setAdapter(new DrawerArrayAdapter(this, items));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getFragment is called on every click, and its fragment is pushed on top of the
                // current screen.
                showFragment(items.get(position).getFragment());
                drawerLayout.closeDrawer(drawerList);
            }
        });

        // A recreated activity gets its screens back from the fragment manager
        if (savedInstanceState == null) {
            // replace without addToBackStack makes the start screen the bottom of the stack, so
            // popping past it falls through to closing the activity.
            getFragmentManager().beginTransaction().replace(R.id.content_frame, items.get(0).getFragment()).commit();
            // This runs only on first creation, so rotating the device does not open the notified
            // article a second time.
            showNotifiedArticle(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showNotifiedArticle(intent);
    }

    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false when no pushed screen is left, and then the default
        // Back closes the activity.
        if (!getFragmentManager().popBackStackImmediate())
            super.onBackPressed();
    }

    private void showNotifiedArticle(Intent intent) {
        // A missing extra reads as 0, so only a positive id opens an article.
        int articleID = intent.getIntExtra("articleID", 0);
        if (articleID > 0)
            showArticle(articleID);
    }

    public void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void showArticleList(int idTheme) {
        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setIdTheme(idTheme);
        showFragment(fragment);
    }

    public void showArticle(int idArticle) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        fragment.setIdArticle(idArticle);
        showFragment(fragment);
    }

    public void showComments(int idArticle) {
        CommentListFragment fragment = new CommentListFragment();
        fragment.setIdArticle(idArticle);
        showFragment(fragment);
    }

    public void showContact(int idContact) {
        ContactDetailFragment fragment = new ContactDetailFragment();
        fragment.setIdContact(idContact);
        showFragment(fragment);
    }

    public void showDocuments(Folder folder) {
        DocumentFragment fragment = new DocumentFragment();
        fragment.setFolder(folder);
        showFragment(fragment);
    }
}
