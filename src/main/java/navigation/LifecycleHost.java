package navigation;

import androidx.lifecycle.LifecycleOwner;

/** An activity whose lifecycle can be observed. */
public interface LifecycleHost extends LifecycleOwner {}
