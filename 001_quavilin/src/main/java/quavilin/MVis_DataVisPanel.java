/*
 * Builds a raised strip of controls in three rows of a twelve-column GridBagLayout and places it
 * at the bottom of this BorderLayout panel. The constructor first measures a default button's
 * height, then builds the strip once. Most getters size their component to that height and a fixed
 * width through setComponentDim. Each getter creates its component on first call and returns the
 * same instance afterwards, and the strip code relies on this when it fills the combo boxes
 * through the fields. getSpacerLabel differs and makes a new label on every call.
 */
package quavilin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import morpheus_globals.Morpheus_globals;

public class MVis_DataVisPanel extends JPanel {

    /**
     * Returned by getLabel; nothing shown here changes it.
     */
    private String label = "Data";
    private Morpheus_globals globals = null;
    private JPanel DataControlPanel = null;
    private JLabel jLabel_Obj = null;
    private JComboBox jComboBox_Obj = null;
    private JToggleButton jToggleButton_All = null;
    private JButton jButton_DecObj = null;
    private JButton jButton_IncObj = null;
    private JButton jButton_Ref = null;
    private JButton jButton_SlideShow = null;
    private JLabel jLabel_Var = null;
    private JComboBox jComboBox_DimI = null;
    private JComboBox jComboBox_DimJ = null;
    private JComboBox jComboBox_DimK = null;
    private JButton jButton_2D3D = null;
    private JToggleButton jToggleButton_Points = null;
    private JToggleButton jToggleButton_Curves = null;
    private JToggleButton jToggleButton_Images = null;
    private JToggleButton jToggleButton_Links = null;
    private JToggleButton jToggleButton_Polygons = null;
    private JToggleButton jToggleButton_Mea = null;
    private JToggleButton jToggleButton_Box = null;
    private JButton jButton_Reset = null;
    private JButton jButton_Options = null;

    /**
     * Only componentWidth has an initializer; componentHeight stays 0 until the constructor
     * measures a button, so setComponentDim must not run before that.
     */
    private int componentHeight, componentWidth = 30;

    public MVis_DataVisPanel(Morpheus_globals g) {

        globals = g;

        // A throwaway button supplies the look-and-feel's default button height, so every sized
        // control matches a standard button.
        JButton b = new JButton();
        Dimension dim = b.getPreferredSize();
        componentHeight = dim.height;

        setLayout(new BorderLayout());
        // Must follow the height measurement above, because building the strip sizes components
        // with componentHeight.
        add(getDataControlPanel(), BorderLayout.SOUTH);

    }

