package unnamed;

import android.widget.CompoundButton;

import com.zalsafen.nas.dvo.app.NasAppCallLogDvo;
import com.zalsafen.nas.dvo.app.NasAppContactsDvo;
import com.zalsafen.nas.dvo.app.NasAppNotesDvo;
import com.zalsafen.nas.dvo.app.NasAppSmsDvo;

/**
 * Keeps a row's selected flag in step with its checkbox. The category says what the item is:
 * 0 call log, 1 contact, 2 note, any other value SMS (the same values as SelectableItemAdapter).
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object item;
    public final byte category;

    public CheckChangeListener(Object item, byte category) {
        this.item = item;
        this.category = category;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (category) {
            case 0:
                ((NasAppCallLogDvo) item).setSelected(isChecked);
                break;
            case 1:
                ((NasAppContactsDvo) item).setSelected(isChecked);
                break;
            case 2:
                ((NasAppNotesDvo) item).setSelected(isChecked);
                break;
            default:
                ((NasAppSmsDvo) item).setSelected(isChecked);
                break;
        }
    }
}
