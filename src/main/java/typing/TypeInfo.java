/*
 * Describes a type use: nullability, type argument projections, and its classifier.
 */
package typing;

import java.util.List;

public interface TypeInfo {
	boolean isNullable();
	List<TypeProjection> getArguments();
	Type getClassifier();

}
