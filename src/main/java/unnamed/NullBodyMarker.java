/*
 * An empty marker type: it implements Marker and adds no members.
 */
package unnamed;

public final class NullBodyMarker implements Marker {
}
