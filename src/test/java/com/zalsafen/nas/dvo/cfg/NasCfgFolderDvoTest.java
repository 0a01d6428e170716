package com.zalsafen.nas.dvo.cfg;

import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A stored sync folder decoded into the filters that the folder sync applies file by file. */
@RunWith(RobolectricTestRunner.class)
public class NasCfgFolderDvoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasCfgFolderDvo decoded(NasCfgFolderDao dao) {
        dao.setLocalPath(tmp.getRoot().getPath());
        NasCfgFolderDvo folder = NasCfgFolderDvo.fromDao(dao);
        folder.decode();
        return folder;
    }

    private String file(String name, long size) throws IOException {
        File f = new File(tmp.getRoot(), name);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        return f.getPath();
    }

    @Test
    public void exclusionsAndSizeLimitsRejectFilesOfAnAllInclusiveFolder() throws IOException {
        NasCfgFolderDao dao = new NasCfgFolderDao();
        dao.setIncludeAll(2);
        dao.setExcludeExts("tmp;log");
        dao.setExcludeDirs("cache");
        dao.setExcludeDocs("Thumbs.db");
        dao.setMinSize(1);
        dao.setMinUnit(2);
        dao.setMaxSize(1);
        dao.setMaxUnit(3);
        NasCfgFolderDvo folder = decoded(dao);
        String root = tmp.getRoot().getPath();

        assertTrue(folder.isAcceptFile(file("fine.jpg", 2048), true));
        assertFalse(folder.isAcceptFile(file("small.jpg", 1023), true));
        assertFalse(folder.isAcceptFile(file("big.jpg", (1 << 20) + 1), true));
        assertTrue(folder.isAcceptFile(root + "/a.txt", true));
        assertFalse(folder.isAcceptFile(root + "/a.log", true));
        assertFalse(folder.isAcceptFile(root + "/Thumbs.db", true));
        assertFalse(folder.isAcceptFile(root + "/noext", true));
        assertFalse(folder.isAcceptFile(root + "/cache/a.txt", true));
        assertFalse(folder.isAcceptFile(root + "/cache", false));
        assertTrue(folder.isAcceptFile(root + "/cached/a.txt", true));
    }

    @Test
    public void aFolderThatIsNotAllInclusiveTakesOnlyItsListedExtensionsDirsAndDocs() {
        NasCfgFolderDao dao = new NasCfgFolderDao();
        dao.setIncludeAll(1);
        dao.setIncludeExts("jpg");
        dao.setIncludeDirs("DCIM/Camera");
        dao.setIncludeDocs("notes.txt");
        NasCfgFolderDvo folder = decoded(dao);
        String root = tmp.getRoot().getPath();

        assertTrue(folder.isAcceptFile(root + "/a.jpg", true));
        assertFalse(folder.isAcceptFile(root + "/a.png", true));
        assertTrue(folder.isAcceptFile(root + "/DCIM/Camera/a.png", true));
        assertTrue(folder.isAcceptFile(root + "/notes.txt", true));
    }

    /** What the edit screen changes in the lists is what encode() stores back in the folder row. */
    @Test
    public void encodeStoresTheDecodedListsBackInTheirStoredForm() {
        NasCfgFolderDao dao = new NasCfgFolderDao();
        dao.setIncludeCats("41;41;42");
        dao.setIncludeExts("jpg");
        dao.setExcludeDirs("tmp;/a/b/");
        NasCfgFolderDvo folder = decoded(dao);
        folder.addIncludeExt(".PNG");
        folder.addExcludeDoc("x.db");
        folder.encode();

        NasCfgFolderDao saved = folder.adaptToDao(new NasCfgFolderDao());
        assertEquals("41;42", saved.getIncludeCats());
        assertEquals("jpg;PNG", saved.getIncludeExts());
        assertEquals("tmp;a/b", saved.getExcludeDirs());
        assertEquals("x.db", saved.getExcludeDocs());
        assertEquals("", saved.getExcludeExts());
    }
}
