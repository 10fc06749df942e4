/*
 * Checks by reflection how the typing interfaces relate: GenericType is assignable to Annotated
 * and to Type, TypeParameter to Type, and TypeInfo.getClassifier is declared to return Type.
 */
package typing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The typing interfaces join the types they extend and return; they have no behaviour. */
public class TypingTest {

    @Test
    public void interfacesExtendAndReturnTheirTypes() throws Exception {
        assertTrue(Annotated.class.isAssignableFrom(GenericType.class));
        assertTrue(Type.class.isAssignableFrom(GenericType.class));
        assertTrue(Type.class.isAssignableFrom(TypeParameter.class));
        assertEquals(Type.class, TypeInfo.class.getMethod("getClassifier").getReturnType());
    }
}
