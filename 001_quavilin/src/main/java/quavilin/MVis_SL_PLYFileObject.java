package quavilin;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;

public class MVis_SL_PLYFileObject {
	
	private int firstLine;		//ie first line of positional data (see PLY format specification)				
	
	/**
	 * Mean of the loaded vertex positions, set by find_center and then subtracted from every
	 * vertex by translate_to_000, so getX, getY and getZ return coordinates relative to it.
	 */
	private float center_x, center_y, center_z;
	private int num_ver, num_fac;
	/**
	 * counter_x, counter_y and counter_z hold how many faces touched each vertex; all three are
	 * incremented together, so they always end up equal.
	 */
	private float[] x, y, z, nx, ny, nz, counter_x, counter_y, counter_z;
	/**
	 * Corner indices of each triangle, zero-based into x, y and z, one entry per face.
	 */
	private int[] v1, v2, v3;
	
	/**
	 * Per-vertex colour components in 0..1, filled by whichever heatmap method ran last.
	 */
	private float[] r;
	private float[] g;
	private float[] b;
	
	/**
	 * Fourth value on each vertex line; only the heatmap methods read it.
	 */
	private float variance[];
	
	public MVis_SL_PLYFileObject(){

		parse();
		find_center();
		translate_to_000();
		calculate_normal_vector();
	}
	
	public int getNumFac(){return(num_fac);}
	public int getNumVer(){return(num_ver);}
	
	public float getX(int index){return(x[index]);}
	public float getY(int index){return(y[index]);}
	public float getZ(int index){return(z[index]);} 
	
	public float getNormalX(int index){return(nx[index]);} 
	public float getNormalY(int index){return(ny[index]);} 
	public float getNormalZ(int index){return(nz[index]);} 

	public float getCenterX(){return(center_x);} 
	public float getCenterY(){return(center_y);} 
	public float getCenterZ(){return(center_z);} 
	
	public float getColorR(int index){return(r[index]);} 
	public float getColorG(int index){return(g[index]);} 
	public float getColorB(int index){return(b[index]);} 
	
	public int getV1(int index){return(v1[index]);} 
	public int getV2(int index){return(v2[index]);} 
	public int getV3(int index){return(v3[index]);} 
	
	private void parse(){
		
		//need to know how many lines it takes to get to data, for now its hardcoded
		//MAKE SURE THIS IS CORRECT BEFORE RUNNING
		firstLine = 11;
		
		// The file name is fixed and read relative to the working directory; any failure here
		// stops the constructor with that failure as the cause.
		try (BufferedReader in = new BufferedReader(new FileReader("head_VAR.ply"))) {
			// counter is the 1-based line number, because it is incremented before each read.
			int counter = 0;
			while (true){
				counter = counter+1;
				String text = in.readLine();
				if(text == null){
					System.out.println("Reached end of scan file");
					break;
				}
				else if (counter < firstLine) {
					if(counter==3){
		    			StringTokenizer tokenizer = new StringTokenizer(text, " " );
		    			tokenizer.nextToken();
		    			tokenizer.nextToken();
		    			this.num_ver = Integer.parseInt(tokenizer.nextToken());
		    			System.out.println("Vertices = " + num_ver);
		    			
		    			x = new float[num_ver];
		    			y = new float[num_ver];
		    			z = new float[num_ver];
		    			nx = new float[num_ver];
		    			ny = new float[num_ver];
		    			nz = new float[num_ver];
		    			
		    			r = new float[num_ver];
		    			g = new float[num_ver];
		    			b = new float[num_ver];
		    			
		    			variance = new float[num_ver];
		    		}else if(counter==8){
		    			StringTokenizer tokenizer = new StringTokenizer(text, " " );
		    			tokenizer.nextToken();
		    			tokenizer.nextToken();
		    			this.num_fac = Integer.parseInt(tokenizer.nextToken());
		    			System.out.println("Faces = " +num_fac);
		    			
		    			//Create the vertex index array
		    			v1 = new int[num_fac];
		    			v2 = new int[num_fac];
		    			v3 = new int[num_fac];
		    		}
				}
				else if (counter >= firstLine && counter <= num_ver+(firstLine-1)){
	    			StringTokenizer tokenizer = new StringTokenizer(text, " " );
	    			x[counter-firstLine] = Float.parseFloat(tokenizer.nextToken());
	    			y[counter-firstLine] = Float.parseFloat(tokenizer.nextToken());
	    			z[counter-firstLine] = Float.parseFloat(tokenizer.nextToken());
	    			variance[counter-firstLine] = Float.parseFloat(tokenizer.nextToken());

				
				}
				else if (counter <= num_ver+num_fac+(firstLine-1)){
	    			StringTokenizer tokenizer = new StringTokenizer(text, " " );
	    			Integer.parseInt(tokenizer.nextToken()); //to remove the number 3 at the beginning of each row
	    			v1[counter-firstLine-num_ver] = Integer.parseInt(tokenizer.nextToken());
					v2[counter-firstLine-num_ver] = Integer.parseInt(tokenizer.nextToken());
					v3[counter-firstLine-num_ver] = Integer.parseInt(tokenizer.nextToken());

				}
			}
			 // Runs only after the variance array is complete, so a newly built object is coloured
			 // with the whole-range map.
			 generate_whole_heatmap();
		}catch (Exception e) { 
				throw new RuntimeException(e);
	    }
		
	}
	
