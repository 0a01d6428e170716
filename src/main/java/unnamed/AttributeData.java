package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.contacts.AppContactsInfoActivity;

/**
 * What a tap on a contact value does, by kind: 0 dials the phone number, 1 writes an email, 2
 * shows the address on a map, 3 opens the website.
 */
public final class AttributeData {
    public final AppContactsInfoActivity activity;
    public final byte kind;

    public AttributeData(AppContactsInfoActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void open(String value) {
        Intent intent;
        switch (kind) {
            case 0:
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(value)));
                break;
            case 1:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value));
                break;
            case 2:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(value)));
                break;
            default:
                String url = value.contains("://") ? value : "http://" + value;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                break;
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.showError(activity.getString(R.string.text_no_app_for_action));
        }
    }
}
