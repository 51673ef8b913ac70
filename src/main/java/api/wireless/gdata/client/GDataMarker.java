/*
 * Empty class with no members, state or behavior.
 */
package api.wireless.gdata.client;

public class GDataMarker {
}
