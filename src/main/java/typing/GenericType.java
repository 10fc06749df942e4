/*
 * Combines Annotated and Type into one interface, adding no members.
 */
package typing;

public interface GenericType<T> extends Annotated, Type {

}
