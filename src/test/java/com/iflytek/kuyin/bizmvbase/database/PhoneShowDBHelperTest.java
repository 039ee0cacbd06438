/*
 * Walks one instance of the show database helper through its tables in a single test. It stores
 * and reads back a show with picture URLs, ties a contact to that show and turns the contact's
 * switch off, and syncs an address-book list. It also inserts, updates and deletes a stranger row
 * and flips a network-show switch, reading the raw row to see its stored form. Every step uses the
 * same database, so later checks depend on rows written earlier; for example, contact 13800000001
 * keeps show p1 through the sync.
 */
package com.iflytek.kuyin.bizmvbase.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvbase.ShowTestEnv;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.MvContact;
import com.iflytek.kuyin.service.entity.ContactProtobuf.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhoneShowDBHelperTest {

    /**
     * Builds a contact whose show switch is on and whose show id is the one given. It writes into
     * mvDetail directly, so it relies on a new MvContact already holding an MvDetail.
     */
    private static MvContact contact(String phone, String showId) {
        MvContact c = new MvContact();
        c.phoneNumber = phone;
        c.revMv = true;
        c.mvDetail.id = showId;
        return c;
    }

    @Test
    public void showsContactsStrangersAndSwitchesAreStored() {
        Application app = ShowTestEnv.setUp();
        PhoneShowDBHelper db = PhoneShowDBHelper.getInstance(app);
        MvDetail show = new MvDetail();
        show.id = "p1";
        show.srcType = MvDetail.SRC_TYPE_IMAGE;
        show.picUrls = Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg");
        assertTrue(db.savePhoneShow(show));
        // The picture list survives the round trip with both URLs in their original order.
        assertEquals(show.picUrls, db.getPhoneShow("p1").picUrls);

        // A contact's show is given only while the contact's switch is on.
        db.insertMvContact(contact("13800000001", "p1"));
        assertEquals("p1", db.getContactShowId("13800000001"));
        db.updateMvContactToggle("13800000001", false);
        // With the switch off the lookup gives null instead of p1, although the contact row is
        // still there.
        assertNull(db.getContactShowId("13800000001"));

        // The address book sync keeps, adds and drops contacts in one go.
        db.insertMvContact(contact("13800000002", null));
        db.syncContactDB(Arrays.asList(Contact.newBuilder().setName("Lin").setPhone("13800000001").build(),
                Contact.newBuilder().setName("Sun").setPhone("13800000005").build()));
        // The sync takes the new name from the address book but keeps the show id already stored
        // for the number.
        assertEquals("Lin", db.getContact("13800000001").name);
        assertEquals("p1", db.getContact("13800000001").mvDetail.id);
        assertEquals("Sun", db.getContact("13800000005").name);
        assertNull(db.getContact("13800000002"));

        MvContact stranger = contact("13900000009", "p1");
        assertTrue(db.insertStrangerContact(stranger));
        // Only the in-memory flag changes here; the read-back after the update shows that the
        // update wrote it to the stranger row.
        stranger.revMv = false;
        assertTrue(db.updateStrangerContactShow(stranger));
        assertFalse(db.getStrangerContact("13900000009").revMv);
        assertTrue(db.deleteStrangerContact(stranger));
        assertNull(db.getStrangerContact("13900000009"));

        // Switches default to on and are stored inverted in row 1024.
        assertTrue(db.getNetShowSwitch("_other_net_show", true));
        db.updateNetShowSwitch("_other_net_show", false);
        assertFalse(db.getNetShowSwitch("_other_net_show", true));
        try (Cursor c = db.getReadableDatabase().rawQuery("select _other_net_show from switch_table where _id=1024", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
        // Deleting the show row makes the next read of p1 give null.
        assertTrue(db.deletePhoneShow("p1"));
        assertNull(db.getPhoneShow("p1"));
    }
}
