/*
 * The first release must start playback and clear premiere, and a release after pausing must leave
 * the player stopped.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest extends SketchTest {

  @Test
  public void firstReleasePlaysTheSongAndLaterOnesDoNothing() {
    start();
    release();
    waitFor(() -> sketch.player.isPlaying(), 10);
    assertFalse(sketch.premiere);
    sketch.player.pause();
    release();
    // Waiting on drawn frames gives the second release time to be handled.
    int frame = sketch.frameCount;
    waitFor(() -> sketch.frameCount > frame + 5, 10);
    assertFalse(sketch.player.isPlaying());
  }
}
