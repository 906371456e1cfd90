import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import netscape.javascript.JSObject;

/**
 * Hosts the applet in the browser stand-in, as a user starts it, and lets a test play it one
 * tick at a time.
 */
class Proba {

    static final List<Navegador> xanelas = new ArrayList<Navegador>();
    static final PrintStream consola = System.out;

    /** Hosts the applet as the browser stand-in does; its animation thread runs on. */
    static void hospedaSo(JApplet a) throws Exception {
        xanelas.add(Navegador.hospeda(a));
    }

    /** Hosts the applet and ends its animation thread, so that the test gives every tick. */
    static ArdoraCompleta hospeda(ArdoraCompleta a) throws Exception {
        // The window's own paints would be ticks that the test does not give.
        a.setIgnoreRepaint(true);
        hospedaSo(a);
        Thread animador = a.animator;
        a.animator = null;
        animador.join();
        // Lets the repaints the thread asked for pass, then gives the first frame, which places
        // the boxes and, in ModoSolucion 0, reads the answers.
        SwingUtilities.invokeAndWait(() -> { });
        tick(a, 1);
        return a;
    }

    static void pecha() {
        for (Navegador n : xanelas) {
            n.dispose();
        }
        xanelas.clear();
        System.setOut(consola);
    }

    /** From here on, what the program prints, the browser's links among it, goes to the result. */
    static ByteArrayOutputStream saida() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true));
        return b;
    }

    /**
     * A new applet that reads the given lines as its parametros.cfg: a class loader of its own
     * finds that file first on its classpath, as a folder named first on the command line does.
     */
    static JApplet conParametros(String... linas) throws Exception {
        Path cartafol = Files.createTempDirectory("parametros");
        Files.write(cartafol.resolve("parametros.cfg"), Arrays.asList(linas));
        URL clases = ArdoraCompleta.class.getProtectionDomain().getCodeSource().getLocation();
        ClassLoader cargador = new URLClassLoader(new URL[] {cartafol.toUri().toURL(), clases},
                ClassLoader.getSystemClassLoader().getParent());
        return (JApplet) cargador.loadClass("ArdoraCompleta").getDeclaredConstructor().newInstance();
    }

    /** A field of an applet from conParametros, whose class is not this test's. */
    static Object campo(Object a, String nome) throws Exception {
        Field f = a.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(a);
    }

    /** A cfg line: the key, and its value from column 26. */
    static String lina(String clave, String valor) {
        return String.format("%-26s%s", clave, valor);
    }

    /** One tick is one repaint, as the animation thread asks for it. */
    static void tick(ArdoraCompleta a, int veces) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < veces; i++) {
                Graphics g = a.getGraphics();
                a.update(g);
                g.dispose();
            }
        });
    }

    static JComboBox caixa(JApplet a, int n) {
        return (JComboBox) a.getContentPane().getComponent(n);
    }

    static List<Object> opcions(JComboBox c) {
        List<Object> l = new ArrayList<Object>();
        for (int i = 0; i < c.getItemCount(); i++) {
            l.add(c.getItemAt(i));
        }
        return l;
    }

    /** Picks an item as a user does, on the event thread. */
    static void escolle(JApplet a, int n, Object item) throws Exception {
        SwingUtilities.invokeAndWait(() -> caixa(a, n).setSelectedItem(item));
    }

    /** Picks the right answer of every gap still open in the sentence on screen. */
    static void completaFrase(ArdoraCompleta a) throws Exception {
        String[] solucion = a.solucion.clone();
        int[] colocadas = a.colocadas.clone();
        for (int i = 0; i < 10; i++) {
            if (!solucion[i].equals("XXX") && colocadas[i] == 0) {
                escolle(a, i, solucion[i]);
            }
        }
    }

    static boolean pintado(ArdoraCompleta a, int x, int y, Color cor) {
        return (((BufferedImage) a.offImage).getRGB(x, y) & 0xffffff) == (cor.getRGB() & 0xffffff);
    }

    /** A message box's outer frame, in its colour, crosses the middle of the applet. */
    static boolean mensaxe(ArdoraCompleta a, Color cor) {
        return pintado(a, a.getWidth() / 2, a.getHeight() / 2 - 48, cor);
    }

    /** The solution's frame is drawn in the button colour at the edge. */
    static boolean solucion(ArdoraCompleta a) {
        return pintado(a, 4, 4, a.colorBoton);
    }

    static String lms(String clave) {
        return JSObject.getWindow(null).eval("doLMSGetValue(\"" + clave + "\")").toString();
    }

    static void lms(String clave, String valor) {
        JSObject.getWindow(null).eval("doLMSSetValue(\"" + clave + "\", \"" + valor + "\")");
    }
}
