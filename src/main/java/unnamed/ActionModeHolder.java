package unnamed;

/**
 * Hand-made holder of a layout's root and two of its views, shared by several screens. kind tells
 * which layout it holds: 1 activity_about (tv_content, tv_version), 2 activity_app_totp_uri
 * (btn_add, et_uri), 3 activity_log_file (rv_log_list, refresh root), 4 activity_text_editor
 * (tv_content, tv_info), 28 item_photo_album_image (iv_thumb). Callers cast the fields to the view
 * types of their layout.
 */
public final class ActionModeHolder {
    public final Object first;
    public final Object second;
    public final Object third;
    public final byte kind;

    /** Named views of the layouts above. */
    public Object root;
    public Object content;
    public Object versionText;
    public Object addButton;
    public Object uriInput;
    public Object thumb;
    public Object holder;
    public Object texture;

    public ActionModeHolder(Object first, Object second, Object third, byte kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
        this.root = first;
        switch (kind) {
            case 1:
                this.content = second;
                this.versionText = third;
                break;
            case 2:
                this.addButton = second;
                this.uriInput = third;
                break;
            default:
                break;
        }
    }

    /** item_photo_album_image: the card root and its thumbnail. */
    public ActionModeHolder(Object root, Object thumb, byte kind, boolean flag) {
        this.first = root;
        this.second = thumb;
        this.third = null;
        this.kind = kind;
        this.root = root;
        this.thumb = thumb;
    }
}
