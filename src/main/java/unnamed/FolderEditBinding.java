package unnamed;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

/**
 * View holder of activity_cfg_folder_edit (CfgFolderActivity).
 */
public final class FolderEditBinding {
    public final LinearLayout root;
    public final Button acceptButton;
    public final Button localPathButton;
    public final CheckBox archiveCheck;
    public final CheckBox audioCheck;
    public final CheckBox autoDeleteCheck;
    public final CheckBox maxSizeCheck;
    public final CheckBox minSizeCheck;
    public final CheckBox imageCheck;
    public final CheckBox includeAllCheck;
    public final CheckBox officeCheck;
    public final CheckBox videoCheck;
    public final EditText excludeDirsText;
    public final EditText excludeDocsText;
    public final EditText excludeExtsText;
    public final EditText includeExtsText;
    public final TextView localPathText;
    public final EditText maxSizeText;
    public final EditText minSizeText;
    public final TextView remotePathText;
    public final EditText retentionDaysText;
    public final LinearLayout autoDeleteLayout;
    public final MaterialCardView feqCard;
    public final MaterialCardView includeCatsCard;
    public final MaterialCardView includeExtsCard;
    public final LinearLayout maxSizeLayout;
    public final LinearLayout minSizeLayout;
    public final MaterialCardView syncCard;
    public final LinearLayout basePanel;
    public final LinearLayout excludePanel;
    public final LinearLayout includePanel;
    public final LinearLayout syncPanel;
    public final RadioButton autoSyncRadio;
    public final RadioButton deviceRadio;
    public final RadioButton manualSyncRadio;
    public final RadioButton publicRadio;
    public final Spinner dssSpinner;
    public final Spinner incSpinner;
    public final Spinner maxUnitSpinner;
    public final Spinner minUnitSpinner;
    public final Spinner syncSpinner;
    public final TabLayout tabLayout;

    public FolderEditBinding(LinearLayout root, Button acceptButton, Button localPathButton,
                             CheckBox archiveCheck, CheckBox audioCheck, CheckBox autoDeleteCheck,
                             CheckBox maxSizeCheck, CheckBox minSizeCheck, CheckBox imageCheck,
                             CheckBox includeAllCheck, CheckBox officeCheck, CheckBox videoCheck,
                             EditText excludeDirsText, EditText excludeDocsText, EditText excludeExtsText,
                             EditText includeExtsText, TextView localPathText, EditText maxSizeText,
                             EditText minSizeText, TextView remotePathText, EditText retentionDaysText,
                             LinearLayout autoDeleteLayout, MaterialCardView feqCard,
                             MaterialCardView includeCatsCard, MaterialCardView includeExtsCard,
                             LinearLayout maxSizeLayout, LinearLayout minSizeLayout, MaterialCardView syncCard,
                             LinearLayout basePanel, LinearLayout excludePanel, LinearLayout includePanel,
                             LinearLayout syncPanel, RadioButton autoSyncRadio, RadioButton deviceRadio,
                             RadioButton manualSyncRadio, RadioButton publicRadio, Spinner dssSpinner,
                             Spinner incSpinner, Spinner maxUnitSpinner, Spinner minUnitSpinner,
                             Spinner syncSpinner, TabLayout tabLayout) {
        this.root = root;
        this.acceptButton = acceptButton;
        this.localPathButton = localPathButton;
        this.archiveCheck = archiveCheck;
        this.audioCheck = audioCheck;
        this.autoDeleteCheck = autoDeleteCheck;
        this.maxSizeCheck = maxSizeCheck;
        this.minSizeCheck = minSizeCheck;
        this.imageCheck = imageCheck;
        this.includeAllCheck = includeAllCheck;
        this.officeCheck = officeCheck;
        this.videoCheck = videoCheck;
        this.excludeDirsText = excludeDirsText;
        this.excludeDocsText = excludeDocsText;
        this.excludeExtsText = excludeExtsText;
        this.includeExtsText = includeExtsText;
        this.localPathText = localPathText;
        this.maxSizeText = maxSizeText;
        this.minSizeText = minSizeText;
        this.remotePathText = remotePathText;
        this.retentionDaysText = retentionDaysText;
        this.autoDeleteLayout = autoDeleteLayout;
        this.feqCard = feqCard;
        this.includeCatsCard = includeCatsCard;
        this.includeExtsCard = includeExtsCard;
        this.maxSizeLayout = maxSizeLayout;
        this.minSizeLayout = minSizeLayout;
        this.syncCard = syncCard;
        this.basePanel = basePanel;
        this.excludePanel = excludePanel;
        this.includePanel = includePanel;
        this.syncPanel = syncPanel;
        this.autoSyncRadio = autoSyncRadio;
        this.deviceRadio = deviceRadio;
        this.manualSyncRadio = manualSyncRadio;
        this.publicRadio = publicRadio;
        this.dssSpinner = dssSpinner;
        this.incSpinner = incSpinner;
        this.maxUnitSpinner = maxUnitSpinner;
        this.minUnitSpinner = minUnitSpinner;
        this.syncSpinner = syncSpinner;
        this.tabLayout = tabLayout;
    }
}
