/*
 * Starts a local HTTP server on a free port, serving files from a temporary folder, and points the
 * JVM's HTTP proxy at it. It then launches the application through main, and every test runs
 * against that one running instance. Tests rewrite the served files with escribir and drive the
 * Swing interface by component name, so anything one test writes stays for the tests that follow.
 * Windows appear asynchronously, so the helpers poll with esperar, and modal dialogs are clicked
 * through invokeLater so the test thread is not blocked.
 */
package telralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.jdesktop.application.Application;
import org.junit.BeforeClass;
import org.junit.Test;

import avisos.AvisosServer;

/**
 * Telralix arrancado como lo arranca main, contra el sustituto del servidor de avisos.
 */
public class TelralixAppTest {

    /**
     * Shared static state, set once in arrancar and used by every test.
     */
    private static Path alertas;
    private static TelralixApp app;
    private static String avisosAlArrancar;

    /**
     * The free port comes from binding port 0 and closing that socket, so the server can bind the
     * same number. The proxy properties are set before main so that the application's HTTP
     * requests reach the local server.
     */
    @BeforeClass
    public static void arrancar() throws Exception {
        Path www = Files.createTempDirectory("avisos");
        alertas = Files.createDirectory(www.resolve("alertas"));
        escribir("java-version.htm", "12");
        escribir("alerta-j.htm", "<html><body><ul><li>Viento en la costa</li><li>Carretera cortada</li></ul></body></html>");
        int puerto;
        try (ServerSocket libre = new ServerSocket(0)) {
            puerto = libre.getLocalPort();
        }
        AvisosServer.main(new String[] {String.valueOf(puerto), www.toString()});
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(puerto));
        TelralixApp.main(new String[0]);
        esperar(() -> ventanaTelralix() != null);
        // An empty invokeAndWait lets the event-thread work already queued run first, so the
        // editor pane is filled before it is read.
        EventQueue.invokeAndWait(() -> { });
        app = TelralixApp.getApplication();
        // The alerts are captured here because a later test changes the served alerts and triggers
        // a refresh.
        avisosAlArrancar = avisosEnPantalla();
    }

    @Test
    public void arrancaYMuestraLosAvisos() throws Exception {
        assertTrue(avisosAlArrancar, avisosAlArrancar.contains("Viento en la costa") && avisosAlArrancar.contains("Carretera cortada"));

        // Un servidor que acepta la conexión y no responde no deja el programa colgado
        try (ServerSocket mudo = new ServerSocket(0)) {
            // A separate JVM is launched with its proxy pointed at a socket that listens but never
            // answers. The test requires it to exit within 60 seconds, and destroyForcibly in
            // finally makes sure a stuck child never outlives the test.
            Process telralix = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path"), "-Dhttp.proxyHost=localhost",
                    "-Dhttp.proxyPort=" + mudo.getLocalPort(), TelralixApp.class.getName()).inheritIO().start();
            try {
                assertTrue(telralix.waitFor(60, TimeUnit.SECONDS));
            } finally {
                telralix.destroyForcibly();
            }
        }
    }

    @Test
    public void nuevaVersionSobreLaVentanaPrincipal() throws Exception {
        // The first notice comes from the startup check, where the served version is 12.
        JDialog aviso = esperarDialogo(TelralixNuevaVersion.class);
        assertSame(ventanaTelralix(), app.getMainFrame());
        assertSame(app.getMainFrame(), aviso.getOwner());
        pulsar(aviso, "closeButton");
        esperar(() -> !aviso.isShowing());

        // Un número rodeado de espacios se lee
        escribir("java-version.htm", " 12 ");
        // Building a new TelralixView repeats the version check. The test expects a dialog for "
        // 12 " but none for "11" or for an empty file.
        EventQueue.invokeAndWait(() -> new TelralixView(app));
        JDialog otroAviso = esperarDialogo(TelralixNuevaVersion.class);
        pulsar(otroAviso, "closeButton");
        esperar(() -> !otroAviso.isShowing());

        // La versión actual no avisa; un archivo vacío tampoco, ni impide arrancar
        for (String version : new String[] {"11", ""}) {
            escribir("java-version.htm", version);
            EventQueue.invokeAndWait(() -> new TelralixView(app));
            // A second flush lets any events the view queued run before the test checks that no
            // dialog is showing.
            EventQueue.invokeAndWait(() -> { });
            assertEquals(version, null, dialogoVisible(TelralixNuevaVersion.class));
        }
    }

    @Test
    public void elTemporizadorRefrescaLosAvisos() throws Exception {
        // The refreshed content is written to alerta-j.php and not the .htm file. Calling each
        // timer listener directly avoids waiting for the timer's own interval.
        escribir("alerta-j.php", "<html><body><p>Carretera abierta</p></body></html>");
        EventQueue.invokeAndWait(() -> {
            for (ActionListener oyente : ((TelralixView) app.getMainView()).timer.getActionListeners()) {
                oyente.actionPerformed(null);
            }
        });
        String html = avisosEnPantalla();
        assertTrue(html, html.contains("Carretera abierta") && !html.contains("Viento"));
    }

    @Test
    public void acercaDeSeAbreYSeCierra() throws Exception {
        pulsar(ventanaTelralix(), "jButton1");
        JDialog caja = esperarDialogo(TelralixAboutBox.class);
        String version = app.getContext().getResourceMap().getString("Application.version");
        assertEquals(version, ((JLabel) componente(caja, "appVersionLabel")).getText());
        pulsar(caja, "closeButton");
        esperar(() -> !caja.isShowing());
        pulsar(ventanaTelralix(), "jButton1");
        // Waiting on the same caja object means the test expects the about box to be reused, not
        // rebuilt.
        esperar(caja::isShowing);
        pulsar(caja, "closeButton");
        esperar(() -> !caja.isShowing());
    }

    @Test
    public void masInfoSoloAbreEnlacesWeb() throws Exception {
        // NAVEGADOR_REGISTRO must name a file that receives one line for each URL opened. The ftp
        // link must leave no line, and the sleep gives a late second entry time to appear before
        // the file is read.
        Path registro = Paths.get(System.getenv("NAVEGADOR_REGISTRO"));
        Files.deleteIfExists(registro);
        for (String enlace : new String[] {"ftp://www.avisos.example/alertas/", "https://www.avisos.example/mas-info"}) {
            escribir("alerta-url.htm", enlace);
            EventQueue.invokeAndWait(() -> boton(ventanaTelralix(), "jButton5").doClick());
        }
        esperar(() -> Files.exists(registro) && Files.size(registro) > 0);
        Thread.sleep(1000);
        assertEquals(List.of("https://www.avisos.example/mas-info"), Files.readAllLines(registro));
    }

    @Test
    public void salirYCerrarLaVentanaPidenSalir() throws Exception {
        final List<EventObject> salidas = new ArrayList<>();
        // The listener vetoes every exit by returning false, which keeps the shared application
        // alive. The exit button and the window-closing event must each call canExit exactly once.
        app.addExitListener(new Application.ExitListener() {
            public boolean canExit(EventObject evento) {
                salidas.add(evento);
                return false;
            }

            public void willExit(EventObject evento) {
            }
        });
        JFrame ventana = ventanaTelralix();
        EventQueue.invokeAndWait(() -> boton(ventana, "jButton4").doClick());
        assertEquals(1, salidas.size());
        EventQueue.invokeAndWait(() -> ventana.dispatchEvent(new WindowEvent(ventana, WindowEvent.WINDOW_CLOSING)));
        assertEquals(2, salidas.size());
    }

    private static void escribir(String archivo, String contenido) throws Exception {
        Files.write(alertas.resolve(archivo), contenido.getBytes(StandardCharsets.UTF_8));
    }

    private static String avisosEnPantalla() {
        return ((JEditorPane) componente(ventanaTelralix(), "jEditorPane1")).getText();
    }

    private static JFrame ventanaTelralix() {
        // Returns the first showing frame titled "Telralix", or null, for example before startup
        // has finished.
        for (Frame marco : Frame.getFrames()) {
            if (marco.isShowing() && "Telralix".equals(marco.getTitle())) {
                return (JFrame) marco;
            }
        }
        return null;
    }

    private static JDialog dialogoVisible(Class<?> clase) {
        for (Window ventana : Window.getWindows()) {
            if (clase.isInstance(ventana) && ventana.isShowing()) {
                return (JDialog) ventana;
            }
        }
        return null;
    }

    private static JDialog esperarDialogo(Class<?> clase) throws Exception {
        esperar(() -> dialogoVisible(clase) != null);
        return dialogoVisible(clase);
    }

    /**
     * A depth-first search by getName that returns the first match, or null. It recurses through
     * the root and layered panes of a JFrame or JDialog.
     */
    private static Component componente(Container padre, String nombre) {
        for (Component hijo : padre.getComponents()) {
            if (nombre.equals(hijo.getName())) {
                return hijo;
            }
            Component encontrado = hijo instanceof Container ? componente((Container) hijo, nombre) : null;
            if (encontrado != null) {
                return encontrado;
            }
        }
        return null;
    }

    private static AbstractButton boton(Container padre, String nombre) {
        return (AbstractButton) componente(padre, nombre);
    }

    /** Pulsa sin esperar: un diálogo modal no vuelve hasta cerrarse. */
    private static void pulsar(Container padre, String nombre) {
        EventQueue.invokeLater(() -> boton(padre, nombre).doClick());
    }

    private static void esperar(Callable<Boolean> condicion) throws Exception {
        // Polls at most 100 times, 100 ms apart (about 10 s). The final check turns a condition
        // that is still false into a test failure.
        for (int i = 0; i < 100 && !condicion.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condicion.call());
    }
}
