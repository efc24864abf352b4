/*
 * Robolectric tests for the settings screen and the registers it opens: makers, types, formats,
 * sensitivities and films, plus share, restore and about. The screen's three lists are clicked row
 * by row, and each click is checked by the activity it starts, the intent it sends or the dialog
 * it shows. The generic helper cadastro runs one add, rename, delete and back cycle against any
 * simple register. It is given the register's position in the first list, its two activity
 * classes, view ids, table, column and expected messages. salvar types a value and clicks save,
 * and the database is checked by SQL after each step.
 */
package com.jaltanex.meusfilmes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ConfiguracaoActivityTest extends TesteBase {

    @Before
    public void iniciar() {
        iniciarApp();
    }

    @Test
    public void cadaLinhaDasTresListasAbreOQueDiz() {
        ConfiguracaoActivity config = abrirConfiguracao();
        Class<?>[] lista1 = {CadastroFabricanteMenuActivity.class, CadastroFilmeMenuActivity.class, CadastroTipoMenuActivity.class,
                CadastroFormatoMenuActivity.class, CadastroSensibilidadeMenuActivity.class, CadastroCameraMenuActivity.class};
        ListView lista = config.findViewById(R.id.listViewConfig1Id);
        // The first list must have exactly six rows, in the order of lista1.
        assertEquals(6, lista.getCount());
        for (int i = 0; i < lista1.length; i++) {
            clicarLinha(lista, i);
            // The unchecked cast lets one loop follow rows that open different activity classes.
            seguir(config, (Class<Activity>) lista1[i]);
        }
        lista = config.findViewById(R.id.listViewConfig2Id);
        clicarLinha(lista, 0);
        seguir(config, ResumoActivity.class);
        clicarLinha(lista, 1);
        seguir(config, HistoricoMenuActivity.class);
        clicarLinha(lista, 2);
        // Row 2 shares instead of opening a screen, so the action of the started intent is
        // checked.
        assertEquals(Intent.ACTION_SEND, shadowOf(config).getNextStartedActivity().getAction());
        clicarLinha(lista, 3);
        // Row 3 asks for confirmation in a dialog before restoring anything.
        assertEquals("Restauração de Dados", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("Restaurar Dados", ((TextView) linha(lista, 3).findViewById(R.id.textCadastro)).getText().toString());
        clicarLinha(config.findViewById(R.id.listViewConfig3Id), 0);
        seguir(config, SobreActivity.class);

        config.onBackPressed();
        // Back from the settings screen goes to MainActivity.
        seguir(config, MainActivity.class);
    }

    /**
     * Add (empty and duplicate refused), rename (followed by tblFilme), delete, and back, through one
     * register of the settings' first list.
     */
    private <M extends Activity, F extends Activity> void cadastro(int posicao, Class<M> menuClasse, Class<F> formClasse,
            int listaId, int nomeId, int campoId, String tabela, String coluna, String existente, String vazio, String duplicado) {
        // This film's maker, type, format and sensitivity (Kodak, Colorido, 135, 200) are the
        // existente values the tests pass, so renaming one of them must also rename it in
        // tblFilme.
        inserirFilme("Kodak", "Gold", "Colorido", "135", "200", 1, 0);
        ConfiguracaoActivity config = abrirConfiguracao();
        clicarLinha(config.findViewById(R.id.listViewConfig1Id), posicao);
        M menu = seguir(config, menuClasse);
        // The list must show one row for each table row.
        assertEquals(contar("SELECT COUNT(*) FROM " + tabela), ((ListView) menu.findViewById(listaId)).getCount());

        F form = menu(menu, R.id.action_adicionar, formClasse);
        // The checks run in order: an empty name gives a toast, an existing name gives an alert,
        // and only then is "1000" saved.
        salvar(form, campoId, "");
        assertEquals(vazio, ShadowToast.getTextOfLatestToast());
        salvar(form, campoId, existente);
        assertEquals(duplicado, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // "1000" is a new value in every register tested, so this save succeeds and returns to the
        // list.
        salvar(form, campoId, "1000");
        menu = seguir(form, menuClasse);
        assertEquals(1, contar("SELECT COUNT(*) FROM " + tabela + " WHERE " + coluna + "='1000'"));

        clicarLinha(menu.findViewById(listaId), nomeId, existente);
        form = seguir(menu, formClasse);
        assertEquals(existente, ((EditText) form.findViewById(campoId)).getText().toString());
        // Saving an existing row under its own unchanged name is also refused as a duplicate.
        salvar(form, campoId, existente);
        assertEquals(duplicado, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        salvar(form, campoId, "Novo nome");
        menu = seguir(form, menuClasse);
        assertEquals(0, contar("SELECT COUNT(*) FROM " + tabela + " WHERE " + coluna + "=?", existente));
        assertEquals(1, contar("SELECT COUNT(*) FROM " + tabela + " WHERE " + coluna + "='Novo nome'"));
        // tblFilme holds one film, so this reads that film's value for the column and shows that
        // the rename was carried into it.
        assertEquals("Novo nome", texto("SELECT " + coluna + " FROM tblFilme"));

        clicarLinha(menu.findViewById(listaId), nomeId, "1000");
        form = seguir(menu, formClasse);
        // Deleting the added "1000" row needs the confirmation.
        shadowOf(form).clickMenuItem(R.id.action_deletar);
        confirmarSim();
        menu = seguir(form, menuClasse);
        assertEquals(0, contar("SELECT COUNT(*) FROM " + tabela + " WHERE " + coluna + "='1000'"));

        form = menu(menu, R.id.action_adicionar, formClasse);
        // Up from an add form only finishes it, while up from the list returns to the settings
        // screen.
        shadowOf(form).clickMenuItem(android.R.id.home);
        assertTrue(form.isFinishing());
        shadowOf(menu).clickMenuItem(android.R.id.home);
        seguir(menu, ConfiguracaoActivity.class);
    }

    /**
     * Types the value into the single field and clicks save, leaving the caller to check what
     * followed.
     */
    private static void salvar(Activity form, int campoId, String valor) {
        ((EditText) form.findViewById(campoId)).setText(valor);
        shadowOf(form).clickMenuItem(R.id.action_salvar);
    }

    @Test
    public void fabricantes() {
        // Kodak is the maker of the film that cadastro inserts, so it serves both as the duplicate
        // and as the name renamed.
        cadastro(0, CadastroFabricanteMenuActivity.class, CadastroFabricanteActivity.class, R.id.listViewCadastroFabricanteId,
                R.id.textCadNomeFabricante, R.id.cadFabricante, "tblFabricante", "nm_fabricante", "Kodak",
                "Nome do fabricante não pode ser vazio!", "Fabricante já cadastrado!");
    }

    @Test
    public void tipos() {
        cadastro(2, CadastroTipoMenuActivity.class, CadastroTipoActivity.class, R.id.listViewCadastroTipoId,
                R.id.textCadNomeTipo, R.id.cadTipo, "tblTipo", "nm_tipo", "Colorido",
                "Nome do tipo não pode ser vazio!", "Tipo já cadastrado!");
    }

    @Test
    public void formatos() {
        cadastro(3, CadastroFormatoMenuActivity.class, CadastroFormatoActivity.class, R.id.listViewCadastroFormatoId,
                R.id.textCadNomeFormato, R.id.cadFormato, "tblFormato", "nm_formato", "135",
                "Nome do formato não pode ser vazio!", "Formato já cadastrado!");

        // The process is ended while the edit form is open; the form comes back with empty static fields.
        ConfiguracaoActivity config = abrirConfiguracao();
        // Row 3 opens formats. By now "135" has been renamed "Novo nome", and the film uses it.
        clicarLinha(config.findViewById(R.id.listViewConfig1Id), 3);
        CadastroFormatoMenuActivity menu = seguir(config, CadastroFormatoMenuActivity.class);
        clicarLinha(menu.findViewById(R.id.listViewCadastroFormatoId), R.id.textCadNomeFormato, "Novo nome");
        // The intent the list would start is kept and used to build the form twice.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        Bundle estado = new Bundle();
        // A first instance of the form is set up only to fill estado with its saved state.
        Robolectric.buildActivity(CadastroFormatoActivity.class, intent).setup().saveInstanceState(estado);
        // Clearing the list's static fields leaves the saved state as the only source of the row
        // being edited.
        CadastroFormatoMenuActivity.acao = null;
        CadastroFormatoMenuActivity.idFormato = null;
        CadastroFormatoMenuActivity.nmFormato = null;
        // The second instance is set up from estado, as it would be after the process is
        // restarted.
        CadastroFormatoActivity form = Robolectric.buildActivity(CadastroFormatoActivity.class, intent).setup(estado).get();
        // The edit title shows that the form came back in edit mode.
        assertEquals("ALTERAÇÃO DE FORMATO", ((TextView) form.findViewById(R.id.textTitulo)).getText().toString());
        salvar(form, R.id.cadFormato, "220");
        seguir(form, CadastroFormatoMenuActivity.class);
        // Saving "220" changed the film's format, so the row id was restored as well.
        assertEquals("220", texto("SELECT nm_formato FROM tblFilme"));
    }

    @Test
    public void sensibilidadesComNumeroIgualAoNomeEOrdenadas() {
        cadastro(4, CadastroSensibilidadeMenuActivity.class, CadastroSensibilidadeActivity.class, R.id.listViewCadastroSensibilidadeId,
                R.id.textCadNomeSensibilidade, R.id.cadSensibilidade, "tblSensibilidade", "nm_sensibilidade", "200",
                "Nome da sensibilidade não pode ser vazio!", "Sensibilidade já cadastrada!");
        // Every sensitivity's number must equal its name, including the ones added or renamed
        // through the form.
        assertEquals(0, contar("SELECT COUNT(*) FROM tblSensibilidade WHERE nr_sensibilidade <> nm_sensibilidade"));

        ConfiguracaoActivity config = abrirConfiguracao();
        clicarLinha(config.findViewById(R.id.listViewConfig1Id), 4);
        CadastroSensibilidadeMenuActivity menu = seguir(config, CadastroSensibilidadeMenuActivity.class);
        CadastroSensibilidadeActivity form = menu(menu, R.id.action_adicionar, CadastroSensibilidadeActivity.class);
        salvar(form, R.id.cadSensibilidade, "1000");
        ListView lista = seguir(form, CadastroSensibilidadeMenuActivity.class).findViewById(R.id.listViewCadastroSensibilidadeId);
        // At positions 11 to 13, after "1000" is added, the rows must read 800, 1000, 1600. That
        // is numeric order; text order would put "1000" before "800".
        assertEquals("800", ((TextView) linha(lista, 11).findViewById(R.id.textCadNomeSensibilidade)).getText().toString());
        assertEquals("1000", ((TextView) linha(lista, 12).findViewById(R.id.textCadNomeSensibilidade)).getText().toString());
        assertEquals("1600", ((TextView) linha(lista, 13).findViewById(R.id.textCadNomeSensibilidade)).getText().toString());
    }

    @Test
    public void cadastroDeFilmes() {
        // The film has stock 2 and one validity, and is loaded in a camera, so renaming and
        // deleting it can be checked against all three tables.
        long id = inserirFilme("Ilford", "HP5", "PB", "135", "400", 2, 1);
        inserirValidade(id, 5, ANO + 1);
        banco().execSQL("INSERT INTO tblCamera (nm_camera, id_filme_fk, nm_filme, nm_icone) VALUES ('Nikon', ?, 'HP5', '35mm')", new Object[]{id});
        ConfiguracaoActivity config = abrirConfiguracao();
        clicarLinha(config.findViewById(R.id.listViewConfig1Id), 1);
        CadastroFilmeMenuActivity menu = seguir(config, CadastroFilmeMenuActivity.class);

        CadastroFilmeActivity form = menu(menu, R.id.action_adicionar, CadastroFilmeActivity.class);
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        // The maker is checked before anything else.
        assertEquals("Selecione o fabricante do filme!", ShadowToast.getTextOfLatestToast());
        escolher(form.findViewById(R.id.spinnerFabricante), "Ilford");
        escolher(form.findViewById(R.id.spinnerFilme), "PB");
        escolher(form.findViewById(R.id.spinnerFormato), "135");
        escolher(form.findViewById(R.id.spinnerSensibilidade), "400");
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        // With every spinner set, the film name is checked next. On this form cadDataInicial holds
        // the film name and cadDataFinal the number of exposures.
        assertEquals("Nome do filme não pode ser vazio!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.cadDataInicial)).setText("HP5");
        ((EditText) form.findViewById(R.id.cadDataFinal)).setText("36");
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        // HP5 with the same maker, type, format and sensitivity already exists.
        assertEquals("Filme já cadastrado!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((EditText) form.findViewById(R.id.cadDataInicial)).setText("Delta");
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        menu = seguir(form, CadastroFilmeMenuActivity.class);
        // A film added from the register starts with 0 in stock and 0 bought.
        assertEquals(1, contar("SELECT COUNT(*) FROM tblFilme WHERE nm_filme='Delta' AND nm_fabricante='Ilford' AND nm_tipo='PB'"
                + " AND nm_formato='135' AND nm_sensibilidade='400' AND nm_poses='36' AND nr_quantidade_estoque=0 AND nr_quantidade_compra=0"));

        // The list shows maker, name, sensitivity, format and type in one text.
        clicarLinha(menu.findViewById(R.id.listViewCadastroFilmeId), R.id.textCadNomeFilme, "Ilford HP5 400 135 PB");
        form = seguir(menu, CadastroFilmeActivity.class);
        assertEquals("ALTERAÇÃO DE FILME", ((TextView) form.findViewById(R.id.textTitulo)).getText().toString());
        // The edit form preselects the spinner values stored for the film.
        assertEquals("400", ((android.widget.Spinner) form.findViewById(R.id.spinnerSensibilidade)).getSelectedItem());
        ((EditText) form.findViewById(R.id.cadDataInicial)).setText("HP5 Plus");
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        menu = seguir(form, CadastroFilmeMenuActivity.class);
        assertEquals("HP5 Plus", texto("SELECT nm_filme FROM tblFilme WHERE id_filme=" + id));
        // Renaming a film also renames it in the camera that holds it, and the stock of 2 is kept.
        assertEquals("HP5 Plus", texto("SELECT nm_filme FROM tblCamera"));
        assertEquals(2, contar("SELECT nr_quantidade_estoque FROM tblFilme WHERE id_filme=" + id));

        clicarLinha(menu.findViewById(R.id.listViewCadastroFilmeId), R.id.textCadNomeFilme, "Ilford HP5 Plus 400 135 PB");
        form = seguir(menu, CadastroFilmeActivity.class);
        shadowOf(form).clickMenuItem(R.id.action_deletar);
        confirmarSim();
        menu = seguir(form, CadastroFilmeMenuActivity.class);
        // Deleting removes the film together with its validity and its camera row, leaving only
        // Delta.
        assertEquals(1, ((ListView) menu.findViewById(R.id.listViewCadastroFilmeId)).getCount());
        assertEquals(0, contar("SELECT COUNT(*) FROM tblValidade"));
        assertEquals(0, contar("SELECT COUNT(*) FROM tblCamera"));

        form = menu(menu, R.id.action_adicionar, CadastroFilmeActivity.class);
        form.onBackPressed();
        assertTrue(form.isFinishing());
        // Back from the film list returns to the settings screen.
        menu.onBackPressed();
        seguir(menu, ConfiguracaoActivity.class);
    }

    @Test
    public void compartilharEnviaOTextoDaListaPrincipal() {
        inserirFilme("Ilford", "HP5", "PB", "135", "400", 3, 2);
        ConfiguracaoActivity config = abrirConfiguracao();
        clicarLinha(config.findViewById(R.id.listViewConfig2Id), 2);
        Intent envio = shadowOf(config).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("text/plain", envio.getType());
        // The shared text is a heading and a blank line, then for each film its maker, name,
        // sensitivity and format, followed by "- stock (bought)", here 3 and 2.
        assertEquals("MEUS FILMES \n\nIlford HP5 400 135 - 3 (2)", envio.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void restaurarApagaTudoEORelancamentoRecria() {
        inserirFilme("Ilford", "HP5", "PB", "135", "400", 3, 2);
        // A film and an extra maker are added so that the restore has user data to remove.
        banco().execSQL("INSERT INTO tblFabricante (nm_fabricante) VALUES ('Ferrania')");
        ConfiguracaoActivity config = abrirConfiguracao();
        clicarLinha(config.findViewById(R.id.listViewConfig2Id), 3);
        confirmarSim();
        // After confirming, no table named tbl% is left and the shared preferences are empty.
        assertEquals(0, contar("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name LIKE 'tbl%'"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(config).getAll().isEmpty());

        // The restore leads to MainActivity, whose start recreates the tables with their default
        // rows.
        seguir(config, MainActivity.class);
        // The extra maker and the film are gone: there are 13 default makers, 15 sensitivities and
        // no films, and tblVersao holds 6.
        assertEquals(13, contar("SELECT COUNT(*) FROM tblFabricante"));
        assertEquals(15, contar("SELECT COUNT(*) FROM tblSensibilidade"));
        assertEquals(0, contar("SELECT COUNT(*) FROM tblFilme"));
        assertEquals(6, contar("SELECT nr_versao FROM tblVersao"));
    }

    @Test
    public void sobreMostraVersaoDoPacoteEDoBanco() {
        ConfiguracaoActivity config = abrirConfiguracao();
        clicarLinha(config.findViewById(R.id.listViewConfig3Id), 0);
        SobreActivity sobre = seguir(config, SobreActivity.class);
        // The version text is compared whole, exactly as the about screen shows it.
        assertEquals("Versão: 1.13.6 (6)", ((TextView) sobre.findViewById(R.id.textViewVersao)).getText().toString());
    }
}
