/*
 * Runs the show past frame 1000 with a counting detector attached and checks that the lyric index
 * steps and wraps, that only one thread draws, and that the parabola helper follows its formula.
 */
import static org.junit.Assert.*;

import ddf.minim.AudioBuffer;
import ddf.minim.analysis.BeatDetect;
import org.junit.Test;

public class ShowTest extends SketchTest {

  @Test
  public void pastFrame1000TheLyricLineStepsAndWrapsWhileTheBeatListenerGetsEveryBuffer() {
    start();
    int[] buffers = new int[1];
    // The overridden detect counts each buffer that the listener passes on.
    sketch.new BeatListener(new BeatDetect() {
      public void detect(AudioBuffer buffer) {
        buffers[0]++;
      }
    }, sketch.player);
    release();
    waitFor(() -> buffers[0] > 10, 10);
    assertEquals(0, sketch.ntext);
    sketch.skipTo = 1001;
    int n = sketch.boogie.length;
    waitFor(() -> sketch.lines.size() > n, 60);
    for (int i = 0; i <= n; i++) {
      // Each recorded index is one past its position modulo n, so with n lines the entry at n-1
      // reads 0.
      assertEquals((i + 1) % n, (int) sketch.lines.get(i));
    }
    // A frame rate set again each frame restarts the animation thread, which in time hangs the show.
    assertEquals(1, sketch.drawThreads.size());
  }

  @Test
  public void parabolaFollowsItsFormula() {
    assertEquals(92, sketch.f(300, .001f, 0, 2), 1e-3);
  }
}
