/*
 * Swing panel that places the GL canvas of a new MVis_SL_Universe in the centre and a row of
 * Start, Stop and Clear buttons at the bottom. It drives an MVis_SL_RandomPlotter from a
 * javax.swing.Timer, which is started during construction, so random updates begin at once on the
 * event thread. Stop and Start pause and resume the timer. Clear asks the plotter to empty the
 * scene and reset its counters.
 */
package quavilin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;

public final class MVis_SL_RandomPlotPanel extends MVis_SL_ScatterPlotPanel {

	private JButton jButton_StartRandom = null;
	private JButton jButton_StopRandom = null;
	private JButton jButton_ClearRandom = null;
	
	MVis_SL_RandomPlotter randomPlotter = null;
	
	private Timer timer = null;
	
	/**
	 * A null lbl falls back to "RANDOM". initialize must run before the timer starts, because the
	 * timer callback uses randomPlotter, which initialize creates.
	 */
	public MVis_SL_RandomPlotPanel(String lbl, MVis_SL_SharedAutoDrawable sGLAD) {
		super();

		//If no label provided
		if(lbl == null){label = "RANDOM";}
		else{label = lbl;}
		
		this.initialize(sGLAD);

		ActionListener taskPerformer = new ActionListener() {
	          public void actionPerformed(ActionEvent evt) {
	        	  randomUpdate();
	          }
	      };
	 
	    // With a delay of 0, the repeating timer fires again as soon as each event has been
	    // handled.
	    timer = new Timer(0, taskPerformer);
	    startTimer();
	    
	}
	/**
	 * Builds the universe from the shared drawable and binds the plotter to it, so the plotter's
	 * objects appear on this panel's canvas.
	 */
	@Override
	protected void initialize(MVis_SL_SharedAutoDrawable sGLAD) {
		this.setLayout(new BorderLayout());
		
		this.add(this.getPlotControlPanel(), BorderLayout.SOUTH);
		
		universe = new MVis_SL_Universe(sGLAD);
		this.add(universe.getCanvasManager().getCanvas(), BorderLayout.CENTER);
		
		randomPlotter = new MVis_SL_RandomPlotter(universe);
	}

	/**
	 * Built once and cached in plotControlPanel. The three buttons share one row, each in its own
	 * grid column with equal horizontal weight.
	 */
	protected JPanel getPlotControlPanel() {
		if (plotControlPanel == null) {
			plotControlPanel = new JPanel();
			plotControlPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			plotControlPanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.ipadx = 0; 
			gbc.ipady = 0; 
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			gbc.gridy = 0;
			gbc.gridx = 0;
			plotControlPanel.add(this.getJButton_StartRandom(), gbc);
			gbc.gridx++;
			plotControlPanel.add(this.getJButton_StopRandom(), gbc);
			gbc.gridx++;
			plotControlPanel.add(this.getJButton_ClearRandom(), gbc);
		}
		return plotControlPanel;
	}
	
	/**
	 * Creates the button on the first call and returns the same instance afterwards.
	 */
	private Component getJButton_StartRandom() {
	    if (jButton_StartRandom == null) {
	    	jButton_StartRandom = new JButton();
	    	jButton_StartRandom.setText("Start Random");
	    	jButton_StartRandom.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	        	startRandom();
	        }
	    });
	    }
		return jButton_StartRandom;
	}

	private Component getJButton_StopRandom() {
		 if (jButton_StopRandom == null) {
		    	jButton_StopRandom = new JButton();
		    	jButton_StopRandom.setText("Stop Random");
		    	jButton_StopRandom.addActionListener(new java.awt.event.ActionListener() {
		        public void actionPerformed(java.awt.event.ActionEvent e) {
		        	stopRandom();
		        }
		    });
		    }
		return jButton_StopRandom;
	}
	
	private Component getJButton_ClearRandom() {
		 if (jButton_ClearRandom == null) {
		    	jButton_ClearRandom = new JButton();
		    	jButton_ClearRandom.setText("Clear");
		    	jButton_ClearRandom.addActionListener(new java.awt.event.ActionListener() {
		        public void actionPerformed(java.awt.event.ActionEvent e) {
		        	clearRandom();
		        }
		    });
		    }
		return jButton_ClearRandom;
	}
	
	private void startRandom() {
		timer.start();
	}
	
	private void stopRandom() {
		timer.stop();
	}
	
	/**
	 * The scene clearing and counter reset happen in the plotter; the timer keeps running if it
	 * was started.
	 */
	private void clearRandom() {
		randomPlotter.clearRandom();
	}
	
	private void randomUpdate(){
		randomPlotter.randomUpdate();
	}

    /**
     * Does nothing if called before the constructor has created the timer.
     */
    public void startTimer() {
        if (timer != null) {
        	timer.start();
        }
    }
	
}
