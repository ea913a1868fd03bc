/*
 * Adapts one object to several callback interfaces. The `kind` fixed at construction picks the
 * branch inside `apply`, `extract` and `then`, while the other interface methods ignore it. The
 * static helpers read or set single platform fields and constants for callers.
 */
package app.interop;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.SigningInfo;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.view.View;
import android.view.WindowManager;

import collect.FrozenList;
import collect.ListTransforms;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.yalantis.ucrop.UCropActivity;

import common.ValueConsumer;

import formats.FormatEntry;

import functions.Mapper;

import io.flutter.util.ViewUtils;

import media.ListenerEvent;
import media.TrackSource;

import meta.Descriptor;

import model.Entry;

import parsing.Parser;

import playback.TrackGroupInfo;

import tags.KeyMatcher;

import viewinsets.InsetsListener;
import viewinsets.InsetsSnapshot;

public final class MultiAdapter
    implements Mapper,
        ViewUtils.ViewVisitor,
        InsetsListener,
        Continuation,
        KeyMatcher,
        LibraryVersionComponent.VersionExtractor,
        ValueConsumer {
  /**
   * Chosen once by the constructor. Any value that no switch lists falls to that switch's default
   * branch.
   */
  public final int kind;

  public MultiAdapter(int kind) {
    this.kind = kind;
  }

  public static SigningInfo getSigningInfo(PackageInfo packageInfo) {
    return packageInfo.signingInfo;
  }

  public static ColorSpace.Named displayP3ColorSpace() {
    return ColorSpace.Named.DISPLAY_P3;
  }

  public static void setLayoutInDisplayCutoutMode(
      WindowManager.LayoutParams layoutParams, int mode) {
    layoutParams.layoutInDisplayCutoutMode = mode;
  }

  public static AudioFocusRequest toAudioFocusRequest(Object obj) {
    return (AudioFocusRequest) obj;
  }

  public static ColorSpace.Named srgbColorSpace() {
    return ColorSpace.Named.SRGB;
  }

  @Override
  public InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets) {
    return UCropActivity.i(view, insets);
  }

  /**
   * A cast failure or null event or payload throws here. Otherwise the call has no effect.
   */
  @Override
  public void accept(Object obj) {
    ((ListenerEvent) obj).payload.getClass();
  }

  @Override
  public Object apply(Object obj) {
    // Kind 18 maps each track group through a new kind-20 adapter, which returns that group's
    // `group` field, then freezes the mapped list. Kind 2 wraps a single entry value in a frozen
    // list.
    switch (this.kind) {
      case 17:
        return ((Parser) obj).getClass().getSimpleName();
      case 18:
        return FrozenList.copyOf(
            ListTransforms.transform(((TrackSource) obj).getTracks().groups, new MultiAdapter(20)));
      case 20:
        return ((TrackGroupInfo) obj).group;
      case 26:
        return ((Descriptor) obj).key;
      case 27:
        return ((Descriptor) obj).value;
      case 2:
        return FrozenList.of(((Entry) obj).value);
      default:
        // Any unlisted kind returns the input cast to `FormatEntry`, so other types throw
        // ClassCastException.
        return (FormatEntry) obj;
    }
  }

  @Override
  public boolean matchesKeySequence(int version, int first, int second, int third, int fourth) {
    // The first three codes must equal one of two fixed triples. The fourth code must then match
    // that triple's partner, unless version is 2, in which case the fourth is not checked. For
    // example, (2, 67, 79, 77, 0) is true and (3, 67, 79, 77, 0) is false.
    return first == 67 && second == 79 && third == 77 && (fourth == 77 || version == 2)
        || first == 77 && second == 76 && third == 76 && (fourth == 84 || version == 2);
  }

  @Override
  public String extract(Object obj) {
    Context context = (Context) obj;
    // Kinds 7, 8 and 9 pick specific extractors; every other kind uses the default one.
    switch (this.kind) {
      case 7:
        return FirebaseCommonRegistrar.c(context);
      case 8:
        return FirebaseCommonRegistrar.b(context);
      case 9:
        return FirebaseCommonRegistrar.d(context);
      default:
        return FirebaseCommonRegistrar.a(context);
    }
  }

  @Override
  public boolean run(View view) {
    return view.hasFocus();
  }

  @Override
  public Object then(Task task) {
    // Only kind 12 takes the second path; every other kind, listed or not, takes the default.
    switch (this.kind) {
      default:
        return FcmBroadcastProcessor.c(task);
      case 12:
        return FcmBroadcastProcessor.d(task);
    }
  }
}
