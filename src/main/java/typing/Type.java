/*
 * An empty interface with no members for implementers to supply.
 */
package typing;

public interface Type {

}
