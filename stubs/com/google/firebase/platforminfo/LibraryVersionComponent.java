package com.google.firebase.platforminfo;

/** Stand-in for Firebase's LibraryVersionComponent: only its extractor type. */
public class LibraryVersionComponent {
  /** Reads a version from a value. */
  public interface VersionExtractor<T> {
    String extract(T value);
  }
}