    private Component getDataControlPanel() {

        // Built on the first call only, so components are added and combo items filled just once
        // however often this is called.
        if (DataControlPanel == null) {

            DataControlPanel = new JPanel();
            DataControlPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            DataControlPanel.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            // Every cell stretches horizontally and shares spare width equally, so 30 pixels is
            // only a starting width; heights stay at the preferred height.
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;

            gbc.ipadx = 0;
            gbc.ipady = 0;
            // Row 0: Obj label at column 0, object combo across 1 to 5, All at 6, < at 7, > at 8,
            // Ref at 10, SlideShow at 11.
            gbc.gridx = 0;
            gbc.gridy = 0;
            DataControlPanel.add(getJLabel_Obj(), gbc);
            gbc.gridx++;
            gbc.gridwidth = 5;
            DataControlPanel.add(getDataControlPanel_ComboBox_Obj(), gbc);
            // Width returns to 1 first or the following buttons would also span five columns; the
            // five increments move gridx from 1 to 6, just past the combo.
            gbc.gridwidth = 1;
            gbc.gridx++;
            gbc.gridx++;
            gbc.gridx++;
            gbc.gridx++;
            gbc.gridx++;
            DataControlPanel.add(getJToggleButton_All(), gbc);
            gbc.gridx++;
            DataControlPanel.add(getJButton_DecObj(), gbc);
            gbc.gridx++;
            DataControlPanel.add(getJButton_IncObj(), gbc);
            // Two increments leave column 9 empty in this row, separating the stepping buttons
            // from Ref.
            gbc.gridx++;
            gbc.gridx++;
            DataControlPanel.add(getJButton_Ref(), gbc);
            gbc.gridx++;
            DataControlPanel.add(getJButton_SlideShow(), gbc);

            // Row 1: each combo spans two columns, DimI at 1 to 2, DimJ at 3 to 4, DimK at 5 to 6,
            // and the 2D button at 7 to 8 beneath < and >.
            gbc.gridy++;
            gbc.gridx = 0;
            DataControlPanel.add(getJLabel_Var(), gbc);
            gbc.gridwidth = 2;
            gbc.gridx++;
            DataControlPanel.add(getJComboBox_DimI(), gbc);
            // Two steps per combo because each occupies two columns.
            gbc.gridx++;
            gbc.gridx++;
            DataControlPanel.add(getJComboBox_DimJ(), gbc);
            gbc.gridx++;
            gbc.gridx++;
            DataControlPanel.add(getJComboBox_DimK(), gbc);
            gbc.gridwidth = 2;
            gbc.gridx++;
            gbc.gridx++;
            DataControlPanel.add(getJButton_2D3D(), gbc);

            // Row 2 returns to single cells and fills all twelve columns 0 to 11, with spacers at
            // 0, 4 and 9 splitting the toggles into groups.
            gbc.gridwidth = 1;
            gbc.gridy++;
            gbc.gridx = 0;
            // A fresh label each time: a Swing component has only one parent, so one shared spacer
            // would be moved instead of repeated.
            DataControlPanel.add(getSpacerLabel(), gbc);
            gbc.gridx++;
            DataControlPanel.add(getJToggleButton_Points(), gbc);
            gbc.gridx++;
            DataControlPanel.add(getJToggleButton_Curves(), gbc);
            gbc.gridx++;
            DataControlPanel.add(getJToggleButton_Images(), gbc);
            gbc.gridx++;
            DataControlPanel.add(getSpacerLabel(), gbc);
            gbc.gridx++;
            DataControlPanel.add(getJToggleButton_Links(), gbc);
            gbc.gridx++;
            DataControlPanel.add(getJToggleButton_Mea(), gbc);
            gbc.gridx++;
            DataControlPanel.add(getJToggleButton_Box(), gbc);
            gbc.gridx++;
            DataControlPanel.add(getJToggleButton_Polygons(), gbc);

            // This spacer sits in column 9, the gap left in row 0, so Reset and Options land in
            // columns 10 and 11 under Ref and SlideShow.
            gbc.gridx++;
            DataControlPanel.add(getSpacerLabel(), gbc);
            gbc.gridx++;
            DataControlPanel.add(getJButton_Reset(), gbc);
            gbc.gridx++;
            DataControlPanel.add(getJButton_Options(), gbc);

            // placeholder entries
            jComboBox_Obj.addItem("Obj1: first specimen");
            jComboBox_Obj.addItem("Obj2: second specimen");
            // The combo fields are read directly here and are non-null only because their getters
            // ran earlier in this block; DimI gets three choices while DimJ and DimK get one each.
            jComboBox_DimI.addItem("1");
            jComboBox_DimI.addItem("2");
            jComboBox_DimI.addItem("3");
            jComboBox_DimJ.addItem("2");
            jComboBox_DimK.addItem("3");

        }
        return DataControlPanel;

    }

