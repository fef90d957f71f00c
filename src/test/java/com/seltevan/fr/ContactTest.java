/*
 * Checks the contacts screen opened from drawer item 4. It lists three contacts in order and loads
 * the third one's photo. That contact's detail screen has phone, mail and place rows, which start
 * call, mail and map intents when tapped.
 */
package com.seltevan.fr;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.seltevan.fr.activities.MainActivity;
import com.seltevan.fr.fragments.ContactDetailFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ContactTest extends AppTestCase {

    @Test
    public void contactRowOpensTheContactWhoseRowsCallMailAndMap() {
        MainActivity main = signIn();
        RecyclerView contacts = rows(drawer(main, 4).getView(), R.id.contacts_recycler_view);
        assertEquals("Sophie Leroy\nThomas Moreau\nClaire Garnier\n", texts(contacts));
        final ImageView photo = (ImageView) row(contacts, 2).findViewById(R.id.thumb);
        // The photo downloads asynchronously; the drawable stays null until it arrives.
        waitFor(() -> photo.getDrawable() != null);

        row(contacts, 2).performClick();
        final Fragment contact = screen(main);
        assertTrue(contact instanceof ContactDetailFragment);
        RecyclerView details = rows(contact.getView(), R.id.contact_recycler_view);
        // No cell phone: no row for it
        String address = "Bâtiment C, accueil";
        // Every visible text in view order: the name twice, then each icon glyph followed by its
        // value.
        assertEquals("Claire Garnier\nClaire Garnier\n☎\n0145678903\n✉\nclaire.garnier@example.fr\n⚑\n" + address + "\n",
                texts(contact.getView()));
        waitFor(() -> ((ImageView) contact.getView().findViewById(R.id.thumb)).getDrawable() != null);

        String[] tapped = {Intent.ACTION_CALL + " tel:0145678903",
                Intent.ACTION_SENDTO + " mailto:claire.garnier@example.fr", Intent.ACTION_VIEW + " geo:0,0?q=" + Uri.encode(address)};
        for (int i = 0; i < tapped.length; i++) {
            row(details, i).findViewById(R.id.linear_layout).performClick();
            // started() removes the intent it reads, so each check sees only the intent of that
            // tap.
            assertEquals(tapped[i], started(main));
        }
    }
}
