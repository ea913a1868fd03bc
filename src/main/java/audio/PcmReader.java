package audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.util.Arrays;

/** Reads 16-bit PCM from the microphone in the format's sample rate and channel count. */
public class PcmReader {
  public final AudioRecord audioRecord;

  private final byte[] buffer;

  public PcmReader(Context context, MediaFormat format) {
    int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    int channels =
        format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1
            ? AudioFormat.CHANNEL_IN_MONO
            : AudioFormat.CHANNEL_IN_STEREO;
    int encoding = AudioFormat.ENCODING_PCM_16BIT;
    buffer = new byte[AudioRecord.getMinBufferSize(rate, channels, encoding)];
    audioRecord =
        new AudioRecord(MediaRecorder.AudioSource.MIC, rate, channels, encoding, buffer.length);
  }

  /** Returns what one read got, empty when nothing. */
  public byte[] read() {
    int read = audioRecord.read(buffer, 0, buffer.length);
    return Arrays.copyOf(buffer, Math.max(read, 0));
  }
}
