/*
 * A clickable text span for the splash screen. By kind, it opens one of two web pages in the
 * in-app browser activity, and it draws the link in the text_link colour without an underline.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.SplashActivity;
import com.zalsafen.views.BrowserActivity;

public final class LinkClickableSpan extends ClickableSpan {

    public final SplashActivity activity;
    public final byte kind;

    public LinkClickableSpan(SplashActivity activity, byte i){
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Kind 0 opens the terms page, and every other kind opens the privacy page.
        switch (kind){
            case 0:
                ScmActivity.openActivityWithText(activity, BrowserActivity.class, "http://www.storage-vendor.example/terms.html");
                return;
            default:
                ScmActivity.openActivityWithText(activity, BrowserActivity.class, "http://www.storage-vendor.example/privacy.html");
                return;
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Both branches style the text the same way, so kind does not change how the link looks.
        switch (kind){
            case 0:
                textPaint.setColor(activity.getColor(R.color.text_link));
                textPaint.setUnderlineText(false);
                return;
            default:
                textPaint.setColor(activity.getColor(R.color.text_link));
                textPaint.setUnderlineText(false);
                return;
        }
    }

}
