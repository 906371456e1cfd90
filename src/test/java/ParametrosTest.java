/*
 * Writes key lines to a temporary parametros.cfg that a fresh class loader finds first, then
 * checks how the applet reads them: a value starts at column 26, numbers and colours are
 * converted, and option panels are split. The applet's class then comes from another loader and is
 * a different type from the test's ArdoraCompleta, so its fields and its CargaParametros method
 * are reached only by reflection.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JApplet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ParametrosTest {

    @AfterEach
    void pecha() {
        Proba.pecha();
    }

    /**
     * Only loads the settings and does not host the applet, so no box or thread exists yet.
     */
    static JApplet cargado(String... linas) throws Exception {
        JApplet a = Proba.conParametros(linas);
        a.getClass().getMethod("CargaParametros").invoke(a);
        return a;
    }

    @Test
    void cadaValorLeseDendeAColumna26() throws Exception {
        JApplet a = cargado(Proba.lina("MErro_1", "Mal, outra vez.@"), Proba.lina("Etempo", "Tempo"),
                Proba.lina("tamaAct", "5@"), Proba.lina("tamaMensaxe", "0@"),
                Proba.lina("ComboErro", "1@"), Proba.lina("ComboTempo", "2@"), Proba.lina("ComboIntentos", "x@"),
                Proba.lina("PanelIntentosRematar", "1@"),
                Proba.lina("FondoG", "10@"), Proba.lina("BotonR", "30@"));
        // Most values lose their last character; Etempo keeps it.
        assertEquals("Mal, outra vez.", Proba.campo(a, "Merro1"));
        assertEquals("Tempo", Proba.campo(a, "Etempo"));
        // From "5@" the stored size is 20, and from "0@" it is 10, so the number is not kept as
        // written.
        assertEquals(20, Proba.campo(a, "tamaFonteAct"));
        assertEquals(10, Proba.campo(a, "tamaFonteMen"));
        assertEquals(1, Proba.campo(a, "destinoErro"));
        assertEquals(2, Proba.campo(a, "destinoTempo"));
        // "x@" is not a number, and destinoIntentos stays 0.
        assertEquals(0, Proba.campo(a, "destinoIntentos"));
        assertEquals(1, Proba.campo(a, "rematarIntentos"));
        assertEquals(0, Proba.campo(a, "modoIntentos"));
        // Without FondoR the other colour keys are left aside.
        assertEquals(Color.white, Proba.campo(a, "colorFondo"));
        assertEquals(Color.orange, Proba.campo(a, "colorBoton"));

        // With FondoR present, each colour part left out reads as 0: FondoR 5 and FondoG 10 give
        // (5, 10, 0), and BotonR 30 alone gives (30, 0, 0).
        JApplet cores = cargado(Proba.lina("FondoR", "5@"), Proba.lina("FondoG", "10@"), Proba.lina("BotonR", "30@"));
        assertEquals(new Color(5, 10, 0), Proba.campo(cores, "colorFondo"));
        assertEquals(new Color(30, 0, 0), Proba.campo(cores, "colorBoton"));
    }

    @Test
    void asOpcionsPartenseEAsFrasesBaleirasSaltanse() throws Exception {
        // Eight "---" placeholders; with the two entries before them, each group holds ten
        // entries, one per box.
        String baleiros = "---#---#---#---#---#---#---#---#";
        // Texto2B is empty, so sentence 2 is skipped and play goes from sentence 1 to sentence 3.
        JApplet a = Proba.conParametros(Proba.lina("Texto1B", "O $can$ e o $lobo$ xogan.@"),
                Proba.lina("Texto2B", "@"),
                Proba.lina("Texto3B", "Un $rato$ corre.@"),
                Proba.lina("PanelFrases1", "can/xy/gato#lobo#" + baleiros + "}porco#ovella#" + baleiros + "}"),
                Proba.lina("PanelFrases3", "rato#---#" + baleiros + "}pato#---#" + baleiros + "}"),
                Proba.lina("Resumo", "Resumo"));
        Proba.hospedaSo(a);
        // Pieces of two characters or less are dropped.
        assertEquals(new HashSet<Object>(Arrays.asList(" ", "can", "gato", "porco")),
                new HashSet<Object>(Proba.opcions(Proba.caixa(a, 0))));
        // hospedaSo leaves the animation thread running, so the test waits until a frame has laid
        // out box 0.
        while (Proba.caixa(a, 0).getWidth() == 0) {
            Thread.sleep(20);
        }
        Proba.escolle(a, 0, "can");
        Proba.escolle(a, 1, "lobo");
        // Filling both gaps of sentence 1 moves straight to sentence 3.
        assertEquals("Un $rato$ corre.", Proba.campo(a, "frase"));
        assertEquals(new HashSet<Object>(Arrays.asList(" ", "rato", "pato")),
                new HashSet<Object>(Proba.opcions(Proba.caixa(a, 0))));
    }
}
