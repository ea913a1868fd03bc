package audio;

/** The states the recorder reports, each with the value sent to Flutter. */
public enum RecordState {
  PAUSE,
  RECORD,
  STOP;

  public final int value = ordinal();
}
