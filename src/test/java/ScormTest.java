import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ScormTest {

    @AfterEach
    void pecha() {
        Proba.pecha();
    }

    static void novoIntento(String estado, String lugar, String puntos) {
        Proba.lms("cmi.core.lesson_status", estado);
        Proba.lms("cmi.core.lesson_location", lugar);
        Proba.lms("cmi.core.score.raw", puntos);
    }

    /**
     * The score is stored as text and compared as a double, so both "8" and "8.0" match.
     */
    static double puntos() {
        return Double.parseDouble(Proba.lms("cmi.core.score.raw"));
    }

    @Test
    void unIntentoNovoLevaAPuntuacionEAcabaCompletado() throws Exception {
        novoIntento("", "", "5");
        ArdoraCompleta a = new ArdoraCompleta();
        // With benPtosScorm off, the completed attempt reports benPuntuaScorm (75) rather than the
        // points earned.
        a.benPtosScorm = false;
        a.benPuntuaScorm = 75;
        Proba.hospeda(a);
        assertEquals("incomplete", Proba.lms("cmi.core.lesson_status"));
        assertEquals(" ", Proba.lms("cmi.core.lesson_location"));
        assertEquals(0.0, puntos());

        // The score reaches the LMS on a tick, so a tick follows each choice before the score is
        // read.
        Proba.tick(a, 1);
        Proba.escolle(a, 0, "can de Xan");
        Proba.tick(a, 1);
        assertEquals(10.0, puntos());
        Proba.escolle(a, 1, " ");
        // A wrong choice lowers the score from 10 to 8, and the 30 ticks cover the error pause
        // before play resumes.
        Proba.tick(a, 30);
        assertEquals(8.0, puntos());

        // Each pass gives one tick and fills every gap still open; the three passes end the last
        // of the three sentences.
        for (int frase = 0; frase < 3; frase++) {
            Proba.tick(a, 1);
            Proba.completaFrase(a);
        }
        Proba.tick(a, 1);
        assertEquals("completed", Proba.lms("cmi.core.lesson_status"));
        assertEquals(75.0, puntos());
    }

    @Test
    void oTempoEOsIntentosEsgotadosDanSuspenso() throws Exception {
        novoIntento("", "", "0");
        ArdoraCompleta tempo = new ArdoraCompleta();
        // With malPtosScorm off, running out of time reports a score of 0 even after a right
        // answer worth 10.
        tempo.malPtosScorm = false;
        Proba.hospeda(tempo);
        Proba.escolle(tempo, 0, "can de Xan");
        tempo.tempo = 1;
        Proba.tick(tempo, 2);
        assertEquals("failed", Proba.lms("cmi.core.lesson_status"));
        assertEquals("time", Proba.lms("cmi.core.lesson_location"));
        assertEquals(0.0, puntos());

        novoIntento("", "", "0");
        ArdoraCompleta intentos = new ArdoraCompleta();
        // With rematarIntentos set and the default limit, the first wrong choice fails the
        // attempt, and the score keeps the 8 earned (10 minus 2).
        intentos.rematarIntentos = 1;
        Proba.hospeda(intentos);
        Proba.escolle(intentos, 0, "can de Xan");
        Proba.escolle(intentos, 1, " ");
        Proba.tick(intentos, 1);
        assertEquals("failed", Proba.lms("cmi.core.lesson_status"));
        assertEquals("attempted", Proba.lms("cmi.core.lesson_location"));
        assertEquals(8.0, puntos());
    }

    @Test
    void unIntentoRematadoVolveComoQuedou() throws Exception {
        // With facerSiFeitaScorm off, a completed attempt opens at mode 2 with its saved score of
        // 42.
        novoIntento("completed", " ", "42.0");
        ArdoraCompleta feito = new ArdoraCompleta();
        feito.facerSiFeitaScorm = false;
        Proba.hospeda(feito);
        assertEquals(2, feito.modoXogo);
        assertEquals(42.0, feito.puntuacionTotal);
        // The wait left is the short one the applet starts with; the solution stays after it.
        Proba.tick(feito, 4);
        assertTrue(Proba.solucion(feito));
        assertEquals(42.0, puntos());

        novoIntento("failed", "time", "3.0");
        ArdoraCompleta tempo = new ArdoraCompleta();
        tempo.facerSiErroScorm = false;
        Proba.hospeda(tempo);
        assertEquals(3, tempo.modoXogo);
        assertEquals(3.0, tempo.puntuacionTotal);

        novoIntento("failed", "attempted", "4.0");
        ArdoraCompleta intentos = new ArdoraCompleta();
        intentos.facerSiErroScorm = false;
        intentos.rematarIntentos = 1;
        Proba.hospeda(intentos);
        // A failed attempt with location "attempted" shows the message in the selection colour at
        // once, and the boxes are hidden.
        assertTrue(Proba.mensaxe(intentos, intentos.colorSeleccion));
        assertFalse(Proba.caixa(intentos, 0).isVisible());
        assertEquals("failed", Proba.lms("cmi.core.lesson_status"));
        assertEquals(4.0, puntos());
        // After the usual wait the attempts link opens and the game ends.
        ByteArrayOutputStream saida = Proba.saida();
        intentos.urlIntentos = "intentos.html";
        Proba.tick(intentos, 29);
        assertEquals(19, intentos.modoXogo);
        assertTrue(saida.toString().contains("intentos.html en _blank"));

        // Without FacerSiFeita a completed attempt is played again from 0.
        novoIntento("completed", " ", "42.0");
        ArdoraCompleta outraVez = Proba.hospeda(new ArdoraCompleta());
        assertEquals(0, outraVez.modoXogo);
        assertEquals(0.0, puntos());
    }
}
