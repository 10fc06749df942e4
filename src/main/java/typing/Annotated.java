/*
 * An empty interface; implementing types gain no methods from it.
 */
package typing;

public interface Annotated {

}
