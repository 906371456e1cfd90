/*
 * Runs a fill-in-the-gaps exercise as a Swing applet: up to three sentences come from the bundled
 * parametros.cfg, each '$word$' gap gets a combo box laid over the drawn text, and picking the
 * right item fills that gap. init loads the configuration, may resume a SCORM attempt through the
 * page's doLMSGetValue and doLMSSetValue JavaScript functions, builds the ten boxes and loads the
 * first sentence. start then runs a thread that repaints every delay milliseconds. Each frame is
 * drawn by update and paintFrame, which act on the modoXogo state: while playing they draw the
 * sentence, timer and attempts panels; otherwise they count retardo frames down while a message
 * shows, then open a configured link. pinchaCombo, called from the boxes' listeners, scores each
 * choice, moves on when a sentence is complete and sets the state the next frame reacts to.
 */
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComboBox;

import netscape.javascript.JSObject;

/**
 * The applet is its own Runnable, so the animation thread in run, the box listeners and painting
 * all read and write the fields below.
 */
public class ArdoraCompleta extends JApplet implements Runnable {

    /**
     * Switches SCORM reporting on through CheckScorm. The end states set it back to false after
     * writing the lesson status, which also stops the per-frame score writes in paintFrame.
     */
    boolean ActScorm = false;
    /**
     * puntuacionTotal starts at 0, or at the stored score on resume. It gains sumaScorm for each
     * right choice and loses quitaScorm for each wrong one, and paintFrame writes it as
     * cmi.core.score.raw only while it is above -1.
     */
    double sumaScorm = 0, quitaScorm = 0, puntuacionTotal = 0;
    /**
     * Both flags stay true unless the config has '1' at their column. facerSiFeitaScorm false
     * reopens a completed lesson on the end screen with its stored score; benPtosScorm false
     * replaces the final score with benPuntuaScorm.
     */
    boolean facerSiFeitaScorm = true, benPtosScorm = true;
    double benPuntuaScorm = 0;
    /**
     * facerSiErroScorm false reopens a failed lesson in its failure state; malPtosScorm false sets
     * the score to 0 when the lesson fails.
     */
    boolean facerSiErroScorm = true, malPtosScorm = true;
    String fun;
    String estado = "";

    /**
     * Default canvas size, replaced by PantaX and PantaY. init uses it for resize, the offscreen
     * image and marxeD, so the config must be read before those steps.
     */
    static int anchoPantalla = 700, altoPantalla = 350;

    /**
     * Colour components are read one per config line and only combined into Color objects at the
     * end of CargaParametros.
     */
    int fondoR, fondoG, fondoB, seleccionR, seleccionG, seleccionB,
            botonR, botonG, botonB, fonteR, fonteG, fonteB;
    Color colorFondo, colorSeleccion, colorBoton, colorFonte;
    int tamaFonteAct, tamaFonteMen;
    /**
     * Texts shown on screen. An empty message makes its state skip the display wait and open its
     * link on the same frame.
     */
    String Etempo, Eintentos, Emensaxe, Eaceptar, Eacertos, Ecorrecto,
            EtempoKO, EintentosMen, Merro1, urlFelicitacion, urlTempo, urlErro, urlIntentos;
    /**
     * Link targets for lanzaURL: 0 opens in _blank, 1 in _self, 2 in _parent.
     */
    int destinoFelicitacion, destinoTempo, destinoErro, destinoIntentos;
    String Epalabras, Edefinicions;

    /**
     * 0: each box lists its own options taken from PanelFrases; 1: every box lists all the gap
     * answers of the sentence, shuffled.
     */
    int ModoSolucion;
    boolean porResumo = false;
    String Eresumo;
    /**
     * When rematarIntentos is 1, maxIntentos is the number of wrong choices tolerated, and the
     * next one ends the game. bonificacion is added to tempo for each right choice.
     */
    int rematarIntentos, tempoInicial, bonificacion, maxIntentos;
    /**
     * Game state read by paintFrame: 0 playing, 1 wrong-choice message, 2 finished, 3 time out and
     * stop, 4 time out and restart the clock, 5 time out then show the solution. The values 9 and
     * 19 match no branch, so paintFrame draws nothing further in them.
     */
    int modoXogo = 0;
    /**
     * Set when the applet object is built. State 2 replaces it with the elapsed milliseconds that
     * the summary shows.
     */
    double tempoInicio = System.currentTimeMillis(); // medimos o tempo de resposta

    /**
     * retardo counts the frames left in a message state, and espera is its starting value: 30
     * frames, or 3 s at the 100 ms delay. marxeD is the x where the right-hand side panel begins,
     * recomputed in init.
     */
    int retardo = 3, espera = 30, marxeD = 630;
    /**
     * pinto asks update for full redraws instead of refreshing only the side strip.
     */
    boolean pinto = true;
    int MayusMin = 0;
    /**
     * Remaining time in frames. paintFrame takes 1 off per frame and pintaTempo draws it as that
     * many degrees of arc, so 360 lasts 36 s at a 100 ms delay.
     */
    int tempo = 360;

    int modoIntentos = 0;
    /**
     * intentos counts wrong choices and is shown by pintaIntentos and pintaResumen.
     */
    int intentos = 0;
    int modoTempo = 0;

    boolean controloTempo = true;
    /**
     * y at which the next side panel is drawn; pintaTempo and pintaIntentos each push it down by
     * their own height.
     */
    int profundidade = 0;
    int acertos = 0;

    private JComboBox Palabra1, Palabra2, Palabra8, Palabra9, Palabra10;
    private JComboBox Palabra3;
    private JComboBox Palabra4;
    private JComboBox Palabra5;
    private JComboBox Palabra6;
    private JComboBox Palabra7;

    /**
     * aguanta counts the full redraws made while pinto is set; delay is the frame period in
     * milliseconds used by run.
     */
    int aguanta = 0, delay;
    /**
     * indiceFrase (0 to 2) selects the sentence among frase1, frase2 and frase3, and the row of
     * Variantes.
     */
    int frame = 0, indiceFrase = 0;
    /**
     * Offscreen buffer, created once in init at the configured canvas size.
     */
    Image offImage;
    Graphics offGraphics;
    /**
     * run keeps looping only while this field holds its thread, so setting it to null ends the
     * animation after the current sleep.
     */
    Thread animator;

    String proba = "N", frase;
    /**
     * colocadas[n] is 1 once gap n of the current sentence has been answered. It is reset together
     * with solucion when a sentence is completed.
     */
    int[] colocadas;
    /**
     * altoFila is the row pitch in pixels used by pintaFrase. negrita is passed as the Font style,
     * so 0 draws plain and 1 bold.
     */
    int altoFila = 45, indiceAnimacion = 0, negrita = 0;
    /**
     * Expected answer for each gap; "XXX" marks a gap the current sentence doesn't have.
     */
    String[] solucion;
    String frase1, frase2, frase3;
    /**
     * Variantes[sentence][gap] holds that gap's options as one string joined with " / ".
     * CargaParametros builds it and cargaValores splits it.
     */
    String[][] Variantes;

    Math m;
    String chivata = "NON";
    Font font2;

