import ddf.minim.AudioInput;
import ddf.minim.AudioListener;
import ddf.minim.AudioPlayer;
import ddf.minim.Minim;
import ddf.minim.analysis.BeatDetect;
import ddf.minim.analysis.FFT;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

/**
 * Audio-reactive sketch: an intro screen waits for a mouse release, the song drives letters,
 * colours and lyric parabolas, then a closing image shows before exit.
 */
public class B_B_D extends PApplet {





AudioPlayer player;
Minim minim;//audio context
BeatDetect beat;
BeatListener bl;
float kickSize, snareSize, hatSize;
boolean kick, snare, hat;
boolean tempo;
FFT fft;
FFT fftLin;
float niveauX;
float niveauY;
float highest;
float lowest;
int amp;
float amplitude;
AudioInput in;

float xmin, xmax, ymin, ymax;
float angle, inc;
float x, y;
PFont police;
float start, delai;
PImage img;
boolean premiere;
int ntext;
String txt[];
String boogie[];


public void settings() {
  size(1024, 768, "processing.opengl.PGraphicsOpenGL");
}

public void setup() {
  tempo = false;
  highest = 0;
  lowest = 0;
  amp = 0;
  xmin = -400;
  ymin = -150;
  xmax = 400;
  ymax = 150;
  angle = 1;
  inc = .001f;
  delai = 7000;
  premiere = true;
  txt = new String[] {"B", "O", "0", "G", "I", "E"};
  ntext = 0;
  boogie = loadStrings("boogie.txt");
  police = loadFont("Apple-Chancery-48.vlw");
  img = loadImage("code.png");
  background(0);
  frameRate(60);
  minim = new Minim(this);
  player = minim.loadFile("boogie.mp3", 1024);
  in = minim.getLineIn(Minim.STEREO, 1024);
  player.setGain(13);
  beat = new BeatDetect();
  beat.setSensitivity(5);
  // The listener registers itself on the player, so beat detection also runs on every audio
  // buffer, besides the call in draw().
  bl = new BeatListener(beat, player);
  snareSize = 60;
  kickSize = 60;
  hatSize = 60;
  // Both analysers take the line-in buffer size (1024) so forward() receives buffers of matching
  // length.
  fft = new FFT(in.mix.size(), 44100);//sample rate 44100
  fftLin = new FFT(in.mix.size(), 48000);
  /* 256 linear averages */
  fftLin.linAverages(256); 
}

public void draw() {
  /* Screen settings at startup - intro - press mouse to play song & video */
  if (premiere) {
    background(0); 
    textSize(48);
    translate(width/2, height/2);
    fill(255, 180, 8);
    text("BUGLE_BOY_DANCE", -220, 0);
    textSize(36);
    text("Boogie-Woogie - the Andrews Sisters - 1941", -350, 60);
    textSize(16);
    text("Claude Morel - 2016", 250, 350);
    println(premiere);
  }
  // Nothing is drawn for the song until the first mouse release clears premiere.
  if (!premiere) {
    if (!cfini()) {
      synchronized (beat) {
        beat.detect(player.mix);
      }
      if (beat.isOnset()) {
        tempo = true;
      }
      if (beat.isKick()) { 
        kick = true;
      } else {
        kick = false;
      }
      if (beat.isSnare()) {
        snare = true;
      } else {
        snare = false;
      }
      if (beat.isHat()) {
        hat = true;
      } else {
        hat = false;
      }

      /*Sound values - projection / zoom on x-Axes*/
      niveauX = (in.left.get(50)*80)*kickSize; 

      /*Text size modified by sound intensity */
      textSize(abs(map(niveauX, -150, 150, 4, 120)));

      /*Fft analysis cumulates amplitudes on each of its average bandwiths*/
      fft.forward(in.mix);
      amplitude = 0;
      /*Calculate low / height amplitudes of the wave shapes */
      for (int i = 0; i < fftLin.avgSize(); i++) {
        amplitude += fft.getFreq(i);
        amp = PApplet.parseInt(amplitude);
        // highest only grows and lowest takes the latest sum below it, so both persist across
        // frames.
        if (amplitude < highest) {
          lowest = PApplet.parseInt(amplitude);
        }
        if (amplitude > highest) {
          highest = PApplet.parseInt(amplitude);
        }
      }
      int lowestTon = PApplet.parseInt(highest-lowest);
      /*Screen and backgrounds colors*/
      int rouge = PApplet.parseInt(map(highest, 2000, 10000, 200, 255));
      int vert = PApplet.parseInt(map(lowest, 2000, 7000, 0, 255));
      int bleu = PApplet.parseInt(map(lowestTon, 0, 8000, 0, 255));
      fill(rouge, bleu, vert);
      background(0);


      /*Random letter of the title */
      int index = PApplet.parseInt(random(txt.length));// length depends on the number of letters 
      String s = txt[index];
      pushMatrix();
      rotateZ(angle-inc);
      text(s, 500, 400, 250);
      popMatrix();

      fill(50, 0, 0, 0);
      stroke(126); 
      strokeWeight(5);
      rect(0, PApplet.parseInt(random(-10, 10)), width, height); 
      scale(1.0f, 1.0f, random(-50, 50));
      /*After 1000 frames, lines of the lyrics are scattered along random parabolas */  
      if (frameCount > 1000) {
        pushMatrix();
        float maRandSac = random(-50, 50);
        translate(width/2+maRandSac, height/2, 0);
        rotateY(angle+inc);
        strokeWeight(2);
        for (int i = 0; i < 4; i++) {
          for (float x=xmin; x < xmax; x++) { 
            int r = PApplet.parseInt(random(255));
            int v = PApplet.parseInt(random(255));
            int b = PApplet.parseInt(random(255));
            stroke(r, v, b);
            fill(r, v, b);
            float y=f(x, random(-.005f, .008f), random(-1, .3f), PApplet.parseInt(random(-5, 7)));
            point(x, y);
            textSize(6);
            int nrand = PApplet.parseInt(random(1, 100));
            // A random divisor from 1 to 99 shows the current lyric line only on some points.
            if (frameCount%nrand==0) {
              text(boogie[ntext], x, y, 50);
            }
          }
        }  

        if (tempo) {
          text(boogie[ntext], x, y, 50);
        }           

        inc += 1;
        popMatrix();
        // Advances one lyric line per frame and wraps to the first after the last.
        if (ntext<boogie.length-1) {
          ntext += 1;
        } else {
          ntext = 0;
        }
      }
    } else { // It's Over 
      player.pause();
      background(img);
      if (timer()) {
        println("delaidespasse");
        exit();
      } else {
        translate(width/2, height/2);
        textSize(48);
        fill(255, 161, 8); 
        textFont(police);
        text("THAT'S ALL, FOLKS ...", -140, 200);
      }
    }
  }
}
public boolean timer() { // True once the delay after the end of the song has elapsed
  // Stays false until start has been set by cfini(), then true delai milliseconds later (7000 ms,
  // so seven seconds of the closing image).
  if (millis() >= start+delai) {
    return true;
  } else {
    return false;
  }
}
/**
 * Parabola y = a·x² + b·x + c; e.g. a=0.001, b=0, c=2 gives y=92 at x=300.
 */
public float f(float x, float a, float b, int c) {
  return a*x*x+b*x+c;
}

public boolean cfini() {
  // The song counts as finished once the playback position reaches this millisecond value; sampled
  // once a frame, the position may step past it.
  if (player.position() >= 164952) {
    // Records the end time once, so the closing screen's delay is measured from the first frame
    // after the song stops.
    if (start == 0) {
      start=millis(); 
    }
    return true;
  } else {
    return false;
  }
}
/**
 * Only the first release starts playback; later clicks do nothing.
 */
public void mouseReleased() {
  if (premiere) {
    premiere = false;
    player.play();
  }
}

public void stop() {
  // always close Minim audio classes when you are done with them
  player.close();
  minim.stop();
  super.stop();
}
class BeatListener implements AudioListener {
  private BeatDetect beat;
  private AudioPlayer source;  
  BeatListener(BeatDetect beat, AudioPlayer source) {
    this.source=source;
    this.source.addListener(this);
    this.beat=beat;
  }
  public void samples(float[] samps) { 
    synchronized (beat) {
      beat.detect(source.mix);
    }
  }
  public void samples(float[] sampsL, float[] sampsR) { 
    synchronized (beat) {
      beat.detect(source.mix);
    }
  }
}

  static public void main(String[] passedArgs) {
    String[] appletArgs = new String[] { "--present", "--window-color=#666666", "--stop-color=#cccccc", "B_B_D" };
    PApplet.main(appletArgs);
  }
}
