package com.valdara.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/** The sheet-music view renders a MusicXML file through Lomse and hands the lines of its notes to its listener. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetMusicViewTest {

    @Test
    public void rendersMusicXmlAndReportsItsLines() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File xml = new File(activity.getFilesDir(), "three-notes.xml");
        try (FileOutputStream out = new FileOutputStream(xml)) {
            out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><score-partwise version=\"3.1\"><part id=\"P1\"><measure number=\"1\">"
                    + "<note><pitch><step>C</step><octave>4</octave></pitch><duration>1</duration></note>"
                    + "<note><pitch><step>G</step><octave>4</octave></pitch><duration>1</duration></note>"
                    + "<note><rest/><duration>2</duration></note></measure></part></score-partwise>").getBytes(StandardCharsets.UTF_8));
        }
        SheetMusicView view = new SheetMusicView(activity, null);
        Screen screen = new Screen();
        Field holder = SheetMusicView.class.getDeclaredField("surfaceHolder");
        holder.setAccessible(true);
        holder.set(view, screen);
        float[][] lines = {null};
        view.setListener(loaded -> lines[0] = loaded);
        view.setMusicXmlPath(xml.getPath());
        // The window system's part: the view's surface is created, then sized.
        view.surfaceCreated(screen);
        view.surfaceChanged(screen, PixelFormat.RGB_565, 720, 300);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(lines[0]);
        // The width of the drawn notes, then where each of the three stands, left to right.
        assertEquals(4, lines[0].length);
        assertTrue(lines[0][1] < lines[0][2] && lines[0][2] < lines[0][3] && lines[0][3] < lines[0][0]);
        // The frame on the screen shows the notes: ink on the white page.
        int ink = 0;
        for (int x = 0; x < 720; x++)
            for (int y = 0; y < 300; y++)
                if (screen.frame.getPixel(x, y) == Color.BLACK) ink++;
        assertTrue("ink pixels: " + ink, ink > 100);
    }

    /** The window system's part (Robolectric gives a surface view none): a surface whose frames are kept in a bitmap. */
    private static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
        final Bitmap frame = Bitmap.createBitmap(720, 300, Bitmap.Config.ARGB_8888);
        final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(frame);
        }
    }
}
