package unnamed;

/**
 * Hand-made view holder of the image viewer (activity_image_viewer). The caller fills the fields
 * after construction and casts them to their view types.
 */
public final class ViewPairHolder {
    public final int kind;

    public Object bottomBar;
    public Object btnBack;
    public Object btnDelete;
    public Object btnFavorite;
    public Object btnNext;
    public Object btnPrev;
    public Object btnRotate;
    public Object btnShare;
    public Object topBar;
    public Object tvFileName;
    public Object tvIndex;
    public Object viewPager;

    public ViewPairHolder(int kind) {
        this.kind = kind;
    }
}
