package com.zalsafen.nas.views.res.remote;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.nas.MainActivity;
import com.zalsafen.nas.MainActivityTest;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dvo.res.NasResFileDvo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.NavTypeRegistry;

import static com.zalsafen.nas.views.res.remote.RemoteStand.nextStarted;
import static com.zalsafen.nas.views.res.remote.RemoteStand.tapRow;
import static com.zalsafen.nas.views.res.remote.RemoteStand.waitFor;
import static org.junit.Assert.assertEquals;

/** Browse (J06): the remote tab lists the NAS roots and opens each root's screen by its path. */
@RunWith(RobolectricTestRunner.class)
public class ResRemoteFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private RemoteStand nas;

    @Before
    public void start() throws Exception {
        nas = new RemoteStand(tmp.newFolder("nas"));
    }

    @After
    public void stop() {
        nas.close();
    }

    @Test
    public void listsTheRootsWithTheirLabelsAndOpensEachRootsScreen() throws Exception {
        // From the main screen, its bottom navigation's remote tab.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ResRemoteFragment tab = (ResRemoteFragment) MainActivityTest.tap(host, R.id.navigation_res_remote);
        RecyclerView list = tab.getView().findViewById(R.id.rv_file_list);
        waitFor(() -> tab.adapter.getItems().size() == 6);

        List<String> labels = new ArrayList<>();
        for (Object o : tab.adapter.getItems()) labels.add(((NasResFileDvo) o).getLabel());
        assertEquals(List.of(host.getString(R.string.folder_label_apps), host.getString(R.string.folder_label_devices),
                host.getString(R.string.folder_label_downloads), host.getString(R.string.folder_label_public),
                host.getString(R.string.folder_label_secret), host.getString(R.string.folder_label_trash)), labels);

        Class<?>[] screens = {ResAppsActivity.class, ResDevicesActivity.class, ResDownloadsActivity.class,
                ResPublicActivity.class, ResSecretActivity.class, ResTrashActivity.class};
        for (int i = 0; i < screens.length; i++) {
            NasResFileDvo root = (NasResFileDvo) tab.adapter.getItems().get(i);
            tapRow(list, i);
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(root.getId(), next.getLongExtra("scm_key_long", 0));
            assertEquals(root, NavTypeRegistry.resFile);
        }
    }
}
