package unnamed;

import com.zalsafen.nas.dvo.res.NasResFileDvo;

import java.util.function.Function;

/**
 * Key picker for sorting: kind 2 gives a file entry's name.
 */
public final class ValueSelector implements Function<Object, String> {
    public final byte kind;

    public ValueSelector(byte kind) {
        this.kind = kind;
    }

    @Override
    public String apply(Object item) {
        return ((NasResFileDvo) item).getName();
    }
}