    /**
     * Right alignment keeps the text against the combo in column 1 when the stretched cell is
     * wider than the label.
     */
    private JLabel getJLabel_Obj() {

        if (jLabel_Obj == null) {
            jLabel_Obj = new JLabel("Obj:");
            setComponentDim(jLabel_Obj);
            jLabel_Obj.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel_Obj;

    }

    /**
     * Typed as Component for the layout call, while the field keeps the JComboBox so items can be
     * added later.
     */
    private Component getDataControlPanel_ComboBox_Obj() {

        if (jComboBox_Obj == null) {
            jComboBox_Obj = new JComboBox();
            setComponentDim(jComboBox_Obj);
            jComboBox_Obj.setVisible(true);
        }
        return jComboBox_Obj;

    }

    /**
     * A toggle rather than a push button, so it keeps a selected state between clicks.
     */
    private JToggleButton getJToggleButton_All() {

        if (jToggleButton_All == null) {
            jToggleButton_All = new JToggleButton();
            setComponentDim(jToggleButton_All);
            jToggleButton_All.setText("All");
            jToggleButton_All.setVisible(true);
            jToggleButton_All.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                }
            });
        }

        return jToggleButton_All;

    }

    /**
     * < and > share the sized width and sit in columns 7 and 8 of row 0.
     */
    private JButton getJButton_DecObj() {

        if (jButton_DecObj == null) {
            jButton_DecObj = new JButton();
            setComponentDim(jButton_DecObj);
            jButton_DecObj.setText("<");
            jButton_DecObj.setVisible(true);
            jButton_DecObj.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                }
            });
        }
        return jButton_DecObj;

    }

    private JButton getJButton_IncObj() {

        if (jButton_IncObj == null) {
            jButton_IncObj = new JButton();
            setComponentDim(jButton_IncObj);
            jButton_IncObj.setText(">");
            jButton_IncObj.setVisible(true);
            jButton_IncObj.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ;
                }
            });
        }
        return jButton_IncObj;

    }

    /**
     * Not passed to setComponentDim, so its preferred size follows its text and the look-and-feel,
     * unlike the sized buttons beside it.
     */
    private JButton getJButton_Ref() {

        if (jButton_Ref == null) {
            jButton_Ref = new JButton();
            jButton_Ref.setText("Ref...");
            jButton_Ref.setVisible(true);
            jButton_Ref.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ;
                }
            });
        }
        return jButton_Ref;

    }

    /**
     * Also keeps its natural size; its longer text gives column 11 a larger starting width.
     */
    private JButton getJButton_SlideShow() {

        if (jButton_SlideShow == null) {
            jButton_SlideShow = new JButton();
            jButton_SlideShow.setText("SlideShow...");
            jButton_SlideShow.setVisible(true);
            jButton_SlideShow.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ;
                }
            });
        }
        return jButton_SlideShow;

    }

    /**
     * Not sized either, so its width comes from its own text; right alignment puts it against
     * DimI.
     */
    private JLabel getJLabel_Var() {

        if (jLabel_Var == null) {
            jLabel_Var = new JLabel("Dim:");
            jLabel_Var.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel_Var;

    }

    /**
     * DimI, DimJ and DimK are built the same way and differ only in their field and grid position.
     */
    private JComboBox getJComboBox_DimI() {

        if (jComboBox_DimI == null) {
            jComboBox_DimI = new JComboBox();
            setComponentDim(jComboBox_DimI);
            jComboBox_DimI.setVisible(true);
        }
        return jComboBox_DimI;

    }

    private JComboBox getJComboBox_DimJ() {

        if (jComboBox_DimJ == null) {
            jComboBox_DimJ = new JComboBox();
            setComponentDim(jComboBox_DimJ);
            jComboBox_DimJ.setVisible(true);
        }
        return jComboBox_DimJ;

    }

    private JComboBox getJComboBox_DimK() {

        if (jComboBox_DimK == null) {
            jComboBox_DimK = new JComboBox();
            setComponentDim(jComboBox_DimK);
            jComboBox_DimK.setVisible(true);
        }
        return jComboBox_DimK;

    }

    /**
     * A push button, so it carries no selected state of its own; its text starts as 2D.
     */
    private JButton getJButton_2D3D() {

        if (jButton_2D3D == null) {
            jButton_2D3D = new JButton();
            setComponentDim(jButton_2D3D);
            jButton_2D3D.setText("2D");
            jButton_2D3D.setVisible(true);
            jButton_2D3D.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ;
                }
            });
        }
        return jButton_2D3D;

    }

    /**
     * The seven toggles P, C, I, L, M, B and Ply are built identically, each keeping its own
     * selected state.
     */
    private JToggleButton getJToggleButton_Points() {

        if (jToggleButton_Points == null) {
            jToggleButton_Points = new JToggleButton();
            setComponentDim(jToggleButton_Points);
            jToggleButton_Points.setText("P");
            jToggleButton_Points.setVisible(true);
            jToggleButton_Points.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ;
                }
            });
        }
        return jToggleButton_Points;

    }

    private JToggleButton getJToggleButton_Curves() {

        if (jToggleButton_Curves == null) {
            jToggleButton_Curves = new JToggleButton();
            setComponentDim(jToggleButton_Curves);
            jToggleButton_Curves.setText("C");
            jToggleButton_Curves.setVisible(true);
            jToggleButton_Curves.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ;
                }
            });
        }
        return jToggleButton_Curves;

    }

    private JToggleButton getJToggleButton_Images() {

        if (jToggleButton_Images == null) {
            jToggleButton_Images = new JToggleButton();
            setComponentDim(jToggleButton_Images);
            jToggleButton_Images.setText("I");
            jToggleButton_Images.setVisible(true);
            jToggleButton_Images.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ;
                }
            });
        }
        return jToggleButton_Images;

    }

    private JToggleButton getJToggleButton_Links() {

        if (jToggleButton_Links == null) {
            jToggleButton_Links = new JToggleButton();
            setComponentDim(jToggleButton_Links);
            jToggleButton_Links.setText("L");
            jToggleButton_Links.setVisible(true);
            jToggleButton_Links.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ;
                }
            });
        }
        return jToggleButton_Links;

    }

    /**
     * Its three-letter text gets the same 30-pixel preferred width as the one-letter toggles.
     */
    private JToggleButton getJToggleButton_Polygons() {

        if (jToggleButton_Polygons == null) {
            jToggleButton_Polygons = new JToggleButton();
            setComponentDim(jToggleButton_Polygons);
            jToggleButton_Polygons.setText("Ply");
            jToggleButton_Polygons.setVisible(true);
            jToggleButton_Polygons.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ;
                }
            });
        }
        return jToggleButton_Polygons;

    }

    private JToggleButton getJToggleButton_Mea() {

        if (jToggleButton_Mea == null) {
            jToggleButton_Mea = new JToggleButton();
            setComponentDim(jToggleButton_Mea);
            jToggleButton_Mea.setText("M");
            jToggleButton_Mea.setVisible(true);
            jToggleButton_Mea.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ;
                }
            });
        }
        return jToggleButton_Mea;

    }

    private JToggleButton getJToggleButton_Box() {

        if (jToggleButton_Box == null) {
            jToggleButton_Box = new JToggleButton();
            setComponentDim(jToggleButton_Box);
            jToggleButton_Box.setText("B");
            jToggleButton_Box.setVisible(true);
            jToggleButton_Box.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ;
                }
            });
        }
        return jToggleButton_Box;

    }

    /**
     * Reset and Options keep their natural sizes, like Ref and SlideShow above them in columns 10
     * and 11.
     */
    private JButton getJButton_Reset() {

        if (jButton_Reset == null) {
            jButton_Reset = new JButton();
            jButton_Reset.setText("Reset");
            jButton_Reset.setVisible(true);
            jButton_Reset.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ;
                }
            });
        }
        return jButton_Reset;

    }

    private JButton getJButton_Options() {

        if (jButton_Options == null) {
            jButton_Options = new JButton();
            jButton_Options.setText("Opts...");
            jButton_Options.setVisible(true);
            jButton_Options.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ;
                }
            });
        }
        return jButton_Options;

    }

    /**
     * Caches nothing: each call makes a new blank label sized like the controls, used only to
     * occupy a grid cell.
     */
    private Component getSpacerLabel() {
        JLabel jl = new JLabel(" ");
        setComponentDim(jl);
        return jl;
    }

    /**
     * Width is always componentWidth (30); height is the measured button height, or 0 if called
     * before the constructor sets it.
     */
    private void setComponentDim(Component c) {
        c.setPreferredSize(new Dimension(componentWidth, componentHeight));
    }

    public String getLabel() {
        return label;
    }

}
