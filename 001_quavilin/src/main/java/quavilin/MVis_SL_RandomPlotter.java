package quavilin;

public class MVis_SL_RandomPlotter {

	private int nToUseRandom = 0;
	private int[] useArrayRandom = null;
	private int maxNRandom = 1000;
	private int currentNRandom2D = 0;
	private int currentNRandom3D = 0; 
	private int currentNRandomTextures = 0;
	private boolean arrayFull2D = false;
	private boolean arrayFull3D = false;
	private boolean arrayFullTexture = false;
	
	float scaleReductionFactor = 10;

	private String[] imageFilenameArray = {"01_rooster.jpg", 
			"02_moon", "03_monkey", "04_no_poop.gif" };
	
	MVis_SL_Universe universe = null;
	
	public MVis_SL_RandomPlotter(MVis_SL_Universe u){
		universe = u;
	}
	
	public void randomUpdate() {
		
		// Gives an integer from 0 to 10, so shapeIndex ranges over 2..12; 11 and 12 add nothing, 3
		// is a line, and every other value is looked up through universe.getShape.
		int shapeIndex = 2 + (int)(Math.random()*11);

		switch(shapeIndex){
			//indices above 10 add nothing
			case 12:
			case 11:
		        break;
		
		    case 3:		//line
		    	
		    	// The counter is incremented before use, so insert positions run from 1 to
		    	// maxNRandom; on reaching maxNRandom it wraps to 0 and later additions overwrite
		    	// existing slots.
		    	currentNRandom2D++;		//to index in the array
		    	
				MVis_SL_SceneObject sceneObject = new MVis_SL_SceneObject();
		    	
		    	//set its shape
		    	sceneObject.shape.makeLine((float)(2.0*Math.random()-1), 
		    			(float)(2.0*Math.random()-1),
		    			(float)(2.0*Math.random()-1),
		    			(float)(2.0*Math.random()-1),
		    			(float)(2.0*Math.random()-1),
		    			(float)(2.0*Math.random()-1),
		    			(float)Math.random(),
		    			(float)Math.random(),
		    			(float)Math.random());
		    	
		    	// Until the first wrap, objects are appended; after it they replace older entries
		    	// at the counter position, counted after the axes and the arc ball.
		    	if(arrayFull2D){
					universe.insertToSceneObjects2D(sceneObject, currentNRandom2D + 2);	// after the axes and the arc ball
				}else{
					universe.addToSceneObjects2D(sceneObject);
					}
				
				if(currentNRandom2D == maxNRandom){	//allows you to write over old data
					currentNRandom2D = 0;
					arrayFull2D = true;
				}
		    	
		    	break;
		    	
		    default:	//populate it randomly with 2D and 3D displays
		        //make new object based on the shapeIndex variable
				MVis_SL_SceneObject sceneObject2 = 
						new MVis_SL_SceneObject(universe.getShape(shapeIndex), universe.getProjMatrix(), universe.getViewMatrix(), shapeIndex);
				
				// A shape with two vertex attributes counts as 2D and shares the 2D counter and
				// array with lines.
				if(sceneObject2.getShape().getNumVertexAttributes() == 2){		//i.e. a 2D scene object
					currentNRandom2D++;									//to index in the array
					//move it randomly into the scene in the x, y and z axes
					float x = (float) (2.5*(Math.random()-0.5));
					float y = (float) (2.5*(Math.random()-0.5));
					float z = (float) (2.5*(Math.random()-0.5));
					sceneObject2.setTranslationMatrix(x, y, z);
					sceneObject2.setSceneCenter(x, y, z);
	
					float size = (float) (Math.random()/scaleReductionFactor);
					//scaling not applied for 2D objects
					
					
					sceneObject2.setColorArray((float)Math.random(), (float)Math.random(), (float)Math.random());
	
					//add it to the relevant list of objects in the universe object
					if(arrayFull2D){
						universe.insertToSceneObjects2D(sceneObject2, currentNRandom2D + 2);
					}else{
						universe.addToSceneObjects2D(sceneObject2);
					}
					
					if(currentNRandom2D == maxNRandom){	//allows you to write over old data
						currentNRandom2D = 0;
						arrayFull2D = true;
					}
					
				}else{	//i.e. a 3D scene object
					currentNRandom3D++;	//to index in the array
					
					//move it randomly into the scene in each of the 3 axes
					float x = (float) (2.5*(Math.random()-0.5));
					float y = (float) (2.5*(Math.random()-0.5));
					float z = (float) (2.5*(Math.random()-0.5));
					sceneObject2.setTranslationMatrix(x, y, z);
					sceneObject2.setSceneCenter(x, y, z);
	
					float size = (float) (Math.random()/scaleReductionFactor);
	
					//colour it randomly
					sceneObject2.setColorArray((float)Math.random(), (float)Math.random(), (float)Math.random());
	
					//add it to the relevant list of objects in the universe object
					if(arrayFull3D){
						universe.insertToSceneObjects3D(sceneObject2, currentNRandom3D);
					}else{
						universe.addToSceneObjects3D(sceneObject2);
					}
					
					if(currentNRandom3D == maxNRandom){	//allows you to write over old data
						currentNRandom3D = 0;
						arrayFull3D = true;
					}
					
				}
		}
		
		//display the changes to the GL canvas
		universe.display();
	}

	private void addRandomImage(){
		//pick a texture
		int nImages = imageFilenameArray.length;
		int imageI = (int) (Math.random()*nImages);
		MVis_SL_SceneObject_Texture sceneObject = 
				new MVis_SL_SceneObject_Texture(universe.getTexture(imageFilenameArray[imageI]),
						universe.getProjMatrix(), universe.getViewMatrix());
		
		currentNRandomTextures++;
		
		//move it randomly into the scene in the x, y and z axes
		float x = (float) (2.5*(Math.random()-0.5));
		float y = (float) (2.5*(Math.random()-0.5));
		float z = (float) (2.5*(Math.random()-0.5));
		sceneObject.setTranslationMatrix(x, y, z);
		sceneObject.setSceneCenter(x, y, z);
		
		//scale it randomly to the scene
		float size = (float) (Math.random()/scaleReductionFactor);
		sceneObject.setScalingMatrix(size, size, size);
		
		//colour it randomly
		sceneObject.setColorArray((float)Math.random(), (float)Math.random(), (float)Math.random());
		
		//add it to the relevant universe object list
		if(arrayFullTexture){
			universe.insertToSceneObjectsTexture(sceneObject, currentNRandomTextures);
		}else{
			universe.addToSceneObjectsTexture(sceneObject);
		}
		
		if(this.currentNRandomTextures == maxNRandom){	//allows you to write over old data
			this.currentNRandomTextures = 0;
			arrayFullTexture = true;
		}
		
		
	}
	private void addRandomSurface(){
		
	}
	private void addRandomText(){
		
	}
	/**
	 * Resets every counter and full flag along with the display, so the next additions are
	 * appended again from the start.
	 */
	public void clearRandom() {	//need to clear the currentArrays
		universe.clearDisplay();
		currentNRandom2D = 0;
		currentNRandom3D = 0;
		currentNRandomTextures = 0;
		arrayFull2D = false;
		arrayFull3D = false;
		arrayFullTexture = false;
	}
	
}
