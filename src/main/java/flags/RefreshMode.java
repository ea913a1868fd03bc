package flags;

/** Answers with the current flags and refreshes them in the background. */
public class RefreshMode extends com.bumptech.glide.d_2 {}
