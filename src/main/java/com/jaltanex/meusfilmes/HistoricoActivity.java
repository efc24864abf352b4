/*
 * Lets the user create, edit or delete one film-roll history record in the local SQLite table
 * tblHistorico. onCreate opens the database and fills the camera and film spinners from tblCamera
 * and tblFilme, each with a leading "Selecione" entry. When the action taken from
 * HistoricoMenuActivity is "editar", it also loads the record whose id it took from there. The
 * toolbar menu shows save in both modes and delete only when editing. Save reads the form, checks
 * the required fields in salvarHistorico and then inserts or updates, while delete asks for
 * confirmation first; each successful write returns to HistoricoMenuActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class HistoricoActivity extends AppCompatActivity {

    Spinner spinnerCamera;
    Spinner spinnerFilme;
    EditText mesValidade;
    EditText anoValidade;
    EditText dataInicial;
    EditText dataFinal;
    EditText localizacao;
    EditText nota;
    EditText dataRevelacao;
    EditText revelador;
    EditText push;
    EditText tempo;
    EditText localRevelacao;
    /**
     * Compared against "novo" and "editar" in onCreate, onCreateOptionsMenu and salvarHistorico;
     * any other value leaves the title unset, loads nothing and makes save write nothing.
     */
    String acao;
    Dialog MyDialog;
    /**
     * Value matched against id_historico in the SELECT, UPDATE and DELETE statements; it is
     * concatenated into their text rather than bound.
     */
    Integer id = null;
    String nome = "";

    /**
     * Position 0 is always the "Selecione" placeholder, followed by camera names in nm_camera
     * order, so a size of 1 means tblCamera had no rows.
     */
    ArrayList<String> listCamera;
    /**
     * Each entry joins manufacturer, film, sensitivity and format with single spaces, e.g. "A B
     * 400 35mm"; this label is what gets stored in nm_filme and is later matched back by
     * carregarDados.
     */
    ArrayList<String> listFilme;

    private Toolbar toolbarPrincipal;
    private SQLiteDatabase bancoDados;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico);

        // Opens the app-private database file, creating it if absent; this one handle serves every
        // query on this screen until onDestroy closes it.
        bancoDados = openOrCreateDatabase("appMeusFilmes", Context.MODE_PRIVATE, null);

        // The action and record id come from static fields of the menu activity, so they must be
        // set before this screen starts; the saved state below overrides them after recreation.
        acao = HistoricoMenuActivity.acao;
        id = HistoricoMenuActivity.idHistorico;
        nome = CadastroFilmeMenuActivity.nmFilme;
        // A screen recreated after its process was ended finds the static fields empty, so it
        // takes these values from its saved state.
        if (savedInstanceState != null) {
            acao = savedInstanceState.getString("acao");
            id = (Integer) savedInstanceState.getSerializable("id");
            nome = savedInstanceState.getString("nome");
        }

        spinnerCamera = (Spinner) findViewById(R.id.spinnerCamera);
        spinnerFilme = (Spinner) findViewById(R.id.spinnerFilme);
        mesValidade = (EditText) findViewById(R.id.cadMesValidade);
        anoValidade = (EditText) findViewById(R.id.cadAnoValidade);
        dataInicial = (EditText) findViewById(R.id.cadDataInicial);
        dataFinal = (EditText) findViewById(R.id.cadDataFinal);
        localizacao = (EditText) findViewById(R.id.cadLocalizacao);
        nota = (EditText) findViewById(R.id.cadNota);
        dataRevelacao = (EditText) findViewById(R.id.cadDataRevelacao);
        revelador = (EditText) findViewById(R.id.cadRevelador);
        push = (EditText) findViewById(R.id.cadPush);
        tempo = (EditText) findViewById(R.id.cadTempo);
        localRevelacao = (EditText) findViewById(R.id.cadLocalRevelacao);

        // Lets the camera spinner take focus, including in touch mode.
        spinnerCamera.setFocusable(true);
        spinnerCamera.setFocusableInTouchMode(true);

        listCamera = new ArrayList<String>();

        // select camera
        Cursor cCamera = bancoDados.rawQuery("SELECT nm_camera FROM tblCamera ORDER BY 1", null);

        // Added before the rows so it sits at position 0 and is the initial selection;
        // salvarHistorico rejects it by its text.
        listCamera.add("Selecione");
        // With an empty table the loop is skipped and the list keeps only the placeholder.
        if (cCamera.getCount() > 0) {
            if (cCamera.moveToFirst()) {
                do {
                    String nomeCamera = cCamera.getString(cCamera.getColumnIndex("nm_camera"));
                    listCamera.add(nomeCamera);

                } while (cCamera.moveToNext());
            }
        }
        cCamera.close();

        ArrayAdapter<String> adapterCamera = new ArrayAdapter<String>(HistoricoActivity.this, R.layout.spinner_item, listCamera);
        adapterCamera.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spinnerCamera.setAdapter(adapterCamera);
        // Both callbacks are empty; the chosen camera is read only when saving.
        spinnerCamera.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // select filme
        listFilme = new ArrayList<String>();

        // Rows are ordered by the first selected column, nm_fabricante.
        Cursor cFilme = bancoDados.rawQuery("SELECT nm_fabricante, nm_filme, nm_sensibilidade, nm_formato FROM tblFilme ORDER BY 1", null);

        listFilme.add("Selecione");
        if (cFilme.getCount() > 0) {
            if (cFilme.moveToFirst()) {
                do {
                    String nomeFabricante = cFilme.getString(cFilme.getColumnIndex("nm_fabricante"));
                    String nomeFilme = cFilme.getString(cFilme.getColumnIndex("nm_filme"));
                    String nomeSensibilidade = cFilme.getString(cFilme.getColumnIndex("nm_sensibilidade"));
                    String nomeFormato = cFilme.getString(cFilme.getColumnIndex("nm_formato"));

                    // A null column shows up as the text "null" inside the joined label, because
                    // Java string concatenation converts null that way.
                    listFilme.add(nomeFabricante+" "+nomeFilme+" "+nomeSensibilidade+" "+nomeFormato);

                } while (cFilme.moveToNext());
            }
        }
        cFilme.close();

        ArrayAdapter<String> adapterFilme = new ArrayAdapter<String>(HistoricoActivity.this, R.layout.spinner_item, listFilme);
        adapterFilme.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spinnerFilme.setAdapter(adapterFilme);
        spinnerFilme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Recolours the text of the item shown in the closed spinner each time a film is
                // picked.
                TextView textView = (TextView) spinnerFilme.getSelectedView().findViewById(android.R.id.text1);
                textView.setTextColor(getResources().getColor(R.color.popCadastroTexto));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Set Layout toolbar
        toolbarPrincipal = (Toolbar) findViewById(R.id.toolbar_principal);
        setSupportActionBar(toolbarPrincipal);

        // The action bar title is cleared; the screen heading is set on textTitulo below.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView textTitulo  = (TextView)findViewById(R.id.textTitulo);
        // Loading runs only in edit mode and only after both spinner adapters are set, because
        // carregarDados selects items by looking them up in those adapters.
        if(acao.equals("novo")) {
            textTitulo.setText("INCLUSÃO DE HISTÓRICO");
        } else if(acao.equals("editar")) {
            textTitulo.setText("ALTERAÇÃO DE HISTÓRICO");
            carregarDados();
        }

        mesValidade.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every edit, so typing "0" then "3" moves focus to the year; trimming
                // a longer text back to two characters also moves it.
                if(s.length() == 2)
                    anoValidade.requestFocus();
            }
        });

        anoValidade.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A four-character year moves focus on to the start date.
                if(s.length() == 4)
                    dataInicial.requestFocus();
            }
        });

        dataInicial.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Ten characters matches the length of a dd/mm/yyyy date, at which point focus
                // moves to the end date.
                if(s.length() == 10)
                    dataFinal.requestFocus();
            }
        });

        dataFinal.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same ten-character rule, moving on to the location field.
                if(s.length() == 10)
                    localizacao.requestFocus();
            }
        });

        // Inicia AdMob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // The ads SDK is initialised just above, before this banner builds and loads a default
        // request.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_salvar, menu);

        MenuItem iSalvar = menu.findItem(R.id.action_salvar);
        MenuItem iDeletar = menu.findItem(R.id.action_deletar);

        // onCreateOptionsMenu runs after onCreate, so acao is already set here; save is shown in
        // both modes, delete only when editing.
        if(acao.equals("novo")) {
            iSalvar.setVisible(true);
            iDeletar.setVisible(false);
        } else if(acao.equals("editar")) {
            iSalvar.setVisible(true);
            iDeletar.setVisible(true);
        }

        return true;
    }

    /**
     * Fills the form from the tblHistorico row whose id_historico equals id. Column indexes are
     * looked up by name before the cursor moves to its first row. If no row matches, getString
     * throws, the catch only prints the trace, and the form stays empty.
     */
    private void carregarDados() {

        try {

            // Cursor
            Cursor cursor = bancoDados.rawQuery("SELECT * FROM tblHistorico WHERE id_historico=" + id, null);

            // Camera
            String coluna_camera = "nm_camera";
            // Indexes are resolved by column name, so the column order of SELECT * does not
            // matter; a name absent from the table gives -1.
            int id_coluna_camera = cursor.getColumnIndex(coluna_camera);

            // Filme
            String coluna_filme = "nm_filme";
            int id_coluna_filme = cursor.getColumnIndex(coluna_filme);

            // ValidadeMes
            String coluna_mes = "mes_validade";
            int id_coluna_mes = cursor.getColumnIndex(coluna_mes);

            // ValidadeAno
            String coluna_ano = "ano_validade";
            int id_coluna_ano = cursor.getColumnIndex(coluna_ano);

            // DataInicial
            String coluna_dt_inicial = "dt_inicio";
            int id_coluna_dt_inicial = cursor.getColumnIndex(coluna_dt_inicial);

            // DataFinal
            String coluna_dt_final = "dt_fim";
            int id_coluna_dt_final = cursor.getColumnIndex(coluna_dt_final);

            // Localizacao
            String coluna_localizacao = "nm_localizacao";
            int id_coluna_localizacao = cursor.getColumnIndex(coluna_localizacao);

            // Nota
            String coluna_nota = "nm_nota";
            int id_coluna_nota = cursor.getColumnIndex(coluna_nota);

            // DataRevelacao
            String coluna_dr = "dt_data_revelacao";
            int id_coluna_dr = cursor.getColumnIndex(coluna_dr);

            // Revelador
            String coluna_revelador = "nm_quimico_revelacao";
            int id_coluna_revelador = cursor.getColumnIndex(coluna_revelador);

            // Push
            String coluna_push = "nm_push_revelacao";
            int id_coluna_push = cursor.getColumnIndex(coluna_push);

            // Tempo
            String coluna_tempo = "nm_tempo_revelacao";
            int id_coluna_tempo = cursor.getColumnIndex(coluna_tempo);

            // LocalRevelacao
            String coluna_lr = "nm_local_revelacao";
            int id_coluna_lr = cursor.getColumnIndex(coluna_lr);

            // Only the first matching row is read.
            cursor.moveToFirst();

            String camera = cursor.getString(id_coluna_camera);
            String filme = cursor.getString(id_coluna_filme);
            String mesV = cursor.getString(id_coluna_mes);
            String anoV = cursor.getString(id_coluna_ano);
            String dataInicial = cursor.getString(id_coluna_dt_inicial);
            String dataFinal = cursor.getString(id_coluna_dt_final);
            String localizacao = cursor.getString(id_coluna_localizacao);
            String nota = cursor.getString(id_coluna_nota);
            String dataRevelacao = cursor.getString(id_coluna_dr);
            String revelador = cursor.getString(id_coluna_revelador);
            String push = cursor.getString(id_coluna_push);
            String tempo = cursor.getString(id_coluna_tempo);
            String localRevelacao = cursor.getString(id_coluna_lr);

            // Camera
            ArrayAdapter cameraAdapter = (ArrayAdapter) spinnerCamera.getAdapter();
            // getPosition searches the list built in onCreate using equals; a stored name no
            // longer in the list gives -1.
            int cameraPosition = cameraAdapter.getPosition(camera);
            spinnerCamera.setSelection(cameraPosition);

            // Filme
            ArrayAdapter filmeAdapter = (ArrayAdapter) spinnerFilme.getAdapter();
            // This lookup works only because nm_filme holds the same joined label the spinner
            // shows.
            int filmePosition = filmeAdapter.getPosition(filme);
            spinnerFilme.setSelection(filmePosition);

            // A month and year of 0 and 0 is how salvarHistorico stores an empty expiry, so they
            // are shown blank again. A month from 1 to 9 gets a leading zero, e.g. a stored 3
            // becomes "03", which fits the two-character month field.
            if(mesV != null) {

                if ((Integer.parseInt(mesV) == 0) && (Integer.parseInt(anoV) == 0)) {
                    mesV = "";
                    anoV = "";
                } else {
                    if ((Integer.parseInt(mesV) >= 1) && (Integer.parseInt(mesV) <= 9)) {
                        mesV = "0" + mesV;
                    } else {
                        cursor.getString(id_coluna_filme);
                    }
                }
            }
            cursor.close();

            // Validade Mês e Ano
            mesValidade.setText(mesV);
            anoValidade.setText(anoV);

            // The this. prefix is needed because local strings with the same names shadow the
            // EditText fields.
            this.dataInicial.setText(dataInicial);
            this.dataFinal.setText(dataFinal);

            this.localizacao.setText(localizacao);
            this.nota.setText(nota);
            this.dataRevelacao.setText(dataRevelacao);
            this.revelador.setText(revelador);
            this.push.setText(push);
            this.tempo.setText(tempo);
            this.localRevelacao.setText(localRevelacao);

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Validates the values read in onOptionsItemSelected, then inserts or updates according to
     * acao. The checks run in order: camera, film, start date, end date. Each failed check shows a
     * toast and returns without writing, so only the first problem is reported. An empty month or
     * year becomes "0" so that Integer.parseInt succeeds; other non-numeric text makes parseInt
     * throw, and the catch only prints the trace.
     */
    private void salvarHistorico(String camera, String filme, String mesValidade, String anoValidade, String dataInicial, String dataFinal, String localizacao, String nota, String dataRevelacao, String revelador, String push,String tempo, String localRevelacao){

        try {

            // The camera and film are compared to the placeholder by text, not by position.
            if(camera.equals("Selecione")){
                Toast.makeText(this, "Selecione a câmera!",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if(filme.equals("Selecione")){
                Toast.makeText(this, "Selecione o filme!",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if(dataInicial.equals("")){
                Toast.makeText(this, "Data Inicial não pode ser vazio!",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if(dataFinal.equals("")){
                Toast.makeText(this, "Data Final não pode ser vazio!",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if(mesValidade.equals("")){
                mesValidade = "0";
            }

            if(anoValidade.equals("")){
                anoValidade = "0";
            }

            if(acao.equals("novo")) {

                // Values are passed as bind arguments in the same order as the column list; month
                // and year are bound as integers.
                bancoDados.execSQL(new StringBuilder()
                        .append("INSERT INTO tblHistorico (").append("nm_camera, ")
                        .append("nm_filme, ")
                        .append("mes_validade, ")
                        .append("ano_validade, ")
                        .append("dt_inicio, ")
                        .append("dt_fim, ")
                        .append("nm_localizacao, ")
                        .append("nm_nota, ")
                        .append("dt_data_revelacao, ")
                        .append("nm_quimico_revelacao, ")
                        .append("nm_push_revelacao, ")
                        .append("nm_tempo_revelacao, ")
                        .append("nm_local_revelacao) ")
                        .append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ").toString(),
                        new Object[]{camera, filme, Integer.parseInt(mesValidade), Integer.parseInt(anoValidade),
                                dataInicial, dataFinal, localizacao, nota, dataRevelacao, revelador, push, tempo,
                                localRevelacao});

                Toast.makeText(this, "Histórico adicionado com sucesso!",
                        Toast.LENGTH_SHORT).show();

                // After a successful write the menu activity is started. FLAG_ACTIVITY_CLEAR_TOP
                // closes this activity and the old menu.
                Intent principal = new Intent(this, HistoricoMenuActivity.class);
                principal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(principal);

            } else if (acao.equals("editar")) {

                // Uses the same bindings as the insert, in the same order; only the row id is
                // appended to the WHERE clause.
                bancoDados.execSQL(new StringBuilder()
                        .append("UPDATE tblHistorico SET ")
                        .append("nm_camera = ?, ")
                        .append("nm_filme = ?, ")
                        .append("mes_validade = ?, ")
                        .append("ano_validade = ?, ")
                        .append("dt_inicio = ?, ")
                        .append("dt_fim = ?, ")
                        .append("nm_localizacao = ?, ")
                        .append("nm_nota = ?, ")
                        .append("dt_data_revelacao = ?, ")
                        .append("nm_quimico_revelacao = ?, ")
                        .append("nm_push_revelacao = ?, ")
                        .append("nm_tempo_revelacao = ?, ")
                        .append("nm_local_revelacao = ? ")
                        .append("WHERE id_historico=" + id).toString(),
                        new Object[]{camera, filme, Integer.parseInt(mesValidade), Integer.parseInt(anoValidade),
                                dataInicial, dataFinal, localizacao, nota, dataRevelacao, revelador, push, tempo,
                                localRevelacao});

                Toast.makeText(this, "Histórico alterado com sucesso!",
                        Toast.LENGTH_SHORT).show();

                // Same return to the menu as after an insert.
                Intent principal = new Intent(this, HistoricoMenuActivity.class);
                principal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(principal);

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes the row with the given id, then returns to the menu the same way as after saving.
     * The toast and the navigation happen only if execSQL did not throw. A null id puts the text
     * null into the WHERE clause, which matches no row.
     */
    private void removerHistorico(Integer id){

        try {
            bancoDados.execSQL(new StringBuilder().append("DELETE FROM tblHistorico WHERE id_historico=" + id).toString());
            Toast.makeText(this, "Ítem excluído do histórico com sucesso!",
                    Toast.LENGTH_SHORT).show();

            Intent principal = new Intent(this, HistoricoMenuActivity.class);
            principal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(principal);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pops a fragment back-stack entry if one exists, otherwise falls back to the default back
     * behaviour; the toolbar's up arrow is routed here too.
     */
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {

            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home :

                this.onBackPressed();

                return true;

            case R.id.action_salvar :

                // The views are found again, by the same ids as the fields set in onCreate, into
                // locals that shadow those fields.
                Spinner spinnerCamera = (Spinner) findViewById(R.id.spinnerCamera);
                Spinner spinnerFilme = (Spinner) findViewById(R.id.spinnerFilme);
                EditText mesValidade = (EditText) findViewById(R.id.cadMesValidade);
                EditText anoValidade = (EditText) findViewById(R.id.cadAnoValidade);
                EditText dataInicial = (EditText) findViewById(R.id.cadDataInicial);
                EditText dataFinal = (EditText) findViewById(R.id.cadDataFinal);
                EditText localizacao = (EditText) findViewById(R.id.cadLocalizacao);
                EditText nota = (EditText) findViewById(R.id.cadNota);
                EditText dataRevelacao = (EditText) findViewById(R.id.cadDataRevelacao);
                EditText revelador = (EditText) findViewById(R.id.cadRevelador);
                EditText push = (EditText) findViewById(R.id.cadPush);
                EditText tempo = (EditText) findViewById(R.id.cadTempo);
                EditText localRevelacao = (EditText) findViewById(R.id.cadLocalRevelacao);

                // When the camera spinner holds only its "Selecione" placeholder, an error dialog
                // is shown instead of saving.
                if (spinnerCamera.getCount() == 1) {

                    AlertDialog alert = new AlertDialog.Builder(this).create();
                    alert.setTitle("Erro");
                    alert.setMessage("Favor cadastrar uma câmera!");
                    alert.setIcon(R.drawable.ic_error_outline_white_24dp);

                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();

                } else {

                    // Chamada do método SalvarHistorico
                    salvarHistorico(spinnerCamera.getSelectedItem().toString(), spinnerFilme.getSelectedItem().toString(), mesValidade.getText().toString(), anoValidade.getText().toString(), dataInicial.getText().toString(), dataFinal.getText().toString(),
                            localizacao.getText().toString(),nota.getText().toString(), dataRevelacao.getText().toString(), revelador.getText().toString(), push.getText().toString(),tempo.getText().toString(),localRevelacao.getText().toString());

                }

                // True is returned on both the error-dialog path and the save path, so the menu
                // click is consumed either way.
                return true;

            case R.id.action_deletar:

                MyDialog = new Dialog(this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                // Deletion runs only from the SIM button; NÃO has no listener, so that button just
                // closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("Exclusão")
                        .setMessage("Deseja realmente excluir o histórico?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Uses the id field taken in onCreate, so the row deleted is the
                                // one this screen loaded.
                                removerHistorico(id);

                                MyDialog.cancel();
                            }})
                        .setNegativeButton("NÃO", null).show();

                return true;

            default:
                // Other items, if any, go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stores the three values that onCreate reads back when savedInstanceState is not null.
     * putSerializable is used for id because it is an Integer that may be null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("acao", acao);
        outState.putSerializable("id", id);
        outState.putString("nome", nome);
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
