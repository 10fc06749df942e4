/*
 * An empty interface; declaring it adds no methods to a type.
 */
package typing;

public interface TypeProjection {

}
