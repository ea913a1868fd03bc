package flags;

/** Serves cached flags; once fetched, getAllVariants fetches before it answers. */
public class CachedMode extends com.bumptech.glide.d_2 {}
