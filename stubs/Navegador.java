import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Stand-in for the web browser whose Java plug-in hosted the applet. It gives the applet its stub
 * and context, puts it in a window of the size the applet asks for, and runs init, start, stop and
 * destroy. The working directory is the code base and the document base; links and the status bar
 * are only printed on standard output.
 */
public class Navegador extends Frame implements AppletStub, AppletContext {

    Applet applet;
    URL base;

    public static void main(String[] args) throws MalformedURLException {
        hospeda(new ArdoraCompleta());
    }

    /**
     * Hosts the applet as the browser did and returns its window once start has run. Closing the
     * window stops and destroys the applet and leaves.
     */
    public static Navegador hospeda(final Applet applet) throws MalformedURLException {
        Navegador n = new Navegador();
        n.applet = applet;
        n.base = new File(System.getProperty("user.dir")).toURI().toURL();
        applet.setStub(n);
        n.add(applet);
        // The applet's createImage returns null until its window is displayable.
        n.pack();
        applet.init();
        n.setVisible(true);
        applet.start();
        n.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        return n;
    }

    public void appletResize(int width, int height) {
        applet.setPreferredSize(new Dimension(width, height));
        pack();
    }

    public void showDocument(URL url, String target) {
        System.out.println("Navegador: abriría " + url + " en " + target);
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showStatus(String status) {
        System.out.println("Navegador: " + status);
    }

    public boolean isActive() {
        return isShowing();
    }

    public URL getDocumentBase() {
        return base;
    }

    public URL getCodeBase() {
        return base;
    }

    // The page gives the applet no <param> tags: its settings come from parametros.cfg.
    public String getParameter(String name) {
        return null;
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return getToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.<String>emptyList().iterator();
    }
}
