/*
 * Kotlin declaration container that also exposes a backing Java class through getTargetClass.
 */
package unnamed;

public interface ClassSupplier extends kotlin.reflect.KDeclarationContainer {
	Class getTargetClass();
}
