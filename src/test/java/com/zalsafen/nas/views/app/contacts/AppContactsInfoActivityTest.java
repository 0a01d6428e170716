package com.zalsafen.nas.views.app.contacts;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.R;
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

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact info: opened from a row of the list, shows the contact, opens the editor, deletes. */
@RunWith(RobolectricTestRunner.class)
public class AppContactsInfoActivityTest {
    @Before
    public void setUp() {
        SQLiteHelper.setup(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        SQLiteHelper.getInstance().close();
    }

    @Test
    public void showsTheTappedContactAndDeletesIt() {
        NasAppContactsDvo ann = new NasAppContactsDvo();
        ann.setName("Ann");
        ann.setResId("ann-1");
        ann.setSource("phone");
        ann.setCompany("Acme");
        ann.addPhoneWithType("5550100", "MOBILE");
        AppContactsActivity.saveContacts(Collections.singletonList(ann));

        AppContactsActivity list = Robolectric.buildActivity(AppContactsActivity.class).setup().get();
        list.binding.list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.binding.list.layout(0, 0, 1080, 1920);
        list.binding.list.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AppContactsInfoActivity.class.getName(), intent.getComponent().getClassName());
        AppContactsInfoActivity info = Robolectric.buildActivity(AppContactsInfoActivity.class, intent).setup().get();
        assertEquals("Ann", ((TextView) info.findViewById(R.id.tvName)).getText().toString());

        info.findViewById(R.id.btnEdit).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals(AppContactsEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(intent.getLongExtra("scm_key_long", 0), edit.getLongExtra("scm_key_long", -1));

        info.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(info.isFinishing());
        assertTrue(new NasAppContactsRepository().findAllActive().isEmpty());
    }
}
