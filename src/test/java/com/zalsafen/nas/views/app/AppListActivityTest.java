package com.zalsafen.nas.views.app;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.cfg.NasCfgEntryDao;
import com.zalsafen.nas.views.app.notes.AppNotesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The app list shows the quick entries but "more", and opens each as its code routes it. */
@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {
    @Before
    public void start() {
        SQLiteHelper.setup(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        SQLiteHelper.getInstance().close();
    }

    @Test
    public void listsTheEntriesButMoreAndOpensThem() {
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup().get();
        List items = list.adapter.getItems();
        assertEquals(14, items.size()); // the 15 default entries but "more"
        int notes = -1;
        for (int i = 0; i < items.size(); i++) {
            String code = ((NasCfgEntryDao) items.get(i)).getCode();
            assertFalse("more".equals(code));
            if ("notes".equals(code)) notes = i;
        }
        assertEquals(View.GONE, list.findViewById(R.id.tv_app_empty).getVisibility());

        RecyclerView rv = list.findViewById(R.id.rv_app_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        rv.findViewHolderForAdapterPosition(notes).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppNotesActivity.class.getName(), next.getComponent().getClassName());
    }
}
