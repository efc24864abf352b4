/*
 * Robolectric tests that start the main screen through the launcher intent and check four things:
 * the tables it creates and seeds, the film list with status and colour, the search filter, and
 * the upgrade of older stored databases to version 6. Each test writes rows straight into the
 * app's SQLite file with the TesteBase helpers and then starts the app again, so that the screen
 * reads them. Results are read through SQL, through the list adapter's row views and through
 * GlobalVariables.
 */
package com.jaltanex.meusfilmes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends TesteBase {

    @Test
    public void iniciaCriandoTabelasSementesEVersao() {
        MainActivity main = iniciarApp();
        // After the first start there must be nine tables whose names begin with "tbl".
        assertEquals(9, contar("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name LIKE 'tbl%'"));
        main.finish();
        // The seed counts are read after a second start, so the expected totals must hold once the
        // app has started twice.
        iniciarApp();
        assertEquals(13, contar("SELECT COUNT(*) FROM tblFabricante"));
        assertEquals(3, contar("SELECT COUNT(*) FROM tblTipo"));
        assertEquals(2, contar("SELECT COUNT(*) FROM tblFormato"));
        assertEquals(15, contar("SELECT COUNT(*) FROM tblSensibilidade"));
        assertEquals(1, contar("SELECT COUNT(*) FROM tblVersao"));
        // contar reads the first column as a long, so here it returns the stored version number
        // rather than a count.
        assertEquals(6, contar("SELECT nr_versao FROM tblVersao"));
        assertEquals(Integer.valueOf(6), GlobalVariables.versaoBD);
    }

    @Test
    public void listaFilmesNaOrdemComStatusECorETextoCompartilhado() {
        iniciarApp();
        // The validity date is the current month a year back, which makes the film expired
        // ("vencido").
        long vencido = inserirFilme("Kodak", "Gold", "Colorido", "135", "200", 2, 0);
        inserirValidade(vencido, MES, ANO - 1);
        // Ilford has two validity rows, for December next year and for this month; the expected
        // "vencendo" status means the current-month row decides it.
        long vencendo = inserirFilme("Ilford", "HP5", "PB", "120", "400", 3, 1);
        inserirValidade(vencendo, 12, ANO + 1);
        inserirValidade(vencendo, MES, ANO);
        long vencer = inserirFilme("Agfa", "APX", "PB", "135", "100", 3, 1);
        inserirValidade(vencer, MES, ANO + 1);
        // Foma has no validity row, so it gets an empty status and the plain screen background.
        inserirFilme("Foma", "Pan", "PB", "135", "400", 0, 5);

        // The app is restarted so the list is built from the rows just inserted.
        ListView lista = iniciarApp().findViewById(R.id.listViewId);

        // Each label reads maker, name, speed, format and type. The order is vencer, vencendo,
        // vencido and then the film without a date, not alphabetical.
        assertEquals(Arrays.asList("Agfa APX 100 135 PB|vencer|" + R.color.fundoVencer,
                "Ilford HP5 400 120 PB|vencendo|" + R.color.fundoVencendo,
                "Kodak Gold 200 135 Colorido|vencido|" + R.color.fundoVencido,
                "Foma Pan 400 135 PB||" + R.color.backgroundTelas), linhas(lista));
        assertEquals(4, lista.getChildCount());
        // The shared text is a header and a blank line, then one line per film in list order as
        // "maker name speed format - stock (to buy)".
        assertEquals("MEUS FILMES \n\nAgfa APX 100 135 - 3 (1)\nIlford HP5 400 120 - 3 (1)"
                + "\nKodak Gold 200 135 - 2 (0)\nFoma Pan 400 135 - 0 (5)", GlobalVariables.textoShared);
    }

    @Test
    public void buscaFiltraEVazioRestaura() {
        iniciarApp();
        inserirFilme("Kodak", "Gold", "Colorido", "135", "200", 2, 0);
        inserirFilme("Ilford", "HP5", "PB", "120", "400", 1, 0);
        inserirFilme("Fujifilm", "Velvia", "Cromo", "120", "50", 1, 0);
        // A second start loads the three inserted films into the list.
        MainActivity main = iniciarApp();
        ListView lista = main.findViewById(R.id.listViewId);
        SearchView busca = main.findViewById(R.id.searchBarID);

        // Lower-case "kodak" matches "Kodak", so the filter ignores case. Passing false filters on
        // the text change without submitting.
        busca.setQuery("kodak", false);
        assertEquals(Arrays.asList("Kodak Gold 200 135 Colorido||" + R.color.backgroundTelas), linhas(lista));
        // "120" matches the format of both Ilford and Fujifilm.
        busca.setQuery("120", false);
        assertEquals(2, lista.getCount());
        // "Cromo" is matched against the type column.
        busca.setQuery("Cromo", false);
        assertEquals(1, lista.getCount());
        busca.setQuery("PB", false);
        assertEquals("Ilford HP5 400 120 PB", ((TextView) linha(lista, 0).findViewById(R.id.cadDataInicial)).getText().toString());
        // Only Ilford has speed 400; Kodak is 200 and Fujifilm is 50.
        busca.setQuery("400", false);
        assertEquals(1, lista.getCount());
        // Clearing the query brings back all three films.
        busca.setQuery("", false);
        assertEquals(3, lista.getCount());
    }

    /** Each stored version 1 to 5 gets exactly the columns it lacks, and ends at 6. */
    @Test
    public void atualizaBancoDeCadaVersaoAte6() {
        // Row versao-1 lists the tblHistorico columns that a version-versao database lacks and
        // that the upgrade must add.
        String[][] faltam = {
                {"nm_localizacao", "mes_validade", "ano_validade", "dt_data_revelacao", "nm_nota"},
                {"nm_localizacao", "mes_validade", "ano_validade", "dt_data_revelacao", "nm_nota"},
                {"mes_validade", "ano_validade", "dt_data_revelacao", "nm_nota"},
                {"nm_nota"},
                {"nm_nota"}};
        // The same for tblCamera; a version 5 database already has every camera column.
        String[][] faltamCamera = {
                {"mes_validade", "ano_validade", "nm_icone"},
                {"mes_validade", "ano_validade", "nm_icone"},
                {"mes_validade", "ano_validade", "nm_icone"},
                {"nm_icone"},
                {}};
        for (int versao = 1; versao <= 5; versao++) {
            // The file is deleted on each pass, so each version starts from an empty database.
            RuntimeEnvironment.getApplication().deleteDatabase("appMeusFilmes");
            // The full history column list, minus the columns that this version lacks.
            List<String> historico = new ArrayList<>(Arrays.asList("id_historico", "id_filme_fk", "nm_filme",
                    "mes_validade", "ano_validade", "id_camera_fk", "nm_camera", "dt_inicio", "dt_fim",
                    "nm_localizacao", "nm_nota", "dt_data_revelacao", "nm_quimico_revelacao", "st_status"));
            historico.removeAll(Arrays.asList(faltam[versao - 1]));
            List<String> camera = new ArrayList<>(Arrays.asList("id_camera", "id_filme_fk", "nm_filme",
                    "mes_validade", "ano_validade", "nm_camera", "nm_icone", "dt_inicio", "dt_fim", "st_status"));
            camera.removeAll(Arrays.asList(faltamCamera[versao - 1]));
            banco().execSQL("CREATE TABLE tblHistorico(" + String.join(", ", historico) + ")");
            banco().execSQL("CREATE TABLE tblCamera(" + String.join(", ", camera) + ")");
            // A single camera row lets the test read nm_icone after that column has been added.
            banco().execSQL("INSERT INTO tblCamera (nm_camera) VALUES ('Nikon')");
            banco().execSQL("CREATE TABLE tblVersao(nr_versao INTEGER)");
            banco().execSQL("INSERT INTO tblVersao VALUES (" + versao + ")");
            // commit writes the preference synchronously, before the app starts.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putBoolean("VersaoInsertedInDB", true).commit();

            iniciarApp();

            assertEquals(6, contar("SELECT nr_versao FROM tblVersao"));
            for (String coluna : faltam[versao - 1]) {
                assertTrue(versao + " " + coluna, temColuna("tblHistorico", coluna));
            }
            for (String coluna : faltamCamera[versao - 1]) {
                assertTrue(versao + " " + coluna, temColuna("tblCamera", coluna));
            }
            // For versions 1 to 4, nm_icone is added during the upgrade and must read "" for the
            // existing row. In version 5 the column was already there, holding NULL.
            if (versao <= 4) {
                assertEquals("", texto("SELECT nm_icone FROM tblCamera"));
            }
        }
    }

    private boolean temColuna(String tabela, String coluna) {
        // LIMIT 0 returns no rows but still exposes the column names; getColumnIndex gives -1 for
        // a missing column.
        try (Cursor c = banco().rawQuery("SELECT * FROM " + tabela + " LIMIT 0", null)) {
            return c.getColumnIndex(coluna) >= 0;
        }
    }

    /** Each row as "label|status|background colour id". */
    static List<String> linhas(ListView lista) {
        List<String> resultado = new ArrayList<>();
        for (int i = 0; i < lista.getCount(); i++) {
            // With a null convertView a fresh row is built for every position, so rows outside the
            // visible area are checked too.
            View linha = lista.getAdapter().getView(i, null, lista);
            TextView estoque = linha.findViewById(R.id.textQuantidadeEstoque);
            int cor = ((ColorDrawable) estoque.getBackground()).getColor();
            // The background colour is mapped back to a resource id by comparing resolved colours.
            // corId==0 keeps the first match in array order when two resources resolve to the same
            // colour, and stays 0 when none matches.
            int[] ids = {R.color.fundoVencer, R.color.fundoVencendo, R.color.fundoVencido, R.color.backgroundTelas};
            int corId = 0;
            for (int id : ids) {
                if (lista.getContext().getColor(id) == cor && corId == 0) {
                    corId = id;
                }
            }
            resultado.add(((TextView) linha.findViewById(R.id.cadDataInicial)).getText() + "|"
                    + ((TextView) linha.findViewById(R.id.textStatus)).getText() + "|" + corId);
        }
        return resultado;
    }
}
