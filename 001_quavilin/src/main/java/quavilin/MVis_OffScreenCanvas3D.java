/*
 * A Java 3D canvas, created on-screen or off-screen, whose doRender draws one frame into a new
 * ARGB image and returns it.
 */
package quavilin;

import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent2D;

public class MVis_OffScreenCanvas3D extends Canvas3D{
	private static final long serialVersionUID = 1L;

	public MVis_OffScreenCanvas3D(GraphicsConfiguration graphicsConfiguration, boolean offScreen) {
		super(graphicsConfiguration, offScreen);
	
	}
	/**
	 * Sets a width×height ARGB image as the off-screen buffer, renders, blocks until drawing
	 * finishes, reads the image back, then clears the buffer so the next call can attach a new
	 * one.
	 */
	BufferedImage doRender(int width, int height) {
		BufferedImage bImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		ImageComponent2D buffer = new ImageComponent2D(ImageComponent2D.FORMAT_RGBA, bImage);
		setOffScreenBuffer(buffer);
		getOffScreenBuffer().getHeight();
		getOffScreenBuffer().getWidth();
		bImage.getHeight();
		bImage.getWidth();
		renderOffScreenBuffer();
		waitForOffScreenRendering();
		bImage = getOffScreenBuffer().getImage();
		setOffScreenBuffer(null);
		return bImage;
	}
	
	public void postSwap() {}
}
