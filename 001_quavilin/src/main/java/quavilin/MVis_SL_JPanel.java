package quavilin;

import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLException;

import javax.swing.JPanel;

public class MVis_SL_JPanel extends JPanel{
	protected MVis_SL_Universe universe = null;
	private boolean hasGLCanvas = false;

	public MVis_SL_JPanel() {
		super();
	}
	
	public void setHasGLCanvas(boolean hasGL) {
		hasGLCanvas = hasGL;
	}
	public boolean getHasGLCanvas() {
		return hasGLCanvas;
	}

	/**
	 * Shares glad with the universe's canvas, then makes glad's GL context current on the calling
	 * thread. Any exception is rethrown as a GLException with it as the cause.
	 */
	public void activateGL(GLAutoDrawable glad) {
		try {
			universe.getCanvasManager().getCanvas().setSharedAutoDrawable(glad);
   			glad.getContext().makeCurrent();
   		} catch (Exception e) {
   			throw new GLException(e);
   		}
	}
	
}