	/**
	 * Rescales each variance linearly so the minimum maps to 0 and the maximum to 1, then picks a
	 * colour band. For example, min 2 and max 12 give a1 = 0.1 and a2 = -0.2, so variance 3 maps
	 * to 0.1 and gets (0.5, 1, 0.25). Values at 0.25 and above, including the maximum, are red.
	 */
	public void generate_whole_heatmap(){
		float min_var = variance[0], max_var = variance[0];
		for(int i=0; i<num_ver; i++){
			if(min_var > variance[i]){
				min_var = variance[i];
			}
			if(max_var < variance[i]){
				max_var = variance[i];
			}
		}
			
		float a1 = (float) (1.0/(max_var - min_var));
		float a2 = (float) (-(min_var)/(max_var - min_var));
		
		for(int i=0; i<num_ver; i++){
			float var = a1*variance[i] + a2;
			
			if(var >=0.0f && var < 0.02f){
				r[i] = 0f;
				g[i] = 0f;
				b[i] = 1f;
			}
			else if(var >= 0.02f && var < 0.04f){	
				r[i] = 0f;
				g[i] = 0.5f;
				b[i] = 1f;
			}
			else if(var >= 0.04f && var < 0.06f){	
				r[i] = 0f;
				g[i] = 1f;
				b[i] = 1f;
			}
			else if(var >= 0.06f && var < 0.08f){	
				r[i] = 0f;
				g[i] = 1f;
				b[i] = 0.5f;
			}
			else if(var >= 0.08f && var < 0.1f){	
				r[i] = 0f;
				g[i] = 1f;
				b[i] = 0f;
			}
			else if(var >= 0.1f && var < 0.15f){	
				r[i] = 0.5f;
				g[i] = 1f;
				b[i] = 0.25f;
			}
			else if(var >= 0.15f && var < 0.2f){	
				r[i] = 1f;
				g[i] = 1f;
				b[i] = 0.5f;
			}
			else if(var >= 0.2f && var < 0.25f){	
				r[i] = 1f;
				g[i] = 0.5f;
				b[i] = 0f;
			}
			else{
				r[i] = 1f;
				g[i] = 0f;
				b[i] = 0f;			
			}
				
			
		}
		return;
	}
	
	/**
	 * Uses the same rescaling as generate_whole_heatmap, but the bands cover only 0 to 0.06 of the
	 * range, so the smallest variances spread over all the colours. Anything at 0.06 or above is
	 * grey 0.7. With min 2 and max 12, variance 2.5 maps to 0.05 and is red.
	 */
	public void generate_partial_heatmap(){
		float min_var = variance[0], max_var = variance[0];
		for(int i=0; i<num_ver; i++){
			if(min_var > variance[i]){
				min_var = variance[i];
			}
			if(max_var < variance[i]){
				max_var = variance[i];
			}
		}
			
		float a1 = (float) (1.0/(max_var - min_var));
		float a2 = (float) (-(min_var)/(max_var - min_var));
		
		for(int i=0; i<num_ver; i++){
			float var = a1*variance[i] + a2;
			
			if(var >=0.0f && var < 0.004f){
				r[i] = 0f;
				g[i] = 0f;
				b[i] = 1f;
			}
			else if(var >= 0.004f && var < 0.008f){	
				r[i] = 0f;
				g[i] = 0.5f;
				b[i] = 1f;
			}
			else if(var >= 0.008f && var < 0.012f){	
				r[i] = 0f;
				g[i] = 1f;
				b[i] = 1f;
			}
			else if(var >= 0.012f && var < 0.016f){	
				r[i] = 0f;
				g[i] = 1f;
				b[i] = 0.5f;
			}
			else if(var >= 0.016f && var < 0.02f){	
				r[i] = 0f;
				g[i] = 1f;
				b[i] = 0f;
			}
			else if(var >= 0.02f && var < 0.03f){	
				r[i] = 0.5f;
				g[i] = 1f;
				b[i] = 0.25f;
			}
			else if(var >= 0.03f && var < 0.04f){	
				r[i] = 1f;
				g[i] = 1f;
				b[i] = 0.5f;
			}
			else if(var >= 0.04f && var < 0.05f){	
				r[i] = 1f;
				g[i] = 0.5f;
				b[i] = 0f;
			}
			else if(var >= 0.05f && var < 0.06f){	
				r[i] = 1f;
				g[i] = 0f;
				b[i] = 0f;
			}
			else{
				r[i] = 0.7f;
				g[i] = 0.7f;
				b[i] = 0.7f;			
			}

		}
		return;
	}
	
