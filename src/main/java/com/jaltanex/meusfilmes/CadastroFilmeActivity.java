/*
 * Shows a form for adding a film record to the local SQLite database, changing one, or deleting
 * it. onCreate opens the database and fills four spinners from lookup tables, each led by a
 * "Selecione" placeholder. It then reads the mode and film id that the list screen left in its
 * static fields, or in saved state after recreation, and in edit mode loads the stored row into
 * the form. The toolbar's save item passes the spinner texts and typed fields to salvarFilme,
 * which validates them, refuses exact duplicates and runs an INSERT or UPDATE. The delete item
 * asks for confirmation and then calls removerFilme, and each successful write starts the list
 * screen again.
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

public class CadastroFilmeActivity extends AppCompatActivity {

    /**
     * Mode string, "novo" or "editar"; onCreate, onCreateOptionsMenu and salvarFilme each branch
     * on it, and any other non-null value makes all three take neither branch.
     */
    String acao;

    Dialog MyDialog;
    /**
     * Primary key of the film being edited; it is joined as text into the WHERE clauses of the
     * load, update and delete statements.
     */
    Integer id= null;

    /**
     * Saved and restored together with acao and id, so the three stay consistent after the screen
     * is recreated.
     */
    String nome ="";

    //INSTANCIANDO AS VÁRIAVEIS
    Spinner spinnerFabricante;
    /**
     * Bound in onCreate to the cadDataInicial view; its text is saved as nm_filme and must not be
     * empty.
     */
    EditText filmeCadastro;
    Spinner spinnerTipo;
    /**
     * Bound in onCreate to the cadDataFinal view; its text is saved as nm_poses without any check,
     * so it may be empty.
     */
    EditText posesCadastro;
    Spinner spinnerFormato;
    Spinner spinnerSensibilidade;
    //INSTANCIANDO AS VÁRIAVEIS

    private Toolbar toolbarPrincipal;

    /**
     * Opened in onCreate and closed in onDestroy; every query and write on this screen goes
     * through this handle.
     */
    private SQLiteDatabase bancoDados;


    private AdView mAdView;

    /**
     * Spinner item lists; index 0 of each is the placeholder "Selecione", added before the query
     * rows, and salvarFilme treats that text as no choice.
     */
    ArrayList<String> listFabricante = null;
    ArrayList<String> listTipo = null;
    ArrayList<String> listFormato = null;
    ArrayList<String> listSensibilidade = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_filme);

        //INSTANCIANDO O BANCO DE DADOS
        bancoDados = openOrCreateDatabase("appMeusFilmes",Context.MODE_PRIVATE,null);
        //INSTANCIANDO O BANCO DE DADOS

        acao = CadastroFilmeMenuActivity.acao;
        // The list screen sets these static fields just before it starts this activity, so on a
        // first creation they describe the tapped row or the add action.
        id = CadastroFilmeMenuActivity.idFilme;
        nome = CadastroFilmeMenuActivity.nmFilme;
        // A screen recreated after its process was ended finds the static fields empty, so it
        // takes these values from its saved state.
        if (savedInstanceState != null) {
            acao = savedInstanceState.getString("acao");
            id = (Integer) savedInstanceState.getSerializable("id");
            nome = savedInstanceState.getString("nome");
        }

        //CASTING DAS VÁRIAVEIS
        spinnerFabricante = (Spinner) findViewById(R.id.spinnerFabricante);
        filmeCadastro = (EditText) findViewById(R.id.cadDataInicial);
        spinnerTipo = (Spinner) findViewById(R.id.spinnerFilme);
        posesCadastro = (EditText) findViewById(R.id.cadDataFinal);
        spinnerFormato = (Spinner) findViewById(R.id.spinnerFormato);
        spinnerSensibilidade = (Spinner) findViewById(R.id.spinnerSensibilidade);
        //CASTING DAS VÁRIAVEIS

        spinnerFabricante.setFocusable(true);
        spinnerFabricante.setFocusableInTouchMode(true);

        // Builds the manufacturer list: placeholder first, then each nm_fabricante sorted by name,
        // since ORDER BY 1 refers to the first selected column. With an empty table the list is
        // just ["Selecione"], which the save action detects as a count of 1.
        listFabricante = new ArrayList<String>();
        String sql = "SELECT nm_fabricante FROM tblFabricante ORDER BY 1";
        Cursor cursorFabricante = bancoDados.rawQuery(sql, null);
        listFabricante.add("Selecione");
        // moveToFirst is checked before the do-while because the loop body reads the current row
        // before it tests for a next one.
        if(cursorFabricante.getCount() > 0 && cursorFabricante.moveToFirst()) {
            do {
                String fabricanteBanco = cursorFabricante.getString(cursorFabricante.getColumnIndex("nm_fabricante"));
                listFabricante.add(fabricanteBanco);
            } while(cursorFabricante.moveToNext());
        }
        cursorFabricante.close();

        ArrayAdapter<String> fabricanteAdapter = new ArrayAdapter<String>
                (this, R.layout.spinner_item, listFabricante);
        fabricanteAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerFabricante.setAdapter(fabricanteAdapter);

        spinnerFabricante.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id)
            {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Types keep their table order by id_tipo rather than by name; formats below also sort by
        // id and sensitivities by nr_sensibilidade.
        listTipo = new ArrayList<String>();
        String sqlTipo = "SELECT nm_tipo FROM tblTipo ORDER BY id_tipo";
        Cursor cursorTipo = bancoDados.rawQuery(sqlTipo, null);
        listTipo.add("Selecione");
        if(cursorTipo.getCount() > 0 && cursorTipo.moveToFirst()) {
            do {
                String tipo = cursorTipo.getString(cursorTipo.getColumnIndex("nm_tipo"));
                listTipo.add(tipo);
            } while(cursorTipo.moveToNext());
        }
        cursorTipo.close();

        ArrayAdapter<String> adapterTipo = new ArrayAdapter<String>
                (this, R.layout.spinner_item, listTipo);
        adapterTipo.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerTipo.setAdapter(adapterTipo);

        spinnerTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                // Recolors the text of the view shown in the closed spinner after each selection;
                // format and sensitivity repeat this, while the manufacturer listener leaves the
                // layout's color.
                TextView tvItem = (TextView) spinnerTipo.getSelectedView().findViewById(android.R.id.text1);
                tvItem.setTextColor(getResources().getColor(R.color.popCadastroTexto));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        listFormato = new ArrayList<String>();
        String sqlFormato = "SELECT nm_formato FROM tblFormato ORDER BY id_formato";
        Cursor cursorFormato = bancoDados.rawQuery(sqlFormato, null);
        listFormato.add("Selecione");
        if(cursorFormato.getCount() > 0 && cursorFormato.moveToFirst()) {
            do {
                String formato = cursorFormato.getString(cursorFormato.getColumnIndex("nm_formato"));
                listFormato.add(formato);
            } while(cursorFormato.moveToNext());
        }
        cursorFormato.close();

        ArrayAdapter<String> adapterFormato = new ArrayAdapter<String>
                (this, R.layout.spinner_item, listFormato);
        adapterFormato.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerFormato.setAdapter(adapterFormato);

        spinnerFormato.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                TextView tvItem = (TextView) spinnerFormato.getSelectedView().findViewById(android.R.id.text1);
                tvItem.setTextColor(getResources().getColor(R.color.popCadastroTexto));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        listSensibilidade = new ArrayList<String>();
        String sqlSensibilidade = "SELECT nm_sensibilidade FROM tblSensibilidade ORDER BY nr_sensibilidade";
        Cursor cursorSensibilidade = bancoDados.rawQuery(sqlSensibilidade, null);
        listSensibilidade.add("Selecione");
        if(cursorSensibilidade.getCount() > 0 && cursorSensibilidade.moveToFirst()) {
            do {
                String sensibilidade = cursorSensibilidade.getString(cursorSensibilidade.getColumnIndex("nm_sensibilidade"));
                listSensibilidade.add(sensibilidade);
            } while(cursorSensibilidade.moveToNext());
        }
        cursorSensibilidade.close();

        ArrayAdapter<String> sensibilidadeAdapter = new ArrayAdapter<String>
                (this, R.layout.spinner_item, listSensibilidade);
        sensibilidadeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerSensibilidade.setAdapter(sensibilidadeAdapter);

        spinnerSensibilidade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                TextView tvItem = (TextView) spinnerSensibilidade.getSelectedView().findViewById(android.R.id.text1);
                tvItem.setTextColor(getResources().getColor(R.color.popCadastroTexto));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        //MENU SUPERIOR
        toolbarPrincipal = (Toolbar) findViewById(R.id.toolbar_principal);

        setSupportActionBar(toolbarPrincipal);
        // The bar's own title is cleared; the heading is shown in textTitulo, which is set below
        // from acao.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //MENU SUPERIOR

        TextView tituloAction = (TextView) findViewById(R.id.textTitulo);
        // Edit mode loads the stored row only at this point, after all four adapters are attached,
        // because carregarDados looks up positions in them.
        if(acao.equals("novo")){
            tituloAction.setText("INCLUSÃO DE FILME");
        }else if (acao.equals("editar")){
            tituloAction.setText("ALTERAÇÃO DE FILME");
            carregarDados();
        }

        //BANNER
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // loadAd starts the banner request in the background, so onCreate does not wait for the
        // ad.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //BANNER

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_salvar, menu);

        MenuItem action_salvar = menu.findItem(R.id.action_salvar);
        MenuItem action_deletar = menu.findItem(R.id.action_deletar);

        // Save is shown in both modes, but delete only in edit mode, since a new film has no
        // stored row to remove.
        if(acao.equals("novo")){
            action_salvar.setVisible(true);
            action_deletar.setVisible(false);
        }else if (acao.equals("editar")){
            action_salvar.setVisible(true);
            action_deletar.setVisible(true);
        }


        return true;
    }

    /**
     * Reads the tblFilme row for id and copies its six values into the form. Each stored name is
     * looked up in its spinner's adapter by getPosition, and the two text fields get the name and
     * poses directly. If no row has this id, getString on the empty cursor throws, the trace is
     * printed, and the form stays as onCreate built it.
     */
    private void carregarDados() {

        try {

            String sql = "SELECT * FROM tblFilme WHERE id_filme="+ id ;
            Cursor cursor = bancoDados.rawQuery(sql, null);


            int colunaFabricante = cursor.getColumnIndex("nm_fabricante");
            int colunaFilme = cursor.getColumnIndex("nm_filme");
            int colunaTipo = cursor.getColumnIndex("nm_tipo");
            int colunaPoses = cursor.getColumnIndex("nm_poses");
            int colunaFormato = cursor.getColumnIndex("nm_formato");
            int colunaSensibilidade = cursor.getColumnIndex("nm_sensibilidade");


            cursor.moveToFirst();

            String fabricante = cursor.getString(colunaFabricante);
            String filme = cursor.getString(colunaFilme);
            String tipo = cursor.getString(colunaTipo);
            String poses = cursor.getString(colunaPoses);
            String formato = cursor.getString(colunaFormato);
            String sensibilidade = cursor.getString(colunaSensibilidade);
            cursor.close();

            ArrayAdapter adFabricante = (ArrayAdapter)spinnerFabricante.getAdapter();
            // Example: with manufacturers B and C in the table, the list is [Selecione, B, C], so
            // a film stored with C gets position 2.
            int positionFabricante = adFabricante.getPosition(fabricante);
            spinnerFabricante.setSelection(positionFabricante);

            ArrayAdapter adTipo = (ArrayAdapter)spinnerTipo.getAdapter();
            int positionTipo = adTipo.getPosition(tipo);
            spinnerTipo.setSelection(positionTipo);

            ArrayAdapter adFormato = (ArrayAdapter)spinnerFormato.getAdapter();
            int positionFormato = adFormato.getPosition(formato);
            spinnerFormato.setSelection(positionFormato);

            ArrayAdapter adSensibilidade = (ArrayAdapter)spinnerSensibilidade.getAdapter();
            int positionSensibilidade = adSensibilidade.getPosition(sensibilidade);
            spinnerSensibilidade.setSelection(positionSensibilidade);

            filmeCadastro.setText(filme);
            posesCadastro.setText(poses);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the fields in a fixed order (manufacturer, name, type, format, sensitivity) and shows
     * a toast for the first failure only, writing nothing. A spinner left on index 0 yields
     * "Selecione", and only an exactly empty name is refused. Example: a chosen manufacturer with
     * an empty name and an unset type shows only the empty-name toast.
     */
    private void salvarFilme(String fabricante, String filme, String tipo, String poses, String formato, String sensibilidade ) {

        try {

            if(fabricante.equals("Selecione")){
                Toast.makeText(CadastroFilmeActivity.this, "Selecione o fabricante do filme!", Toast.LENGTH_SHORT).show();
            }else if (filme.equals("")){
                Toast.makeText(CadastroFilmeActivity.this, "Nome do filme não pode ser vazio!", Toast.LENGTH_SHORT).show();
            }else if (tipo.equals("Selecione")){
                Toast.makeText(CadastroFilmeActivity.this, "Selecione o tipo do filme!", Toast.LENGTH_SHORT).show();
            }else if (formato.equals("Selecione")){
                Toast.makeText(CadastroFilmeActivity.this, "Selecione o formato do filme!", Toast.LENGTH_SHORT).show();
            }else if (sensibilidade.equals("Selecione")){
                Toast.makeText(CadastroFilmeActivity.this, "Selecione a sensibilidade do filme!", Toast.LENGTH_SHORT).show();
            }else {

                // In add mode, a row equal in all six fields counts as a duplicate; the values are
                // bound as query arguments, so quotes inside names need no escaping.
                if(acao.equals("novo")) {

                    String sqlAtualizar = "SELECT * FROM tblFilme WHERE nm_fabricante=? AND nm_filme=? AND nm_tipo=? AND nm_poses=? AND nm_formato=? AND nm_sensibilidade=?";
                    Cursor cursorConsulta = bancoDados.rawQuery(sqlAtualizar, new String[]{fabricante, filme, tipo, poses, formato, sensibilidade});
                    if (cursorConsulta.getCount() == 0) {

                        // A new film starts with zero in both quantity columns.
                        bancoDados.execSQL("INSERT INTO tblFilme (nm_fabricante, nm_filme, nm_tipo, nm_poses, nm_formato, nm_sensibilidade, nr_quantidade_estoque, nr_quantidade_compra) " +

                                "VALUES " +
                                "(?, ?, ?, ?, ?, ?, 0, 0) ",
                                new Object[]{fabricante, filme, tipo, poses, formato, sensibilidade});

                        Toast.makeText(CadastroFilmeActivity.this, "Filme adicionado com sucesso!", Toast.LENGTH_SHORT).show();
                        // Opens a new menu instance; FLAG_ACTIVITY_CLEAR_TOP closes this form and the
                        // old one. Its onCreate re-queries
                        // tblFilme, so the list reflects the insert.
                        startActivity(new Intent(CadastroFilmeActivity.this, CadastroFilmeMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    }else{

                        // The dialog only reports the duplicate; the form stays open with its
                        // values so the user can change them.
                        AlertDialog alertDialog = new AlertDialog.Builder(CadastroFilmeActivity.this).create();
                        alertDialog.setTitle("Erro");
                        alertDialog.setMessage("Filme já cadastrado!");
                        alertDialog.setIcon(R.drawable.ic_error_outline_white_24dp);

                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                        alertDialog.show();

                    }
                    // Runs after either branch, so the lookup cursor is released both on insert
                    // and on a duplicate.
                    cursorConsulta.close();

                }else if (acao.equals("editar")){

                    // Edit mode runs the same six-field lookup, and the update proceeds only when
                    // no row, including this film's own, already holds all six values.
                    String sqlAtualizar = "SELECT * FROM tblFilme WHERE nm_fabricante=? AND nm_filme=? AND nm_tipo=? AND nm_poses=? AND nm_formato=? AND nm_sensibilidade=?";
                    Cursor cursorConsulta = bancoDados.rawQuery(sqlAtualizar, new String[]{fabricante, filme, tipo, poses, formato, sensibilidade});
                    if (cursorConsulta.getCount() == 0) {

                        bancoDados.execSQL("UPDATE tblFilme SET " +
                                "nm_fabricante = ?, " +
                                "nm_filme = ?, " +
                                "nm_tipo = ?, " +
                                "nm_poses = ?, " +
                                "nm_formato = ?, " +
                                "nm_sensibilidade = ? " +

                                "WHERE id_filme = " + id,
                                new Object[]{fabricante, filme, tipo, poses, formato, sensibilidade});

                        // Cameras that point at this film through id_filme_fk keep their own copy
                        // of nm_filme, which is rewritten here so they show the new name.
                        bancoDados.execSQL("UPDATE tblCamera SET " +
                                "nm_filme = ? " +

                                "WHERE id_filme_fk = " + id,
                                new Object[]{filme});

                        Toast.makeText(CadastroFilmeActivity.this, "Filme alterado com sucesso!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(CadastroFilmeActivity.this, CadastroFilmeMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    }else{

                        AlertDialog alertDialog = new AlertDialog.Builder(CadastroFilmeActivity.this).create();
                        alertDialog.setTitle("Erro");
                        alertDialog.setMessage("Filme já cadastrado!");
                        alertDialog.setIcon(R.drawable.ic_error_outline_white_24dp);

                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                        alertDialog.show();

                    }
                    cursorConsulta.close();
                }

            }

        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the film row, then the tblValidade and tblCamera rows whose id_filme_fk is idFilme,
     * each as a separate statement. If one of them throws, the remaining deletes, the toast and
     * the return to the list are skipped, and only the trace is printed.
     */
    private void removerFilme(Integer idFilme){
        try {

            String sqlFilme = "DELETE FROM tblFilme WHERE id_filme=" + idFilme ;
            bancoDados.execSQL(sqlFilme);

            String sqlValidade = "DELETE FROM tblValidade WHERE id_filme_fk=" + idFilme ;
            bancoDados.execSQL(sqlValidade);

            String sqlCamera = "DELETE FROM tblCamera WHERE id_filme_fk=" + idFilme ;
            bancoDados.execSQL(sqlCamera);

            Toast.makeText(CadastroFilmeActivity.this, "Filme excluído com sucesso!", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(CadastroFilmeActivity.this, CadastroFilmeMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Pops a stacked fragment first if there is one; otherwise the default back handling
        // finishes this screen.
        int count = getFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves the same as the back key.
                onBackPressed();
                return true;
            case R.id.action_salvar:

                //PEGAR VALORES DA TELA
                Spinner spinnerFabricante = (Spinner) findViewById(R.id.spinnerFabricante);
                // These local lookups shadow the fields of the same names and return the same
                // views that onCreate bound.
                EditText filmeCadastro = (EditText) findViewById(R.id.cadDataInicial);
                Spinner spinnerTipo = (Spinner) findViewById(R.id.spinnerFilme);
                EditText posesCadastro = (EditText) findViewById(R.id.cadDataFinal);
                Spinner spinnerFormato = (Spinner) findViewById(R.id.spinnerFormato);
                Spinner spinnerSensibilidade = (Spinner) findViewById(R.id.spinnerSensibilidade);
                //PEGAR VALORES DA TELA

                if(spinnerFabricante.getCount() == 1){

                    // A count of 1 means the manufacturer list holds only the placeholder, so
                    // tblFabricante is empty and the user is asked to register a manufacturer
                    // before any film can be saved.
                    AlertDialog alertDialog = new AlertDialog.Builder(CadastroFilmeActivity.this).create();
                    alertDialog.setTitle("Erro");
                    alertDialog.setMessage("Favor cadastrar um fabricante!");
                    alertDialog.setIcon(R.drawable.ic_error_outline_white_24dp);

                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });

                    alertDialog.show();

                }else {

                    // getSelectedItem().toString() passes the visible spinner text, so an unset
                    // spinner sends "Selecione" for salvarFilme to reject.
                    salvarFilme(spinnerFabricante.getSelectedItem().toString(), filmeCadastro.getText().toString(), spinnerTipo.getSelectedItem().toString(), posesCadastro.getText().toString(), spinnerFormato.getSelectedItem().toString(), spinnerSensibilidade.getSelectedItem().toString());

                }
                return true;

            case R.id.action_deletar:

                MyDialog = new Dialog(CadastroFilmeActivity.this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                new AlertDialog.Builder(CadastroFilmeActivity.this)
                        .setTitle("Exclusão")
                        .setMessage("Deseja realmente excluir o filme?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Uses the id of the film loaded in edit mode, the only mode in
                                // which the delete item is visible.
                                removerFilme(id);
                                MyDialog.cancel();
                            }

                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton("NÃO", null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("acao", acao);
        // putSerializable keeps id as a possibly null Integer, which getSerializable returns for
        // the cast in onCreate.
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
