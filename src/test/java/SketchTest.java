import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import processing.core.PApplet;
import processing.event.MouseEvent;

/**
 * Starts the sketch as main() does, with main()'s own arguments, on a real (Xvfb) display and a
 * real (PulseAudio null sink) sound device. Each test class runs in a JVM of its own.
 */
public abstract class SketchTest {

  /** The sketch with its exit kept inside the JVM, a frame skip, the lyric line of each frame past 1000 and the threads that draw. */
  static class Sketch extends B_B_D {
    volatile int skipTo;
    volatile int exitedAt;
    final List<Integer> lines = new CopyOnWriteArrayList<Integer>();
    final Set<Thread> drawThreads = ConcurrentHashMap.newKeySet();

    public void draw() {
      // Only moves the frame count forward, once; later frames count on from there.
      if (frameCount < skipTo) {
        frameCount = skipTo;
      }
      drawThreads.add(Thread.currentThread());
      super.draw();
      if (frameCount > 1000) {
        // Recorded after super.draw, so it holds the line this frame drew.
        lines.add(ntext);
      }
    }

    /**
     * Keeps the JVM alive for the assertions and stamps the exit in sketch millis, comparable with
     * start.
     */
    public void exitActual() {
      exitedAt = millis();
    }
  }

  final Sketch sketch = new Sketch();

  void start() {
    PApplet.runSketch(new String[] { "--present", "--window-color=#666666", "--stop-color=#cccccc", "B_B_D" }, sketch);
    // Ten frames drawn means setup has finished.
    waitFor(() -> sketch.frameCount > 10, 60);
  }

  void release() {
    // Left-button release at the centre of the 1024 × 768 window.
    sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), MouseEvent.RELEASE, 0, 512, 384, PApplet.LEFT, 1));
  }

  void waitFor(BooleanSupplier condition, int seconds) {
    long end = System.currentTimeMillis() + seconds * 1000L;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out at frame " + sketch.frameCount, System.currentTimeMillis() < end);
      // Polls every 50 ms.
      sketch.delay(50);
    }
  }
}
