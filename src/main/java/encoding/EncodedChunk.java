/*
 * Holds one encoded chunk's bytes, which ChunkWriter.flush writes out unchanged.
 */
package encoding;

public class EncodedChunk {
  public final byte[] data;

  public EncodedChunk(byte[] data) {
    this.data = data;
  }
}
