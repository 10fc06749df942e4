/*
 * Fixed-size list of four regions: Arrays.asList refuses adds and removes, though the public field
 * itself can be reassigned.
 */
package servers;

import java.util.Arrays;
import java.util.List;

import regions.Region;

/**
 * The regions that have servers, by lowercase country code; the first is the default.
 */
public class ServerRegions {

    public static List<Region> regions = Arrays.asList(
            new Region("us"), new Region("de"), new Region("gb"), new Region("nl"));
}
