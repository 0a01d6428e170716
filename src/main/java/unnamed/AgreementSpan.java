package unnamed;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.views.BrowserActivity;

/**
 * Link in the bind screen's agreement line: kind 0 opens the service agreement, any other kind
 * the privacy policy, in BrowserActivity.
 */
public final class AgreementSpan extends ClickableSpan {
    public final Activity activity;
    public final byte kind;

    public AgreementSpan(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            ScmActivity.openActivityWithText(activity, BrowserActivity.class, "http://www.storage-vendor.example/terms.html");
        } else {
            ScmActivity.openActivityWithText(activity, BrowserActivity.class, "http://www.storage-vendor.example/privacy.html");
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(activity.getColor(R.color.text_link));
        textPaint.setUnderlineText(false);
    }
}
