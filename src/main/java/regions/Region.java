/*
 * Immutable holder of one region code; neither case nor format is checked.
 */
package regions;

/**
 * A server region, named by its country code.
 */
public class Region {

    private final String code;

    public Region(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
