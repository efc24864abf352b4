/*
 * Screen for adding or editing one month/year expiry row in tblValidade for a film, and for
 * deleting an existing row. ValidadeMenuActivity sets its static acao, idValidade and idFilme
 * before starting this screen, and onCreate copies them, or the saved state, into fields. For a
 * new row it prefills from GlobalVariables; for an edit it loads the stored row. The toolbar's
 * save item validates the two text fields and inserts or updates, and the delete item asks for
 * confirmation and removes the row. Save, delete and the back button each return to a freshly
 * started list screen through FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.jaltanex.meusfilmes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ValidadeActivity extends AppCompatActivity {
    /**
     * Handle to the app database, opened in onCreate and closed in onDestroy; every query on this
     * screen goes through it.
     */
    private SQLiteDatabase bancoDados;

    private Toolbar toolbarPrincipal;

    EditText mesValidadeCadastro;
    EditText anoValidadeCadastro;

    /**
     * Primary key of the row being edited; only the "editar" path uses it, for loading, updating
     * and deleting.
     */
    Integer idValidadeRecuperado = null;
    /**
     * Film the new row is linked to through id_filme_fk on insert.
     */
    Integer idFilmeRecuperado = null;
    String nome = "";

    /**
     * Either "novo" or "editar", as set by the list screen; it picks the title, the visible menu
     * items and whether salvarValidade inserts or updates.
     */
    String acao;
    Dialog MyDialog;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validade);

        //recuperar a ação
        acao = ValidadeMenuActivity.acao;
        // These reads depend on ValidadeMenuActivity having set its static fields just before
        // starting this screen.
        idValidadeRecuperado = ValidadeMenuActivity.idValidade;
        idFilmeRecuperado = ValidadeMenuActivity.idFilme;
        // A screen recreated after its process was ended finds the static fields empty, so it
        // takes these values from its saved state.
        if (savedInstanceState != null) {
            acao = savedInstanceState.getString("acao");
            idValidadeRecuperado = (Integer) savedInstanceState.getSerializable("idValidadeRecuperado");
            idFilmeRecuperado = (Integer) savedInstanceState.getSerializable("idFilmeRecuperado");
        }

        //instancia as caixas de texto
        mesValidadeCadastro = findViewById(R.id.cadMesValidade);
        anoValidadeCadastro = findViewById(R.id.cadAnoValidade);

        ImageButton botaoLimpar = findViewById(R.id.botaoLimpar);

        mesValidadeCadastro.requestFocus();

        // Moves focus to the year as soon as the month holds two characters. The watcher is
        // attached before the fields are filled below, so loading a stored month such as "05" also
        // moves focus to the year field.
        mesValidadeCadastro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 2)
                    anoValidadeCadastro.requestFocus();
            }
        });

        botaoLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing gives the month length 0, so the watcher does not jump and focus goes
                // back to the month.
                mesValidadeCadastro.setText("");
                anoValidadeCadastro.setText("");
                mesValidadeCadastro.requestFocus();
            }
        });

        bancoDados = openOrCreateDatabase("appMeusFilmes", Context.MODE_PRIVATE, null);

        toolbarPrincipal = findViewById(R.id.toolbar_principal);

        setSupportActionBar(toolbarPrincipal);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //mostrar o botão
        getSupportActionBar().setDisplayShowHomeEnabled(true); //habilitar o botão

        TextView textTitulo = findViewById(R.id.textTitulo);
        // Any value other than the two known actions leaves the title as the layout sets it and
        // leaves the fields empty.
        if (acao.equals("novo")) {
            textTitulo.setText("INCLUSÃO DE VALIDADE");

            // A new row starts from the month and year last saved on this screen, if there is one.
            recuperaValidade();
        } else if (acao.equals("editar")) {
            textTitulo.setText("ALTERAÇÃO DE VALIDADE");
            carregarDados();
        }

        //Banner
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_salvar,menu);
        MenuItem itemSalvar = menu.findItem(R.id.action_salvar);
        MenuItem itemDeletar = menu.findItem(R.id.action_deletar);
        // A new row has nothing to delete, so only save is shown; any other action value keeps the
        // visibility from the menu resource.
        if (acao.equals("novo")) {
            itemSalvar.setVisible(true);
            itemDeletar.setVisible(false);
        } else if (acao.equals("editar")) {
            itemSalvar.setVisible(true);
            itemDeletar.setVisible(true);
        }
        return true;
    }

    private void carregarDados() {
        try {
            // Expects exactly one row for the id. If none matches, moveToFirst fails and getString
            // throws; the exception is printed and both fields stay empty.
            Cursor cursor = bancoDados.rawQuery("SELECT * FROM tblValidade WHERE id_validade=" + idValidadeRecuperado,null);

            int colunaMes_validade = cursor.getColumnIndex("mes_validade");
            int colunaAno_validade = cursor.getColumnIndex("ano_validade");

            cursor.moveToFirst();

            String mesRecuperado = "";
            // The stored month is parsed and padded to two digits, so 3 becomes "03" and 11 stays
            // "11", the two-digit form that salvarValidade demands.
            int numMes = Integer.parseInt(cursor.getString(colunaMes_validade));
            if (numMes <= 9) {
                mesRecuperado = "0" + numMes;
            } else {
                mesRecuperado = String.valueOf(numMes);
            }
            String anoRecuperado = cursor.getString(colunaAno_validade);
            cursor.close();

            mesValidadeCadastro.setText(mesRecuperado);
            anoValidadeCadastro.setText(anoRecuperado);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recuperaValidade() {
        try {
            // recuperaMesAno is "S" only after a save on this screen has stored a month and year;
            // any other value clears both fields.
            if (GlobalVariables.recuperaMesAno.equals("S")) {
                mesValidadeCadastro.setText(GlobalVariables.mesRecuperado);
                anoValidadeCadastro.setText(GlobalVariables.anoRecuperado);
            } else {
                mesValidadeCadastro.setText("");
                anoValidadeCadastro.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order, and the first one that fails shows its message and stops, with nothing
     * written. The month must be exactly one of the texts "01" to "12", so "5" or "13" gets the
     * range message, and the year needs at least 4 characters. Values are bound as execSQL
     * parameters. Any exception is printed and the screen stays open.
     */
    private void salvarValidade(String mesValidade, String anoValidade, Integer idFilme) {
        try {
            if (mesValidade.equals("")) {
                Toast.makeText(ValidadeActivity.this,
                        "Mês da validade não pode ser vazio!",
                        Toast.LENGTH_SHORT).show();
            } else if (anoValidade.equals("")) {
                Toast.makeText(ValidadeActivity.this,
                        "Ano da validade não pode ser vazio!",
                        Toast.LENGTH_SHORT).show();
            } else if (!mesValidade.equals("01") && !mesValidade.equals("02") &&
                    !mesValidade.equals("03") && !mesValidade.equals("04") &&
                    !mesValidade.equals("05") && !mesValidade.equals("06") &&
                    !mesValidade.equals("07") && !mesValidade.equals("08") &&
                    !mesValidade.equals("09") && !mesValidade.equals("10") &&
                    !mesValidade.equals("11") && !mesValidade.equals("12")) {
                Toast.makeText(ValidadeActivity.this,
                        "Mês da validade deve conter números entre 01 e 12!",
                        Toast.LENGTH_SHORT).show();
            } else if (mesValidade.length() < 2) {
                Toast.makeText(ValidadeActivity.this,
                        "Mês da validade deve conter 2 números!",
                        Toast.LENGTH_SHORT).show();
            } else if (anoValidade.length() < 4) {
                Toast.makeText(ValidadeActivity.this,
                        "Ano da validade deve conter 4 números!",
                        Toast.LENGTH_SHORT).show();
            } else if (acao.equals("novo")) {
                // The film link is set only here; an edit leaves id_filme_fk unchanged.
                bancoDados.execSQL("INSERT INTO tblValidade (mes_validade, ano_validade, id_filme_fk) VALUES (?, ?, ?)",
                        new Object[]{mesValidade, anoValidade, idFilme});

                Toast.makeText(ValidadeActivity.this,
                        "Validade adicionada com sucesso!",
                        Toast.LENGTH_SHORT).show();

                // Remembers this month and year so that recuperaValidade prefills the next new row
                // on this screen with them.
                GlobalVariables.recuperaMesAno = "S";
                GlobalVariables.mesRecuperado = mesValidade;
                GlobalVariables.anoRecuperado = anoValidade;

                // Starts a new ValidadeMenuActivity so that its onCreate re-reads the list,
                // including the new row. FLAG_ACTIVITY_CLEAR_TOP closes this activity and the old
                // list.
                Intent menuValidade = new Intent(ValidadeActivity.this, ValidadeMenuActivity.class);
                menuValidade.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(menuValidade);
            } else if (acao.equals("editar")) {
                // Updates only the row loaded by carregarDados, keyed by idValidadeRecuperado.
                bancoDados.execSQL("UPDATE tblValidade SET mes_validade = ?, ano_validade = ? WHERE id_validade = ?",
                        new Object[]{mesValidade, anoValidade, idValidadeRecuperado});

                Toast.makeText(ValidadeActivity.this,
                        "Validade alterada com sucesso!",
                        Toast.LENGTH_SHORT).show();

                GlobalVariables.recuperaMesAno = "S";
                GlobalVariables.mesRecuperado = mesValidade;
                GlobalVariables.anoRecuperado = anoValidade;

                Intent menuValidade = new Intent(ValidadeActivity.this, ValidadeMenuActivity.class);
                menuValidade.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(menuValidade);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removerValidade(Integer idValidadeRecuperado) {
        try {
            // Deletes by primary key and, unlike a save, leaves GlobalVariables as they are. The
            // list screen opened next re-reads the table, so the removed row disappears.
            bancoDados.execSQL("DELETE FROM tblValidade WHERE id_validade=" + idValidadeRecuperado);

            Toast.makeText(ValidadeActivity.this,
                    "Validade excluída com sucesso!",
                    Toast.LENGTH_SHORT).show();

            Intent menuValidade = new Intent(ValidadeActivity.this, ValidadeMenuActivity.class);
            menuValidade.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(menuValidade);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments on the platform back stack are popped first; only when none are left does the
        // screen go back to the list.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();

        } else {
            // The list is opened anew rather than this screen simply finishing, the same way save
            // and delete return.
            Intent mIntent = new Intent(ValidadeActivity.this, ValidadeMenuActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                return true;
            case R.id.action_salvar:
                EditText mesValidadeCadastro = findViewById(R.id.cadMesValidade);
                EditText anoValidadeCadastro = findViewById(R.id.cadAnoValidade);
                // The current text of both fields is passed as typed; salvarValidade does all the
                // validation.
                String mesValidade = mesValidadeCadastro.getText().toString();
                String anoValidade = anoValidadeCadastro.getText().toString();
                salvarValidade(mesValidade, anoValidade, idFilmeRecuperado);
                return true;
            case R.id.action_deletar:
                MyDialog = new Dialog(this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Asks for confirmation: only SIM deletes, while NÃO has no listener and just
                // closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("Exclusão")
                        .setMessage("Deseja realmente excluir a validade?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                removerValidade(idValidadeRecuperado);
                                MyDialog.cancel();
                            }
                        })
                        .setNegativeButton("NÃO", null)
                        .show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the values read in onCreate so a recreated screen keeps the same action and ids.
        // Integer is Serializable, and a null id is stored as null.
        outState.putString("acao", acao);
        outState.putSerializable("idValidadeRecuperado", idValidadeRecuperado);
        outState.putSerializable("idFilmeRecuperado", idFilmeRecuperado);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database handle opened in onCreate belongs to this screen and closes with it.
        if (bancoDados != null) {
            bancoDados.close();
        }
    }
}
