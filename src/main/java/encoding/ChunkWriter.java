package encoding;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Semaphore;

/** Writes queued chunks, in order, to output; once releaseSignal is set, flush also ends it. */
public class ChunkWriter {
  public final OutputStream output;

  public final Queue<EncodedChunk> queue = new ArrayDeque<>();

  public int trackIndex = -1;

  public boolean released;

  public Semaphore releaseSignal;

  public ChunkWriter(OutputStream output) {
    this.output = output;
  }

  public void flush() throws IOException {
    for (EncodedChunk chunk; (chunk = queue.poll()) != null; ) {
      output.write(chunk.data);
    }
    if (releaseSignal != null) {
      output.close();
      released = true;
      releaseSignal.release();
    }
  }
}
