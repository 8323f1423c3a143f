package unnamed;

/**
 * A type with no members: what implements it means something by its type alone (NullBodyMarker).
 */
public interface Marker {
}
