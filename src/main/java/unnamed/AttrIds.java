package unnamed;

public abstract class AttrIds {
    // Attribute resource ids of a styleable.
    public static final int[] attrs = {16842948, 16842987, 16842993, 2130969065, 2130969066, 2130969067, 2130969068,
            2130969069, 2130969227, 2130969546, 2130969621, 2130969636};
}
