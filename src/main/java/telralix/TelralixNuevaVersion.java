/*
 * A modal notice that shows one label, with its text taken from this class's resource map, and a
 * close button bound by name to closeNuevaVersion through the framework's action map. It follows
 * the same steps as the about box: build, fill, lay out, pack, then set the default button.
 */
package telralix;

import java.awt.Frame;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Ventana que avisa de que hay publicada una nueva versión de Telralix.
 */
public class TelralixNuevaVersion extends JDialog {

    /**
     * closeButton exists only after initComponents, so the default button is set after it.
     */
    public TelralixNuevaVersion(Frame parent) {
        super(parent);
        initComponents();
        getRootPane().setDefaultButton(closeButton);
    }

    /**
     * The action map finds this method by the string "closeNuevaVersion", so its name and that key
     * must match.
     */
    @Action
    public void closeNuevaVersion() {
        dispose();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        closeButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        ResourceMap resourceMap = Application.getInstance(telralix.TelralixApp.class).getContext().getResourceMap(TelralixNuevaVersion.class);
        setTitle(resourceMap.getString("title")); // NOI18N
        // Modal: anything that shows this dialog waits until it is closed.
        setModal(true);
        setName("nuevaVersion"); // NOI18N
        setResizable(false);

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        ActionMap actionMap = Application.getInstance(telralix.TelralixApp.class).getContext().getActionMap(TelralixNuevaVersion.class, this);
        closeButton.setAction(actionMap.get("closeNuevaVersion")); // NOI18N
        closeButton.setName("closeButton"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label and the button are stacked, with the button aligned to the trailing edge and
        // an unrelated gap between them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(jLabel1).add(GroupLayout.TRAILING, closeButton)).addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(jLabel1).addPreferredGap(LayoutStyle.UNRELATED).add(closeButton).addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton closeButton;
    private JLabel jLabel1;
    // End of variables declaration//GEN-END:variables
}
