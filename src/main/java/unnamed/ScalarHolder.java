package unnamed;

import io.reactivex.functions.Function;

/**
 * What an error turns into: the mapper's result for the error, or the fixed value when there is
 * no mapper.
 */
public final class ScalarHolder {
    public final Function mapper;
    public final Object value;

    public ScalarHolder(Function mapper, Object value) {
        this.mapper = mapper;
        this.value = value;
    }
}
