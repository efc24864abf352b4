/*
 * Shared base for Robolectric tests that drive the app as a user would. It opens the app's
 * database file "appMeusFilmes" directly, starts MainActivity from the launcher intent and follows
 * each activity that a screen starts. It also clicks list rows, spinner items and dialog buttons.
 * After each click it idles the main looper, so work the click posted has run before the test
 * asserts. Other helpers read a single value with SQL or insert films and validity dates directly.
 */
package com.jaltanex.meusfilmes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/**
 * Starts the app as a user does and follows it from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteBase {

    /**
     * Captured once when the class loads. Calendar.MONTH counts from 0, so March gives 2 and MES
     * becomes 3.
     */
    static final Calendar HOJE = Calendar.getInstance();
    static final int MES = HOJE.get(Calendar.MONTH) + 1;
    static final int ANO = HOJE.get(Calendar.YEAR);

    SQLiteDatabase banco() {
        // Opens the same file the app uses, so rows written here are what the app reads.
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("appMeusFilmes", 0, null);
    }

    MainActivity iniciarApp() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jaltanex.meusfilmes");
        // setup() carries the activity through creation, start and resume, so its views are ready
        // for use.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Starts the screen that the given one just asked for, and checks its class. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T seguir(Activity origem, Class<T> esperada) {
        // getNextStartedActivity removes the intent from the queue of started activities, so a
        // second call for the same start returns another intent or null.
        Intent intent = shadowOf(origem).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(esperada.getName())) {
            throw new AssertionError("esperava " + esperada.getSimpleName() + ", veio " + intent);
        }
        // The new screen is built from the intent the previous screen sent, extras included.
        return Robolectric.buildActivity(esperada, intent).setup().get();
    }

    <T extends Activity> T menu(Activity tela, int item, Class<T> esperada) {
        // The menu click goes through the activity's own item handling, which must start esperada.
        shadowOf(tela).clickMenuItem(item);
        return seguir(tela, esperada);
    }

    ConfiguracaoActivity abrirConfiguracao() {
        return menu(iniciarApp(), R.id.action_configuracoes, ConfiguracaoActivity.class);
    }

    /** Clicks the row whose view textoId shows texto. */
    void clicarLinha(ListView lista, int textoId, String texto) {
        // Rows are compared by freshly built views; the first matching row is clicked, and an
        // AssertionError is thrown when none matches.
        for (int i = 0; i < lista.getCount(); i++) {
            if (((android.widget.TextView) linha(lista, i).findViewById(textoId)).getText().toString().equals(texto)) {
                clicarLinha(lista, i);
                return;
            }
        }
        throw new AssertionError("linha " + texto + " ausente");
    }

    View linha(ListView lista, int posicao) {
        return lista.getAdapter().getView(posicao, null, lista);
    }

    void clicarLinha(ListView lista, int posicao) {
        // The position is passed as both the position and the row id.
        lista.performItemClick(linha(lista, posicao), posicao, posicao);
        ShadowLooper.idleMainLooper();
    }

    static void escolher(Spinner spinner, String valor) {
        // valor must equal an adapter item, because the position comes from
        // ArrayAdapter.getPosition.
        spinner.setSelection(((ArrayAdapter) spinner.getAdapter()).getPosition(valor));
        ShadowLooper.idleMainLooper();
    }

    /** Presses "SIM" on the confirmation dialog just shown. */
    void confirmarSim() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    long contar(String sql, String... args) {
        try (Cursor c = banco().rawQuery(sql, args)) {
            // The result of moveToFirst is ignored, so a query with no rows makes getLong throw.
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    String texto(String sql, String... args) {
        try (Cursor c = banco().rawQuery(sql, args)) {
            // Returns null when there is no row; SQL NULL also comes back as null.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    long inserirFilme(String fabricante, String nome, String tipo, String formato, String sensibilidade, int estoque, int compra) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("nm_fabricante", fabricante);
        v.put("nm_filme", nome);
        v.put("nm_tipo", tipo);
        // Every seeded film has 36 exposures. insert returns the new row id, or -1 when the insert
        // fails.
        v.put("nm_poses", "36");
        v.put("nm_formato", formato);
        v.put("nm_sensibilidade", sensibilidade);
        v.put("nr_quantidade_estoque", estoque);
        v.put("nr_quantidade_compra", compra);
        return banco().insert("tblFilme", null, v);
    }

    void inserirValidade(long idFilme, int mes, int ano) {
        banco().execSQL("INSERT INTO tblValidade (id_filme_fk, mes_validade, ano_validade) VALUES (?, ?, ?)",
                new Object[]{idFilme, mes, ano});
    }
}
