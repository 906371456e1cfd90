/*
 * Drives the game one choice and one tick at a time. A right choice places the answer, hides its
 * box and adds time and points; a wrong one counts an attempt and opens a pause of 30 ticks with a
 * message. The tests also follow the order of the sentences and the end of play, the clock, its
 * three time-out modes, the attempt limit, and the window each link opens in. The modoXogo values
 * asserted (0 during play, then 1, 2, 3, 4, 5, 9 and 19) are those the applet reaches in each
 * case.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class XogoTest {

    @AfterEach
    void pecha() {
        Proba.pecha();
    }

    @Test
    void unhaEscollaCorrectaColocaARespostaEUnhaErradaContaUnIntento() throws Exception {
        ArdoraCompleta a = Proba.hospeda(new ArdoraCompleta());
        // A right choice adds 30 to the clock, so the value before it is kept for comparison.
        int tempo = a.tempo;

        Proba.escolle(a, 0, "can de Xan");
        JComboBox can = Proba.caixa(a, 0);
        assertEquals(1, a.colocadas[0]);
        assertFalse(can.isVisible());
        // Once its answer is placed, the box is left holding only the blank item.
        assertEquals(Arrays.asList(" "), Proba.opcions(can));
        assertEquals(1, a.acertos);
        assertEquals(tempo + 30, a.tempo);
        assertEquals(10.0, a.puntuacionTotal);

        // The blank first item is a wrong choice too.
        Proba.escolle(a, 1, " ");
        assertEquals(1, a.intentos);
        assertEquals(8.0, a.puntuacionTotal);
        assertEquals(0, a.colocadas[1]);
        // The pause lasts 30 ticks: the message is shown after the first, mode 1 still holds after
        // 1 + 28 = 29, and the 30th tick returns to mode 0 and shows box 1 again.
        Proba.tick(a, 1);
        assertTrue(Proba.mensaxe(a, a.colorSeleccion));
        Proba.tick(a, 28);
        assertEquals(1, a.modoXogo);
        Proba.tick(a, 1);
        assertEquals(0, a.modoXogo);
        assertTrue(Proba.caixa(a, 1).isVisible());
    }

    @Test
    void naListaComunCadaCaixaTomaSoASuaResposta() throws Exception {
        ArdoraCompleta a = new ArdoraCompleta();
        // With ModoSolucion 1, every box lists the answers of all the gaps in the sentence, with
        // the blank first.
        a.ModoSolucion = 1;
        Proba.hospeda(a);

        // Each $…$ gap, spaces and all, is the answer of the box with its number.
        assertEquals("can de Xan", a.solucion[0]);
        assertEquals("porta", a.solucion[1]);
        List<Object> lista = Proba.opcions(Proba.caixa(a, 0));
        assertEquals(3, lista.size());
        assertEquals(" ", lista.get(0));
        assertEquals(new HashSet<Object>(Arrays.asList(" ", "can de Xan", "porta")), new HashSet<Object>(lista));
        assertEquals(lista, Proba.opcions(Proba.caixa(a, 1)));

        // "porta" is not box 0's answer, so it counts as an attempt, and 30 ticks wait out the
        // pause before the next choice.
        Proba.escolle(a, 0, "porta");
        assertEquals(1, a.intentos);
        assertEquals(0, a.colocadas[0]);
        Proba.tick(a, 30);
        Proba.escolle(a, 1, "porta");
        assertEquals(1, a.colocadas[1]);
        assertEquals(1, a.acertos);
    }

    @Test
    void unhaCaixaQueAFraseAnteriorNonUsouTenSoAsSuasOpcions() throws Exception {
        // Seven placeholders here, since each group already has three entries, which makes ten
        // entries per group, one per box.
        String baleiros = "---#---#---#---#---#---#---#";
        // The first sentence has two gaps, the second three; in both modes the third box of the
        // second lists only its own options.
        for (String modo : new String[] {"0@", "1@"}) {
            JApplet a = Proba.conParametros(Proba.lina("Texto1B", "O $can$ e o $lobo$ xogan.@"),
                    Proba.lina("Texto2B", "Un $rato$ e un $pato$ e un $porco$ corren.@"),
                    Proba.lina("PanelFrases1", "can#lobo#---#" + baleiros + "}gato#oso#---#" + baleiros + "}"),
                    Proba.lina("PanelFrases2", "rato#pato#porco#" + baleiros + "}sapo#polo#corvo#" + baleiros + "}"),
                    Proba.lina("Completa1Metodo", modo));
            Proba.hospedaSo(a);
            // The animation thread is still running, so the test polls until box 0 has been laid
            // out.
            while (Proba.caixa(a, 0).getWidth() == 0) {
                Thread.sleep(20);
            }
            Proba.escolle(a, 0, "can");
            Proba.escolle(a, 1, "lobo");
            assertEquals("Un $rato$ e un $pato$ e un $porco$ corren.", Proba.campo(a, "frase"));
            List<Object> terceira = Proba.opcions(Proba.caixa(a, 2));
            // In mode 0 the third box takes its own entries from both groups (porco and corvo); in
            // mode 1 it takes the three answers of sentence 2.
            List<Object> propias = modo.equals("0@") ? Arrays.asList(" ", "porco", "corvo")
                    : Arrays.asList(" ", "rato", "pato", "porco");
            assertEquals(" ", terceira.get(0));
            assertEquals(propias.size(), terceira.size(), terceira.toString());
            assertEquals(new HashSet<Object>(propias), new HashSet<Object>(terceira));
        }
    }

    @Test
    void asFrasesSeguenseEOFinAmosaSolucionFelicitacionEResumo() throws Exception {
        ArdoraCompleta a = Proba.hospeda(new ArdoraCompleta());
        // Output is captured before play, so any link printed from here on can be checked.
        ByteArrayOutputStream saida = Proba.saida();
        Proba.completaFrase(a);
        // The next sentence is set as soon as the last gap is filled, but the boxes receive its
        // options only on the next tick.
        assertEquals(a.frase2, a.frase);
        Proba.tick(a, 1);
        assertEquals(new HashSet<Object>(Arrays.asList(" ", "xogan", "corren")),
                new HashSet<Object>(Proba.opcions(Proba.caixa(a, 0))));
        Proba.completaFrase(a);
        assertEquals(a.frase3, a.frase);
        Proba.tick(a, 1);
        Proba.completaFrase(a);
        // After the third sentence the game is in mode 2.
        assertEquals(2, a.modoXogo);

        // The solution comes at once, the congratulation in the second half of the wait.
        Proba.tick(a, 16);
        assertTrue(Proba.solucion(a));
        assertFalse(Proba.mensaxe(a, a.colorBoton));
        Proba.tick(a, 1);
        assertTrue(Proba.mensaxe(a, a.colorBoton));
        assertFalse(saida.toString().contains("fin.html"));

        // At the end of the wait the link opens and the summary replaces the solution.
        Proba.tick(a, 13);
        assertTrue(saida.toString().contains("abriría " + a.getCodeBase() + "fin.html en _blank"));
        assertTrue(Proba.pintado(a, 4, 4, a.colorFondo));
        // tempoInicio now holds the milliseconds played, not a start time, so it stays below one
        // minute here.
        assertTrue(a.tempoInicio >= 0 && a.tempoInicio < 60000, "milliseconds taken: " + a.tempoInicio);
        assertEquals(null, a.animator);

        // Without a congratulation the end comes at once, and later paints do not repeat it.
        ArdoraCompleta sen = Proba.hospeda(new ArdoraCompleta());
        // With an empty congratulation the end does not wait 30 ticks.
        sen.Ecorrecto = "";
        for (int frase = 0; frase < 3; frase++) {
            Proba.tick(sen, 1);
            Proba.completaFrase(sen);
        }
        ByteArrayOutputStream fin = Proba.saida();
        Proba.tick(sen, 2);
        // Splitting on "fin.html" counts its occurrences: after two ticks the link has been
        // printed only once.
        assertEquals(1, fin.toString().split("fin.html").length - 1, fin.toString());
        assertTrue(sen.tempoInicio >= 0 && sen.tempoInicio < 60000, "milliseconds taken: " + sen.tempoInicio);
    }

    @Test
    void oRelloxoBaixaSoEnXogoEAoCeroRemata() throws Exception {
        ArdoraCompleta a = Proba.hospeda(new ArdoraCompleta());
        ByteArrayOutputStream saida = Proba.saida();
        int tempo = a.tempo;
        // The clock drops by one each tick during play, so 3 ticks take 3 off. During the 29 ticks
        // of the error pause it does not move, and the 30th tick returns to play.
        Proba.tick(a, 3);
        assertEquals(tempo - 3, a.tempo);
        Proba.escolle(a, 0, " ");
        Proba.tick(a, 29);
        assertEquals(tempo - 3, a.tempo);
        Proba.tick(a, 1);
        assertEquals(0, a.modoXogo);

        a.urlTempo = "tempo.html";
        // At 1, one tick brings the clock to zero and mode 3; the message and hidden boxes come on
        // the next tick, and 29 more reach mode 19 and print the time link.
        a.tempo = 1;
        Proba.tick(a, 1);
        assertEquals(3, a.modoXogo);
        Proba.tick(a, 1);
        assertTrue(Proba.mensaxe(a, a.colorSeleccion));
        assertFalse(Proba.caixa(a, 1).isVisible());
        Proba.tick(a, 29);
        assertEquals(19, a.modoXogo);
        assertTrue(saida.toString().contains("tempo.html en _blank"));
    }

    @Test
    void aoCeroOutrosModosVolvenAoTempoInicialOuAmosanASolucion() throws Exception {
        ArdoraCompleta volve = new ArdoraCompleta();
        // With modoTempo 1, the clock at zero gives mode 4 and a message, and after the pause play
        // resumes with the clock back at 360.
        volve.modoTempo = 1;
        Proba.hospeda(volve);
        volve.tempo = 1;
        Proba.tick(volve, 2);
        assertEquals(4, volve.modoXogo);
        assertTrue(Proba.mensaxe(volve, volve.colorSeleccion));
        Proba.tick(volve, 29);
        assertEquals(0, volve.modoXogo);
        assertEquals(360, volve.tempo);

        ArdoraCompleta solucion = new ArdoraCompleta();
        // With modoTempo 2, the clock at zero gives mode 5 with a message; the solution is drawn
        // from the 17th tick, and 14 more ticks reach mode 9.
        solucion.modoTempo = 2;
        Proba.hospeda(solucion);
        solucion.tempo = 1;
        Proba.tick(solucion, 16);
        assertEquals(5, solucion.modoXogo);
        assertTrue(Proba.mensaxe(solucion, solucion.colorSeleccion));
        assertFalse(Proba.solucion(solucion));
        Proba.tick(solucion, 1);
        assertTrue(Proba.solucion(solucion));
        Proba.tick(solucion, 14);
        assertEquals(9, solucion.modoXogo);
    }

    @Test
    void pasadoOLimiteDeIntentosOXogoRemata() throws Exception {
        ArdoraCompleta a = new ArdoraCompleta();
        // With a limit of one attempt, the first wrong choice only reaches the limit; the second
        // goes past it and ends the game.
        a.rematarIntentos = 1;
        a.maxIntentos = 1;
        Proba.hospeda(a);
        ByteArrayOutputStream saida = Proba.saida();
        a.urlIntentos = "intentos.html";

        // At the limit play goes on after the error message.
        Proba.escolle(a, 0, " ");
        Proba.tick(a, 30);
        assertEquals(0, a.modoXogo);
        assertTrue(Proba.caixa(a, 0).isVisible());

        Proba.escolle(a, 0, "gato de Ana");
        Proba.tick(a, 1);
        assertTrue(Proba.mensaxe(a, a.colorSeleccion));
        assertFalse(Proba.caixa(a, 0).isVisible());
        Proba.tick(a, 29);
        assertEquals(19, a.modoXogo);
        assertTrue(saida.toString().contains("intentos.html en _blank"));
    }

    @Test
    void asLigazonsAbrenseNoDestinoEscollido() throws Exception {
        ArdoraCompleta a = new ArdoraCompleta();
        // destinoErro 1 opens the error link in "_self". The lanzaURL calls below show 2 gives
        // "_parent" and 0 gives "_blank".
        a.destinoErro = 1;
        Proba.hospeda(a);
        ByteArrayOutputStream saida = Proba.saida();

        // No address, no link.
        Proba.escolle(a, 0, " ");
        Proba.tick(a, 30);
        assertFalse(saida.toString().contains("abriría"));

        a.urlErro = "erro.html";
        Proba.escolle(a, 0, " ");
        Proba.tick(a, 30);
        // A relative address is resolved against the code base; absolute http and https addresses
        // are passed on as they are.
        assertTrue(saida.toString().contains("abriría " + a.getCodeBase() + "erro.html en _self"));

        a.lanzaURL("http://localhost/axuda.html", 2);
        assertTrue(saida.toString().contains("abriría http://localhost/axuda.html en _parent"));
        a.lanzaURL("https://localhost/axuda.html", 0);
        assertTrue(saida.toString().contains("abriría https://localhost/axuda.html en _blank"));
    }
}
