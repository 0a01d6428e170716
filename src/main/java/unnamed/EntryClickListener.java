package unnamed;

import android.app.Activity;
import android.view.View;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.cfg.NasCfgEntryDao;
import com.zalsafen.nas.views.app.AppListActivity;
import com.zalsafen.nas.views.app.calllog.AppCallLogActivity;
import com.zalsafen.nas.views.app.contacts.AppContactsActivity;
import com.zalsafen.nas.views.app.game2048.App2048Activity;
import com.zalsafen.nas.views.app.gtd.AppGtdActivity;
import com.zalsafen.nas.views.app.music.AppMusicHeaderActivity;
import com.zalsafen.nas.views.app.notes.AppNotesActivity;
import com.zalsafen.nas.views.app.otp.AppTotpActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoAlbumsActivity;
import com.zalsafen.nas.views.app.sms.AppSmsActivity;
import com.zalsafen.nas.views.doc.archive.DocArchiveActivity;
import com.zalsafen.nas.views.doc.audio.DocAudioActivity;
import com.zalsafen.nas.views.doc.image.DocImageActivity;
import com.zalsafen.nas.views.doc.office.DocOfficeActivity;
import com.zalsafen.nas.views.doc.text.DocTextActivity;
import com.zalsafen.nas.views.doc.video.DocVideoActivity;
import com.zalsafen.nas.views.home.HomeFragment;

/**
 * Click on a quick entry of the home tab: the entry's code picks the screen to open.
 */
public final class EntryClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final NasCfgEntryDao entry;
    public final byte kind;

    public EntryClickListener(HomeFragment fragment, NasCfgEntryDao entry, byte kind) {
        this.fragment = fragment;
        this.entry = entry;
        this.kind = kind;
    }

    /**
     * The screen for an entry code, or null when the code has none.
     */
    public static Class screenFor(String code) {
        if (code == null) {
            return null;
        }
        switch (code) {
            case NasCfgEntryDao.CODE_TEXT:
                return DocTextActivity.class;
            case NasCfgEntryDao.CODE_IMAGE:
                return DocImageActivity.class;
            case NasCfgEntryDao.CODE_AUDIO:
                return DocAudioActivity.class;
            case NasCfgEntryDao.CODE_VIDEO:
                return DocVideoActivity.class;
            case NasCfgEntryDao.CODE_OFFICE:
                return DocOfficeActivity.class;
            case NasCfgEntryDao.CODE_ARCHIVE:
                return DocArchiveActivity.class;
            case NasCfgEntryDao.CODE_NOTES:
                return AppNotesActivity.class;
            case NasCfgEntryDao.CODE_CONTACTS:
                return AppContactsActivity.class;
            case NasCfgEntryDao.CODE_SMS:
                return AppSmsActivity.class;
            case NasCfgEntryDao.CODE_CALL_LOG:
                return AppCallLogActivity.class;
            case NasCfgEntryDao.CODE_GTD:
                return AppGtdActivity.class;
            case NasCfgEntryDao.CODE_TOTP:
                return AppTotpActivity.class;
            case NasCfgEntryDao.CODE_MUSIC:
                return AppMusicHeaderActivity.class;
            case NasCfgEntryDao.CODE_PHOTO:
                return AppPhotoAlbumsActivity.class;
            case NasCfgEntryDao.CODE_2048:
                return App2048Activity.class;
            case NasCfgEntryDao.CODE_MORE:
                return AppListActivity.class;
            default:
                return null;
        }
    }

    @Override
    public final void onClick(View view) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Class screen = screenFor(entry.getCode());
        if (screen == null) {
            fragment.showSnackbar(fragment.getString(R.string.tips_entry_unavailable, entry.getName()));
            return;
        }
        ScmActivity.openActivity(activity, screen);
    }
}
