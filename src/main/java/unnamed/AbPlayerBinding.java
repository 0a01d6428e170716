package unnamed;

/**
 * Hand-made holder of a layout's root and four of its views. Kind 2 is activity_media_player:
 * second is btn_pause, third btn_play, fourth btn_stop and fifth the PlayerView.
 */
public final class AbPlayerBinding {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final byte kind;

    public AbPlayerBinding(Object first, Object second, Object third, Object fourth, Object fifth, byte kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.kind = kind;
    }
}
