/*
 * Builds the main window, fills an HTML pane with alert text downloaded over HTTP and keeps that
 * text refreshed. The constructor first lays out the Swing components through initComponents. It
 * then downloads a version number and, if it differs from the built-in one, queues the new-version
 * dialog. Next it loads the alert text, starts a ten-minute refresh timer and wires the status bar
 * to the application's TaskMonitor. Every download goes through abrir, which sets connect and read
 * timeouts, and each reply is read into one string by joining its lines without separators. One
 * button fetches a link from the server and opens it only if esEnlaceWeb accepts it as an http or
 * https address with a host.
 */
package telralix;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.TaskMonitor;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The application's main frame.
 */
public class TelralixView extends FrameView {

    /**
     * The order of steps matters: initComponents must run first, because every later step writes
     * into components it creates, such as jEditorPane1, progressBar and the status labels.
     */
    public TelralixView(SingleFrameApplication app) {
        super(app);

        initComponents();

        String versiondescarga="";
        // Compared with the number read from the server; only a readable number that differs from
        // it opens the new-version dialog.
        int versionactual=11;
        // Descarga el número de la última versión
            URL urlversion = null;
                try {
                    // Url de la última versión
                    urlversion = new URL("http://www.avisos.example/alertas/java-version.htm");
                    } catch (MalformedURLException ex) {
                }
                BufferedReader stream2 = null;
                // If the connection cannot be opened or times out, the program ends through
                // System.exit instead of continuing without the version text.
                try {
                    // InputStream, para que se pueda leer de Internet
                    stream2 = new BufferedReader(new InputStreamReader(
                                        abrir(urlversion)));
                } catch (IOException ex) {
                    System.exit(0);
                 }
                    // Lectura de las líneas
                    try {
                        String nversion;
                        // Lines are appended with no separator, so a reply of "1" and "2" on two
                        // lines reads as "12".
                        while ((nversion = stream2.readLine()) != null) {
                            versiondescarga+=nversion;
                        }
                        stream2.close();
                    } catch (IOException e) {
                            // A read failure is only printed; whatever text was read before it is
                            // still parsed below.
                            System.out.println("Error de lectura.");
                 }
            // Sin un número legible no se avisa de versión nueva
            int numero = versionactual;
            try {
                // trim removes surrounding spaces and newlines, so " 12 " parses to 12; any text
                // that is not a whole integer leaves numero equal to versionactual, so no dialog
                // appears.
                numero = Integer.valueOf(versiondescarga.trim());
            } catch (NumberFormatException ex) {
            }
            // Worked example: the server sends 12 and versionactual is 11, so 12 != 11 and the
            // dialog is queued with invokeLater, which runs it after this constructor returns and
            // the main frame can be shown first.
            if(  numero != versionactual) {
                // Si no coincide, muestra ventana con nueva versión, una vez mostrada la ventana principal
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        showNuevaVersion();
                    }
                });
            }



        // Initial alert text, loaded with the same open-then-read pattern as the version file; the
        // pane gets the text even if reading stopped part way.
        String alerta = "";
        URL url = null;
            try {
                url = new URL("http://www.avisos.example/alertas/alerta-j.htm");
            } catch (MalformedURLException ex) {
            }
            BufferedReader stream = null;
            try {
                stream = new BufferedReader(new InputStreamReader(
                        abrir(url)));
            } catch (IOException ex) {
                System.exit(0);
            }
          try {
                String l;
                while ((l = stream.readLine()) != null) {
                    alerta+=l;
                }
                stream.close();
            } catch (IOException e) {
                System.out.println("Error de lectura.");
            }
        // The content type is set before setText so the downloaded string is rendered as HTML, not
        // shown as plain text.
        jEditorPane1.setContentType("text/html");
        jEditorPane1.setText(alerta);

    // The timer field was built by its initializer before this constructor body ran; its first
    // tick comes a full interval after this call, since the alert text was just loaded above.
    timer.start();

        // status bar initialization - message timeout, idle icon and busy animation, etc
        ResourceMap resourceMap = getResourceMap();
        // The StatusBar keys must be present in this view's resources, because these values are
        // unboxed to int.
        int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
        messageTimer = new Timer(messageTimeout, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                statusMessageLabel.setText("");
            }
        });
        // One-shot timer: the label is cleared once, messageTimeout milliseconds after the latest
        // message, because the listener below restarts it on each message.
        messageTimer.setRepeats(false);
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        for (int i = 0; i < busyIcons.length; i++) {
            // Loads the keys StatusBar.busyIcons[0] through StatusBar.busyIcons[14], one for each
            // slot of the 15-element array.
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Wraps around the array: from index 14 the next index is (14 + 1) % 15 = 0, so
                // the animation loops.
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        statusAnimationLabel.setIcon(idleIcon);
        progressBar.setVisible(false);

        // connecting action tasks to status bar via TaskMonitor
        TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
        // Reacts to four property names from the TaskMonitor: started, done, message and progress;
        // other names are ignored.
        taskMonitor.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if ("started".equals(propertyName)) {
                    // This guard keeps a second started event from resetting an animation that is
                    // already running.
                    if (!busyIconTimer.isRunning()) {
                        statusAnimationLabel.setIcon(busyIcons[0]);
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(true);
                } else if ("done".equals(propertyName)) {
                    // A done event stops the animation, restores the idle icon and hides the bar,
                    // resetting its value so the next determinate task starts from 0.
                    busyIconTimer.stop();
                    statusAnimationLabel.setIcon(idleIcon);
                    progressBar.setVisible(false);
                    progressBar.setValue(0);
                } else if ("message".equals(propertyName)) {
                    String text = (String)(evt.getNewValue());
                    statusMessageLabel.setText((text == null) ? "" : text);
                    // Each message restarts the one-shot timer, so the label stays for a full
                    // messageTimeout after the latest message.
                    messageTimer.restart();
                } else if ("progress".equals(propertyName)) {
                    // A progress value arrives as an Integer; receiving one switches the bar from
                    // indeterminate mode to that exact value.
                    int value = (Integer)(evt.getNewValue());
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(false);
                    progressBar.setValue(value);
                }
            }
        });
    }

    @Action
    public void showAboutBox() {
        // Created on the first call and then reused, so later calls show the same dialog,
        // positioned over the main frame.
        if (aboutBox == null) {
            JFrame mainFrame = TelralixApp.getApplication().getMainFrame();
            aboutBox = new TelralixAboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        TelralixApp.getApplication().show(aboutBox);

    }

    @Action
    public void showNuevaVersion() {
        // Same create-once-then-reuse pattern as showAboutBox; the constructor calls it through
        // invokeLater, and @Action also lets it be bound to a component by name.
        if (nuevaVersion == null) {
            JFrame mainFrame = TelralixApp.getApplication().getMainFrame();
            nuevaVersion = new TelralixNuevaVersion(mainFrame);
            nuevaVersion.setLocationRelativeTo(mainFrame);
        }
        TelralixApp.getApplication().show(nuevaVersion);

    }

    /*
    Timer que actualiza cada 10min las alertas de la web.
    */
    Timer timer = new Timer(600000, new ActionListener() {
        // Swing timers fire on the event dispatch thread, so this download holds up the window
        // until it finishes or hits the TIEMPO_ESPERA timeout.
        @Override
        public void actionPerformed(ActionEvent t) {
        String alerta = "";
        URL url = null;
            try {
                url = new URL("http://www.avisos.example/alertas/alerta-j.php");
            } catch (MalformedURLException ex) {
            }
            BufferedReader stream = null;
            try {
                stream = new BufferedReader(new InputStreamReader(
                        abrir(url)));
            } catch (IOException ex) {
                // Failing to open the connection ends the program here too, while a read failure
                // only returns and keeps the alerts already shown.
                System.exit(0);
            }
          try {
                String l;
                while ((l = stream.readLine()) != null) {
                    alerta+=l;
                }
                stream.close();
            } catch (IOException e) {
                System.out.println("Error de lectura.");
                // Se siguen mostrando las alertas anteriores
                return;
            }
            jEditorPane1.setContentType("text/html");
            jEditorPane1.setText(alerta);
        }
    });

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainPanel = new JPanel();
        jButton1 = new JButton();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jButton4 = new JButton();
        jButton5 = new JButton();
        jScrollPane2 = new JScrollPane();
        jEditorPane1 = new JEditorPane();
        statusPanel = new JPanel();
        statusMessageLabel = new JLabel();
        statusAnimationLabel = new JLabel();
        progressBar = new JProgressBar();
        jLabel1 = new JLabel();
        jButton3 = new JButton();
        jButton2 = new JButton();

        mainPanel.setName("mainPanel"); // NOI18N

        // The ActionMap maps @Action method names on this view to actions; showAboutBox is defined
        // in this class, and quit is supplied by the application framework.
        ActionMap actionMap = Application.getInstance(telralix.TelralixApp.class).getContext().getActionMap(TelralixView.class, this);
        jButton1.setAction(actionMap.get("showAboutBox")); // NOI18N
        // Texts and icons are looked up by keys built from component names, such as jButton1.text,
        // in this view class's resource map.
        ResourceMap resourceMap = Application.getInstance(telralix.TelralixApp.class).getContext().getResourceMap(TelralixView.class);
        jButton1.setText(resourceMap.getString("jButton1.text")); // NOI18N
        jButton1.setToolTipText(resourceMap.getString("jButton1.toolTipText")); // NOI18N
        jButton1.setName("jButton1"); // NOI18N

        jLabel2.setIcon(resourceMap.getIcon("jLabel2.icon")); // NOI18N
        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setIcon(resourceMap.getIcon("jLabel3.icon")); // NOI18N
        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        jButton4.setName("jButton4"); // NOI18N

        jButton5.setText(resourceMap.getString("jButton5.text")); // NOI18N
        jButton5.setName("jButton5"); // NOI18N
        // jButton5 has no Action, so its click reaches jButton5ActionPerformed through this
        // listener.
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jButton5.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jButton5KeyPressed(evt);
            }
        });

        // jButton4 and jButton2 both get the quit action, so either one exits the application.
        jButton4.setAction(actionMap.get("quit")); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        jEditorPane1.setEditable(false);
        jEditorPane1.setName("jEditorPane1"); // NOI18N
        jScrollPane2.setViewportView(jEditorPane1);

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(mainPanelLayout.createSequentialGroup().addContainerGap().add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(mainPanelLayout.createSequentialGroup().add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE).addContainerGap()).add(mainPanelLayout.createSequentialGroup().add(jLabel2).addPreferredGap(LayoutStyle.RELATED, 165, Short.MAX_VALUE).add(jButton1, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE).add(20, 20, 20)).add(GroupLayout.TRAILING, mainPanelLayout.createSequentialGroup().add(jLabel3, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 51, Short.MAX_VALUE).add(jButton5, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jButton4, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE).addContainerGap())))
        );
        // Vertical order in mainPanel: jLabel2 and jButton1 on top, then the alert pane at a fixed
        // 227 pixels high, then jLabel3, jButton5 and jButton4 along the bottom.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(mainPanelLayout.createSequentialGroup().add(20, 20, 20).add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(jButton1).add(jLabel2)).add(6, 6, 6).add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 227, GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING, false).add(GroupLayout.TRAILING, jLabel3).add(GroupLayout.TRAILING, jButton5).add(GroupLayout.TRAILING, jButton4)).addContainerGap())
        );

        statusPanel.setEnabled(false);
        statusPanel.setName("statusPanel"); // NOI18N

        statusMessageLabel.setName("statusMessageLabel"); // NOI18N

        statusAnimationLabel.setHorizontalAlignment(SwingConstants.LEFT);
        statusAnimationLabel.setName("statusAnimationLabel"); // NOI18N

        progressBar.setBorderPainted(false);
        progressBar.setEnabled(false);
        progressBar.setName("progressBar"); // NOI18N

        jLabel1.setIcon(resourceMap.getIcon("jLabel1.icon")); // NOI18N
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        jButton3.setText(resourceMap.getString("jButton3.text")); // NOI18N
        jButton3.setName("jButton3"); // NOI18N

        jButton2.setAction(actionMap.get("quit")); // NOI18N
        jButton2.setName("jButton2"); // NOI18N

        GroupLayout statusPanelLayout = new GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.LEADING).add(statusPanelLayout.createSequentialGroup().addContainerGap().add(statusPanelLayout.createParallelGroup(GroupLayout.LEADING).add(statusPanelLayout.createSequentialGroup().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(statusMessageLabel).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jButton3).add(statusPanelLayout.createParallelGroup(GroupLayout.LEADING).add(statusPanelLayout.createSequentialGroup().add(100, 100, 100).add(statusAnimationLabel)).add(statusPanelLayout.createSequentialGroup().add(18, 18, 18).add(jButton2))).addContainerGap()).add(statusPanelLayout.createSequentialGroup().add(progressBar, GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE).add(24, 24, 24))))
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, statusPanelLayout.createSequentialGroup().addContainerGap(20, Short.MAX_VALUE).add(statusPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(statusPanelLayout.createSequentialGroup().add(statusPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(statusMessageLabel).add(statusAnimationLabel)).addPreferredGap(LayoutStyle.UNRELATED).add(jButton2)).add(statusPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(jButton3))).add(6, 6, 6).add(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap())
        );

        setComponent(mainPanel);
    }// </editor-fold>//GEN-END:initComponents

    private void jButton5KeyPressed(KeyEvent evt) {
    }

    /**
     * Downloads a link from the server and opens it; the whole reply, with its lines joined, must
     * form the URL.
     */
    private void jButton5ActionPerformed(ActionEvent evt) {
        String masinfo = "";
        URL urlinfo = null;
            try {
                // Archivo que contiene la url del botón
                urlinfo = new URL("http://www.avisos.example/alertas/alerta-url.htm");
            } catch (MalformedURLException ex) {
            }
            BufferedReader stream = null;
            try {
                stream = new BufferedReader(new InputStreamReader(
                        abrir(urlinfo)));
            } catch (IOException ex) {
                System.exit(0);
            }
          try {
                String lines;
                while ((lines = stream.readLine()) != null) {
                    masinfo+=lines;
                }
                stream.close();
            } catch (IOException e) {
                System.out.println("Error de lectura.");
            }
            // Anything that is not an absolute http or https URL with a host is dropped without a
            // message, so openURL only ever receives such addresses.
            if (!esEnlaceWeb(masinfo)) {
                return;
            }
            BareBonesBrowserLaunch.openURL(masinfo);
    }

    // Abre la URL con tiempo de espera: un servidor que no responde no deja la ventana bloqueada sin fin
    private static InputStream abrir(URL url) throws IOException {
        // Both timeouts are in milliseconds; a stalled connect or read throws an IOException
        // subclass, which callers handle like any other I/O error.
        URLConnection conexion = url.openConnection();
        conexion.setConnectTimeout(TIEMPO_ESPERA);
        conexion.setReadTimeout(TIEMPO_ESPERA);
        return conexion.getInputStream();
    }

    private static boolean esEnlaceWeb(String enlace) {
        try {
            URI uri = new URI(enlace);
            String esquema = uri.getScheme();
            return esquema != null
                    && (esquema.equalsIgnoreCase("http") || esquema.equalsIgnoreCase("https"))
                    && uri.getHost() != null;
        } catch (URISyntaxException ex) {
            return false;
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JEditorPane jEditorPane1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane jScrollPane2;
    private JPanel mainPanel;
    private JProgressBar progressBar;
    private JLabel statusAnimationLabel;
    private JLabel statusMessageLabel;
    private JPanel statusPanel;
    // End of variables declaration//GEN-END:variables

    private final Timer messageTimer;
    private final Timer busyIconTimer;
    private final Icon idleIcon;
    /**
     * Fixed at 15 slots; the loading loop and the modulo in the animation timer both use
     * busyIcons.length, so changing this size changes both.
     */
    private final Icon[] busyIcons = new Icon[15];
    /**
     * Current animation frame, set to 0 when a task starts and advanced by busyIconTimer; only the
     * event thread touches it.
     */
    private int busyIconIndex = 0;

    /**
     * Each dialog stays null until its show method first runs, then is kept for reuse.
     */
    private JDialog aboutBox;
    private JDialog nuevaVersion;

    /**
     * Connect and read timeout used by abrir, in milliseconds, so 10 seconds for each phase.
     */
    private static final int TIEMPO_ESPERA = 10000;
}
