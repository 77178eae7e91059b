/*
 * Builds a Swing panel that puts a GLSL plotter's canvas in the centre and a button bar along the
 * bottom, then fills the plotter with test geometry: a cube outline, two crossing 2D lines, 100
 * random symbols, 100 flat sine arcs and 100 3D arcs. The constructor generates the data before
 * building the buttons, then calls initOverrides, stops the animator and calls initMx, all before
 * the canvas is added. The IncSymbol button pauses the animator while it regenerates the data;
 * DecSymbol passes through to decSymbolType.
 */
package quavilin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class MVis_GLSL_devPanel01 extends JPanel {

    /**
     * The one plotter this panel owns; every data, animator and canvas call goes through it.
     */
    MVis_GLSL_Plotter basePanel=null;

    public MVis_GLSL_devPanel01() {
        basePanel = new  MVis_GLSL_Plotter();
        generateData();
        initComponents();
        basePanel.initOverrides();
        basePanel.getAnimator().stop();
        basePanel.initMx();
        // The canvas is added only after initComponents has set the BorderLayout, so CENTER takes
        // effect.
        this.add(basePanel.getGLCanvas(), BorderLayout.CENTER);
    }



    private void generateData() {
        // Loading is turned on before the symbols are cleared and rebuilt, and turned off only
        // after every element and curve has been added.
        basePanel.setLoadingSymbols(true);
        basePanel.clearSymbolElements();
        int s=-1;
        // boxScale is 1/sqrt(12), about 0.2887, so the cube spans about 0.577 on each axis around
        // the origin.
        float boxScale=(float)(1./Math.sqrt(12.));
        // The twelve cube edges: four in the z=+boxScale face with red 128, four in the
        // z=-boxScale face with green 128, and four edges parallel to z with blue 128.
        basePanel.add3DLineElement(MVis_GLSL_SymbolManager.SymbolTypes.LIN3D, 128,0,0,1.f, boxScale,boxScale,boxScale, -boxScale,boxScale,boxScale);
        basePanel.add3DLineElement(MVis_GLSL_SymbolManager.SymbolTypes.LIN3D, 128,0,0,1.f, -boxScale,boxScale,boxScale, -boxScale,-boxScale,boxScale);
        basePanel.add3DLineElement(MVis_GLSL_SymbolManager.SymbolTypes.LIN3D, 128,0,0,1.f, -boxScale,-boxScale,boxScale, boxScale,-boxScale,boxScale);
        basePanel.add3DLineElement(MVis_GLSL_SymbolManager.SymbolTypes.LIN3D, 128,0,0,1.f, boxScale,-boxScale,boxScale, boxScale,boxScale,boxScale);
        basePanel.add3DLineElement(MVis_GLSL_SymbolManager.SymbolTypes.LIN3D, 0,128,0,1.f, boxScale,boxScale,-boxScale, -boxScale,boxScale,-boxScale);
        basePanel.add3DLineElement(MVis_GLSL_SymbolManager.SymbolTypes.LIN3D, 0,128,0,1.f, -boxScale,boxScale,-boxScale, -boxScale,-boxScale,-boxScale);
        basePanel.add3DLineElement(MVis_GLSL_SymbolManager.SymbolTypes.LIN3D, 0,128,0,1.f, -boxScale,-boxScale,-boxScale, boxScale,-boxScale,-boxScale);
        basePanel.add3DLineElement(MVis_GLSL_SymbolManager.SymbolTypes.LIN3D, 0,128,0,1.f, boxScale,-boxScale,-boxScale, boxScale,boxScale,-boxScale);
        basePanel.add3DLineElement(MVis_GLSL_SymbolManager.SymbolTypes.LIN3D, 0,0,128,1.f, boxScale,boxScale,-boxScale, boxScale,boxScale,boxScale);
        basePanel.add3DLineElement(MVis_GLSL_SymbolManager.SymbolTypes.LIN3D, 0,0,128,1.f, -boxScale,boxScale,-boxScale, -boxScale,boxScale,boxScale);
        basePanel.add3DLineElement(MVis_GLSL_SymbolManager.SymbolTypes.LIN3D, 0,0,128,1.f, -boxScale,-boxScale,-boxScale, -boxScale,-boxScale,boxScale);
        basePanel.add3DLineElement(MVis_GLSL_SymbolManager.SymbolTypes.LIN3D, 0,0,128,1.f, boxScale,-boxScale,-boxScale, boxScale,-boxScale,boxScale);
        // Two lines with red and blue at 128 run from -1 to 1 along each 2D axis, crossing at the
        // origin.
        basePanel.add2DLineElement(MVis_GLSL_SymbolManager.SymbolTypes.LIN2D, 128,0,128,1.f, -1.f,0.f,1.f,0.f);
        basePanel.add2DLineElement(MVis_GLSL_SymbolManager.SymbolTypes.LIN2D, 128,0,128,1.f, 0.f,-1.f,0.f,1.f);

        boolean first=true;
        int nElements=100;
        int red=128;
        int green=128;
        int blue=128;
        for (int i=0;i<nElements;i++) {
            float x1=(float)(Math.random()-0.5);
            float y1=(float)(Math.random()-0.5);
            float z1=(float)(Math.random()-0.5);
            // The first point always picks a colour and a symbol; after that, about 30% of points
            // (random above 0.7) start a new run, so runs of points share a colour and symbol.
            if (first || Math.random()>.7) {
                first=false;
                red=(int)Math.round((Math.random()*255));
                green=(int)Math.round((Math.random()*255));
                blue=(int)Math.round((Math.random()*255));
                boolean goodSymbol=false;
                do {
                    // floor(random*10 + 1) gives 1 to 10, and the loop rejects 1 and 6, so s ends
                    // up in 2..5 or 7..10.
                    s=(int)Math.floor((Math.random()*10) + 1);
                    goodSymbol=(s!=1 && s!=6);            //line types are never picked at random
                } while (!goodSymbol);
            }
            if (s==1 || s==6) {
                float x2=(float)(Math.random()-0.5);
                float y2=(float)(Math.random()-0.5);
                float z2=(float)(Math.random()-0.5);
                if (s==1) {
                    basePanel.add2DLineElement(MVis_GLSL_SymbolManager.SymbolTypes.values()[s], red,green,blue,1.f, x1,y1,x2,y2);
                } else {
                    basePanel.add3DLineElement(MVis_GLSL_SymbolManager.SymbolTypes.values()[s], red,green,blue,1.f, x1,y1,z1,x2,y2,z2);

                }
            } else {
                // s from 2 to 5 goes to the 2D symbol call at (x1,y1); s from 7 to 10 goes to the
                // 3D call, which also uses z1. Each coordinate lies in [-0.5, 0.5).
                if (s<6) {
                    basePanel.add2DSymbolElement(MVis_GLSL_SymbolManager.SymbolTypes.values()[s], red,green,blue,1.5f, x1,y1);
                } else {
                    basePanel.add3DSymbolElement(MVis_GLSL_SymbolManager.SymbolTypes.values()[s], red,green,blue,1.5f, x1,y1,z1);
                }
            }
        }
        int n=100;
        makeCurves2D(n);
        n=100;
        makeCurves3D(n);
        basePanel.setLoadingSymbols(false);


    }

    /**
     * Each curve is one period of sin squeezed into a box up to 0.2 wide, placed at a random
     * offset in [-0.5, 0.5). The same two arrays are refilled for every curve.
     */
    void makeCurves2D(int nCurves) {
        int nPts=100;
        float [] xArray=new float[nPts];
        float [] yArray=new float[nPts];
        int r=255,g=0,b=0;
        float twoPI=(float)(2*Math.PI);
        for (int i=0;i<nCurves;i++) {
            float xFactor=(float)(.2*Math.random());
            float yFactor=(float)(.2*Math.random());
            float xOffset=(float)(Math.random()-.5);
            float yOffset=(float)(Math.random()-.5);
            for (int j= 0; j< nPts; j++) {
                // For j=25 of 100, the angle is 2π·25/100 = π/2 and sin = 1, so the point is
                // (xOffset + 0.25·xFactor, yOffset + yFactor).
                xArray[j]=twoPI*j/nPts;
                yArray[j]=(float)Math.sin(xArray[j]);
                xArray[j]=xOffset+ (xFactor* xArray[j]/twoPI);
                yArray[j]=yOffset+ (yFactor* yArray[j]);
            }
            basePanel.add2DCurve( xArray,yArray,r,g,b);
            // The first curve is pure red; every later curve gets a random colour whose channels
            // run from 0 to 254, because of the int cast.
            r=(int)(Math.random()*255);
            g=(int)(Math.random()*255);
            b=(int)(Math.random()*255);
        }
        return;
    }

    /**
     * Works like makeCurves2D with a third coordinate: y is sin and z is cos of the same angle.
     * The y,z pair goes round an ellipse once while x moves forward, which gives a single helix
     * turn.
     */
    void makeCurves3D(int nCurves) {
        int nPts=100;
        float [] xArray=new float[nPts];
        float [] yArray=new float[nPts];
        float [] zArray=new float[nPts];
        int r=255,g=0,b=0;
        float twoPI=(float)(2*Math.PI);
        for (int i=0;i<nCurves;i++) {
            float xFactor=(float)(.2*Math.random());
            float yFactor=(float)(.2*Math.random());
            float zFactor=(float)(.2*Math.random());
            float xOffset=(float)(Math.random()-.5);
            float yOffset=(float)(Math.random()-.5);
            float zOffset=(float)(Math.random()-.5);
            for (int j= 0; j< nPts; j++) {
                xArray[j]=twoPI*j/nPts;
                yArray[j]=(float)Math.sin(xArray[j]);
                zArray[j]=(float)Math.cos(xArray[j]);
                xArray[j]=xOffset+ (xFactor* xArray[j]/twoPI);
                yArray[j]=yOffset+ (yFactor* yArray[j]);
                zArray[j]=zOffset+ (zFactor* zArray[j]);
            }
            basePanel.add3DCurve( xArray,yArray,zArray,r,g,b);
            r=(int)(Math.random()*255);
            g=(int)(Math.random()*255);
            b=(int)(Math.random()*255);
        }
        return;
    }
    



    private void initComponents() {
        jPanel1 = new JPanel();
        jToggleButton1 = new JToggleButton();
        jToggleButton2 = new JToggleButton();
        jButton1 = new JButton();
        jButton2 = new JButton();

        setLayout(new BorderLayout());

        jToggleButton1.setText("Toggle A");
        jToggleButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jToggleButton1);

        jToggleButton2.setText("Toggle B");
        jPanel1.add(jToggleButton2);

        jButton1.setText("IncSymbol");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);

        jButton2.setText("DecSymbol");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton2);
        add(jPanel1, BorderLayout.PAGE_END);
    }


    private void jToggleButton1ActionPerformed(ActionEvent evt) {
    }



    /**
     * Remembers whether the animator was running, stops it while the data is rebuilt, and restarts
     * it only if it had been running.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        boolean isAnimating=this.basePanel.getAnimator().isAnimating();
        if (isAnimating) {
            this.basePanel.getAnimator().stop();
        }
        try {
            // Waits 100 ms after the stop before generateData clears and reloads the symbols. An
            // interruption is logged, and the rebuild goes ahead anyway.
            Thread.sleep(100);
        } catch (InterruptedException ex) {
            Logger.getLogger(MVis_GLSL_devPanel01.class.getName()).log(Level.SEVERE, null, ex);
        }
        generateData();
        basePanel.repaint();
        if (isAnimating) {
            this.basePanel.getAnimator().start();
        }
    }




    private void jButton2ActionPerformed(ActionEvent evt) {
        basePanel.decSymbolType();
    }



    /**
     * Button bar widgets created in initComponents. Toggle B has no listener attached.
     */
    private JButton jButton1;
    private JButton jButton2;
    private JPanel jPanel1;
    private JToggleButton jToggleButton1;
    private JToggleButton jToggleButton2;
}
