/*
 * Swaps in a temporary silent WAVE file as the player, cues it near its end and checks that one
 * release still brings the exit.
 */
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

public class LongerSongEndTest extends SketchTest {

  @Test
  public void aPositionSteppingPastTheEndStillEndsTheShow() throws Exception {
    start();
    // 165 s of 8000 Hz mono: from 164000 the position steps 128 ms a buffer, over 164952.
    byte[] silence = new byte[165 * 8000 * 2];
    File song = File.createTempFile("longer", ".wav");
    song.deleteOnExit();
    AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
    // The length is given in frames, 165 * 8000, which matches two bytes for each 16-bit mono
    // sample.
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(silence), format, 165 * 8000), AudioFileFormat.Type.WAVE, song);
    sketch.player = sketch.minim.loadFile(song.getPath(), 1024);
    sketch.player.cue(164000);
    release();
    // waitFor fails on timeout, so reaching the exit is the whole check.
    waitFor(() -> sketch.exitedAt > 0, 60);
  }
}
