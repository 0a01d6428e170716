package com.zalsafen.nas.views.app.contacts;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppContactsDao;
import com.zalsafen.nas.dvo.app.NasAppContactsDvo;

import unnamed.NasAppContactsRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact editor: add from the list's button with field rows and labels, edit, a contact with no name. */
@RunWith(RobolectricTestRunner.class)
public class AppContactsEditActivityTest {
    private Application app;
    private NasAppContactsRepository repository;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SQLiteHelper.setup(app);
        repository = new NasAppContactsRepository();
    }

    @After
    public void tearDown() {
        SQLiteHelper.getInstance().close();
    }

    /** Opens the editor as the list's add button does. */
    private AppContactsEditActivity openFromList() {
        AppContactsActivity list = Robolectric.buildActivity(AppContactsActivity.class).setup().get();
        list.binding.fab.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AppContactsEditActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AppContactsEditActivity.class, intent).setup().get();
    }

    private static View addButton(LinearLayout card) {
        return card.getChildAt(card.getChildCount() - 1);
    }

    @Test
    public void addsAContactWithPhoneRowsAddedRemovedAndLabelled() {
        AppContactsEditActivity e = openFromList();
        e.binding.etName.setText("Ann");
        e.phoneRows.get(0).valueInput.setText("5550100");
        addButton(e.binding.cardPhones).performClick();
        assertEquals(2, e.phoneRows.size());
        assertEquals(View.VISIBLE, e.phoneRows.get(0).removeButton.getVisibility());
        e.phoneRows.get(1).valueInput.setText("5550111");
        e.phoneRows.get(1).typeLabel.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = picker.getListView();
        shadowOf(items).performItemClick(2); // HOME
        addButton(e.binding.cardPhones).performClick();
        e.phoneRows.get(2).valueInput.setText("5550122");
        e.phoneRows.get(0).removeButton.performClick();
        assertEquals(2, e.phoneRows.size());

        shadowOf(e).clickMenuItem(1001);
        assertTrue(e.isFinishing());
        List<NasAppContactsDao> saved = repository.findAllActive();
        assertEquals(1, saved.size());
        NasAppContactsDvo dvo = NasAppContactsDvo.fromDao(saved.get(0));
        assertEquals("Ann", dvo.getName());
        assertEquals(2, dvo.getPhones().size());
        assertEquals("5550111", dvo.getPhones().get(0).get("phone"));
        assertEquals("HOME", dvo.getPhones().get(0).get("type"));
        assertEquals("5550122", dvo.getPhones().get(1).get("phone"));
        assertEquals("MOBILE", dvo.getPhones().get(1).get("type"));
        assertEquals(1, saved.get(0).getSyncHandle());
    }

    @Test
    public void aContactWithNoNameIsNotSaved() {
        AppContactsEditActivity e = openFromList();
        e.phoneRows.get(0).valueInput.setText("5550100");
        shadowOf(e).clickMenuItem(1001);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(e.isFinishing());
        assertEquals(e.getString(R.string.hint_contact_name_required), ShadowToast.getTextOfLatestToast());
        assertTrue(repository.findAllActive().isEmpty());
    }

    @Test
    public void editsAStoredContactAndMarksItForSync() {
        NasAppContactsDvo ann = new NasAppContactsDvo();
        ann.setName("Ann");
        ann.setResId("ann-1");
        ann.setSource("phone");
        ann.addPhoneWithType("5550100", "HOME");
        AppContactsActivity.saveContacts(Collections.singletonList(ann));
        NasAppContactsDao stored = repository.findAllActive().get(0);
        stored.setSyncHandle(3);
        repository.updateDao(stored);

        Intent intent = new Intent(app, AppContactsEditActivity.class).putExtra("scm_key_long", stored.getId());
        AppContactsEditActivity e = Robolectric.buildActivity(AppContactsEditActivity.class, intent).setup().get();
        assertEquals("Ann", e.binding.etName.getText().toString());
        assertEquals("5550100", e.phoneRows.get(0).valueInput.getText().toString());
        assertEquals("HOME", e.phoneRows.get(0).category.typeKeys[e.phoneRows.get(0).typeIndex]);

        e.binding.etName.setText("Ann Lee");
        shadowOf(e).clickMenuItem(1001);
        assertTrue(e.isFinishing());
        NasAppContactsDao after = repository.findById(stored.getId());
        assertEquals("Ann Lee", after.getName());
        assertEquals(1, after.getSyncHandle());
        assertEquals(1, repository.findAllActive().size());
    }
}
