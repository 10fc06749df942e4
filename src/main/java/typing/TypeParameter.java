/*
 * A named Type whose upper bounds are listed as TypeInfo entries.
 */
package typing;

import java.util.List;

public interface TypeParameter extends Type {
	String getName();
	List<TypeInfo> getUpperBounds();

}