    /**
     * Order matters here. CargaParametros must run before marxeD, the SCORM check, the UI defaults
     * and the canvas size are used, and the boxes must exist before cargaValores fills them.
     */
    public void init() {

        java.lang.System.gc();
        java.lang.System.runFinalization();
        setFocusable(true);
        // Ten slots, one for each of the combo boxes Palabra1 to Palabra10.
        colocadas = new int[10];
        solucion = new String[10];
        Variantes = new String[3][10];

        for (int i = 0; i < 10; i++) {
            colocadas[i] = 0;
            solucion[i] = "XXX";
        }

        // Empty defaults keep the length() checks in paintFrame working when a key is absent from
        // the config.
        Etempo = "";
        Eintentos = "";
        Emensaxe = "";
        Eaceptar = "";
        Eacertos = "";
        Ecorrecto = "";
        EtempoKO = "";
        EintentosMen = "";
        Merro1 = "";
        urlFelicitacion = "";
        urlTempo = "";
        urlErro = "";
        urlIntentos = "";

        // Font size and timer defaults, overwritten by tamaMensaxe, tamaAct and TempoBonificacion
        // when those keys are present.
        tamaFonteMen = 18;
        tamaFonteAct = 12;

        tempoInicial = 360;
        bonificacion = 30;

        CargaParametros();
        // Reserves a 100 px strip on the right for the timer or attempts panel. With the default
        // 700 px width, marxeD becomes 600, or 690 when neither panel is on.
        if ((controloTempo) || (modoIntentos == 1)) {
            marxeD = anchoPantalla - 100;
        } else {
            marxeD = anchoPantalla - 10;
        }

        // Resume check against the LMS through the page's JavaScript. The stored lesson_status and
        // lesson_location decide the starting state.
        if (ActScorm) {
            JSObject window = JSObject.getWindow(this);
            // Clears cmi.core.exit before the status is read.
            fun = "\"cmi.core.exit\", \"\"";
            window.eval("doLMSSetValue(" + fun + ")");
            if (window.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")) {
                // Replay is refused: the stored score is restored and state 2 goes straight to the
                // end screen.
                if (!facerSiFeitaScorm) {

                    fun = "\"cmi.core.score.raw\"";
                    puntuacionTotal = Double.parseDouble(window.eval("doLMSGetValue(" + fun + ")").toString());

                    modoXogo = 2;
                } else {

                    // Replay is allowed: the score restarts at 0 and normal play begins.
                    puntuacionTotal = 0;
                    fun = "\"cmi.core.score.raw\", 0";
                    window.eval("doLMSSetValue(" + fun + ")");
                }
            } else if (window.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")) {
                // Location "time" is written only by the time-out states 3 and 5, so this branch
                // restores a time-out failure as state 3.
                if (window.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")) {
                    if (!facerSiErroScorm) {
                        fun = "\"cmi.core.score.raw\"";
                        puntuacionTotal = Double.parseDouble(window.eval("doLMSGetValue(" + fun + ")").toString());
                        modoXogo = 3;
                    } else {
                        puntuacionTotal = 0;
                        fun = "\"cmi.core.score.raw\", 0";
                        window.eval("doLMSSetValue(" + fun + ")");
                    }
                } else {
                    // Any other location, such as "attempted" from the attempts limit, lands here.
                    if (!facerSiErroScorm) {
                        fun = "\"cmi.core.score.raw\"";
                        puntuacionTotal = Double.parseDouble(window.eval("doLMSGetValue(" + fun + ")").toString());
                        // Restores an attempts failure. intentos goes far past any usual limit and
                        // state 1 is entered, so the first tick takes the attempts-exceeded path
                        // when rematarIntentos is 1, with the usual wait before its link.
                        intentos = 999;
                        retardo = espera;
                        modoXogo = 1;
                    } else {
                        puntuacionTotal = 0;
                        fun = "\"cmi.core.score.raw\", 0";
                        window.eval("doLMSSetValue(" + fun + ")");
                    }
                }
            } else {
                // First visit or unfinished lesson: mark it incomplete, with a blank location and
                // a score of 0.
                fun = "\"cmi.core.lesson_location\", \" \"";
                window.eval("doLMSSetValue(" + fun + ")");
                fun = "\"cmi.core.lesson_status\", \"incomplete\"";
                window.eval("doLMSSetValue(" + fun + ")");
                puntuacionTotal = 0;
                fun = "\"cmi.core.score.raw\", 0";
                window.eval("doLMSSetValue(" + fun + ")");
            }
        }

        // These UIManager defaults are set before the boxes are constructed, so that the boxes' UI
        // delegates pick them up.
        javax.swing.UIManager.put("ComboBox.border", BorderFactory.createMatteBorder(200, 2, 2, 2, colorBoton));
        javax.swing.UIManager.put("ComboBox.background", colorFondo);
        javax.swing.UIManager.put("ComboBox.selectionBackground", colorSeleccion);
        javax.swing.UIManager.put("ComboBox.selectionForeground", colorFonte);

        // Placeholder text; cargaValores replaces it with the first non-empty sentence.
        frase = "Esta é a frase coa $primeira$ palabra e coa que sería a $segunda$ tamén, e, por que non unha $terceira$ mais, pero queremos facela ainda máis longa para ver canto da de sí a pantalla";

        // Each box starts with a single blank item at index 0. Every emptying loop keeps that
        // item, so real options always start at index 1, and calculaAncho skips it.
        String elementos[] = {" "};
        Palabra1 = new JComboBox(elementos);
        Palabra2 = new JComboBox(elementos);
        Palabra3 = new JComboBox(elementos);
        Palabra4 = new JComboBox(elementos);
        Palabra5 = new JComboBox(elementos);
        Palabra6 = new JComboBox(elementos);
        Palabra7 = new JComboBox(elementos);
        Palabra8 = new JComboBox(elementos);
        Palabra9 = new JComboBox(elementos);
        Palabra10 = new JComboBox(elementos);

        Palabra1.setOpaque(true);
        Palabra2.setOpaque(true);
        Palabra3.setOpaque(true);
        Palabra4.setOpaque(true);
        Palabra5.setOpaque(true);
        Palabra6.setOpaque(true);
        Palabra7.setOpaque(true);
        Palabra8.setOpaque(true);
        Palabra9.setOpaque(true);
        Palabra10.setOpaque(true);

        getContentPane().add(Palabra1);
        getContentPane().add(Palabra2);
        getContentPane().add(Palabra3);
        getContentPane().add(Palabra4);
        getContentPane().add(Palabra5);
        getContentPane().add(Palabra6);
        getContentPane().add(Palabra7);
        getContentPane().add(Palabra8);
        getContentPane().add(Palabra9);
        getContentPane().add(Palabra10);

        // The index passed is the box's slot in solucion and colocadas, so box n+1 answers gap n.
        Palabra1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pinchaCombo(evt, 0);
            }
        });
        Palabra2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pinchaCombo(evt, 1);
            }
        });
        Palabra3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pinchaCombo(evt, 2);
            }
        });
        Palabra4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pinchaCombo(evt, 3);
            }
        });
        Palabra5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pinchaCombo(evt, 4);
            }
        });
        Palabra6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pinchaCombo(evt, 5);
            }
        });
        Palabra7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pinchaCombo(evt, 6);
            }
        });
        Palabra8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pinchaCombo(evt, 7);
            }
        });
        Palabra9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pinchaCombo(evt, 8);
            }
        });
        Palabra10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pinchaCombo(evt, 9);
            }
        });

        // Uses the size from the config. The null layout lets the setBounds calls in pintaFrase
        // and cargaValores place the boxes directly.
        resize(anchoPantalla, altoPantalla);
        offImage = createImage(anchoPantalla, altoPantalla);
        getContentPane().setLayout(null);
        // Needs the boxes created and frase1, frase2, frase3 and Variantes already loaded.
        cargaValores();
        // Frame period for run: 100 ms, or 10 frames a second.
        delay = 100;

        Font font = new Font("Arial", Font.PLAIN, tamaFonteAct);
        Palabra1.setFont(font);
        Palabra2.setFont(font);
        Palabra3.setFont(font);
        Palabra4.setFont(font);
        Palabra5.setFont(font);
        Palabra6.setFont(font);
        Palabra7.setFont(font);
        Palabra8.setFont(font);
        Palabra9.setFont(font);
        Palabra10.setFont(font);

        getContentPane().setBackground(colorFondo);
    }

    /**
     * Reads parametros.cfg from beside the class, one key per line. A key is matched by its name
     * plus a trailing space, and its value always starts at index 26 of the line. Most numeric and
     * text values drop the line's last character, while Etempo and Resumo keep it. A key that
     * appears twice overwrites the earlier value, and unknown lines are ignored.
     */
    public void CargaParametros() {
        String g;
        int coresCfg = 0;
        String temp = "";
        InputStream is = ArdoraCompleta.class.getResourceAsStream("parametros.cfg");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {

            // Sentence texts run from index 26 up to the first character with this code.
            int intro = 64;
            while ((g = reader.readLine()) != null) {
                g.trim();
                int c = 0, i = 0;
                // Example: with the terminator at index 40, characters 26 to 39 are collected and
                // then trimmed into frase1.
                if (g.startsWith("Texto1B ")) {
                    temp = "";
                    for (i = 26; g.charAt(i) != intro; i++) {
                        temp = temp + g.charAt(i);
                    }
                    frase1 = temp.trim();
                }
                if (g.startsWith("Texto2B ")) {
                    temp = "";
                    for (i = 26; g.charAt(i) != intro; i++) {
                        temp = temp + g.charAt(i);
                    }
                    frase2 = temp.trim();
                }
                if (g.startsWith("Texto3B ")) {
                    temp = "";
                    for (i = 26; g.charAt(i) != intro; i++) {
                        temp = temp + g.charAt(i);
                    }
                    frase3 = temp.trim();
                }
                if (g.startsWith("PanelFrases1 ")) {
                    // dous bloques rematados en '}', cos elementos separados por '#'
                    i = 26;
                    int llaveFin = 125, separador = 35;
                    temp = "";
                    c = 0;
                    // Example: a first block "sol#lúa#}" stores "sol" and "lúa" at indexes 0 and
                    // 1. A second block "sal#mar#}" then turns them into "sol / sal / " and "lúa /
                    // mar / ".
                    for (; g.charAt(i) != llaveFin; i++) {
                        for (; g.charAt(i) != separador; i++) {
                            temp = temp + g.charAt(i);
                        }
                        temp.trim();
                        if (temp != "") {
                            Variantes[0][c] = temp;
                            temp = "";
                        }
                        c++;
                    }
                    // Steps over the '}' that closes the first block.
                    i++;
                    c = 0;
                    for (; g.charAt(i) != llaveFin; i++) {
                        for (; g.charAt(i) != separador; i++) {
                            temp = temp + g.charAt(i);
                        }
                        temp.trim();
                        if (temp != "") {
                            Variantes[0][c] = Variantes[0][c] + " / " + temp + " / ";
                            temp = "";
                        }
                        c++;
                    }
                }
                // Same layout as PanelFrases1, but it fills row 2 of Variantes; PanelFrases2 below
                // fills row 1.
                if (g.startsWith("PanelFrases3 ")) {
                    i = 26;
                    int llaveFin = 125, separador = 35;
                    temp = "";
                    c = 0;
                    for (; g.charAt(i) != llaveFin; i++) {
                        for (; g.charAt(i) != separador; i++) {
                            temp = temp + g.charAt(i);
                        }
                        temp.trim();
                        if (temp != "") {
                            Variantes[2][c] = temp;
                            temp = "";
                        }
                        c++;
                    }
                    i++;
                    c = 0;
                    for (; g.charAt(i) != llaveFin; i++) {
                        for (; g.charAt(i) != separador; i++) {
                            temp = temp + g.charAt(i);
                        }
                        temp.trim();
                        if (temp != "") {
                            Variantes[2][c] = Variantes[2][c] + " / " + temp + " / ";
                            temp = "";
                        }
                        c++;
                    }
                }
                if (g.startsWith("PanelFrases2 ")) {
                    i = 26;
                    int llaveFin = 125, separador = 35;
                    temp = "";
                    c = 0;
                    for (; g.charAt(i) != llaveFin; i++) {
                        for (; g.charAt(i) != separador; i++) {
                            temp = temp + g.charAt(i);
                        }
                        temp.trim();
                        if (temp != "") {
                            Variantes[1][c] = temp;
                            temp = "";
                        }
                        c++;
                    }
                    i++;
                    c = 0;
                    for (; g.charAt(i) != llaveFin; i++) {
                        for (; g.charAt(i) != separador; i++) {
                            temp = temp + g.charAt(i);
                        }
                        temp.trim();
                        if (temp != "") {
                            Variantes[1][c] = Variantes[1][c] + " / " + temp + " / ";
                            temp = "";
                        }
                        c++;
                    }
                }
                // Only FondoR switches on the configured colours. Without it, the defaults at the
                // end are used even if other colour keys are present.
                if (g.startsWith("FondoR ")) {
                    coresCfg = 1;
                    fondoR = Integer.parseInt(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("FondoG ")) {
                    fondoG = Integer.parseInt(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("FondoB ")) {
                    fondoB = Integer.parseInt(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("SeleccionR ")) {
                    seleccionR = Integer.parseInt(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("SeleccionG ")) {
                    seleccionG = Integer.parseInt(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("SeleccionB ")) {
                    seleccionB = Integer.parseInt(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("BotonR ")) {
                    botonR = Integer.parseInt(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("BotonG ")) {
                    botonG = Integer.parseInt(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("BotonB ")) {
                    botonB = Integer.parseInt(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("FonteR ")) {
                    fonteR = Integer.parseInt(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("FonteG ")) {
                    fonteG = Integer.parseInt(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("FonteB ")) {
                    fonteB = Integer.parseInt(g.substring(26, g.length() - 1));
                }
                // A single digit sets the size: for example, 3 gives 10 + 3 × 2 = 16 points.
                if (g.startsWith("tamaAct ")) {
                    tamaFonteAct = 10 + Integer.parseInt(g.substring(26, 27)) * 2;
                }
                if (g.startsWith("NegritaAct ")) {
                    // Values other than '0' or '1' leave the previous setting in place.
                    if (g.charAt(26) == '0') {
                        negrita = 0;
                    }
                    if (g.charAt(26) == '1') {
                        negrita = 1;
                    }
                }
                if (g.startsWith("tamaMensaxe ")) {
                    tamaFonteMen = 10 + Integer.parseInt(g.substring(26, 27)) * 2;
                }
                if (g.startsWith("MensaxeFelicitacion ")) {
                    Ecorrecto = g.substring(26, g.length() - 1);
                }
                if (g.startsWith("MensaxeTempo ")) {
                    EtempoKO = g.substring(26, g.length() - 1);
                }
                if (g.startsWith("MensaxeIntentos ")) {
                    EintentosMen = g.substring(26, g.length() - 1);
                }
                if (g.startsWith("MErro_1 ")) {
                    Merro1 = g.substring(26, g.length() - 1);
                }

                if (g.startsWith("URLFelicitacion ")) {
                    urlFelicitacion = g.substring(26, g.length() - 1);
                }
                if (g.startsWith("URLTempo ")) {
                    urlTempo = g.substring(26, g.length() - 1);
                }
                if (g.startsWith("URLErro ")) {
                    urlErro = g.substring(26, g.length() - 1);
                }
                if (g.startsWith("URLIntentos ")) {
                    urlIntentos = g.substring(26, g.length() - 1);
                }
                // Any character other than '1' or '2' gives 0, which opens the link in a new
                // window.
                if (g.startsWith("ComboFelicitacion ")) {
                    destinoFelicitacion = 0;
                    if (g.charAt(26) == '1') {
                        destinoFelicitacion = 1;
                    }
                    if (g.charAt(26) == '2') {
                        destinoFelicitacion = 2;
                    }
                }
                if (g.startsWith("ComboTempo ")) {
                    destinoTempo = 0;
                    if (g.charAt(26) == '1') {
                        destinoTempo = 1;
                    }
                    if (g.charAt(26) == '2') {
                        destinoTempo = 2;
                    }
                }
                if (g.startsWith("ComboErro ")) {
                    destinoErro = 0;
                    if (g.charAt(26) == '1') {
                        destinoErro = 1;
                    }
                    if (g.charAt(26) == '2') {
                        destinoErro = 2;
                    }
                }
                if (g.startsWith("ComboIntentos ")) {
                    destinoIntentos = 0;
                    if (g.charAt(26) == '1') {
                        destinoIntentos = 1;
                    }
                    if (g.charAt(26) == '2') {
                        destinoIntentos = 2;
                    }
                }
                //SCORM
                if (g.startsWith("CheckScorm ")) {
                    ActScorm = false;
                    if (g.charAt(26) == '1') {
                        ActScorm = true;
                    }
                }
                // '1' here turns off replay of a completed lesson, the inverse of the character's
                // value.
                if (g.startsWith("FacerSiFeita ")) {
                    facerSiFeitaScorm = true;
                    if (g.charAt(26) == '1') {
                        facerSiFeitaScorm = false;
                    }
                }
                if (g.startsWith("SumaPun ")) {
                    sumaScorm = Double.parseDouble(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("QuitaPun ")) {
                    quitaScorm = Double.parseDouble(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("FacerSiErro ")) {
                    facerSiErroScorm = true;
                    if (g.charAt(26) == '1') {
                        facerSiErroScorm = false;
                    }
                }
                if (g.startsWith("SCORMBen_ptos ")) {
                    benPtosScorm = true;
                    if (g.charAt(26) == '1') {
                        benPtosScorm = false;
                    }
                }
                if (g.startsWith("SCORMB_puntuacion ")) {
                    benPuntuaScorm = Double.parseDouble(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("SCORMMal_ptos ")) {
                    malPtosScorm = true;
                    if (g.charAt(26) == '1') {
                        malPtosScorm = false;
                    }
                }
                //FIN SCORM

                if (g.startsWith("Etempo ")) {
                    // Unlike most values, Etempo and Resumo keep the line's last character.
                    Etempo = g.substring(26, g.length());
                }
                if (g.startsWith("Resumo ")) {
                    Eresumo = g.substring(26, g.length());
                }
                if (g.startsWith("Eacertos ")) {
                    Eacertos = g.substring(26, g.length() - 1);
                }
                if (g.startsWith("PanelIntentosRematar ")) {
                    if (g.charAt(26) == '1') {
                        rematarIntentos = 1;
                    }
                    if (g.charAt(26) == '0') {
                        rematarIntentos = 0;
                    }
                }
                if (g.startsWith("TempoInicial ")) {
                    // Sets both the running clock and tempoInicial, the value state 4 restores.
                    tempo = Integer.parseInt(g.substring(26, g.length() - 1));
                    tempoInicial = tempo;
                }
                if (g.startsWith("TempoBonificacion ")) {
                    bonificacion = Integer.parseInt(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("PanelIntentos ")) {
                    if (g.charAt(26) == '1') {
                        modoIntentos = 1;
                    }
                    if (g.charAt(26) == '0') {
                        modoIntentos = 0;
                    }
                }
                if (g.startsWith("PanelResumo ")) {
                    if (g.charAt(26) == '1') {
                        porResumo = true;
                    }
                    if (g.charAt(26) == '0') {
                        porResumo = false;
                    }
                }
                if (g.startsWith("Eintentos ")) {
                    Eintentos = g.substring(26, g.length() - 1);
                }
                if (g.startsWith("PanelOpcionTempo ")) {
                    if (g.charAt(26) == '0') {
                        modoTempo = 0;
                    }
                    if (g.charAt(26) == '1') {
                        modoTempo = 1;
                    }
                    if (g.charAt(26) == '2') {
                        modoTempo = 2;
                    }
                }
                if (g.startsWith("Completa1Metodo ")) {
                    if (g.charAt(26) == '0') {
                        ModoSolucion = 0;
                    }
                    if (g.charAt(26) == '1') {
                        ModoSolucion = 1;
                    }
                }
                if (g.startsWith("PanelTempo ")) {
                    if (g.charAt(26) == '1') {
                        controloTempo = true;
                    }
                    if (g.charAt(26) == '0') {
                        controloTempo = false;
                    }
                }
                if (g.startsWith("maxIntentos ")) {
                    maxIntentos = Integer.parseInt(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("PantaX ")) {
                    // The size fields are static, so this changes the size for the whole class.
                    anchoPantalla = Integer.parseInt(g.substring(26, g.length() - 1));
                }
                if (g.startsWith("PantaY ")) {
                    altoPantalla = Integer.parseInt(g.substring(26, g.length() - 1));
                }

            }
        } catch (IOException e) {
            // A read error keeps whatever was parsed up to that point, and the colour block below
            // still runs.
            System.out.print(e + "Erro en carga de parámetros");
        }
        // Builds all four colours from the parsed components, or uses fixed defaults when no
        // FondoR key was seen.
        if (coresCfg == 1) {
            colorFondo = new Color(fondoR, fondoG, fondoB);
            colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
            colorBoton = new Color(botonR, botonG, botonB);
            colorFonte = new Color(fonteR, fonteG, fonteB);
        } else {
            colorFondo = Color.white;
            colorFonte = Color.black;
            colorSeleccion = new Color(192, 192, 230);
            colorBoton = Color.orange;
        }
    }

    /**
     * Loads sentence indiceFrase into the boxes, skipping empty sentences. All boxes are first
     * hidden and parked off-screen at zero size until pintaFrase gives them real bounds. Items are
     * appended after the blank item 0, so every box is first emptied down to it, as pinchaCombo
     * does for an answered box: a box the last sentence left unused still holds its items.
     */
    public void cargaValores() {
        int i = 0, j = 0, k = 0, encontro = 0;
        String[] interno = new String[5];
        String cadena1 = "";
        String elem = "";

        // Shuffle buffer for ModoSolucion 1, where "XXX" marks a free slot.
        String[] totaliza = new String[10];
        for (i = 0; i < 10; i++) {
            totaliza[i] = "XXX";
        }
        Palabra1.setVisible(false);
        Palabra2.setVisible(false);
        Palabra3.setVisible(false);
        Palabra4.setVisible(false);
        Palabra5.setVisible(false);
        Palabra6.setVisible(false);
        Palabra7.setVisible(false);
        Palabra8.setVisible(false);
        Palabra9.setVisible(false);
        Palabra10.setVisible(false);

        Palabra1.setBounds(1000, 600, 0, 0);
        Palabra2.setBounds(1000, 600, 0, 0);
        Palabra3.setBounds(1000, 600, 0, 0);
        Palabra4.setBounds(1000, 600, 0, 0);
        Palabra5.setBounds(1000, 600, 0, 0);
        Palabra6.setBounds(1000, 600, 0, 0);
        Palabra7.setBounds(1000, 600, 0, 0);
        Palabra8.setBounds(1000, 600, 0, 0);
        Palabra9.setBounds(1000, 600, 0, 0);
        Palabra10.setBounds(1000, 600, 0, 0);

        JComboBox[] caixas = {Palabra1, Palabra2, Palabra3, Palabra4, Palabra5,
                Palabra6, Palabra7, Palabra8, Palabra9, Palabra10};
        for (i = 0; i < 10; i++) {
            while (caixas[i].getItemCount() > 1) {
                caixas[i].removeItemAt(1);
            }
        }

        encontro = 0;

        // The checks cascade within one call: an empty sentence moves indiceFrase on. For example,
        // with frase1 blank and frase2 set, sentence 1 is loaded straight away.
        if (indiceFrase == 0) {
            if (frase1.trim() == "") {
                indiceFrase = 1;
            } else {
                encontro = 1;
                frase = frase1;
            }
        }
        if (indiceFrase == 1) {
            if (frase2.trim() == "") {
                indiceFrase = 2;
            } else {
                encontro = 1;
                frase = frase2;
            }
        }
        if (indiceFrase == 2) {
            if (frase3.trim() == "") {
                // No third sentence is left: the game ends as completed, with no boxes loaded.
                retardo = espera;
                modoXogo = 2;
            } else {
                encontro = 1;
                frase = frase3;
            }
        }

        if (encontro == 1) {
            if (ModoSolucion == 0) {

                // ModoSolucion 0: each box j gets up to five options split from
                // Variantes[indiceFrase][j], with "@@@" marking an empty option slot.
                for (j = 0; j < 10; j++) {
                    for (k = 0; k < 5; k++) {
                        interno[k] = "@@@";
                    }
                    elem = "";
                    k = 0;
                    int punteiro = 0;
                    // A piece is stored only when a '/' ends it and it is longer than two
                    // characters before trimming, so the text after the last '/' is never stored.
                    // For example, "sol / sal / " gives "sol" and "sal".
                    for (punteiro = 0; punteiro < Variantes[indiceFrase][j].length(); punteiro++) {
                        if (Variantes[indiceFrase][j].charAt(punteiro) == '/') {
                            elem.trim();
                            if (elem.length() > 2) {
                                interno[k] = elem.trim();
                                if (k < 4) {
                                    k++;
                                }
                            }
                            elem = "";
                        } else {
                            elem = elem + Variantes[indiceFrase][j].charAt(punteiro);
                        }
                    }
                    // Picks a random start among the filled slots, then adds the options from
                    // there round to the start, so the order is a rotation. With "sol" and "sal"
                    // in slots 0 and 1, a draw of 3 moves on through 4 to 0 and gives sol, sal; a
                    // draw of 1 gives sal, sol.
                    int numero = (int) (Math.random() * 5);
                    while (interno[numero] == "@@@") {
                        numero++;
                        if (numero == 5) {
                            numero = 0;
                        }
                    }
                    if (j == 0) {
                        for (k = numero; k < 5; k++) {
                            if (interno[k] != "@@@") {
                                Palabra1.addItem(interno[k]);
                            }
                        }
                        if (numero > 0) {
                            for (k = 0; k < numero; k++) {
                                if (interno[k] != "@@@") {
                                    Palabra1.addItem(interno[k]);
                                }
                            }
                        }
                        Palabra1.setVisible(true);
                    }
                    if (j == 1) {
                        for (k = numero; k < 5; k++) {
                            if (interno[k] != "@@@") {
                                Palabra2.addItem(interno[k]);
                            }
                        }
                        if (numero > 0) {
                            for (k = 0; k < numero; k++) {
                                if (interno[k] != "@@@") {
                                    Palabra2.addItem(interno[k]);
                                }
                            }
                        }
                        Palabra2.setVisible(true);
                    }
                    if (j == 2) {
                        for (k = numero; k < 5; k++) {
                            if (interno[k] != "@@@") {
                                Palabra3.addItem(interno[k]);
                            }
                        }
                        if (numero > 0) {
                            for (k = 0; k < numero; k++) {
                                if (interno[k] != "@@@") {
                                    Palabra3.addItem(interno[k]);
                                }
                            }
                        }
                        Palabra3.setVisible(true);
                    }
                    if (j == 3) {
                        for (k = numero; k < 5; k++) {
                            if (interno[k] != "@@@") {
                                Palabra4.addItem(interno[k]);
                            }
                        }
                        if (numero > 0) {
                            for (k = 0; k < numero; k++) {
                                if (interno[k] != "@@@") {
                                    Palabra4.addItem(interno[k]);
                                }
                            }
                        }
                        Palabra4.setVisible(true);
                    }
                    if (j == 4) {
                        for (k = numero; k < 5; k++) {
                            if (interno[k] != "@@@") {
                                Palabra5.addItem(interno[k]);
                            }
                        }
                        if (numero > 0) {
                            for (k = 0; k < numero; k++) {
                                if (interno[k] != "@@@") {
                                    Palabra5.addItem(interno[k]);
                                }
                            }
                        }
                        Palabra5.setVisible(true);
                    }
                    if (j == 5) {
                        for (k = numero; k < 5; k++) {
                            if (interno[k] != "@@@") {
                                Palabra6.addItem(interno[k]);
                            }
                        }
                        if (numero > 0) {
                            for (k = 0; k < numero; k++) {
                                if (interno[k] != "@@@") {
                                    Palabra6.addItem(interno[k]);
                                }
                            }
                        }
                        Palabra6.setVisible(true);
                    }
                    if (j == 6) {
                        for (k = numero; k < 5; k++) {
                            if (interno[k] != "@@@") {
                                Palabra7.addItem(interno[k]);
                            }
                        }
                        if (numero > 0) {
                            for (k = 0; k < numero; k++) {
                                if (interno[k] != "@@@") {
                                    Palabra7.addItem(interno[k]);
                                }
                            }
                        }
                        Palabra7.setVisible(true);
                    }
                    if (j == 7) {
                        for (k = numero; k < 5; k++) {
                            if (interno[k] != "@@@") {
                                Palabra8.addItem(interno[k]);
                            }
                        }
                        if (numero > 0) {
                            for (k = 0; k < numero; k++) {
                                if (interno[k] != "@@@") {
                                    Palabra8.addItem(interno[k]);
                                }
                            }
                        }
                        Palabra8.setVisible(true);
                    }
                    if (j == 8) {
                        for (k = numero; k < 5; k++) {
                            if (interno[k] != "@@@") {
                                Palabra9.addItem(interno[k]);
                            }
                        }
                        if (numero > 0) {
                            for (k = 0; k < numero; k++) {
                                if (interno[k] != "@@@") {
                                    Palabra9.addItem(interno[k]);
                                }
                            }
                        }
                        Palabra9.setVisible(true);
                    }
                    if (j == 9) {
                        for (k = numero; k < 5; k++) {
                            if (interno[k] != "@@@") {
                                Palabra10.addItem(interno[k]);
                            }
                        }
                        if (numero > 0) {
                            for (k = 0; k < numero; k++) {
                                if (interno[k] != "@@@") {
                                    Palabra10.addItem(interno[k]);
                                }
                            }
                        }
                        Palabra10.setVisible(true);
                    }
                }
            }
            if (ModoSolucion == 1) {

                // ModoSolucion 1: the answers are the '$word$' gaps of frase, in order of
                // appearance.
                int is = 0, antes = 0;
                int piXEspacio = 32;
                int piXDolar = 36;
                i = 0;

                for (is = 0; is < frase.length(); is++) {
                    cadena1 = "";
                    // A gap token keeps its leading '$' as a marker. is = antes + 1 skips the
                    // closing '$', and the loop's is++ then skips the character after it.
                    if (frase.charAt(is) == piXDolar) {
                        cadena1 = cadena1 + (char) piXDolar;
                        for (antes = is + 1; frase.charAt(antes) != piXDolar; antes++) {
                            cadena1 = cadena1 + frase.charAt(antes);
                        }
                        is = antes + 1;
                    } else {
                        // An ordinary word is read up to the next space, which the loop's is++
                        // then steps over.
                        while ((is < frase.length()) && (frase.charAt(is) != piXEspacio)) {
                            cadena1 = cadena1 + frase.charAt(is);
                            is++;
                        }
                    }
                    cadena1.trim();
                    // Only gap tokens become answers: solucion[i] gets the text without the '$',
                    // and box i+1 is shown.
                    if ((cadena1.length() > 0) && (cadena1.charAt(0) == piXDolar)) {
                        solucion[i] = cadena1.substring(1, cadena1.length());

                        if ((i == 0) && (solucion[0] != "XXX")) {
                            Palabra1.setVisible(true);
                        }
                        if ((i == 1) && (solucion[1] != "XXX")) {
                            Palabra2.setVisible(true);
                        }
                        if ((i == 2) && (solucion[2] != "XXX")) {
                            Palabra3.setVisible(true);
                        }
                        if ((i == 3) && (solucion[3] != "XXX")) {
                            Palabra4.setVisible(true);
                        }
                        if ((i == 4) && (solucion[4] != "XXX")) {
                            Palabra5.setVisible(true);
                        }
                        if ((i == 5) && (solucion[5] != "XXX")) {
                            Palabra6.setVisible(true);
                        }
                        if ((i == 6) && (solucion[6] != "XXX")) {
                            Palabra7.setVisible(true);
                        }
                        if ((i == 7) && (solucion[7] != "XXX")) {
                            Palabra8.setVisible(true);
                        }
                        if ((i == 8) && (solucion[8] != "XXX")) {
                            Palabra9.setVisible(true);
                        }
                        if ((i == 9) && (solucion[9] != "XXX")) {
                            Palabra10.setVisible(true);
                        }
                        i++;

                    }
                }

                // Places each answer in a random slot from 0 to 8, moving on past slot 9 back to 0
                // until a free slot is found. For example, if the first two answers both draw 4,
                // they land in slots 4 and 5.
                int ordinal = 0;
                for (i = 0; i < 10; i++) {
                    if (solucion[i] != "XXX") {
                        ordinal = (int) (Math.random() * 9);
                        while (totaliza[ordinal] != "XXX") {
                            ordinal++;
                            if (ordinal == 10) {
                                ordinal = 0;
                            }
                        }
                        totaliza[ordinal] = solucion[i];
                    }
                }

                // Every box gets the same shuffled list of all answers, so the player has to pick
                // the one that belongs to its own gap.
                for (i = 0; i < 10; i++) {
                    if (totaliza[i] != "XXX") {
                        Palabra1.addItem(totaliza[i]);
                        Palabra2.addItem(totaliza[i]);
                        Palabra3.addItem(totaliza[i]);
                        Palabra4.addItem(totaliza[i]);
                        Palabra5.addItem(totaliza[i]);
                        Palabra6.addItem(totaliza[i]);
                        Palabra7.addItem(totaliza[i]);
                        Palabra8.addItem(totaliza[i]);
                        Palabra9.addItem(totaliza[i]);
                        Palabra10.addItem(totaliza[i]);
                    }
                }

            }
            // Forces full redraws so that pintaFrase positions the newly loaded boxes.
            pinto = true;
        }
    }

    /**
     * Handles a choice made in box Donde. A match with solucion[Donde] marks the gap placed, hides
     * and empties the box, counts a right choice and adds the time bonus and SCORM points. Any
     * other choice counts a wrong attempt, takes off points and enters state 1 for the error
     * message. Then, if every gap of the sentence is placed, the next sentence is loaded, or state
     * 2 is entered after the third sentence.
     */
    public void pinchaCombo(ActionEvent evt, int Donde) {
        chivata = "entro";
        JComboBox Caja;
        String comparacion = " ";
        if (evt.getSource() instanceof javax.swing.JComboBox) {
            Caja = (JComboBox) evt.getSource();
            // The selected item's text, which for the blank item 0 is a single space.
            comparacion = Caja.getSelectedItem().toString();
            Caja.repaint();
            // solucion is filled by pintaFrase while drawing, and also by cargaValores in
            // ModoSolucion 1, so a choice is checked against what the last paint or load found.
            if (comparacion.equals(solucion[Donde])) {

                colocadas[Donde] = 1;
                // Vaciamos o JComboBox
                if (Donde == 0) {
                    Palabra1.setVisible(false);
                    while (Palabra1.getItemCount() > 1) {
                        Palabra1.removeItemAt(1);
                    }
                    // The box is parked off-screen at zero size, as in cargaValores; pintaFrase
                    // then draws the answer text in its place.
                    Palabra1.setBounds(1000, 600, 0, 0);
                }
                if (Donde == 1) {
                    Palabra2.setVisible(false);
                    while (Palabra2.getItemCount() > 1) {
                        Palabra2.removeItemAt(1);
                    }
                    Palabra2.setBounds(1000, 600, 0, 0);
                }
                if (Donde == 2) {
                    Palabra3.setVisible(false);
                    while (Palabra3.getItemCount() > 1) {
                        Palabra3.removeItemAt(1);
                    }
                    Palabra3.setBounds(1000, 600, 0, 0);
                }
                if (Donde == 3) {
                    Palabra4.setVisible(false);
                    while (Palabra4.getItemCount() > 1) {
                        Palabra4.removeItemAt(1);
                    }
                    Palabra4.setBounds(1000, 600, 0, 0);
                }
                if (Donde == 4) {
                    Palabra5.setVisible(false);
                    while (Palabra5.getItemCount() > 1) {
                        Palabra5.removeItemAt(1);
                    }
                    Palabra5.setBounds(1000, 600, 0, 0);
                }
                if (Donde == 5) {
                    Palabra6.setVisible(false);
                    while (Palabra6.getItemCount() > 1) {
                        Palabra6.removeItemAt(1);
                    }
                    Palabra6.setBounds(1000, 600, 0, 0);
                }
                if (Donde == 6) {
                    Palabra7.setVisible(false);
                    while (Palabra7.getItemCount() > 1) {
                        Palabra7.removeItemAt(1);
                    }
                    Palabra7.setBounds(1000, 600, 0, 0);
                }
                if (Donde == 7) {
                    Palabra8.setVisible(false);
                    while (Palabra8.getItemCount() > 1) {
                        Palabra8.removeItemAt(1);
                    }
                    Palabra8.setBounds(1000, 600, 0, 0);
                }
                if (Donde == 8) {
                    Palabra9.setVisible(false);
                    while (Palabra9.getItemCount() > 1) {
                        Palabra9.removeItemAt(1);
                    }
                    Palabra9.setBounds(1000, 600, 0, 0);
                }
                if (Donde == 9) {
                    Palabra10.setVisible(false);
                    while (Palabra10.getItemCount() > 1) {
                        Palabra10.removeItemAt(1);
                    }
                    Palabra10.setBounds(1000, 600, 0, 0);
                }
                acertos++; // Somamos un acerto
                // Adds bonificacion frames: 30 by default, which is 3 s at the 100 ms delay and 30
                // degrees of clock arc.
                tempo += bonificacion;
                puntuacionTotal += sumaScorm;
            } else {
                intentos++;
                puntuacionTotal -= quitaScorm;
                // Starts the full message wait for state 1.
                retardo = espera;
                modoXogo = 1;
            }

            // A gap counts only if the current sentence has it (solucion not "XXX"); any such gap
            // not yet placed keeps todas at 0.
            int todas = 1;
            if ((solucion[0] != "XXX") && (colocadas[0] == 0)) {
                todas = 0;
            }
            if ((solucion[1] != "XXX") && (colocadas[1] == 0)) {
                todas = 0;
            }
            if ((solucion[2] != "XXX") && (colocadas[2] == 0)) {
                todas = 0;
            }
            if ((solucion[3] != "XXX") && (colocadas[3] == 0)) {
                todas = 0;
            }
            if ((solucion[4] != "XXX") && (colocadas[4] == 0)) {
                todas = 0;
            }
            if ((solucion[5] != "XXX") && (colocadas[5] == 0)) {
                todas = 0;
            }
            if ((solucion[6] != "XXX") && (colocadas[6] == 0)) {
                todas = 0;
            }
            if ((solucion[7] != "XXX") && (colocadas[7] == 0)) {
                todas = 0;
            }
            if ((solucion[8] != "XXX") && (colocadas[8] == 0)) {
                todas = 0;
            }
            if ((solucion[9] != "XXX") && (colocadas[9] == 0)) {
                todas = 0;
            }

            if (todas == 1) {
                // Clears the gap state before the next sentence is loaded, so its gaps start
                // unplaced.
                for (int k = 0; k < 10; k++) {
                    colocadas[k] = 0;
                    solucion[k] = "XXX";
                }
                if (indiceFrase == 0) {
                    indiceFrase = 1;
                    cargaValores();
                } else if (indiceFrase == 1) {
                    indiceFrase = 2;
                    cargaValores();
                } else {
                    // After the third sentence the game ends in state 2, with a full message wait.
                    retardo = espera;
                    modoXogo = 2;
                }
            }
        }
        // Requests full redraws so that the placed answer or the new sentence shows.
        pinto = true;
    }

    /**
     * Hides the boxes and ends the animation thread; start makes a new one.
     */
    public void stop() {
        animator = null;
        Palabra1.setVisible(false);
        Palabra2.setVisible(false);
        Palabra3.setVisible(false);
        Palabra4.setVisible(false);
        Palabra5.setVisible(false);
        Palabra6.setVisible(false);
        Palabra7.setVisible(false);
        Palabra8.setVisible(false);
        Palabra9.setVisible(false);
        Palabra10.setVisible(false);
    }

    /**
     * Each call makes a fresh thread and stores it in animator; an older thread sees the change
     * and leaves its loop.
     */
    public void start() {
        animator = new Thread(this, "ArdoraCompleta");
        animator.start();
    }

    /**
     * Draws a frame every delay milliseconds. beforeTime advances by a fixed step, so time already
     * spent in the loop is taken off the next sleep, and a late frame sleeps 0 instead of a
     * negative time. For example, with delay 100, if 30 ms of the step have passed, the thread
     * sleeps 70 ms.
     */
    public void run() {
        long beforeTime;
        beforeTime = System.currentTimeMillis();

        // Ends once stop, start or an end state replaces animator.
        while (Thread.currentThread() == animator) {
            repaint();

            try {
                beforeTime += delay;
                Thread.sleep(Math.max(0, beforeTime
                        - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                // An interrupt also ends the loop.
                break;
            }
            frame++;
        }
    }

    // sobrescribimos a función update para duplicar o buffer
    public void update(Graphics g) {
        // The whole buffer is cleared on every frame, so each branch below draws through
        // paintFrame first.
        offGraphics = offImage.getGraphics();
        offGraphics.setColor(colorFondo);
        offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
        // While pinto is set, the whole buffer is shown. After four such frames (aguanta 0 to 3),
        // pinto drops back to false.
        if (pinto) {
            paintFrame(offGraphics); // debuxamos a nova frame
            g.drawImage(offImage, 0, 0, null);
            if (aguanta > 2) {
                pinto = false;
                aguanta = 0;
            } else {
                aguanta++;
            }
        } else if (modoXogo == 2) { //fin do xogo
            // The end screen is always shown whole.
            paintFrame(offGraphics);
            g.drawImage(offImage, 0, 0, null);
        } else {
            // During play without pinto, only the side strip is refreshed. copyArea moves the
            // strip from marxeD to x 0 in the buffer, and drawing the buffer at marxeD puts that
            // strip back in place on screen, so the sentence area and the boxes over it are left
            // untouched.
            paintFrame(offGraphics);
            Graphics gIm = offImage.getGraphics();
            gIm.copyArea(marxeD, 0, anchoPantalla - marxeD, altoPantalla, -marxeD, 0);
            g.drawImage(offImage, marxeD, 0, null);
        }
    }

    public void paint(Graphics g) {
        // Any paint takes the same path as a frame, so it also advances the clock and the retardo
        // counters in paintFrame.
        update(g);
    }

    /**
     * Draws one frame into g, which is the offscreen buffer when called from update, and steps the
     * game state. State 0 draws the sentence and panels and runs the clock; every other state
     * forces full redraws and counts retardo down before acting.
     */
    public void paintFrame(Graphics g) {
        g.setColor(colorFonte);
        g.setFont(font2);
        if (ActScorm) {
            JSObject window = JSObject.getWindow(this);
            // Writes the score on every frame while SCORM is on; values of -1 and below are not
            // sent.
            if (puntuacionTotal > -1) {
                fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                window.eval("doLMSSetValue(" + fun + ")");
            }
        }
        if (modoXogo == 0) {
            pintaFrase(g);
            Palabra1.repaint();
            Palabra2.repaint();
            Palabra3.repaint();
            Palabra4.repaint();
            Palabra5.repaint();
            Palabra6.repaint();
            Palabra7.repaint();
            Palabra8.repaint();
            Palabra9.repaint();
            Palabra10.repaint();

            // The clock ticks only when PanelTempo is on. When tempo reaches 0, modoTempo picks
            // the time-out state, each with a full message wait.
            if (controloTempo) {
                tempo--;
                pintaTempo(g);
                if (tempo == 0) {
                    if (modoTempo == 0) {
                        retardo = espera;
                        modoXogo = 3;
                    }
                    if (modoTempo == 1) {
                        retardo = espera;
                        modoXogo = 4;
                    }
                    if (modoTempo == 2) {
                        retardo = espera;
                        modoXogo = 5;
                    }
                }
            }
            if (modoIntentos == 1) {
                pintaIntentos(g);
            }
        } else {
            // Message and end states always need full redraws, because they cover the sentence
            // area.
            aguanta = 0;
            pinto = true;
            if (modoXogo == 1) { // Resposta errada
                if (rematarIntentos == 1) { // Controlamos os intentos
                    // Example: with maxIntentos 3, the fourth wrong choice (intentos 4) ends the
                    // game.
                    if (intentos > maxIntentos) { // sobrepasóuselle os intentos
                        if (ActScorm) {
                            JSObject window = JSObject.getWindow(this);
                            if (!malPtosScorm) {
                                puntuacionTotal = 0;
                            }
                            fun = "\"cmi.core.lesson_status\", \"failed\"";
                            window.eval("doLMSSetValue(" + fun + ")");
                            if (puntuacionTotal > -1) {
                                fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                                window.eval("doLMSSetValue(" + fun + ")");
                            }
                            fun = "\"cmi.core.lesson_location\", \"attempted\"";
                            window.eval("doLMSSetValue(" + fun + ")");
                            // The status is written once; it is not sent again on later frames.
                            ActScorm = false;
                        }
                        if (EintentosMen.length() > 0) {
                            escondePalabras();
                            pintaMensaxe(g, EintentosMen, colorSeleccion);
                            retardo--;
                        } else {
                            // With no message, the link opens on this same frame.
                            retardo = 0;
                        }
                        // After the wait, the attempts link opens, the thread stops and the state
                        // leaves every branch.
                        if (retardo == 0) {
                            lanzaURL(urlIntentos, destinoIntentos);
                            animator = null;
                            modoXogo = 19;
                        }
                    } else {
                        // Within the limit: show the error for espera frames, open urlErro if one
                        // is set, then resume play.
                        if (Merro1.length() > 0) {
                            pintaMensaxe(g, Merro1, colorSeleccion);
                            retardo--;
                        } else {
                            retardo = 0;
                        }
                        if (retardo == 0) {
                            lanzaURL(urlErro, destinoErro);
                            modoXogo = 0;
                        }
                    }
                } else {
                    // Attempts are not limited: the same error message and link, then back to
                    // play.
                    if (Merro1.length() > 0) {
                        pintaMensaxe(g, Merro1, colorSeleccion);
                        retardo--;
                    } else {
                        retardo = 0;
                    }
                    if (retardo == 0) {
                        lanzaURL(urlErro, destinoErro);
                        modoXogo = 0;
                    }
                }
            } else if (modoXogo == 2) {
                if (ActScorm) {
                    JSObject window = JSObject.getWindow(this);
                    // benPtosScorm false replaces the accumulated score with the fixed
                    // benPuntuaScorm.
                    if (!benPtosScorm) {
                        puntuacionTotal = benPuntuaScorm;
                    }
                    fun = "\"cmi.core.lesson_status\", \"completed\"";
                    window.eval("doLMSSetValue(" + fun + ")");
                    if (puntuacionTotal > -1) {
                        fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                        window.eval("doLMSSetValue(" + fun + ")");
                    }
                    ActScorm = false;
                }
                g.clearRect(0, 0, anchoPantalla, altoPantalla);
                escondePalabras();

                pintaSolucion(g); // pintamos a solución
                if (Ecorrecto.length() > 0) {
                    // The solution is shown alone at first; the message is added once retardo
                    // falls below espera / 2, about halfway through the wait. Without a message,
                    // retardo is set to 0, so the link opens on this frame.
                    if (retardo < espera / 2) {
                        pintaMensaxe(offGraphics, Ecorrecto, colorBoton);
                    }
                    retardo--;
                } else if (retardo > 0) {
                    retardo = 0;
                } else {
                    retardo--;
                }
                // retardo keeps falling past 0 on later paints, so this runs once.
                if (retardo == 0) {
                    lanzaURL(urlFelicitacion, destinoFelicitacion);
                    // With PanelResumo on, the summary replaces the solution screen on this frame.
                    if (porResumo) {
                        tempoInicio = System.currentTimeMillis() - tempoInicio;
                        pintaResumen(g);
                    }
                    animator = null;
                }
            } else if (modoXogo == 3) { // Tiempo esgotado
                // Time out with no restart: the lesson fails with location "time", which init uses
                // to restore this state.
                if (ActScorm) {
                    JSObject window = JSObject.getWindow(this);
                    if (!malPtosScorm) {
                        puntuacionTotal = 0;
                    }
                    fun = "\"cmi.core.lesson_status\", \"failed\"";
                    window.eval("doLMSSetValue(" + fun + ")");
                    if (puntuacionTotal > -1) {
                        fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                        window.eval("doLMSSetValue(" + fun + ")");
                    }
                    fun = "\"cmi.core.lesson_location\", \"time\"";
                    window.eval("doLMSSetValue(" + fun + ")");
                    ActScorm = false;
                }
                escondePalabras();

                if (EtempoKO.length() > 0) {
                    pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                    retardo--;
                } else {
                    retardo = 0;
                }
                if (retardo == 0) {
                    lanzaURL(urlTempo, destinoTempo);
                    // State 19 matches no branch, so nothing more is drawn.
                    modoXogo = 19;
                    animator = null;
                }
            } else if (modoXogo == 4) {
                // Time out with restart: show the message, open urlTempo, refill the clock and go
                // back to play, leaving the boxes as they were.
                if (EtempoKO.length() > 0) {
                    pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                    retardo--;
                } else {
                    retardo = 0;
                }
                if (retardo == 0) {
                    lanzaURL(urlTempo, destinoTempo);
                    modoXogo = 0;
                    tempo = tempoInicial;
                }
            } else if (modoXogo == 5) { // Tiempo esgotado
                if (ActScorm) {
                    JSObject window = JSObject.getWindow(this);
                    if (!malPtosScorm) {
                        puntuacionTotal = 0;
                    }
                    fun = "\"cmi.core.lesson_status\", \"failed\"";
                    window.eval("doLMSSetValue(" + fun + ")");
                    if (puntuacionTotal > -1) {
                        fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                        window.eval("doLMSSetValue(" + fun + ")");
                    }
                    fun = "\"cmi.core.lesson_location\", \"time\"";
                    window.eval("doLMSSetValue(" + fun + ")");
                    ActScorm = false;
                }
                // State 5 splits the wait. The message shows while retardo is above espera / 2,
                // then the solution with hidden boxes for the rest: starting from 30, the message
                // shows for 15 frames and the solution for 15 more. With no message, retardo drops
                // to 0, and the solution is drawn once as the link opens.
                if (retardo > espera / 2) {

                    if (EtempoKO.length() > 0) {
                        pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                        retardo--;
                    } else {
                        retardo = 0;
                    }
                } else {
                    if (retardo > 0) {
                        retardo--;
                    }
                    pintaSolucion(g);
                    escondePalabras();
                    if (retardo == 0) {
                        lanzaURL(urlTempo, destinoTempo);
                        modoXogo = 9;
                        animator = null;
                    }
                }
            }
        }
    }

    /**
     * Hides all ten boxes without emptying or moving them.
     */
    public void escondePalabras() {
        Palabra1.setVisible(false);
        Palabra2.setVisible(false);
        Palabra3.setVisible(false);
        Palabra4.setVisible(false);
        Palabra5.setVisible(false);
        Palabra6.setVisible(false);
        Palabra7.setVisible(false);
        Palabra8.setVisible(false);
        Palabra9.setVisible(false);
        Palabra10.setVisible(false);

    }

    /**
     * Draws the attempts counter under the clock panel, or at the top when the clock is off. It
     * then moves profundidade 75 px down for anything drawn below.
     */
    public void pintaIntentos(Graphics g) {
        Font fonte10 = new Font("Arial", Font.PLAIN, 10);
        Font fonte32 = new Font("Arial", Font.PLAIN, 32);
        // pintaTempo sets profundidade to 95 when it runs; without the clock, this panel starts at
        // y 0.
        if (!controloTempo) {
            profundidade = 0;
        }
        if (modoIntentos == 1) {

            g.setColor(Color.black);
            g.drawRect((marxeD), profundidade, 80, 70);
            g.setColor(colorBoton);
            g.fill3DRect((marxeD + 2), (profundidade + 2), 76, 66, true);
            g.setColor(Color.white);
            g.drawLine((marxeD + 6), (profundidade + 18), (marxeD + 6 + 66),
                    (profundidade + 18));
            g.fill3DRect(marxeD + 6, profundidade + 22, 69, 43, true);
            g.setColor(colorFonte);
            g.setFont(fonte10);
            g.drawString(Eintentos, marxeD + 4, profundidade + 14);
            g.setFont(fonte32);
            g.setColor(Color.black);
            g.drawString(String.valueOf(intentos), marxeD + 18,
                    profundidade + 58);

            profundidade = profundidade + 75;

        }
        g.setFont(font2);
    }

    /**
     * Draws message cx in a framed box near the vertical middle (altoPantalla / 2 − 50), with cor
     * as the frame colour. A message narrower than width − 50 gets one centred line; a longer one
     * is wrapped in two passes.
     */
    public void pintaMensaxe(Graphics g, String cx, Color cor) {
        g.setColor(colorFondo);
        int altoMaximo = 0, anchoMaximo = 0;
        g.setFont(new Font("Arial", Font.PLAIN, tamaFonteMen));
        int xMarco = 1000;
        int piXEspacio = 32;
        int arriba = altoPantalla / 2 - 50;
        int xAct = 0, yAct = arriba;
        String elemento = "";
        String cadena1 = "";
        int i = 0;

        if (g.getFontMetrics().stringWidth(cx) < anchoPantalla - 50) {
            g.setColor(cor);
            // Centres the box: for example, a width of 700 and text 200 px wide give xAct = 350 −
            // 100 − 10 = 240 and a box 220 px wide.
            xAct = anchoPantalla / 2 - g.getFontMetrics().stringWidth(cx) / 2
                    - 10;
            g.fillRect(xAct, arriba, g.getFontMetrics()
                    .stringWidth(cx) + 20, tamaFonteMen + 20);
            g.setColor(colorFonte);
            g.drawRect(xAct, arriba, g.getFontMetrics()
                    .stringWidth(cx) + 20, tamaFonteMen + 20);
            g.setColor(colorFondo);
            g.fillRect(xAct + 5, arriba + 5, g
                    .getFontMetrics().stringWidth(cx)
                    + 10, tamaFonteMen + 10);
            g.setColor(colorFonte);
            g.drawRect(xAct + 5, arriba + 5, g
                    .getFontMetrics().stringWidth(cx)
                    + 10, tamaFonteMen + 10);

            g.drawString(cx, xAct + 13, arriba + tamaFonteMen
                    + 10);
        } else {

            // primeira pasada: calculamos a posición e o ancho do cadro
            elemento = "";
            i = 0;
            g.setColor(colorFonte);
            // The first pass measures each line as a wrap closes it, keeping the leftmost centred
            // x in xMarco and the widest line plus 20 in anchoMaximo.
            while (i < cx.length()) {
                elemento = "";
                while ((i < cx.length()) && (cx.charAt(i) != piXEspacio)) {
                    elemento = elemento + cx.charAt(i);
                    i++;
                }
                // A line breaks when the line so far, plus a space and the next word, would exceed
                // width − 70.
                if (g.getFontMetrics().stringWidth(cadena1)
                        + g.getFontMetrics().stringWidth(" ")
                        + g.getFontMetrics().stringWidth(elemento) > anchoPantalla - 70) {
                    if (anchoPantalla / 2 - g.getFontMetrics().stringWidth(cadena1) / 2 - 10 < xMarco) {
                        xMarco = anchoPantalla / 2 - g.getFontMetrics().stringWidth(cadena1) / 2 - 10;
                    }
                    if (g.getFontMetrics().stringWidth(cadena1) + 20 > anchoMaximo) {
                        anchoMaximo = g.getFontMetrics().stringWidth(cadena1) + 20;
                    }
                    cadena1 = elemento;

                } else {

                    cadena1 = cadena1 + " " + elemento;
                }
                i++;
            }
            // segunda pasada: escribimos as liñas
            cadena1 = "";
            elemento = "";
            i = 0;
            g.setColor(colorFonte);
            // The second pass makes the same breaks, drawing each finished line on its own
            // background strip one line height lower.
            while (i < cx.length()) {
                elemento = "";
                while ((i < cx.length()) && (cx.charAt(i) != piXEspacio)) {
                    elemento = elemento + cx.charAt(i);
                    i++;
                }
                if (g.getFontMetrics().stringWidth(cadena1)
                        + g.getFontMetrics().stringWidth(" ")
                        + g.getFontMetrics().stringWidth(elemento) > anchoPantalla - 70) {

                    yAct = yAct + tamaFonteMen + 10;
                    g.setColor(colorFondo);
                    g.fillRect(xMarco, yAct - tamaFonteMen - 10, g
                            .getFontMetrics().stringWidth(cadena1) + 10,
                            tamaFonteMen + 30);

                    g.setColor(colorFonte);
                    g.drawString(cadena1, xMarco + 10, yAct);

                    cadena1 = elemento;

                } else {

                    cadena1 = cadena1 + " " + elemento;
                }
                i++;
            }
            // The last line is still in cadena1 and is drawn here; the frame is then sized to the
            // lines drawn.
            altoMaximo = yAct + tamaFonteMen + 10;

            g.drawString(cadena1, xMarco + 10, altoMaximo);

            altoMaximo = altoMaximo + 10;

            // A shadow offset 2 px down and right, then a 5 px border in cor and two outlines.
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(xMarco + 2, altoMaximo - 5 + 2, anchoMaximo, 5);
            g.fillRect(xMarco + anchoMaximo - 5 + 2, arriba + 2, 5, altoMaximo - arriba);

            g.setColor(cor);
            g.fillRect(xMarco, arriba, anchoMaximo, 5);
            g.fillRect(xMarco, arriba, 5, altoMaximo - arriba);
            g.fillRect(xMarco, altoMaximo - 5, anchoMaximo, 5);
            g.fillRect(xMarco + anchoMaximo - 5, arriba, 5, altoMaximo - arriba);

            g.setColor(colorFonte);
            g.drawRect(xMarco, arriba, anchoMaximo, altoMaximo
                    - arriba);
            g.drawRect(xMarco + 5, arriba + 5, anchoMaximo - 10,
                    altoMaximo - arriba - 10);
        }
    }

    /**
     * Opens Des in the browser through the applet context. An empty Des does nothing, and
     * obxectivo picks the target as listed for the destino fields; other values open nothing.
     */
    public void lanzaURL(String Des, int obxectivo) {
        URL dest = null;
        AppletContext etiqueta = getAppletContext();
        if (Des.length() > 0) {
            try {
                // Without an http or https prefix, Des is appended to the applet's code base.
                if (!Des.startsWith("http://") && !Des.startsWith("https://")) {
                    dest = new URL(getCodeBase() + Des);
                } else {
                    dest = new URL(Des);
                }
            } catch (MalformedURLException x) {
                // A malformed address leaves dest null, so only the status message appears.
                showStatus("URL error: " + Des);
            }
            if (dest != null) {
                if (obxectivo == 0) {
                    etiqueta.showDocument(dest, "_blank");
                }
                if (obxectivo == 1) {
                    etiqueta.showDocument(dest, "_self");
                }
                if (obxectivo == 2) {
                    etiqueta.showDocument(dest, "_parent");
                }
            }
        }
    }

    /**
     * Fills the canvas and shows the summary title, the wrong-choice count and the elapsed time.
     * tempoInicio must already hold elapsed milliseconds, as state 2 sets before calling; for
     * example, 45230 ms is shown as 45.23 seg.
     */
    public void pintaResumen(Graphics g) {
        int aliñaD = 20;
        g.setColor(colorFondo);
        g.fillRect(0, 0, anchoPantalla, altoPantalla);
        Font fonte24 = new Font("Arial", Font.PLAIN, 24);
        Font fonte16 = new Font("Arial", Font.PLAIN, 16);
        int posicion = 30;
        g.setColor(colorFonte);
        g.setFont(fonte24);
        g.setColor(colorSeleccion);
        g.drawString(Eresumo, aliñaD, posicion);
        posicion = posicion + 20;
        g.setFont(fonte16);
        g.setColor(colorFonte);
        g.drawString(Eintentos + ": " + String.valueOf(intentos), aliñaD,
                posicion);
        posicion = posicion + 20;
        g.drawString(Etempo + " " + String.valueOf(tempoInicio / 1000)
                + " seg.", aliñaD, posicion);
    }

    /**
     * Draws all three sentences with their gaps filled in colorSeleccion, inside a double frame.
     * Rows are mIndice × font height. The first sentence starts on row 2 and each later one skips
     * a row, leaving a blank line between sentences. A '~' token starts a new line, and words wrap
     * before width − 20.
     */
    public void pintaSolucion(Graphics g) {
        int i = 0, j = 0, k = 0;
        Font fonte14 = new Font("Arial", Font.PLAIN, 14);
        int inicio = 0;
        String TextoPal;

        g.setFont(new Font("Arial", Font.PLAIN, 30));

        // marco dobre arredor da solución
        g.setColor(colorBoton);
        g.fillRect(2, 2, anchoPantalla - 5, altoPantalla - 5);
        g.setColor(colorFondo);
        g.fillRect(7, 7, anchoPantalla - 15, altoPantalla - 15);
        g.setColor(colorFonte);
        g.drawRect(2, 2, anchoPantalla - 5, altoPantalla - 5);
        g.drawRect(7, 7, anchoPantalla - 15, altoPantalla - 15);

        g.setFont(fonte14);

        // Line height of the 14 pt font, used as the row pitch.
        int elementoAlto = g.getFontMetrics().getHeight();
        int mIndice = 1;
        for (i = 0; i < 3; i++) {
            TextoPal = "";
            if (i == 0) {
                TextoPal = frase1;
                mIndice++;
            }
            if (i == 1) {
                TextoPal = frase2;
                mIndice++;
                mIndice++;
            }
            if (i == 2) {
                TextoPal = frase3;
                mIndice++;
                mIndice++;
            }

            inicio = 10; // Comenza a escribir en 10
            int piXDolar = 36;
            int piXEspacio = 32;

            TextoPal.trim();
            for (k = 0; k < TextoPal.length(); k++) {

                String elemento = "";
                // Gap token: its leading '$' marks it for the colour switch below. k = j + 1 skips
                // the closing '$', and the loop's k++ skips the character after it.
                if (TextoPal.charAt(k) == piXDolar) {
                    elemento = elemento + (char) piXDolar;
                    j = k + 1;
                    while (TextoPal.charAt(j) != piXDolar) {
                        elemento = elemento + TextoPal.charAt(j);
                        j++;
                    }
                    k = j + 1;
                } else {
                    while ((k < TextoPal.length())
                            && (TextoPal.charAt(k) != piXEspacio)) {
                        elemento = elemento + TextoPal.charAt(k);
                        k++;
                    }
                }

                elemento.trim();
                if (elemento.equals("~")) {
                    elemento = "";
                    inicio = 10;
                    mIndice++;
                }
                // The wrap check uses the token's width with its '$' marker included.
                if (g.getFontMetrics().stringWidth(elemento) + inicio > anchoPantalla - 20) {
                    inicio = 10;
                    mIndice++;
                }
                if (elemento.length() > 0) {
                    if (elemento.charAt(0) != piXDolar) {
                        g.drawString(elemento, inicio, mIndice * elementoAlto);
                    } else {
                        g.setColor(colorSeleccion);
                        // Gap answers are drawn without the marker, and the colour then goes to
                        // black for the words that follow.
                        g.drawString(elemento.substring(1, elemento.length()), inicio, mIndice * elementoAlto);
                        g.setColor(Color.black);
                    }

                    // The advance uses the token as read, '$' included, plus a space.
                    inicio = inicio + g.getFontMetrics().stringWidth(elemento)
                            + g.getFontMetrics().stringWidth(" ");
                }
            }
        }
    }

    /**
     * Draws the configured congratulation text and all three sentences in a fixed 690 by 240 box,
     * with gaps filled in orange and rows altoFila apart. Each sentence starts one row below the
     * previous one's last row, with no blank line between. It then sets pinto and ends the
     * animation thread.
     */
    public void pintaCorrecto(Graphics g) {
        int i = 0, j = 0, k = 0;
        Font fonte14 = new Font("Arial", Font.PLAIN, 14);
        int inicio = 0;
        String TextoPal;

        g.setFont(new Font("Arial", Font.PLAIN, 30));

        g.setColor(Color.orange);
        g.drawString(Ecorrecto, 10, 40);
        g.setColor(new Color(204, 204, 255));
        g.fillRect(0, 50, 690, 240);
        g.setColor(Color.white);
        g.fillRect(5, 55, 680, 230);
        g.setColor(Color.black);
        g.drawRect(0, 50, 690, 240);
        g.drawRect(5, 55, 680, 230);

        g.setFont(fonte14);

        int mIndice = 1;

        for (i = 0; i < 3; i++) {
            TextoPal = "";
            if (i == 0) {
                TextoPal = frase1;
                mIndice++;
            }
            if (i == 1) {
                TextoPal = frase2;
                mIndice++;
            }
            if (i == 2) {
                TextoPal = frase3;
                mIndice++;
            }

            inicio = 10; // Comenza a escribir en 10
            int piXDolar = 36;
            int piXEspacio = 32;

            TextoPal.trim();
            for (k = 0; k < TextoPal.length(); k++) {

                String elemento = "";
                if (TextoPal.charAt(k) == piXDolar) {
                    elemento = elemento + (char) piXDolar;
                    j = k + 1;
                    while (TextoPal.charAt(j) != piXDolar) {
                        elemento = elemento + TextoPal.charAt(j);
                        j++;
                    }
                    k = j + 1;
                } else {
                    while ((k < TextoPal.length())
                            && (TextoPal.charAt(k) != piXEspacio)) {
                        elemento = elemento + TextoPal.charAt(k);
                        k++;
                    }
                }

                elemento.trim();
                // Wraps before width − 10, a wider limit than the one in pintaSolucion.
                if (g.getFontMetrics().stringWidth(elemento) + inicio > anchoPantalla - 10) {
                    inicio = 10;
                    mIndice++;
                }
                if (elemento.charAt(0) != piXDolar) {
                    g.drawString(elemento, inicio, mIndice * altoFila);
                } else {
                    g.setColor(Color.orange);

                    g.drawString(elemento.substring(1, elemento.length()), inicio, mIndice * altoFila);
                    g.setColor(Color.black);
                }

                inicio = inicio + g.getFontMetrics().stringWidth(elemento)
                        + g.getFontMetrics().stringWidth(" ");
            }
        }
        pinto = true;
        animator = null;
    }

    /**
     * Returns the widest option of Comb in font2 plus 10 px, skipping the blank item 0, so a box
     * holding only that item gets 0. For example, options 40 and 55 px wide give 65.
     */
    int calculaAncho(Graphics g, JComboBox Comb) {
        int AnchoMaximo = 0, j = 0;
        String cadeatemp = "";
        g.setFont(font2);
        for (j = 1; j < Comb.getItemCount(); j++) {
            cadeatemp = Comb.getItemAt(j).toString();
            if (g.getFontMetrics().stringWidth(cadeatemp) + 10 > AnchoMaximo) {
                AnchoMaximo = g.getFontMetrics().stringWidth(cadeatemp) + 10;
            }
        }
        return AnchoMaximo;
    }

    /**
     * Draws the current sentence for play, wrapping before marxeD − 5 to keep text clear of the
     * side panel. Each gap either shows its placed answer in orange or has its box placed there,
     * sized by calculaAncho. indiceOco counts gaps, so gap n uses box n+1.
     */
    public void pintaFrase(Graphics g) {
        int i = 0, j = 0;
        g.setFont(new Font("Arial", negrita, tamaFonteAct));
        g.setColor(colorFonte);
        int inicio = 0;
        int indiceOco = 0;

        String TextoPal = frase;

        int mIndice = 1;
        String elemento = "";
        inicio = 0; // Comenza a escribir en 0
        int piXDolar = 36;
        int piXEspacio = 32;
        TextoPal.trim();
        // Tokens are split on spaces, except that a '$...$' gap is read whole even with spaces
        // inside. i = j + 1 skips the closing '$', and the loop's i++ skips the character after
        // it.
        for (i = 0; i < TextoPal.length(); i++) {

            elemento = "";

            if (TextoPal.charAt(i) == piXDolar) {
                elemento = elemento + (char) piXDolar;
                j = i + 1;
                while (TextoPal.charAt(j) != piXDolar) {
                    elemento = elemento + TextoPal.charAt(j);
                    j++;
                }
                i = j + 1;
            } else {
                while ((i < TextoPal.length())
                        && (TextoPal.charAt(i) != piXEspacio)) {
                    elemento = elemento + TextoPal.charAt(i);
                    i++;
                }
            }
            elemento.trim();
            // A lone '~' token is a line break: it resets x and moves one row down.
            if (elemento.equals("~")) {
                elemento = "";
                inicio = 0;
                mIndice++;
            }
            // Rows are altoFila apart: with the default 45, row 1 has its baseline at 45 px.
            if (g.getFontMetrics().stringWidth(elemento) + inicio > marxeD - 5) {
                inicio = 0;
                mIndice++;
            }
            if (elemento.length() > 0) {
                if (elemento.charAt(0) != piXDolar) {
                    g.drawString(elemento, inicio, mIndice * altoFila);
                    inicio = inicio + g.getFontMetrics().stringWidth(elemento)
                            + g.getFontMetrics().stringWidth(" ");
                } else {
                    // Rewritten on every paint, so in ModoSolucion 0 this is where the expected
                    // answers come from.
                    solucion[indiceOco] = elemento.substring(1, elemento.length());
                    if (colocadas[indiceOco] == 1) {
                        g.setColor(Color.orange);

                        g.drawString(solucion[indiceOco], inicio, mIndice
                                * altoFila);
                        g.setColor(Color.black);
                        inicio = inicio + g.getFontMetrics().stringWidth(elemento)
                                + g.getFontMetrics().stringWidth(" ");
                    } else {
                        // The box top sits 10 px below the row's top edge and the box is altoFila
                        // − 10 high: on row 2 with the default 45, that is y 55 and height 35. The
                        // text after it starts past the box width plus a space.
                        if ((indiceOco == 0) && (solucion[0] != "XXX")) {
                            Palabra1.setBounds(inicio, mIndice * altoFila
                                    - altoFila + 10,
                                    calculaAncho(g, Palabra1), altoFila - 10);
                            inicio = inicio + calculaAncho(g, Palabra1)
                                    + g.getFontMetrics().stringWidth(" ");
                        }
                        if ((indiceOco == 1) && (solucion[1] != "XXX")) {
                            Palabra2.setBounds(inicio, mIndice * altoFila
                                    - altoFila + 10,
                                    calculaAncho(g, Palabra2), altoFila - 10);
                            inicio = inicio + calculaAncho(g, Palabra2)
                                    + g.getFontMetrics().stringWidth(" ");
                        }
                        if ((indiceOco == 2) && (solucion[2] != "XXX")) {
                            Palabra3.setBounds(inicio, mIndice * altoFila
                                    - altoFila + 10,
                                    calculaAncho(g, Palabra3), altoFila - 10);
                            inicio = inicio + calculaAncho(g, Palabra3)
                                    + g.getFontMetrics().stringWidth(" ");
                        }
                        if ((indiceOco == 3) && (solucion[3] != "XXX")) {
                            Palabra4.setBounds(inicio, mIndice * altoFila
                                    - altoFila + 10,
                                    calculaAncho(g, Palabra4), altoFila - 10);
                            inicio = inicio + calculaAncho(g, Palabra4)
                                    + g.getFontMetrics().stringWidth(" ");
                        }
                        if ((indiceOco == 4) && (solucion[4] != "XXX")) {
                            Palabra5.setBounds(inicio, mIndice * altoFila
                                    - altoFila + 10,
                                    calculaAncho(g, Palabra5), altoFila - 10);
                            inicio = inicio + calculaAncho(g, Palabra5)
                                    + g.getFontMetrics().stringWidth(" ");
                        }
                        if ((indiceOco == 5) && (solucion[5] != "XXX")) {
                            Palabra6.setBounds(inicio, mIndice * altoFila
                                    - altoFila + 10,
                                    calculaAncho(g, Palabra6), altoFila - 10);
                            inicio = inicio + calculaAncho(g, Palabra6)
                                    + g.getFontMetrics().stringWidth(" ");
                        }
                        if ((indiceOco == 6) && (solucion[6] != "XXX")) {
                            Palabra7.setBounds(inicio, mIndice * altoFila
                                    - altoFila + 10,
                                    calculaAncho(g, Palabra7), altoFila - 10);
                            inicio = inicio + calculaAncho(g, Palabra7)
                                    + g.getFontMetrics().stringWidth(" ");
                        }
                        if ((indiceOco == 7) && (solucion[7] != "XXX")) {
                            Palabra8.setBounds(inicio, mIndice * altoFila
                                    - altoFila + 10,
                                    calculaAncho(g, Palabra8), altoFila - 10);
                            inicio = inicio + calculaAncho(g, Palabra8)
                                    + g.getFontMetrics().stringWidth(" ");
                        }
                        if ((indiceOco == 8) && (solucion[8] != "XXX")) {
                            Palabra9.setBounds(inicio, mIndice * altoFila
                                    - altoFila + 10,
                                    calculaAncho(g, Palabra9), altoFila - 10);
                            inicio = inicio + calculaAncho(g, Palabra9)
                                    + g.getFontMetrics().stringWidth(" ");
                        }
                        if ((indiceOco == 9) && (solucion[9] != "XXX")) {
                            Palabra10.setBounds(inicio, mIndice * altoFila
                                    - altoFila + 10,
                                    calculaAncho(g, Palabra10), altoFila - 10);
                            inicio = inicio + calculaAncho(g, Palabra10)
                                    + g.getFontMetrics().stringWidth(" ");
                        }
                    }
                    indiceOco++;
                }
            }
        }
        // Boxes for gaps this sentence lacks are hidden here, even though cargaValores showed all
        // ten in ModoSolucion 0.
        if (solucion[0] == "XXX") {
            Palabra1.setVisible(false);
        }
        if (solucion[1] == "XXX") {
            Palabra2.setVisible(false);
        }
        if (solucion[2] == "XXX") {
            Palabra3.setVisible(false);
        }
        if (solucion[3] == "XXX") {
            Palabra4.setVisible(false);
        }
        if (solucion[4] == "XXX") {
            Palabra5.setVisible(false);
        }
        if (solucion[5] == "XXX") {
            Palabra6.setVisible(false);
        }
        if (solucion[6] == "XXX") {
            Palabra7.setVisible(false);
        }
        if (solucion[7] == "XXX") {
            Palabra8.setVisible(false);
        }
        if (solucion[8] == "XXX") {
            Palabra9.setVisible(false);
        }
        if (solucion[9] == "XXX") {
            Palabra10.setVisible(false);
        }

    }

    /**
     * Draws the clock panel at the top of the side strip: a black disc with a white ring and a
     * sector of tempo degrees, which shrinks by one degree per frame from 360. Values above 360
     * after bonuses still draw a full disc. It leaves profundidade at 95 so that pintaIntentos
     * draws below.
     */
    public void pintaTempo(Graphics g) {

        profundidade = 0;
        Graphics2D g2 = (Graphics2D) g;

        // Vertical gradient from colorSeleccion at the panel top to white at y 70.
        GradientPaint gp = new GradientPaint((marxeD + 40), 70, Color.white,
                (marxeD + 40), 0, colorSeleccion);

        Font fonteAvisa = new Font("Arial", Font.PLAIN, 10);
        Font fonte12pal = new Font("Helvetica", Font.PLAIN, 12);

        g.setColor(Color.black);
        g.drawRect((marxeD), profundidade, 80, 90);
        g.setColor(colorBoton);
        g.fill3DRect((marxeD + 2), (profundidade + 2), 76, 86, true);
        g.setColor(Color.black);
        g.fillOval(marxeD + 10, profundidade + 19, 60, 60);
        g2.setColor(Color.white);
        g2.drawArc(marxeD + 10, profundidade + 19, 60, 60, 0, 360);

        g2.setPaint(gp);
        g2.fillArc(marxeD + 14, profundidade + 23, 52, 52, 0, tempo);
        g.setColor(colorFonte);
        g.setFont(fonteAvisa);
        g.drawString(Etempo, marxeD + 4, profundidade + 14);
        g.setFont(fonte12pal);

        profundidade = profundidade + 95;
        g.setFont(font2);
    }
}
