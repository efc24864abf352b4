/*
 * Robolectric tests for the film stock screen, EstoqueActivity, which is reached from MainActivity
 * by the add menu item for a new film or by clicking a film's row for an existing one. Helpers
 * fill the form's spinners and fields, and drive the validity pop-up that "+" stock opens, typing
 * month and year and confirming. Tests then check screen texts, toasts, alert messages and the
 * rows these actions write to tblFilme, tblValidade and tblCamera. The last test walks the
 * validity list and form below the stock screen, along with the back and up navigation between
 * them.
 */
package com.jaltanex.meusfilmes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class EstoqueActivityTest extends TesteBase {

    /**
     * The MainActivity started for each test; novoFilme opens the add form from it.
     */
    MainActivity main;

    @Before
    public void iniciar() {
        // Set before iniciarApp, so the app starts each test with this value.
        GlobalVariables.recuperaMesAno = "N";
        main = iniciarApp();
    }

    EstoqueActivity novoFilme() {
        return menu(main, R.id.action_adicionar, EstoqueActivity.class);
    }

    EstoqueActivity abrirFilme(long id) {
        // A fresh MainActivity is started here, after the test has inserted its films, and the
        // film's row is found by the id shown in textIDFilme.
        MainActivity tela = iniciarApp();
        clicarLinha(tela.findViewById(R.id.listViewId), R.id.textIDFilme, String.valueOf(id));
        return seguir(tela, EstoqueActivity.class);
    }

    /**
     * On this screen cadDataInicial holds the film name and cadDataFinal the number of exposures,
     * always 36 here. Passing "Selecione" leaves a spinner unchosen.
     */
    static void preencher(EstoqueActivity tela, String fabricante, String nome, String tipo, String formato, String sensibilidade) {
        escolher(tela.findViewById(R.id.spinnerFabricante), fabricante);
        ((EditText) tela.findViewById(R.id.cadDataInicial)).setText(nome);
        escolher(tela.findViewById(R.id.spinnerFilme), tipo);
        ((EditText) tela.findViewById(R.id.cadDataFinal)).setText("36");
        escolher(tela.findViewById(R.id.spinnerFormato), formato);
        escolher(tela.findViewById(R.id.spinnerSensibilidade), sensibilidade);
    }

    /** "+" stock, then the pop-up with the month and year typed. */
    static void adicionarEstoque(EstoqueActivity tela, String mes, String ano) {
        tela.findViewById(R.id.botaoAdicionarEstoque).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        ((EditText) pop.findViewById(R.id.line_a)).setText(mes);
        ((EditText) pop.findViewById(R.id.line_b)).setText(ano);
        pop.findViewById(R.id.botaoValidade).performClick();
    }

    /**
     * Overloads the inherited SQL texto with a view lookup on the stock screen.
     */
    static String texto(EstoqueActivity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    @Test
    public void novoFilmeComValidadesDoPopUp() {
        EstoqueActivity tela = novoFilme();
        preencher(tela, "Kodak", "Portra", "Colorido", "120", "400");
        // Two pop-ups on an unsaved film raise the shown stock to 2.
        adicionarEstoque(tela, "05", String.valueOf(ANO + 1));
        adicionarEstoque(tela, "07", String.valueOf(ANO + 2));
        assertEquals("2", texto(tela, R.id.qtdFilmeEstoque));

        shadowOf(tela).clickMenuItem(R.id.action_salvar);

        seguir(tela, MainActivity.class);
        // Reading the id back through every saved field also proves that each field was stored,
        // with stock 2 and nothing bought.
        String id = texto("SELECT id_filme FROM tblFilme WHERE nm_fabricante='Kodak' AND nm_filme='Portra' AND nm_tipo='Colorido'"
                + " AND nm_poses='36' AND nm_formato='120' AND nm_sensibilidade='400' AND nr_quantidade_estoque=2 AND nr_quantidade_compra=0");
        // Validities typed before the film had an id are held under id_filme_fk 0 and moved to the
        // new id on save, so none remain at 0.
        assertEquals(2, contar("SELECT COUNT(*) FROM tblValidade WHERE id_filme_fk=?", id));
        assertEquals(0, contar("SELECT COUNT(*) FROM tblValidade WHERE id_filme_fk=0"));
    }

    @Test
    public void voltarSemSalvarDescartaValidadesENavega() {
        EstoqueActivity tela = novoFilme();
        adicionarEstoque(tela, "05", String.valueOf(ANO + 1));
        // A validity from the pop-up is written at once, under id 0 until the film is saved.
        assertEquals(1, contar("SELECT COUNT(*) FROM tblValidade WHERE id_filme_fk=0"));
        // Back without saving deletes these pending rows and returns to the list.
        tela.onBackPressed();
        seguir(tela, MainActivity.class);
        assertEquals(0, contar("SELECT COUNT(*) FROM tblValidade"));

        tela = novoFilme();
        // Up leads to the same screen as back.
        shadowOf(tela).clickMenuItem(android.R.id.home);
        seguir(tela, MainActivity.class);
    }

    @Test
    public void salvarValidaNaOrdemERecusaDuplicado() {
        EstoqueActivity tela = novoFilme();
        ((EditText) tela.findViewById(R.id.cadDataInicial)).setText("Portra");
        shadowOf(tela).clickMenuItem(R.id.action_salvar);
        // The maker is checked first, even though the name is already typed.
        assertEquals("Selecione o fabricante do filme!", ShadowToast.getTextOfLatestToast());

        // "Selecione" leaves the sensitivity unchosen while every other field is valid, so that is
        // the error reported and nothing is saved.
        preencher(tela, "Kodak", "Portra", "Colorido", "120", "Selecione");
        shadowOf(tela).clickMenuItem(R.id.action_salvar);
        assertEquals("Selecione a sensibilidade do filme!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, contar("SELECT COUNT(*) FROM tblFilme"));

        escolher(tela.findViewById(R.id.spinnerSensibilidade), "400");
        shadowOf(tela).clickMenuItem(R.id.action_salvar);
        // Choosing a sensitivity is enough for the same form to save.
        assertEquals(1, contar("SELECT COUNT(*) FROM tblFilme"));

        tela = novoFilme();
        preencher(tela, "Kodak", "Portra", "Colorido", "120", "400");
        shadowOf(tela).clickMenuItem(R.id.action_salvar);
        // A second film with the same maker, name, type, format and sensitivity is refused with an
        // alert, and no row is added.
        assertEquals("Filme já cadastrado!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(1, contar("SELECT COUNT(*) FROM tblFilme"));
    }

    @Test
    public void popUpAdicionaFabricanteRecusaVazioEDuplicado() {
        EstoqueActivity tela = novoFilme();
        // Three tries through the maker pop-up: an empty name gives a toast, an existing maker
        // gives an alert, and a new maker is added.
        for (String nome : Arrays.asList("", "Kodak", "Ferrania")) {
            tela.findViewById(R.id.botaoAddFabricante).performClick();
            Dialog pop = ShadowDialog.getLatestDialog();
            ((EditText) pop.findViewById(R.id.line_a)).setText(nome);
            pop.findViewById(R.id.botaoIncluirFabricante).performClick();
            if (nome.isEmpty()) {
                assertEquals("Nome do fabricante não pode ser vazio!", ShadowToast.getTextOfLatestToast());
            } else if (nome.equals("Kodak")) {
                assertEquals("Fabricante já cadastrado!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            }
        }
        // The 13 default makers plus Ferrania make 14, so only the last try wrote a row.
        assertEquals(14, contar("SELECT COUNT(*) FROM tblFabricante"));
        assertEquals(1, contar("SELECT COUNT(*) FROM tblFabricante WHERE nm_fabricante='Ferrania'"));
        Spinner fabricantes = tela.findViewById(R.id.spinnerFabricante);
        // The spinner is refreshed with the new maker, at a position after the first.
        assertTrue(((ArrayAdapter) fabricantes.getAdapter()).getPosition("Ferrania") > 0);
    }

    @Test
    public void estoqueMostraResumoDasValidades() {
        // Stock 5 with five validities: two before the current month, and three from the current
        // month on, MES/ANO included.
        long id = inserirFilme("Ilford", "HP5", "PB", "135", "400", 5, 0);
        inserirValidade(id, 3, ANO - 2);
        inserirValidade(id, 6, ANO - 1);
        inserirValidade(id, MES, ANO);
        inserirValidade(id, 2, ANO + 1);
        inserirValidade(id, 11, ANO + 2);

        EstoqueActivity tela = abrirFilme(id);

        assertEquals("ESTOQUE DE FILME", texto(tela, R.id.textTitulo));
        assertEquals("HP5", texto(tela, R.id.cadDataInicial));
        assertEquals("5", texto(tela, R.id.qtdFilmeEstoque));
        assertEquals("PB", ((Spinner) tela.findViewById(R.id.spinnerFilme)).getSelectedItem());
        // The current month counts as not yet expired, so 3 are still to expire. They run from
        // MES/ANO, marked (-) as the soonest, to 11/ANO+2, marked (+) as the latest.
        assertEquals("3", texto(tela, R.id.textQtdVencer));
        assertEquals(String.format("%02d/%d (-)", MES, ANO), texto(tela, R.id.textMenosVencer));
        assertEquals("11/" + (ANO + 2) + " (+)", texto(tela, R.id.textMaisVencer));
        // Of the 2 expired, the most recent (06/ANO-1) carries (-) and the oldest (03/ANO-2)
        // carries (+); months are padded to two digits.
        assertEquals("2", texto(tela, R.id.textQtdVencido));
        assertEquals("06/" + (ANO - 1) + " (-)", texto(tela, R.id.textMenosVencido));
        assertEquals("03/" + (ANO - 2) + " (+)", texto(tela, R.id.textMaisVencido));
    }

    @Test
    public void resumoSemValidadesMostraSoOsSinais() {
        EstoqueActivity tela = abrirFilme(inserirFilme("Ilford", "HP5", "PB", "135", "400", 1, 0));
        // With no validities the count is 0 and the date fields show only their signs.
        assertEquals("0", texto(tela, R.id.textQtdVencer));
        assertEquals("(-)", texto(tela, R.id.textMenosVencer));
        assertEquals("(+)", texto(tela, R.id.textMaisVencido));
    }

    @Test
    public void maisEstoqueGravaQuantidadeEValidade() {
        long id = inserirFilme("Ilford", "HP5", "PB", "135", "400", 1, 0);
        EstoqueActivity tela = abrirFilme(id);
        // On a saved film the pop-up writes at once: stock goes from 1 to 2, and the validity row
        // is stored without clicking save.
        adicionarEstoque(tela, "08", String.valueOf(ANO + 1));
        assertEquals(2, contar("SELECT nr_quantidade_estoque FROM tblFilme WHERE id_filme=" + id));
        assertEquals(1, contar("SELECT COUNT(*) FROM tblValidade WHERE id_filme_fk=? AND mes_validade=8 AND ano_validade=?",
                String.valueOf(id), String.valueOf(ANO + 1)));
    }

    @Test
    public void menosEstoqueCarregaCameraERemoveUmaValidade() {
        long id = inserirFilme("Ilford", "HP5", "PB", "135", "400", 2, 0);
        // Two equal validities, to check that taking one film out removes only one row.
        inserirValidade(id, 4, ANO + 1);
        inserirValidade(id, 4, ANO + 1);
        // Two empty cameras; only the one chosen in the pop-up may be loaded.
        banco().execSQL("INSERT INTO tblCamera (nm_camera, id_filme_fk, nm_filme, nm_icone) VALUES ('Zenit', 0, '', '35mm')");
        banco().execSQL("INSERT INTO tblCamera (nm_camera, id_filme_fk, nm_filme, nm_icone) VALUES ('Nikon', 0, '', '35mm')");
        EstoqueActivity tela = abrirFilme(id);

        // "-" stock opens a pop-up asking for the validity to remove and the camera that receives
        // the film.
        tela.findViewById(R.id.botaoSubtrairEstoque).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        ((EditText) pop.findViewById(R.id.line_a)).setText("04");
        ((EditText) pop.findViewById(R.id.line_b)).setText(String.valueOf(ANO + 1));
        escolher(pop.findViewById(R.id.spinnerCamera), "Zenit");
        pop.findViewById(R.id.botaoValidade).performClick();

        // Stock 2 becomes 1, and one of the two 04/ANO+1 rows is left.
        assertEquals(1, contar("SELECT nr_quantidade_estoque FROM tblFilme WHERE id_filme=" + id));
        assertEquals(1, contar("SELECT COUNT(*) FROM tblValidade WHERE id_filme_fk=" + id));
        String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // The chosen camera is loaded with the film id, the full film name with its type, the
        // removed validity and today's date as the start date.
        assertEquals(1, contar("SELECT COUNT(*) FROM tblCamera WHERE nm_camera='Zenit' AND id_filme_fk=? AND nm_filme=?"
                + " AND mes_validade=4 AND ano_validade=? AND dt_inicio=?",
                String.valueOf(id), "Ilford HP5 400 135 PB", String.valueOf(ANO + 1), hoje));
        // The other camera keeps film id 0.
        assertEquals("0", texto("SELECT id_filme_fk FROM tblCamera WHERE nm_camera='Nikon'"));
    }

    @Test
    public void menosEstoqueEmZeroAvisaENaoMuda() {
        long id = inserirFilme("Ilford", "HP5", "PB", "135", "400", 0, 0);
        EstoqueActivity tela = abrirFilme(id);
        // The latest dialog is kept, to prove that the click opens none.
        Dialog antes = ShadowDialog.getLatestDialog();
        tela.findViewById(R.id.botaoSubtrairEstoque).performClick();
        // At stock 0 the "-" click only shows a toast, and the count stays 0.
        assertEquals("Quantidade em estoque não pode ser inferior a 0!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", texto(tela, R.id.qtdFilmeEstoque));
        assertEquals(antes, ShadowDialog.getLatestDialog());
    }

    @Test
    public void compraMaisEMenosESalvarGravaAsDuasQuantidades() {
        long id = inserirFilme("Ilford", "HP5", "PB", "135", "400", 3, 0);
        EstoqueActivity tela = abrirFilme(id);
        tela.findViewById(R.id.botaoSubtrairCompra).performClick();
        // The bought quantity cannot go below 0 either.
        assertEquals("Quantidade comprada não pode ser inferior a 0!", ShadowToast.getTextOfLatestToast());
        tela.findViewById(R.id.botaoAdicionarCompra).performClick();
        tela.findViewById(R.id.botaoAdicionarCompra).performClick();
        tela.findViewById(R.id.botaoAdicionarCompra).performClick();
        // Starting from 0, three additions and one subtraction leave 2 bought.
        tela.findViewById(R.id.botaoSubtrairCompra).performClick();
        shadowOf(tela).clickMenuItem(R.id.action_salvar);
        seguir(tela, MainActivity.class);
        // Saving stores the bought quantity, while the stock stays 3.
        assertEquals(3, contar("SELECT nr_quantidade_estoque FROM tblFilme WHERE id_filme=" + id));
        assertEquals(2, contar("SELECT nr_quantidade_compra FROM tblFilme WHERE id_filme=" + id));
    }

    @Test
    public void excluirFilmeAposSim() {
        long id = inserirFilme("Ilford", "HP5", "PB", "135", "400", 1, 0);
        long outro = inserirFilme("Kodak", "Gold", "Colorido", "135", "200", 1, 0);
        inserirValidade(id, 4, ANO + 1);
        // Two films with one validity each, so deleting one must leave the other's validity in
        // place.
        inserirValidade(outro, 4, ANO + 1);
        EstoqueActivity tela = abrirFilme(id);
        shadowOf(tela).clickMenuItem(R.id.action_deletar);
        confirmarSim();
        seguir(tela, MainActivity.class);
        // The query finds no row for the deleted film.
        assertNull(texto("SELECT id_filme FROM tblFilme WHERE id_filme=" + id));
        // Only the other film and its validity remain.
        assertEquals(1, contar("SELECT COUNT(*) FROM tblValidade"));
        assertEquals(1, contar("SELECT COUNT(*) FROM tblFilme"));
    }

    @Test
    public void validadesDoFilme() {
        // Stock 3 with two validities, so one more may be added before the limit is reached.
        long id = inserirFilme("Ilford", "HP5", "PB", "135", "400", 3, 0);
        inserirValidade(id, MES, ANO);
        inserirValidade(id, 1, ANO - 1);
        EstoqueActivity estoque = abrirFilme(id);
        ValidadeMenuActivity menu = menu(estoque, R.id.action_validade, ValidadeMenuActivity.class);
        ListView lista = menu.findViewById(R.id.listViewValidadeId);
        assertEquals(2, lista.getCount());
        // The list puts the oldest first: 01/ANO-1 marked "vencido", then the current month marked
        // "vencendo".
        assertEquals("01/" + (ANO - 1), ((TextView) linha(lista, 0).findViewById(R.id.textValidade)).getText().toString());
        assertEquals("vencido", ((TextView) linha(lista, 0).findViewById(R.id.textStatus)).getText().toString());
        assertEquals("vencendo", ((TextView) linha(lista, 1).findViewById(R.id.textStatus)).getText().toString());

        ValidadeActivity nova = menu(menu, R.id.action_adicionar, ValidadeActivity.class);
        assertEquals("INCLUSÃO DE VALIDADE", ((TextView) nova.findViewById(R.id.textTitulo)).getText().toString());
        // Each case is refused with its toast: empty month, empty year, month outside 01 to 12,
        // month with one digit, and year without four digits.
        String[][] recusas = {{"", "2030", "Mês da validade não pode ser vazio!"},
                {"05", "", "Ano da validade não pode ser vazio!"},
                {"13", "2030", "Mês da validade deve conter números entre 01 e 12!"},
                {"5", "2030", "Mês da validade deve conter números entre 01 e 12!"},
                {"05", "30", "Ano da validade deve conter 4 números!"}};
        for (String[] recusa : recusas) {
            salvarValidade(nova, recusa[0], recusa[1]);
            assertEquals(recusa[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused saves wrote a row.
        assertEquals(2, contar("SELECT COUNT(*) FROM tblValidade"));
        salvarValidade(nova, "05", String.valueOf(ANO + 3));
        menu = seguir(nova, ValidadeMenuActivity.class);
        assertEquals(1, contar("SELECT COUNT(*) FROM tblValidade WHERE id_filme_fk=? AND mes_validade=5 AND ano_validade=?",
                String.valueOf(id), String.valueOf(ANO + 3)));

        shadowOf(menu).clickMenuItem(R.id.action_adicionar);
        // Three validities now match the stock of 3, so adding another is refused with an alert
        // and no form is started.
        assertEquals("Você já cadastrou todas as validades desse filme!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(menu).getNextStartedActivity());

        lista = menu.findViewById(R.id.listViewValidadeId);
        // Row 0 is still 01/ANO-1, the oldest.
        clicarLinha(lista, 0);
        ValidadeActivity editar = seguir(menu, ValidadeActivity.class);
        assertEquals("01", ((EditText) editar.findViewById(R.id.cadMesValidade)).getText().toString());
        // Editing changes that row in place, so no month 1 remains.
        salvarValidade(editar, "02", String.valueOf(ANO - 1));
        menu = seguir(editar, ValidadeMenuActivity.class);
        assertEquals(1, contar("SELECT COUNT(*) FROM tblValidade WHERE mes_validade=2 AND ano_validade=?", String.valueOf(ANO - 1)));
        assertEquals(0, contar("SELECT COUNT(*) FROM tblValidade WHERE mes_validade=1"));

        // Row 0 is now 02/ANO-1, which is deleted after confirming, leaving 2 rows.
        clicarLinha(menu.findViewById(R.id.listViewValidadeId), 0);
        editar = seguir(menu, ValidadeActivity.class);
        shadowOf(editar).clickMenuItem(R.id.action_deletar);
        confirmarSim();
        menu = seguir(editar, ValidadeMenuActivity.class);
        assertEquals(2, contar("SELECT COUNT(*) FROM tblValidade"));
        assertEquals(0, contar("SELECT COUNT(*) FROM tblValidade WHERE mes_validade=2"));

        // back and up: ValidadeActivity -> ValidadeMenuActivity -> EstoqueActivity -> MainActivity
        nova = menu(menu, R.id.action_adicionar, ValidadeActivity.class);
        shadowOf(nova).clickMenuItem(android.R.id.home);
        // the list below is started anew and the form above it closed, so the stack does not grow
        assertTrue((shadowOf(nova).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        menu = seguir(nova, ValidadeMenuActivity.class);
        // Back from the validity list returns to the stock screen of the same film.
        menu.onBackPressed();
        estoque = seguir(menu, EstoqueActivity.class);
        assertEquals("HP5", texto(estoque, R.id.cadDataInicial));
        // Up from the validity list also leads to the stock screen.
        shadowOf(menu).clickMenuItem(android.R.id.home);
        seguir(menu, EstoqueActivity.class);
        estoque.onBackPressed();
        seguir(estoque, MainActivity.class);
        // Back from the stock screen starts MainActivity, while the stock activity itself is not
        // finishing.
        assertFalse(estoque.isFinishing());
    }

    /**
     * Types month and year into the validity form and clicks save; the caller checks the toast or
     * the next activity.
     */
    static void salvarValidade(ValidadeActivity tela, String mes, String ano) {
        ((EditText) tela.findViewById(R.id.cadMesValidade)).setText(mes);
        ((EditText) tela.findViewById(R.id.cadAnoValidade)).setText(ano);
        shadowOf(tela).clickMenuItem(R.id.action_salvar);
    }
}
