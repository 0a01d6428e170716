/*
 * Puts EmojiCompat.handleOnKeyDown in front of a wrapped KeyListener for the two delete keys.
 * Key-up, other-key events, meta-state clearing and the input type go to the delegate unchanged.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * Wraps a key listener and lets a helper handle delete and forward-delete key presses first;
 * everything else is passed on to the wrapped listener.
 */
public final class DeleteKeyListener implements KeyListener {

    public final KeyListener delegate;

    public DeleteKeyListener(KeyListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getInputType() {
        return delegate.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        boolean handled;
        // Backspace and forward delete both go to EmojiCompat. Every other key code skips it and
        // counts as not handled.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            handled = androidx.emoji2.text.EmojiCompat.handleOnKeyDown(text, keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            handled = androidx.emoji2.text.EmojiCompat.handleOnKeyDown(text, keyCode, event);
        } else {
            handled = false;
        }
        // When EmojiCompat handled the key, the meta state is adjusted as after any keypress and
        // the key never reaches the delegate. Otherwise the delegate's own answer is returned.
        if (handled) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(text);
            return true;
        }
        if (delegate.onKeyDown(view, text, keyCode, event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return delegate.onKeyUp(view, text, keyCode, event);
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        delegate.clearMetaKeyState(view, content, states);
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return delegate.onKeyOther(view, text, event);
    }
}
