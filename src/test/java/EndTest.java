import static org.junit.Assert.*;

import org.junit.Test;

public class EndTest extends SketchTest {

  @Test
  public void theSongsEndBringsTheClosingScreenAndSevenSecondsOnTheExit() {
    start();
    // Cued before it plays: a cue during playback can lose a buffer from the position.
    sketch.player.cue(sketch.player.length() - 1000);
    release();
    waitFor(() -> sketch.start > 0, 30);
    assertFalse(sketch.player.isPlaying());
    waitFor(() -> sketch.exitedAt > 0, 60);
    // The closing screen must stay up at least seven seconds between the song's end and the exit.
    assertTrue(sketch.exitedAt - sketch.start >= 7000);
    assertSame(sketch.police, sketch.g.textFont);
  }
}
