/*
 * Declares a boolean check on a text range from start to end with a TypefaceEmojiRasterizer, and a
 * getResult returning an Object.
 */
package unnamed;

public interface TextMatchCallback {
    Object getResult();
    boolean matches(CharSequence text, int start, int end, androidx.emoji2.text.TypefaceEmojiRasterizer matchState);
}
