/*
 * Robolectric tests for the camera register, the stock summary and the film history, each starting
 * from iniciarApp and driving activities the way a user would. Screens are reached through the
 * settings lists, and menu items are clicked through the activity shadows. Each result is checked
 * both on screen and by SQL against the database. The static helpers texto and imagem read a row
 * view's text and the drawable resource it was built from, so list rows can be compared as plain
 * strings and ids.
 */
package com.jaltanex.meusfilmes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CameraResumoHistoricoTest extends TesteBase {

    @Before
    public void iniciar() {
        // Each test starts the app fresh before it reaches its screen.
        iniciarApp();
    }

    static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    static int imagem(View linha, int id) {
        ImageView imagem = linha.findViewById(id);
        // An ImageView with no drawable gives 0, so a row without an image compares unequal to any
        // drawable id instead of failing on null.
        return imagem.getDrawable() == null ? 0 : shadowOf(imagem.getDrawable()).getCreatedFromResId();
    }

    CadastroCameraMenuActivity abrirCameras() {
        ConfiguracaoActivity config = abrirConfiguracao();
        // Row 5 of the first settings list opens the camera register; it is the last of that
        // list's six rows.
        clicarLinha(config.findViewById(R.id.listViewConfig1Id), 5);
        return seguir(config, CadastroCameraMenuActivity.class);
    }

    @Test
    public void cameras() {
        CadastroCameraMenuActivity menu = abrirCameras();
        CadastroCameraActivity form = menu(menu, R.id.action_adicionar, CadastroCameraActivity.class);
        // Saving with the name still empty must be refused with a toast before anything is
        // written.
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        assertEquals("Nome da câmera não pode ser vazio!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.cadCamera)).setText("Nikon FM2");
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        menu = seguir(form, CadastroCameraMenuActivity.class);
        form = menu(menu, R.id.action_adicionar, CadastroCameraActivity.class);
        ((EditText) form.findViewById(R.id.cadCamera)).setText("Mamiya");
        form.findViewById(R.id.imageViewMF).performClick();
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        menu = seguir(form, CadastroCameraMenuActivity.class);
        // The first camera was saved without choosing an icon, so this checks the defaults: icon
        // "35mm", no film (id_filme_fk 0) and no validity month.
        assertEquals("35mm", texto("SELECT nm_icone FROM tblCamera WHERE nm_camera='Nikon FM2' AND id_filme_fk=0 AND mes_validade=0"));
        assertEquals("MF", texto("SELECT nm_icone FROM tblCamera WHERE nm_camera='Mamiya'"));

        ListView lista = menu.findViewById(R.id.listViewCadastroCameraId);
        // Mamiya sits at row 0 ahead of Nikon FM2. The stored icon names map to drawables: "MF" to
        // camera_mf and "35mm" to camera_135.
        assertEquals("Mamiya", texto(linha(lista, 0), R.id.textCadNomeCamera));
        assertEquals(R.drawable.camera_mf, imagem(linha(lista, 0), R.id.imageIcone));
        assertEquals(R.drawable.camera_135, imagem(linha(lista, 1), R.id.imageIcone));

        // The row is picked by the text shown in textCadNomeCamera, not by its position.
        clicarLinha(lista, R.id.textCadNomeCamera, "Nikon FM2");
        form = seguir(menu, CadastroCameraActivity.class);
        assertEquals("Nikon FM2", ((EditText) form.findViewById(R.id.cadCamera)).getText().toString());
        // With no film loaded, the form shows "SEM FILME" in the field that otherwise holds the
        // film name.
        assertEquals("SEM FILME", ((TextView) form.findViewById(R.id.cadDataInicial)).getText().toString());
        ((EditText) form.findViewById(R.id.cadCamera)).setText("Nikon F3");
        form.findViewById(R.id.imageViewGF).performClick();
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        menu = seguir(form, CadastroCameraMenuActivity.class);
        // Renaming the camera and choosing a new icon update the same row.
        assertEquals("GF", texto("SELECT nm_icone FROM tblCamera WHERE nm_camera='Nikon F3'"));

        clicarLinha(menu.findViewById(R.id.listViewCadastroCameraId), R.id.textCadNomeCamera, "Mamiya");
        form = seguir(menu, CadastroCameraActivity.class);
        shadowOf(form).clickMenuItem(R.id.action_deletar);
        // Deleting needs the confirmation; afterwards only the renamed Nikon F3 is left.
        confirmarSim();
        menu = seguir(form, CadastroCameraMenuActivity.class);
        assertEquals(1, contar("SELECT COUNT(*) FROM tblCamera"));

        form = menu(menu, R.id.action_adicionar, CadastroCameraActivity.class);
        // Back from an add form only finishes that form, while back from the list returns to the
        // settings screen.
        form.onBackPressed();
        assertTrue(form.isFinishing());
        menu.onBackPressed();
        seguir(menu, ConfiguracaoActivity.class);
    }

    @Test
    public void removerFilmeDaCameraGravaHistoricoEEsvazia() {
        long id = inserirFilme("Ilford", "HP5", "PB", "135", "400", 1, 0);
        // The film is inserted first so that its id can be written into the camera row, loading
        // the camera with validity 04 of next year and a start date.
        banco().execSQL("INSERT INTO tblCamera (nm_camera, nm_icone, id_filme_fk, nm_filme, mes_validade, ano_validade) VALUES ('Nikon', '35mm', 0, '', 0, 0)");
        banco().execSQL("UPDATE tblCamera SET id_filme_fk=?, nm_filme='Ilford HP5 400 135 PB', mes_validade=4, ano_validade=?, dt_inicio='01/02/2026'",
                new Object[]{id, ANO + 1});
        CadastroCameraMenuActivity menu = abrirCameras();
        ListView lista = menu.findViewById(R.id.listViewCadastroCameraId);
        // A loaded camera shows the film's own name and the film icon in its list row.
        assertEquals("HP5", texto(linha(lista, 0), R.id.textCadNomeFilme));
        assertEquals(R.drawable.filme, imagem(linha(lista, 0), R.id.imageFilme));

        clicarLinha(lista, 0);
        CadastroCameraActivity form = seguir(menu, CadastroCameraActivity.class);
        assertEquals("Ilford HP5 400 135 PB", ((TextView) form.findViewById(R.id.cadDataInicial)).getText().toString());
        assertEquals("04", ((TextView) form.findViewById(R.id.cadCameraMesValidade)).getText().toString());
        // The remove button is shown because the camera holds a film.
        assertEquals(View.VISIBLE, form.findViewById(R.id.botaoRemoverFilme).getVisibility());
        form.findViewById(R.id.botaoRemoverFilme).performClick();
        confirmarSim();
        seguir(form, CadastroCameraMenuActivity.class);

        // The history row must close on today's date, in the dd/MM/yyyy form the rows use.
        String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // Removing the film copies camera, film id, start date and validity into tblHistorico. The
        // film name is expected without the trailing type: "Ilford HP5 400 135", not the camera's
        // "Ilford HP5 400 135 PB".
        assertEquals(1, contar("SELECT COUNT(*) FROM tblHistorico WHERE nm_camera='Nikon' AND id_filme_fk=? AND nm_filme='Ilford HP5 400 135'"
                + " AND dt_inicio='01/02/2026' AND dt_fim=? AND mes_validade=4 AND ano_validade=?", String.valueOf(id), hoje, String.valueOf(ANO + 1)));
        // The camera row is then emptied: film id 0, and blank film name and start date.
        assertEquals(1, contar("SELECT COUNT(*) FROM tblCamera WHERE id_filme_fk=0 AND nm_filme='' AND dt_inicio=''"));
    }

    @Test
    public void resumoPorFormatoETipoComSubtotaisETotal() {
        // Four films spread over two formats and the three types; the last two arguments of
        // inserirFilme are the stock and bought quantities.
        inserirFilme("Kodak", "Gold", "Colorido", "135", "200", 2, 1);
        inserirFilme("Ilford", "HP5", "PB", "135", "400", 3, 0);
        inserirFilme("Ilford", "Delta", "PB", "120", "100", 1, 4);
        inserirFilme("Fujifilm", "Velvia", "Cromo", "120", "50", 2, 2);
        ConfiguracaoActivity config = abrirConfiguracao();
        // Row 0 of the second settings list opens the summary.
        clicarLinha(config.findViewById(R.id.listViewConfig2Id), 0);
        ResumoActivity resumo = seguir(config, ResumoActivity.class);
        ListView lista = resumo.findViewById(R.id.listViewResumoId);
        List<String> linhas = new ArrayList<>();
        for (int i = 0; i < lista.getCount(); i++) {
            View linha = linha(lista, i);
            // Each row is flattened to label|stock|bought so that the whole table can be compared
            // in one assertion.
            linhas.add(texto(linha, R.id.textLabel) + "|" + texto(linha, R.id.textQuantidadeEstoque) + "|" + texto(linha, R.id.textQuantidadeCompra));
        }
        // Worked through the inserts: format 135 has Colorido 2/1, PB 3/0 and no Cromo, for a
        // total of 5/1. Format 120 has PB 1/4 and Cromo 2/2, for a total of 3/6. The grand total
        // is 5+3=8 in stock and 1+6=7 bought. Every type appears in each format even at 0|0, and
        // an empty row "||" follows each format total.
        assertEquals(Arrays.asList("Filme 135 Colorido|2|1", "Filme 135 PB|3|0", "Filme 135 Cromo|0|0", "TOTAL DE FILME 135|5|1", "||",
                "Filme 120 Colorido|0|0", "Filme 120 PB|1|4", "Filme 120 Cromo|2|2", "TOTAL DE FILME 120|3|6", "||",
                "TOTAL DE FILMES|8|7"), linhas);
        // Up from the summary returns to the settings screen.
        shadowOf(resumo).clickMenuItem(android.R.id.home);
        seguir(resumo, ConfiguracaoActivity.class);
    }

    /**
     * Writes a history row straight to the database, so the list can be tested with dates and
     * places that the form would not produce.
     */
    private void historico(String camera, String filme, int mes, int ano, String inicio, String fim, String localRevelacao) {
        banco().execSQL("INSERT INTO tblHistorico (nm_camera, nm_filme, mes_validade, ano_validade, dt_inicio, dt_fim, nm_local_revelacao)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{camera, filme, mes, ano, inicio, fim, localRevelacao});
    }

    @Test
    public void historico() {
        inserirFilme("Ilford", "HP5", "PB", "135", "400", 1, 0);
        // Only Nikon exists in tblCamera, with icon 35mm; Zenit appears only in the history.
        banco().execSQL("INSERT INTO tblCamera (nm_camera, nm_icone, id_filme_fk, nm_filme) VALUES ('Nikon', '35mm', 0, '')");
        historico("Nikon", "Ilford HP5 400 135", 4, 2027, "01/03/2026", "10/03/2026", "Lab");
        historico("Zenit", "Kodak Gold 200 135", 0, 0, "05/12/2025", "05/12/2025", "");
        // Both null and "" are used for the development place, to check that neither shows the
        // done mark.
        historico("Nikon", "Foma Pan 400 135", 11, 2026, "20/01/2026", "28/02/2026", null);
        ConfiguracaoActivity config = abrirConfiguracao();
        clicarLinha(config.findViewById(R.id.listViewConfig2Id), 1);
        HistoricoMenuActivity menu = seguir(config, HistoricoMenuActivity.class);
        ListView lista = menu.findViewById(R.id.listViewHistoricoId);
        List<String> linhas = new ArrayList<>();
        for (int i = 0; i < lista.getCount(); i++) {
            View linha = linha(lista, i);
            linhas.add(texto(linha, R.id.textHistNumeracao) + "|" + texto(linha, R.id.textHistNomeCamera) + "|" + texto(linha, R.id.textHistNomeFilme)
                    + "|" + texto(linha, R.id.textHistData) + "|" + (linha.findViewById(R.id.imageDone).getVisibility() == View.VISIBLE)
                    + "|" + (imagem(linha, R.id.imageViewCamera) == R.drawable.camera_135));
        }
        // Rows run newest first, numbered by insertion order. A validity month adds "(MM/YYYY)"
        // after the film, while 0 adds nothing. Days count both ends: 20/01 to 28/02/2026 is 12
        // days of January plus 28 of February, giving 40, and the same day twice gives 1. The done
        // mark shows only where a development place is filled ("Lab"). The 35mm icon shows only
        // for the camera found in tblCamera.
        assertEquals(Arrays.asList("3|Nikon|Foma Pan 400 135 (11/2026)|20/01/2026 a 28/02/2026  (40d)|false|true",
                "2|Nikon|Ilford HP5 400 135 (04/2027)|01/03/2026 a 10/03/2026  (10d)|true|true",
                "1|Zenit|Kodak Gold 200 135|05/12/2025 a 05/12/2025  (1d)|false|false"), linhas);

        HistoricoActivity form = menu(menu, R.id.action_adicionar, HistoricoActivity.class);
        // Each save is refused with the next warning in this order. The step at the same index
        // then fills that field, so the following save reaches the next check.
        String[] avisos = {"Selecione a câmera!", "Selecione o filme!", "Data Inicial não pode ser vazio!", "Data Final não pode ser vazio!"};
        Runnable[] passos = {
                () -> escolher(form.findViewById(R.id.spinnerCamera), "Nikon"),
                () -> escolher(form.findViewById(R.id.spinnerFilme), "Ilford HP5 400 135"),
                () -> ((EditText) form.findViewById(R.id.cadDataInicial)).setText("01/11/2026"),
                () -> ((EditText) form.findViewById(R.id.cadDataFinal)).setText("15/11/2026")};
        for (int i = 0; i < avisos.length; i++) {
            shadowOf(form).clickMenuItem(R.id.action_salvar);
            assertEquals(avisos[i], ShadowToast.getTextOfLatestToast());
            passos[i].run();
        }
        // None of the four refused saves wrote a row.
        assertEquals(3, contar("SELECT COUNT(*) FROM tblHistorico"));
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        menu = seguir(form, HistoricoMenuActivity.class);
        // A new entry saved without validity fields stores month and year as 0.
        assertEquals(1, contar("SELECT COUNT(*) FROM tblHistorico WHERE nm_camera='Nikon' AND nm_filme='Ilford HP5 400 135'"
                + " AND mes_validade=0 AND ano_validade=0 AND dt_inicio='01/11/2026' AND dt_fim='15/11/2026'"));

        // The row is clicked by its film text including the validity suffix, as the list shows it.
        clicarLinha(menu.findViewById(R.id.listViewHistoricoId), R.id.textHistNomeFilme, "Ilford HP5 400 135 (04/2027)");
        HistoricoActivity editar = seguir(menu, HistoricoActivity.class);
        // The edit form shows the validity month with two digits.
        assertEquals("04", ((EditText) editar.findViewById(R.id.cadMesValidade)).getText().toString());
        ((EditText) editar.findViewById(R.id.cadLocalizacao)).setText("Paraty");
        shadowOf(editar).clickMenuItem(R.id.action_salvar);
        menu = seguir(editar, HistoricoMenuActivity.class);
        // Editing one field must keep the rest of the row: here the development place, the
        // validity and the end date.
        assertEquals(1, contar("SELECT COUNT(*) FROM tblHistorico WHERE nm_localizacao='Paraty' AND nm_local_revelacao='Lab'"
                + " AND nm_camera='Nikon' AND nm_filme='Ilford HP5 400 135' AND mes_validade=4 AND dt_fim='10/03/2026'"));

        clicarLinha(menu.findViewById(R.id.listViewHistoricoId), R.id.textHistNomeCamera, "Zenit");
        editar = seguir(menu, HistoricoActivity.class);
        shadowOf(editar).clickMenuItem(R.id.action_deletar);
        confirmarSim();
        menu = seguir(editar, HistoricoMenuActivity.class);
        assertEquals(0, contar("SELECT COUNT(*) FROM tblHistorico WHERE nm_camera='Zenit'"));

        // "Delete all" also asks for confirmation, and then leaves the history empty.
        shadowOf(menu).clickMenuItem(R.id.action_excluir_tudo);
        confirmarSim();
        menu = seguir(menu, HistoricoMenuActivity.class);
        assertEquals(0, contar("SELECT COUNT(*) FROM tblHistorico"));

        editar = menu(menu, R.id.action_adicionar, HistoricoActivity.class);
        // Up from the form finishes it; back from the list then returns to the settings screen.
        shadowOf(editar).clickMenuItem(android.R.id.home);
        assertTrue(editar.isFinishing());
        menu.onBackPressed();
        seguir(menu, ConfiguracaoActivity.class);
    }
}
