package unnamed;

/**
 * What a BlockTransform is set up with (its key and the like). It has no members: each transform
 * takes the kind of parameters it knows (RsaTransform takes a KeyHolder).
 */
public interface TransformParameters {
}
