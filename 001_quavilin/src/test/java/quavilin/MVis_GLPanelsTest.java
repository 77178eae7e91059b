/*
 * Tests the JOGL panels on a display. Each test builds a panel, shows it in a 420 x 420 frame and
 * waits for its canvas to be realized. It then renders frames and reads the colour buffer back on
 * the GL context, and judges what was drawn by counting pixels that differ from the corner pixel
 * or by comparing red, green and blue. Mouse drags and button clicks are sent on the event thread.
 * Frames made by show are kept and disposed after each test. The checks cover the model-view
 * matrix, symbol cycling, grayscale mode, rotation by drag, scene rebuilds, the random plotter's
 * start, stop, clear and wrap-around, and init failures surfacing as the cause of a GLException.
 */
package quavilin;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.jogamp.opengl.GL3;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLException;
import com.jogamp.opengl.GLRunnable;
import com.jogamp.opengl.awt.GLCanvas;
import com.jogamp.opengl.util.awt.AWTGLReadBufferUtil;

/** The JOGL panels on Xvfb: each initialises its GL context, draws and answers its controls. */
public class MVis_GLPanelsTest {

    /**
     * Holds each frame opened by show so that closeFrames can dispose it after the test.
     */
    private final List<JFrame> frames = new ArrayList<JFrame>();

    @After
    public void closeFrames() throws Exception {
        for (JFrame f : frames) {
            SwingUtilities.invokeAndWait(f::dispose);
        }
    }

    private void show(Component c, GLCanvas canvas) throws Exception {
        JFrame f = new JFrame();
        frames.add(f);
        SwingUtilities.invokeAndWait(() -> {
            f.add(c);
            f.setSize(420, 420);
            f.setVisible(true);
        });
        // Polls up to 100 times 50 ms for the canvas to get its native surface, and fails if it
        // never does.
        for (int i = 0; i < 100 && !canvas.isRealized(); i++) {
            Thread.sleep(50);
        }
        assertTrue(canvas.isRealized());
    }

    /** Renders a frame and returns the colour buffer as drawn. */
    static BufferedImage readBack(GLCanvas canvas) {
        BufferedImage[] img = new BufferedImage[1];
        // With wait set to true, invoke returns only after the runnable has run with the canvas's
        // context current, so img[0] is filled on return. The image is read without alpha and
        // flipped into AWT's top-down row order.
        canvas.invoke(true, new GLRunnable() {
            public boolean run(GLAutoDrawable d) {
                img[0] = new AWTGLReadBufferUtil(d.getGLProfile(), false).readPixelsToBufferedImage(d.getGL(), true);
                return true;
            }
        });
        return img[0];
    }

