package unnamed;

/**
 * Transform parameters as PayloadWrapper carries them: a PayloadWrapper wraps one with a byte array
 * and is itself one, so it can be handed to a BlockTransform.
 */
public interface Payload extends TransformParameters {
}
