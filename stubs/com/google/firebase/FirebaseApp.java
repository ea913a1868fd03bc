package com.google.firebase;

/** Stand-in for Firebase's FirebaseApp: a named app. */
public class FirebaseApp {
  public final String name;

  public FirebaseApp(String name) {
    this.name = name;
  }
}
