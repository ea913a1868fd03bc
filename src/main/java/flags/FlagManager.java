/*
 * Keeps the latest feature flags, fetched as a JSON object from settings.url plus "/flags", and
 * POSTs first-time events to "/events". fetch runs at most one background fetch at a time. Callers
 * that arrive while a fetch is under way are queued, and when it ends all of them are answered on
 * the fetch thread with the same snapshot. This object's monitor guards flags, fetching and the
 * waiting list. currentFlags hands out immutable copies, which are empty until a fetch has
 * succeeded.
 */
package flags;

import callbacks.VariantsCallback;

import com.bumptech.glide.d_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import logging.Logger;

import network.ServiceUnavailableException;

import org.json.JSONException;
import org.json.JSONObject;

/** Fetches feature flags from the flags server at settings.url and posts first-time events. */
public class FlagManager {
  /** Where the flags server is, and how flags are served. */
  public static class Settings {
    public final String url;

    public final d_2 mode;

    public Settings(String url, d_2 mode) {
      this.url = url;
      this.mode = mode;
    }
  }

  public final Settings settings;

  /**
   * Null until the first successful fetch; each later successful fetch replaces the whole map.
   */
  public Map<String, Object> flags;

  /**
   * Wall-clock milliseconds of the last successful fetch; it stays 0 until a fetch succeeds.
   */
  public long fetchTimestamp;

  private boolean fetching;

  private final List<VariantsCallback> waiting = new ArrayList<>();

  public FlagManager(Settings settings) {
    this.settings = settings;
  }

  public synchronized boolean isFetching() {
    return fetching;
  }

  /** Starts a fetch, or joins the one under way; callback, if any, is answered when it ends. */
  public synchronized void fetch(VariantsCallback callback) {
    if (callback != null) {
      waiting.add(callback);
    }
    // Example: fetch(a) starts the thread. fetch(b), called before that thread finishes, only
    // queues b, and both a and b get the same map.
    if (!fetching) {
      fetching = true;
      new Thread(this::load, "FlagFetch").start();
    }
  }

  private void load() {
    Map<String, Object> fetched = new HashMap<>();
    try {
      JSONObject json = new JSONObject(request("/flags", null));
      for (Iterator<String> names = json.keys(); names.hasNext(); ) {
        String name = names.next();
        fetched.put(name, json.get(name));
      }
    } catch (Exception e) {
      // A failed fetch keeps the flags there were.
      Logger.error("MixpanelAPI.FeatureFlagManager", "Flags fetch failed: " + e.getMessage(), e);
      // Null marks the fetch as failed, so the block below keeps the old flags and timestamp but
      // still answers everyone waiting.
      fetched = null;
    }
    List<VariantsCallback> answered;
    synchronized (this) {
      if (fetched != null) {
        flags = fetched;
        fetchTimestamp = System.currentTimeMillis();
      }
      fetching = false;
      // Waiters are copied and cleared under the lock, then answered outside it, so slow callbacks
      // do not block fetch or currentFlags. A fetch called after this point starts a new thread.
      answered = new ArrayList<>(waiting);
      waiting.clear();
    }
    Map<String, Object> current = currentFlags();
    for (VariantsCallback callback : answered) {
      respond(callback, current);
    }
  }

  public static void respond(VariantsCallback callback, Map<String, Object> flags) {
    callback.onVariants(flags);
  }

  public synchronized Map<String, Object> currentFlags() {
    // Map.copyOf gives an immutable snapshot, so callers cannot change the stored flags.
    return flags == null ? Map.of() : Map.copyOf(flags);
  }

  public void recordFirstTime(FirstTimeEvent event)
      throws ServiceUnavailableException, IOException, JSONException {
    request("/events", new JSONObject().put("event", event.getName()).toString());
  }

  // GETs path, or POSTs body there when it is given.
  private String request(String path, String body) throws IOException {
    HttpURLConnection connection =
        (HttpURLConnection) new URL(settings.url + path).openConnection();
    if (body != null) {
      connection.setDoOutput(true);
      try (OutputStream out = connection.getOutputStream()) {
        out.write(body.getBytes(StandardCharsets.UTF_8));
      }
    }
    int status = connection.getResponseCode();
    // ServiceUnavailableException extends IOException, so a 503 is still caught by any handler for
    // IOException. Any other status of 300 or more becomes a plain IOException.
    if (status == 503) {
      throw new ServiceUnavailableException("HTTP 503");
    } else if (status >= 300) {
      throw new IOException("HTTP " + status);
    }
    try (InputStream in = connection.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
