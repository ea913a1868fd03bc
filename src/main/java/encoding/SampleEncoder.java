package encoding;

import app.runner.DispatchTask;

import java.util.concurrent.Semaphore;

/** The project's own encoder: passes PCM through to a ChunkWriter (kinds 1 and 2). */
public class SampleEncoder {
  public final ChunkWriter writer;

  public SampleEncoder(ChunkWriter writer) {
    this.writer = writer;
  }

  public void start() {
    writer.trackIndex = 0;
  }

  public void encode(byte[] pcm) {
    new DispatchTask(writer, new EncodedChunk(pcm), 1).run();
  }

  public void stop() throws InterruptedException {
    Semaphore released = new Semaphore(0);
    new DispatchTask(writer, released, 2).run();
    released.acquire();
  }
}
