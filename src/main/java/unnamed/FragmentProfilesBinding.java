package unnamed;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

/**
 * Views of fragment_profiles.
 */
public final class FragmentProfilesBinding {
    public final ConstraintLayout root;
    public final Button btLogout;
    public final LinearLayout llAbout;
    public final LinearLayout llBackgroundPermission;
    public final LinearLayout llCallLog;
    public final LinearLayout llCheckUpdate;
    public final LinearLayout llContacts;
    public final LinearLayout llDarkMode;
    public final MaterialCardView llDev;
    public final LinearLayout llDynamicColor;
    public final LinearLayout llFile;
    public final LinearLayout llHelp;
    public final LinearLayout llMqtt;
    public final LinearLayout llNotes;
    public final LinearLayout llPrivacy;
    public final LinearLayout llSms;
    public final LinearLayout llSql;
    public final LinearLayout llTerms;
    public final LinearLayout llVer;
    public final SwitchCompat tgDynamicColor;
    public final SwitchCompat tgSyncService;
    public final SwitchCompat tgWifi;
    public final TextView tvCode;
    public final TextView tvDarkMode;
    public final TextView tvName;
    public final TextView tvSyncServiceStatus;
    public final TextView tvVersion;

    public FragmentProfilesBinding(ConstraintLayout root, Button btLogout, LinearLayout llAbout,
            LinearLayout llBackgroundPermission, LinearLayout llCallLog, LinearLayout llCheckUpdate,
            LinearLayout llContacts, LinearLayout llDarkMode, MaterialCardView llDev,
            LinearLayout llDynamicColor, LinearLayout llFile, LinearLayout llHelp, LinearLayout llMqtt,
            LinearLayout llNotes, LinearLayout llPrivacy, LinearLayout llSms, LinearLayout llSql,
            LinearLayout llTerms, LinearLayout llVer, SwitchCompat tgDynamicColor, SwitchCompat tgSyncService,
            SwitchCompat tgWifi, TextView tvCode, TextView tvDarkMode, TextView tvName,
            TextView tvSyncServiceStatus, TextView tvVersion) {
        this.root = root;
        this.btLogout = btLogout;
        this.llAbout = llAbout;
        this.llBackgroundPermission = llBackgroundPermission;
        this.llCallLog = llCallLog;
        this.llCheckUpdate = llCheckUpdate;
        this.llContacts = llContacts;
        this.llDarkMode = llDarkMode;
        this.llDev = llDev;
        this.llDynamicColor = llDynamicColor;
        this.llFile = llFile;
        this.llHelp = llHelp;
        this.llMqtt = llMqtt;
        this.llNotes = llNotes;
        this.llPrivacy = llPrivacy;
        this.llSms = llSms;
        this.llSql = llSql;
        this.llTerms = llTerms;
        this.llVer = llVer;
        this.tgDynamicColor = tgDynamicColor;
        this.tgSyncService = tgSyncService;
        this.tgWifi = tgWifi;
        this.tvCode = tvCode;
        this.tvDarkMode = tvDarkMode;
        this.tvName = tvName;
        this.tvSyncServiceStatus = tvSyncServiceStatus;
        this.tvVersion = tvVersion;
    }
}
