/*
 * Checks the first frame of an applet hosted with its built-in settings: the sentence, the window
 * size and background, where the two gap boxes sit and what they list, that the other eight boxes
 * stay hidden, and that the side panel is painted. Proba.hospeda ends the animation thread and
 * gives one tick before returning, so the layout is already done when the asserts run.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ArrinqueTest {

    /**
     * Runs after each test: it disposes every window Proba opened and puts standard output back,
     * so no window or redirected output carries over to the next test.
     */
    @AfterEach
    void pecha() {
        Proba.pecha();
    }

    @Test
    void aPrimeiraFraseAmosaUnhaCaixaEnCadaOco() throws Exception {
        ArdoraCompleta a = Proba.hospeda(new ArdoraCompleta());

        assertEquals("O $can de Xan$ ladra cada noite diante da $porta$ da casa.", a.frase);
        assertEquals(new Dimension(640, 320), a.getSize());
        assertEquals(new Color(255, 255, 240), a.getContentPane().getBackground());

        // Each gap's box sits on the first row where its gap falls, with the gap's options.
        FontMetrics fm = a.getFontMetrics(new Font("Arial", Font.PLAIN, 16));
        // The expected x positions are built from the same font: box 0 starts after the width of
        // "O" plus one space, and box 1 after box 0's width, a space, and the five words "ladra
        // cada noite diante da", each followed by a space.
        int espazo = fm.stringWidth(" ");
        JComboBox can = Proba.caixa(a, 0), porta = Proba.caixa(a, 1);
        int x = fm.stringWidth("O") + espazo;
        assertEquals(x, can.getX());
        x += can.getWidth() + espazo;
        for (String palabra : "ladra cada noite diante da".split(" ")) {
            x += fm.stringWidth(palabra) + espazo;
        }
        assertEquals(x, porta.getX());
        for (JComboBox c : new JComboBox[] {can, porta}) {
            assertTrue(c.isVisible());
            assertEquals(10, c.getY());
            assertEquals(35, c.getHeight());
            assertEquals(16, c.getFont().getSize());
        }
        // The box must be wider than the text "gato de Ana", so that option fits in the closed
        // box.
        assertTrue(can.getWidth() > fm.stringWidth("gato de Ana"));
        assertEquals(new HashSet<Object>(Arrays.asList(" ", "can de Xan", "gato de Ana")),
                new HashSet<Object>(Proba.opcions(can)));
        assertEquals(new HashSet<Object>(Arrays.asList(" ", "porta", "fiestra")),
                new HashSet<Object>(Proba.opcions(porta)));
        // The content pane holds ten boxes in component order; only as many are shown as the
        // sentence has gaps.
        for (int i = 2; i < 10; i++) {
            assertFalse(Proba.caixa(a, i).isVisible());
        }
        // The clock and the attempt counter stand in the side panel.
        assertTrue(Proba.pintado(a, a.marxeD + 75, 85, new Color(255, 200, 100)));
        assertTrue(Proba.pintado(a, a.marxeD + 4, 150, new Color(255, 200, 100)));
    }
}