    /** Pixels that differ from the background (the corner pixel). */
    static int drawnPixels(BufferedImage img) {
        // The background is taken from pixel (0,0), so the count is relative to whatever colour
        // the corner has.
        int bg = img.getRGB(0, 0), n = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                if (img.getRGB(x, y) != bg) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Whether every pixel has equal red, green and blue. */
    static boolean gray(BufferedImage img) {
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int rgb = img.getRGB(x, y);
                // Shifting by 16 and by 8 and masking with 0xff gives the red and green bytes,
                // which are compared with the blue byte in the low 8 bits.
                if ((rgb >> 16 & 0xff) != (rgb & 0xff) || (rgb >> 8 & 0xff) != (rgb & 0xff)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The cause of the GLException that init of the listener throws on the canvas's context, or null. */
    static Throwable initFailure(GLCanvas canvas, GLEventListener failing) {
        Throwable[] cause = new Throwable[1];
        // The listener's init runs directly on the shown canvas's context rather than as one of
        // its listeners. Only a GLException is caught, and the result stays null if init does not
        // throw one.
        canvas.invoke(true, d -> {
            try {
                failing.init(d);
            } catch (GLException e) {
                cause[0] = e.getCause();
            }
            return true;
        });
        return cause[0];
    }

    static int[] pixels(BufferedImage img) {
        // Reads all pixels into a new array, row by row, with a scan width equal to the image
        // width.
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    static void drag(Component c, int x0, int y0, int x1, int y1) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Sends two drag events with button 1 held, one at the start point and one at the end
            // point, then a release at the end point. No press event is sent.
            for (int[] p : new int[][] {{x0, y0}, {x1, y1}}) {
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_DOWN_MASK, p[0], p[1], 0, false, MouseEvent.NOBUTTON));
            }
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                    0, x1, y1, 1, false, MouseEvent.BUTTON1));
        });
    }

    /**
     * Fails with the button text as the message if no button has that exact text.
     */
    static void click(Component parent, String text) throws Exception {
        AbstractButton b = find(parent, text);
        assertNotNull(text, b);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    static AbstractButton find(Component c, String text) {
        // Depth-first search for the first button whose text equals the given text exactly.
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
            return (AbstractButton) c;
        }
        if (c instanceof java.awt.Container) {
            for (Component k : ((java.awt.Container) c).getComponents()) {
                AbstractButton b = find(k, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void glslDevPanelDrawsAnswersItsSymbolButtonsAndRotatesByDrag() throws Exception {
        MVis_GLSL_devPanel01 p = new MVis_GLSL_devPanel01();
        GLCanvas canvas = p.basePanel.getGLCanvas();
        show(p, canvas);
        assertTrue(drawnPixels(readBack(canvas)) > 500);
        // the model-view matrix reaches the shader: V * M, no longer all zeros
        float[] mv = p.basePanel.getMVMx();
        // multMatrix computes V times M into a new array, which is compared with the panel's
        // model-view matrix to within 1e-6.
        assertArrayEquals(com.jogamp.opengl.math.FloatUtil.multMatrix(p.basePanel.getVMx(), p.basePanel.getMMx(), new float[16]), mv, 1e-6f);

        // drawing also sets the symbol field, so it is read on the drawing (event) thread
        int[] ord = new int[2];
        // Both reads and the click run in one event-thread task, so no drawing can change the
        // symbol between them.
        SwingUtilities.invokeAndWait(() -> {
            ord[0] = p.basePanel.symbol.ordinal();
            find(p, "DecSymbol").doClick();
            ord[1] = p.basePanel.symbol.ordinal();
        });
        int n = MVis_GLSL_SymbolManager.SymbolTypes.values().length;
        // DecSymbol steps back by one and wraps. From ordinal 0 with n types, (0 + n - 1) % n
        // gives n - 1, the last type.
        assertEquals((ord[0] + n - 1) % n, ord[1]);
        // IncSymbol rebuilds the curve list, so its first element becomes a different object.
        Object firstCurve = p.basePanel.curves3D.getFirst();
        click(p, "IncSymbol");
        assertNotSame(firstCurve, p.basePanel.curves3D.getFirst());
        assertTrue(drawnPixels(readBack(canvas)) > 500);

        // The view matrix is copied before the drag, so the comparison below uses the values from
        // before it.
        float[] view = p.basePanel.getVMx().clone();
        drag(canvas, 150, 150, 220, 170);
        // A frame is rendered between the drag and the comparison.
        readBack(canvas);
        assertFalse(Arrays.equals(view, p.basePanel.getVMx()));
    }

    @Test
    public void glslCanvasDrawsEverySymbolInGrayscaleAndInItsColoursAgainAfterwards() throws Exception {
        MVis_GLSL_CanvasManager cm = new MVis_GLSL_CanvasManager();
        // The symbol is set before initOverrides. The animator is stopped so that only readBack
        // draws frames, and the mouse matrix is set to a scale of 40 on every axis.
        cm.symbol = MVis_GLSL_SymbolManager.SymbolTypes.TRI2D; // red, green and blue corners
        cm.initOverrides();
        cm.getAnimator().stop();
        com.jogamp.opengl.math.FloatUtil.makeScale(cm.getMouseRMx(), true, 40, 40, 40);
        GLCanvas canvas = cm.getGLCanvas();
        show(canvas, canvas);
        BufferedImage colour = readBack(canvas);
        assertFalse(gray(colour));
        // One colour-mode step makes every pixel gray.
        SwingUtilities.invokeAndWait(cm.colorManager::incColorMode);
        assertTrue(gray(readBack(canvas)));
        // a symbol chosen in grayscale is drawn gray too
        SwingUtilities.invokeAndWait(cm::decSymbolType);
        assertTrue(gray(readBack(canvas)));
        // Stepping the symbol back up and the colour mode once more must reproduce the first
        // colour image pixel for pixel.
        SwingUtilities.invokeAndWait(() -> {
            cm.incSymbolType();
            cm.colorManager.incColorMode();
        });
        assertArrayEquals(pixels(colour), pixels(readBack(canvas)));

        // a GL call that fails in init is not dropped: init throws with it as the cause
        MVis_GLSL_CanvasManager failing = new MVis_GLSL_CanvasManager() {
            @Override
            void loadBuffers(GL3 gl) {
                throw new GLException("no buffers");
            }
        };
        assertEquals("no buffers", initFailure(canvas, failing).getMessage());
    }

    @Test
    public void slScatterPanelOnASharedContextDrawsAndRotatesByDrag() throws Exception {
        // Only the shared drawable is passed, and the other arguments are null.
        MVis_SL_ScatterPlotPanel p = new MVis_SL_ScatterPlotPanel("Scatter", null, null, null, new MVis_SL_SharedAutoDrawable());
        GLCanvas canvas = p.universe.getCanvasManager().getCanvas();
        show(p, canvas);
        assertTrue(drawnPixels(readBack(canvas)) > 300);
        // the arc ball (2D object 1) turns with the drag
        MVis_SL_SceneObject arcBall = p.universe.getCanvasManager().getSceneObjects2D(1);
        float[] mv = arcBall.getMV().getMatrix().clone();
        drag(canvas, 150, 150, 220, 170);
        readBack(canvas);
        assertFalse(Arrays.equals(mv, arcBall.getMV().getMatrix()));

        // the scene is rebuilt: axes and arc ball again, drawn
        MVis_SL_CanvasManager cm = p.universe.getCanvasManager();
        // depopulate needs the GL context, so it runs inside invoke. Afterwards the scene's 2-D
        // list holds only the axes and the arc ball.
        canvas.invoke(true, d -> {
            cm.depopulate(d);
            return true;
        });
        assertEquals(2, cm.getSceneObjects2D().size());
        assertTrue(drawnPixels(readBack(canvas)) > 300);

        // an IO error while loading the shaders is not dropped: init throws with it as the cause
        MVis_SL_CanvasManager failing = new MVis_SL_CanvasManager(null) {
            @Override
            public String[] loadShaderFile(String fileName) throws IOException {
                throw new IOException(fileName);
            }
        };
        assertTrue(initFailure(canvas, failing) instanceof IOException);
    }

    /**
     * Counts the random objects as the 2-D objects minus the axes and arc ball, plus all 3-D
     * objects. The lists are read on the event thread.
     */
    private static int randomObjects(MVis_SL_CanvasManager cm) throws Exception {
        int[] n = new int[1];
        SwingUtilities.invokeAndWait(() -> n[0] = cm.getSceneObjects2D().size() - 2 + cm.getSceneObjects3D().size());
        return n[0];
    }

    @Test
    public void slRandomPanelPlotsAtOnceAndAnswersStartStopClear() throws Exception {
        MVis_SL_RandomPlotPanel p = new MVis_SL_RandomPlotPanel(null, null);
        MVis_SL_CanvasManager cm = p.universe.getCanvasManager();
        show(p, cm.getCanvas());
        // Random plotting starts when the panel is shown, so after 500 ms the scene already holds
        // random objects.
        Thread.sleep(500);
        click(p, "Stop Random");
        int n = randomObjects(cm);
        assertTrue(n > 0);
        // Stop is checked by the count staying the same over 300 ms.
        Thread.sleep(300);
        assertEquals(n, randomObjects(cm));
        assertTrue(drawnPixels(readBack(cm.getCanvas())) > 300);
        // Clear removes every random object and leaves the two fixed 2-D objects in place.
        click(p, "Clear");
        assertEquals(0, randomObjects(cm));
        assertEquals(2, cm.getSceneObjects2D().size());
        click(p, "Start Random");
        Thread.sleep(300);
        click(p, "Stop Random");
        assertTrue(randomObjects(cm) > 0);
    }

    @Test
    public void randomPlotterKeepsAxesAndArcBallWhenItWrapsAround() {
        MVis_SL_Universe u = new MVis_SL_Universe(null);   // never shown: display() draws nothing
        MVis_SL_RandomPlotter rp = new MVis_SL_RandomPlotter(u);
        MVis_SL_SceneObject axes = u.getCanvasManager().getSceneObjects2D(0);
        MVis_SL_SceneObject arcBall = u.getCanvasManager().getSceneObjects2D(1);
        // 4000 updates leave 1002 2-D objects, which is the axes and arc ball plus 1000 random
        // ones. Older random objects are replaced while the first two stay in place.
        for (int i = 0; i < 4000; i++) {
            rp.randomUpdate();
        }
        assertEquals(1002, u.getCanvasManager().getSceneObjects2D().size());
        assertSame(axes, u.getCanvasManager().getSceneObjects2D(0));
        assertSame(arcBall, u.getCanvasManager().getSceneObjects2D(1));
        // an object made from the matrices alone has no shape, and is deleted all the same
        MVis_SL_CanvasManager cm = u.getCanvasManager();
        new MVis_SL_SceneObject(cm.getProjMatrix(), cm.getViewMatrix()).delete();
    }
}
