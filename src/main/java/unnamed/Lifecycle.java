package unnamed;

/**
 * Type that the lifecycle bases (BaseLifecycle, BaseSelectionAdapter, AbstractBaseHandler, …) implement; it declares no members.
 */
public interface Lifecycle {
}
