/*
 * Checks the presented size and the song length, then that after a second the intro still waits
 * without playback.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends SketchTest {

  @Test
  public void startShowsTheIntroAndWaits() {
    start();
    assertEquals(1024, sketch.width);
    assertEquals(768, sketch.height);
    assertEquals(164952, sketch.player.length());
    sketch.delay(1000);
    assertTrue(sketch.premiere);
    assertFalse(sketch.player.isPlaying());
  }
}
