package com.yalantis.ucrop;

/** Stand-in for uCrop's R8-named state transform. */
public interface a_2 {
  Object apply(Object state);
}
