package org.apache.tika.embedder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for Tika's ExternalEmbedder (its R8-named copy helper): copies a stream. */
public class ExternalEmbedder {
  public static void a(InputStream in, OutputStream out) throws IOException {
    in.transferTo(out);
  }
}
