/*
 * Owns one canvas manager, built from the shared drawable, and passes scene edits and view queries
 * straight through to it. The insert methods take a position counted from 1 and pass it on as a
 * zero-based index. clearDisplay does not leave the scene empty, because it puts back the axes and
 * arcball objects.
 */
package quavilin;

import com.jogamp.opengl.util.texture.Texture;

//------------------------------------------------------------------------------


public class MVis_SL_Universe {

/*

  The Universe wraps an MVis_SL_CanvasManager. It provides the methods by which
  the canvas is controlled.

*/

  private MVis_SL_CanvasManager canvasManager = null;

//------------------------------------------------------------------------------

  public MVis_SL_Universe(MVis_SL_SharedAutoDrawable sGLAD) {

	  // Each universe gets its own manager, bound to the shared drawable passed in.
	  canvasManager = new MVis_SL_CanvasManager(sGLAD);
  }

//------------------------------------------------------------------------------

  public MVis_SL_CanvasManager getCanvasManager() {
      
      return canvasManager;
  }
  
//------------------------------------------------------------------------------

  public void setWindowSize(int x, int y){

   canvasManager.setWindowSize(x, y);

  }

//------------------------------------------------------------------------------

  public void drawAxisLines() {
  }


//------------------------------------------------------------------------------

  public void clearDisplay() {  

    // After clearing, the axes object and then the arcball object are added again, so a cleared
    // scene still holds these two.
    canvasManager.clearSceneObjects();

    canvasManager.addAxesSceneObject();
    canvasManager.addArcBallSceneObject();
  }


  public void display() {
      
      // Asks the canvas to run a render pass now.
      canvasManager.getCanvas().display();
  }

//------------------------------------------------------------------------------

  public void insertToSceneObjects2D(MVis_SL_SceneObject sceneObject,  int pos) { 

    // pos counts from 1, so pos 1 becomes index 0 in the manager.
    canvasManager.insertToSceneObjects2D(sceneObject, pos-1);
  }

//------------------------------------------------------------------------------

  public void addToSceneObjects2D(MVis_SL_SceneObject sceneObject) { 

    // Appends to the end of the 2D list instead of inserting at a position.
    canvasManager.addToSceneObjects2D(sceneObject);
  }


//------------------------------------------------------------------------------

  public void insertToSceneObjects3D(MVis_SL_SceneObject sceneObject,  int pos) { 

    // The same pos-1 shift as the 2D insert.
    canvasManager.insertToSceneObjects3D(sceneObject, pos-1);
  }

//------------------------------------------------------------------------------

  public void addToSceneObjects3D(MVis_SL_SceneObject sceneObject) { 

    canvasManager.addToSceneObjects3D(sceneObject);
  }

//------------------------------------------------------------------------------

  public void insertToSceneObjectsTexture(MVis_SL_SceneObject_Texture sot,  int pos) { 

    // The same pos-1 shift applies to texture objects.
    canvasManager.insertToSceneObjectsTexture(sot, pos-1);
  }

//------------------------------------------------------------------------------

  public void addToSceneObjectsTexture(MVis_SL_SceneObject_Texture sot) { 

    canvasManager.addToSceneObjectsTexture(sot);
  }

//------------------------------------------------------------------------------

  public float getViewX() {

    // The view coordinates are read from the manager on every call, not cached here.
    return canvasManager.getViewX();
  }


  public float getViewY() {

    return canvasManager.getViewY();
  }

  public float getViewZ() {

    return canvasManager.getViewZ();
  }

  public MVis_SL_Shape getShape(int i) {
      
      return canvasManager.getShape(i);
  }

  public MVis_SL_OpenGLMatrix getProjMatrix() {
      
      return canvasManager.getProjMatrix();
  }

  public MVis_SL_OpenGLMatrix getViewMatrix() {
      
      return canvasManager.getViewMatrix();
  }
//------------------------------------------------------------------------------
  
  public Texture getTexture(String fn) {
      
	  // Looks up the texture by file name through the manager.
	  return canvasManager.getTexture(fn);
  }
  
}
