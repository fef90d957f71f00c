/*
 * Describes one navigation drawer entry whose title and icon text are read from string resources.
 * The title resource id also chooses which screen fragment the entry opens. That fragment is built
 * once in the constructor and then returned unchanged by getFragment, so repeated selections reuse
 * the same instance.
 */
package com.seltevan.fr.utils;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;

import com.seltevan.fr.R;
import com.seltevan.fr.fragments.ContactListFragment;
import com.seltevan.fr.fragments.FolderFragment;
import com.seltevan.fr.fragments.HomeFragment;
import com.seltevan.fr.fragments.OrganisationFragment;
import com.seltevan.fr.fragments.SettingsFragment;
import com.seltevan.fr.fragments.ThemeListFragment;

public class DrawerItem {

    private String title;
    private String icon;
    private Fragment fragment;

    public DrawerItem(Context context, int iconId, int titleId) {
        Resources resources = context.getResources();
        this.icon = resources.getString(iconId);
        this.title = resources.getString(titleId);

        // Only the six listed title ids map to a fragment, and any other id leaves fragment null,
        // so callers must handle a missing screen. For example, titleId R.string.news yields a
        // ThemeListFragment.
        switch (titleId) {
            case R.string.home:
                this.fragment = new HomeFragment();
                break;
            case R.string.news:
                this.fragment = new ThemeListFragment();
                break;
            case R.string.organisation:
                this.fragment = new OrganisationFragment();
                break;
            case R.string.folders:
                this.fragment = new FolderFragment();
                break;
            case R.string.contacts:
                this.fragment = new ContactListFragment();
                break;
            case R.string.settings:
                this.fragment = new SettingsFragment();
                break;
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Changing the title afterwards does not change the fragment chosen at construction.
     */
    public void setTitle(String name) {
        this.title = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
