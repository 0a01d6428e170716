package unnamed;

/**
 * Supplies a Class object through getTargetClass.
 */
public interface ClassSupplier extends DeclarationContainer {
	Class getTargetClass();
}
