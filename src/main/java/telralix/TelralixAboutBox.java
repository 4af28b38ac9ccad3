/*
 * A modal "About" dialog that builds its labels from this class's resource map and binds its close
 * button to closeAboutBox through the application framework's action map. initComponents creates
 * the components, fills in their texts and names, and lays them out with GroupLayout. The
 * constructor then makes that button the root pane's default button, so Enter closes the dialog.
 * The component names set here are the ones the tests use to find the button and the version
 * label.
 */
package telralix;

import java.awt.Font;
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
 * Ventana "Acerca de": título, versión, autor, web y descripción del programa.
 */
public class TelralixAboutBox extends JDialog {

    /**
     * initComponents has to run first: until it does, closeButton is null and setDefaultButton
     * would get nothing to press.
     */
    public TelralixAboutBox(Frame parent) {
        super(parent);
        initComponents();
        getRootPane().setDefaultButton(closeButton);
    }

    @Action
    public void closeAboutBox() {
        dispose();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        closeButton = new JButton();
        appTitleLabel = new JLabel();
        versionLabel = new JLabel();
        appVersionLabel = new JLabel();
        vendorLabel = new JLabel();
        appVendorLabel = new JLabel();
        homepageLabel = new JLabel();
        appHomepageLabel = new JLabel();
        appDescLabel = new JLabel();

        // The window's own close box then releases the dialog just as the button does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        ResourceMap resourceMap = Application.getInstance(telralix.TelralixApp.class).getContext().getResourceMap(TelralixAboutBox.class);
        setTitle(resourceMap.getString("title")); // NOI18N
        // Being modal, setVisible(true) blocks its caller until the dialog closes, which is why
        // the tests click buttons with invokeLater.
        setModal(true);
        setName("aboutBox"); // NOI18N
        setResizable(false);

        // Passing this binds the looked-up actions to this dialog instance, so closeAboutBox
        // disposes this window and not another.
        ActionMap actionMap = Application.getInstance(telralix.TelralixApp.class).getContext().getActionMap(TelralixAboutBox.class, this);
        closeButton.setAction(actionMap.get("closeAboutBox")); // NOI18N
        closeButton.setName("closeButton"); // NOI18N

        // The style is ORed with BOLD and the size raised by four points: a plain 12 pt font
        // becomes bold 16 pt.
        appTitleLabel.setFont(appTitleLabel.getFont().deriveFont(appTitleLabel.getFont().getStyle() | Font.BOLD, appTitleLabel.getFont().getSize() + 4));
        appTitleLabel.setText(resourceMap.getString("appTitleLabel.text")); // NOI18N
        appTitleLabel.setName("appTitleLabel"); // NOI18N

        // The caption labels (version, vendor, homepage) get bold at their existing size, while
        // the values beside them keep the plain font.
        versionLabel.setFont(versionLabel.getFont().deriveFont(versionLabel.getFont().getStyle() | Font.BOLD));
        versionLabel.setText(resourceMap.getString("versionLabel.text")); // NOI18N
        versionLabel.setName("versionLabel"); // NOI18N

        appVersionLabel.setText(resourceMap.getString("appVersionLabel.text")); // NOI18N
        appVersionLabel.setName("appVersionLabel"); // NOI18N

        vendorLabel.setFont(vendorLabel.getFont().deriveFont(vendorLabel.getFont().getStyle() | Font.BOLD));
        vendorLabel.setText(resourceMap.getString("vendorLabel.text")); // NOI18N
        vendorLabel.setName("vendorLabel"); // NOI18N

        appVendorLabel.setText(resourceMap.getString("appVendorLabel.text")); // NOI18N
        appVendorLabel.setName("appVendorLabel"); // NOI18N

        homepageLabel.setFont(homepageLabel.getFont().deriveFont(homepageLabel.getFont().getStyle() | Font.BOLD));
        homepageLabel.setText(resourceMap.getString("homepageLabel.text")); // NOI18N
        homepageLabel.setName("homepageLabel"); // NOI18N

        appHomepageLabel.setText(resourceMap.getString("appHomepageLabel.text")); // NOI18N
        appHomepageLabel.setName("appHomepageLabel"); // NOI18N

        appDescLabel.setText(resourceMap.getString("appDescLabel.text")); // NOI18N
        appDescLabel.setName("appDescLabel"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the caption and value labels form two columns separated by a related gap.
        // The description has a preferred width of 300 and may grow without limit, and the close
        // button sits at the trailing edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(appTitleLabel).add(appDescLabel, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(versionLabel).add(vendorLabel).add(homepageLabel)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING).add(appVersionLabel).add(appVendorLabel).add(appHomepageLabel))).add(GroupLayout.TRAILING, closeButton)).addContainerGap())
        );
        // Vertically, each caption and its value share a BASELINE group so their texts line up,
        // and unrelated gaps set off the block of rows and the button.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(appTitleLabel).addPreferredGap(LayoutStyle.RELATED).add(appDescLabel).addPreferredGap(LayoutStyle.UNRELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(versionLabel).add(appVersionLabel)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(vendorLabel).add(appVendorLabel)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(homepageLabel).add(appHomepageLabel)).addPreferredGap(LayoutStyle.UNRELATED).add(closeButton).addContainerGap())
        );

        // Because setResizable(false) was called, the packed preferred size is the dialog's final
        // size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton closeButton;
    /**
     * The app* labels hold the values read from resource keys that match their names plus ".text".
     */
    private JLabel appTitleLabel;
    private JLabel versionLabel;
    private JLabel appVersionLabel;
    private JLabel vendorLabel;
    private JLabel appVendorLabel;
    private JLabel homepageLabel;
    private JLabel appHomepageLabel;
    private JLabel appDescLabel;
    // End of variables declaration//GEN-END:variables
}
