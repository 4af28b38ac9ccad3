package telralix;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

/**
 * Abre una dirección en el navegador web del usuario.
 */
public class BareBonesBrowserLaunch {

    /**
     * Any exception, such as a malformed URI or a missing xdg-open, shows a dialog instead of
     * propagating. A nonzero exit of xdg-open goes unreported.
     */
    public static void openURL(String url) {
        try {
            if (Desktop.isDesktopSupported()
                    && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                // Sin Desktop (Linux sin librerías de GNOME): el navegador que encuentre xdg-open
                Runtime.getRuntime().exec(new String[] {"xdg-open", url});
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "No se pudo abrir el navegador:\n" + ex.getLocalizedMessage());
        }
    }
}
