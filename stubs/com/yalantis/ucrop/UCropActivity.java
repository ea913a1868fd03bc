package com.yalantis.ucrop;

import android.view.View;

import viewinsets.InsetsSnapshot;

/** Stand-in for uCrop's UCropActivity (R8 name i): pads a view by the window insets. */
public class UCropActivity {
  public static InsetsSnapshot i(View view, InsetsSnapshot insets) {
    view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
    return insets;
  }
}
