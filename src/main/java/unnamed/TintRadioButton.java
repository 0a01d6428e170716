/*
 * RadioButton that sends background, button-drawable and compound-drawable tinting to three
 * helpers and emoji text handling to a lazily created helper. Every setter calls super first and
 * then forwards to its helper. The helper fields are still null while the RadioButton superclass
 * constructor runs, and overridden setters called from it then skip the helper work; this is why
 * most methods check for null. Tint state lives in the helpers, and this class only triggers
 * reapplication.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.zalsafen.nas.R;

// 支持着色与Emoji的单选框
public class TintRadioButton extends RadioButton implements TintableButton {
    // 背景着色辅助类
    public final BackgroundTintHelper backgroundTintHelper;
    // 复合按钮着色辅助类
    public final CompoundButtonTintHelper compoundButtonHelper;
    // 复合Drawable着色辅助类
    public final CompoundDrawablesHelper compoundDrawablesHelper;
    // Emoji增强文本辅助类
    public EmojiEditTextHelper emojiTextViewHelper;

    public TintRadioButton(Context context, AttributeSet attrs) {
        // The same style attribute is passed to super and to every helper, so all of them resolve
        // attributes from one style.
        super(context, attrs, R.attr.radioButtonStyle);

        ContextValidator.check(context);
        ViewInitializer.initialize(this, this.getContext());

        // Each helper is created and then loads its attributes; overrides that run before this
        // point see the field as null.
        this.compoundButtonHelper = new CompoundButtonTintHelper(this);
        this.compoundButtonHelper.loadFromAttributes(attrs, R.attr.radioButtonStyle);

        this.backgroundTintHelper = new BackgroundTintHelper(this);
        this.backgroundTintHelper.loadFromAttributes(attrs, R.attr.radioButtonStyle);

        this.compoundDrawablesHelper = new CompoundDrawablesHelper(this);
        this.compoundDrawablesHelper.loadFromAttributes(attrs, R.attr.radioButtonStyle);

        // 从属性加载Emoji配置
        this.getEmojiTextViewHelper().loadFromAttributes(attrs, R.attr.radioButtonStyle);
    }

    @Override
    public final void drawableStateChanged() {
        // Background and compound-drawable tints are reapplied after a state change; the button
        // tint is not reapplied here.
        super.drawableStateChanged();

        if(this.backgroundTintHelper != null) {
            this.backgroundTintHelper.applySupportBackgroundTint();
        }

        if(this.compoundDrawablesHelper != null) {
            this.compoundDrawablesHelper.applyCompoundDrawablesTints();
        }
    }

    // 获取背景着色列表
    public ColorStateList getSupportBackgroundTintList() {
        return this.backgroundTintHelper != null ? this.backgroundTintHelper.getSupportBackgroundTintList() : null;
    }
    // 获取背景着色模式
    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return this.backgroundTintHelper != null ? this.backgroundTintHelper.getSupportBackgroundTintMode() : null;
    }
    @Override
    public ColorStateList getSupportButtonTintList() {
        // Returns the helper's raw fields; null before the helper exists or when no tint was set.
        return this.compoundButtonHelper != null ? this.compoundButtonHelper.buttonTintList : null;
    }
    public PorterDuff.Mode getSupportButtonTintMode() {
        return this.compoundButtonHelper != null ? this.compoundButtonHelper.buttonTintMode : null;
    }
    public ColorStateList getSupportCompoundDrawablesTintList() {
        return this.compoundDrawablesHelper.getCompoundDrawablesTintList();
    }
    public PorterDuff.Mode getSupportCompoundDrawablesTintMode() {
        return this.compoundDrawablesHelper.getCompoundDrawablesTintMode();
    }

    @Override  // android.widget.TextView
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        // The caps flag is forwarded to the emoji helper's setEnabled.
        this.getEmojiTextViewHelper().setEnabled(allCaps);
    }

    @Override  // android.view.View
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if(this.backgroundTintHelper != null) {
            this.backgroundTintHelper.onSetBackgroundDrawable();
        }
    }

    @Override  // android.view.View
    public void setBackgroundResource(int resourceId) {
        super.setBackgroundResource(resourceId);
        if(this.backgroundTintHelper != null) {
            this.backgroundTintHelper.onSetBackgroundResource(resourceId);
        }
    }

    @Override  // android.widget.CompoundButton
    public void setButtonDrawable(int resource) {
        // The resource is resolved to a Drawable and sent through the Drawable overload, so the
        // tint logic below runs for both overloads.
        this.setButtonDrawable(LayoutSuppressor.getDrawable(this.getContext(), resource));
    }
    @Override
    public void setButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        CompoundButtonTintHelper compoundButtonHelper = this.compoundButtonHelper;
        if(compoundButtonHelper != null) {
            // buttonTintSet works as a toggle. A call that finds it false sets it and applies the
            // tint; the next call that finds it true only clears it and skips applying.
            if(compoundButtonHelper.buttonTintSet) {
                this.compoundButtonHelper.buttonTintSet = false;
            }
            else {
                compoundButtonHelper.buttonTintSet = true;
                compoundButtonHelper.applyButtonTint();
            }
        }
    }

    @Override  // android.widget.TextView
    public final void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Tints are reapplied after every change, because new drawables arrive untinted.
        super.setCompoundDrawables(left, top, right, bottom);
        CompoundDrawablesHelper compoundDrawablesHelper = this.compoundDrawablesHelper;
        if(compoundDrawablesHelper != null) {
            compoundDrawablesHelper.applyCompoundDrawablesTints();
        }
    }

    @Override  // android.widget.TextView
    public final void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        CompoundDrawablesHelper compoundDrawablesHelper = this.compoundDrawablesHelper;
        if(compoundDrawablesHelper != null) {
            compoundDrawablesHelper.applyCompoundDrawablesTints();
        }
    }

    // 设置Emoji兼容
    public void setEmojiCompatEnabled(boolean enabled) {
        this.getEmojiTextViewHelper().setEmojiEnabled(enabled);
    }

    @Override  // android.widget.TextView
    public void setFilters(InputFilter[] filters) {
        // Filters pass through the emoji helper before reaching TextView.
        super.setFilters(this.getEmojiTextViewHelper().getFilters(filters));
    }

    // 设置背景着色列表
    public void setSupportBackgroundTintList(ColorStateList tint) {
        if(this.backgroundTintHelper != null) {
            this.backgroundTintHelper.setSupportBackgroundTintList(tint);
        }
    }
    // 设置背景着色模式
    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if(this.backgroundTintHelper != null) {
            this.backgroundTintHelper.setSupportBackgroundTintMode(tintMode);
        }
    }
    @Override
    public void setSupportButtonTintList(ColorStateList tint) {
        CompoundButtonTintHelper compoundButtonHelper = this.compoundButtonHelper;
        if(compoundButtonHelper != null) {
            compoundButtonHelper.buttonTintList = tint;
            // hasButtonTint records an explicit tint, and the tint is applied at once rather than
            // on the next state change.
            compoundButtonHelper.hasButtonTint = true;
            compoundButtonHelper.applyButtonTint();
        }
    }
    @Override
    public void setSupportButtonTintMode(PorterDuff.Mode tintMode) {
        CompoundButtonTintHelper compoundButtonHelper = this.compoundButtonHelper;
        if(compoundButtonHelper != null) {
            compoundButtonHelper.buttonTintMode = tintMode;
            // Same pattern for the tint mode, with hasButtonTintMode marking that an explicit mode
            // was set.
            compoundButtonHelper.hasButtonTintMode = true;
            compoundButtonHelper.applyButtonTint();
        }
    }
    public void setSupportCompoundDrawablesTintList(ColorStateList tint) {
        CompoundDrawablesHelper compoundDrawablesHelper = this.compoundDrawablesHelper;
        // The new tint is stored and then applied right away to the current compound drawables.
        compoundDrawablesHelper.setCompoundDrawablesTintList(tint);
        compoundDrawablesHelper.applyCompoundDrawablesTints();
    }
    public void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode) {
        CompoundDrawablesHelper compoundDrawablesHelper = this.compoundDrawablesHelper;
        compoundDrawablesHelper.setCompoundDrawablesTintMode(tintMode);
        compoundDrawablesHelper.applyCompoundDrawablesTints();
    }

    // 获取Emoji文本辅助类
    private EmojiEditTextHelper getEmojiTextViewHelper() {
        EmojiEditTextHelper emojiTextViewHelper = this.emojiTextViewHelper;
        // Created on first use; this may happen inside the superclass constructor through
        // setFilters or setAllCaps.
        if(emojiTextViewHelper == null) {
            emojiTextViewHelper = new EmojiEditTextHelper(this);
            this.emojiTextViewHelper = emojiTextViewHelper;
        }

        return emojiTextViewHelper;
    }
}
