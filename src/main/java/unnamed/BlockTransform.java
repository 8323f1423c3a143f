/*
 * Contract for a block transform: init sets direction and parameters, then transform processes
 * byte ranges.
 */
package unnamed;

public interface BlockTransform {
	public void init(boolean forEncryption, TransformParameters parameters);

	public int getBlockSize();

	public int getOverhead();

	public byte[] transform(byte[] data, int offset, int length)
			throws TransformException;
}