	/**
	 * Must run after parse, because it needs the triangle indices. Each face normal is the cross
	 * product of P = v3 - v1 and Q = v2 - v1. It is added unnormalised to all three corners, and
	 * each sum is then divided by the number of faces at that vertex. The result is an average,
	 * not a unit vector, and larger faces weigh more.
	 */
	private void calculate_normal_vector(){
		// These replace the normal arrays allocated in parse.
		nx = new float[num_ver];
		ny = new float[num_ver];
		nz = new float[num_ver];
		
		counter_x = new float[num_ver];
		counter_y = new float[num_ver];
		counter_z = new float[num_ver];
		
		for(int i=0; i<num_ver; i++){
			nx[i] = 0;
			ny[i] = 0;
			nz[i] = 0;
			
			counter_x[i] = 0;
			counter_y[i] = 0;
			counter_z[i] = 0;
		}
		
		for(int i=0; i<num_fac; i++){
			float Qx = x[v2[i]] - x[v1[i]];
			float Qy = y[v2[i]] - y[v1[i]];
			float Qz = z[v2[i]] - z[v1[i]];
			float Px = x[v3[i]] - x[v1[i]];
			float Py = y[v3[i]] - y[v1[i]];
			float Pz = z[v3[i]] - z[v1[i]];
			
			nx[v1[i]] = nx[v1[i]] + (Py*Qz-Pz*Qy);
			ny[v1[i]] = ny[v1[i]] + (Pz*Qx-Px*Qz);
			nz[v1[i]] = nz[v1[i]] + (Px*Qy-Py*Qx);
			counter_x[v1[i]] = counter_x[v1[i]]+1;
			counter_y[v1[i]] = counter_y[v1[i]]+1;
			counter_z[v1[i]] = counter_z[v1[i]]+1;
			nx[v2[i]] = nx[v2[i]] + (Py*Qz-Pz*Qy);
			ny[v2[i]] = ny[v2[i]] + (Pz*Qx-Px*Qz);
			nz[v2[i]] = nz[v2[i]] + (Px*Qy-Py*Qx);
			counter_x[v2[i]] = counter_x[v2[i]]+1;
			counter_y[v2[i]] = counter_y[v2[i]]+1;
			counter_z[v2[i]] = counter_z[v2[i]]+1;
			nx[v3[i]] = nx[v3[i]] + (Py*Qz-Pz*Qy);
			ny[v3[i]] = ny[v3[i]] + (Pz*Qx-Px*Qz);
			nz[v3[i]] = nz[v3[i]] + (Px*Qy-Py*Qx);
			counter_x[v3[i]] = counter_x[v3[i]]+1;
			counter_y[v3[i]] = counter_y[v3[i]]+1;
			counter_z[v3[i]] = counter_z[v3[i]]+1;
		}
		
		for(int i=0; i<num_ver; i++){
			nx[i] = nx[i]/counter_x[i];
			ny[i] = ny[i]/counter_y[i];
			nz[i] = nz[i]/counter_z[i];
		}
		
		return;
	}
	
	/**
	 * The centre is the arithmetic mean of all vertices; for example, x values 0, 2 and 7 give
	 * center_x 3.
	 */
	private void find_center(){
		
		float _min_x = x[0];
		float _min_y = y[0];
		float _min_z = z[0];
		float _max_x = x[0];
		float _max_y = y[0];
		float _max_z = z[0];

		for(int i=1; i<num_ver; i++){
			if(x[i] < _min_x){
				_min_x = x[i];
			}
			if(x[i] > _max_x){
				_max_x = x[i];
			}
			if(y[i] < _min_y){
				_min_y = y[i];
			}
			if(y[i] > _max_y){
				_max_y = y[i];
			}
			if(z[i] < _min_z){
				_min_z = z[i];
			}
			if(z[i] > _max_z){
				_max_z = z[i];
			}

		}
		float av_x=0;
		float av_y=0;
		float av_z=0;

		for(int i=0; i<num_ver; i++){
			av_x = av_x + x[i];
			av_y = av_y + y[i];
			av_z = av_z + z[i];
		}
		center_x = av_x/num_ver;
		center_y = av_y/num_ver;
		center_z = av_z/num_ver;
	
		return;
	}
	
	/**
	 * Subtracting the same offset leaves edge vectors unchanged, so the normals computed
	 * afterwards match those of the untranslated mesh.
	 */
	private void translate_to_000(){
		//MAY NOT NEED TO USE THIS METHOD SINCE THE OBJECT GETS TRANSLATED IN THE SCENE TOO.
		//THE NORMALS WILL GO OUT OF WHACK THOUGH.
		for(int i=0; i<num_ver; i++){
			x[i] = x[i] - center_x;
			y[i] = y[i] - center_y;
			z[i] = z[i] - center_z;
		}		
	}
	
	/**
	 * Releases positions, normals and face counters but keeps colours, face indices, counts and
	 * centre. After this call the position and normal getters throw NullPointerException.
	 */
	public void delete_data(){
		x = null;
		y = null;
		z = null;
		nx = null;
		ny = null;
		nz = null;
		counter_x = null;
		counter_y = null;
		counter_z = null;		
	}
	
}
