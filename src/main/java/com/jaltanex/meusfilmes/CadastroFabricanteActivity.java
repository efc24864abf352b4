/*
 * Adds a new row to tblFabricante, or renames or deletes an existing one, in the app's SQLite
 * database. The mode, id and starting name come from static fields that
 * CadastroFabricanteMenuActivity sets before it starts this screen. They are also written to the
 * saved instance state, so a recreated screen keeps them. onCreate opens the database, sets the
 * title and, in edit mode, loads the stored name into the text field. The toolbar menu then calls
 * salvarFabricante or removerFabricante, and each returns to the list screen once its write has
 * run.
 */
package com.jaltanex.meusfilmes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class CadastroFabricanteActivity extends AppCompatActivity {

    /**
     * Screen mode, "novo" or "editar"; onCreate and onCreateOptionsMenu change the title, load
     * data and set menu visibility only for these two values.
     */
    String acao;
    Dialog MyDialog;
    /**
     * Key of the manufacturer being edited; only the edit-mode paths read it (carregarDados, the
     * UPDATE and the DELETE).
     */
    Integer id = null;
    /**
     * Name the manufacturer had when the screen opened; salvarFabricante receives it as the old
     * name so the tblFilme rows holding it can be rewritten.
     */
    String nome = "";
    private Toolbar toolbarPrincipal;
    private SQLiteDatabase bancoDados;
    EditText fabricanteCadastro;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_fabricante);

        // The static values are read first; the saved-state block below replaces them when the
        // screen is being recreated.
        acao = CadastroFabricanteMenuActivity.acao;
        id = CadastroFabricanteMenuActivity.idFabricante;
        nome = CadastroFabricanteMenuActivity.nmFabricante;
        // A screen recreated after its process was ended finds the static fields empty, so it
        // takes these values from its saved state.
        if (savedInstanceState != null) {
            acao = savedInstanceState.getString("acao");
            // The id was stored with putSerializable, so it comes back as a Serializable and is
            // cast to Integer; a null id stays null.
            id = (Integer) savedInstanceState.getSerializable("id");
            nome = savedInstanceState.getString("nome");
        }
        fabricanteCadastro = (EditText)findViewById(R.id.cadFabricante);

        // Abrir banco de dados
        bancoDados = openOrCreateDatabase("appMeusFilmes", MODE_PRIVATE, null);

        // Toolbar
        toolbarPrincipal = (Toolbar) findViewById(R.id.toolbar_principal);
        setSupportActionBar(toolbarPrincipal);

        // Remover Titulo
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Alterar Titulo
        TextView textoTituloToolbar = (TextView) findViewById(R.id.textTitulo);
        // Title and data loading depend on the mode; a new record has nothing to load.
        if (acao.equals("novo"))
        {
            // INCLUSÃO
            textoTituloToolbar.setText("INCLUSÃO DE FABRICANTE");
        }
        else if (acao.equals("editar"))
        {
            // ALTERAÇÃO
            // Recuperar Fabricante selecionado
            textoTituloToolbar.setText("ALTERAÇÃO DE FABRICANTE");
            // Runs only after bancoDados is opened and fabricanteCadastro is found above, because
            // it reads from the one and writes into the other.
            carregarDados();
        }

        // Anuncio do AdMob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Banner AdMob
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    // Menu salvar e excluir
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_salvar, menu);

        MenuItem itemSalvar = menu.findItem(R.id.action_salvar);
        MenuItem itemDeletar = menu.findItem(R.id.action_deletar);

        // Save shows in both modes, but delete shows only in edit mode, since only an existing
        // record has an id to remove.
        if (acao.equals("novo"))
        {
            itemSalvar.setVisible(true);
            itemDeletar.setVisible(false);
        }
        else if (acao.equals("editar"))
        {
            itemSalvar.setVisible(true);
            itemDeletar.setVisible(true);
        }

        return true;
    }

    // Carregar dados
    private void carregarDados(){

        try {
            // If no row has this id, moveToFirst returns false and getString throws; the catch
            // below prints the stack trace and the text field stays empty.
            String sql_fabricante = "SELECT * FROM tblFabricante WHERE id_fabricante=" + id;
            Cursor cursor_fabricante = bancoDados.rawQuery(sql_fabricante, null);

            // Indice do nome do fabricante
            int indiceNomeFabricante = cursor_fabricante.getColumnIndex("nm_fabricante");

            // Mover primeira linha
            cursor_fabricante.moveToFirst();

            // Atualizar nome
            String fabricante = "";
            fabricante = cursor_fabricante.getString(indiceNomeFabricante);
            cursor_fabricante.close();
            fabricanteCadastro.setText(fabricante);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Salvar ou editar Fabricante
    private void salvarFabricante(String nomeFabricanteAtual, String nomeFabricanteAnterior){

        try {

            // The check is for an empty string only, with no trimming, so a name made of spaces
            // gets past it and reaches the duplicate check.
            if (nomeFabricanteAtual.equals("")){

                Toast.makeText(CadastroFabricanteActivity.this,
                        "Nome do fabricante não pode ser vazio!",
                        Toast.LENGTH_SHORT).show();

            }else if (acao.equals("novo")) {
                // Verificar se o nome do fabricante ja existe
                String sql = "SELECT * FROM tblFabricante WHERE nm_fabricante=?";
                Cursor cursor = bancoDados.rawQuery(sql, new String[]{nomeFabricanteAtual});
                // Any row with exactly this name, whatever its id, counts; the insert runs only
                // when the count is 0.
                long quantidadeNomeFabricante = cursor.getCount();
                cursor.close();

                if (quantidadeNomeFabricante == 0) {
                    // Inserir valores no banco de dados
                    bancoDados.execSQL("INSERT INTO tblFabricante (nm_fabricante) VALUES (?) ",
                            new Object[]{nomeFabricanteAtual});

                    Toast.makeText(CadastroFabricanteActivity.this,
                            "Fabricante adicionado com sucesso!",
                            Toast.LENGTH_SHORT).show();

                    //Enviar para tela de menu de fabricantes
                    Intent telaCadastroFabricanteMenuActivity = new Intent(CadastroFabricanteActivity.this, CadastroFabricanteMenuActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP goes back to the list screen already in the back
                    // stack and finishes this screen above it, rather than stacking a second list
                    // on top.
                    telaCadastroFabricanteMenuActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(telaCadastroFabricanteMenuActivity);

                }else{
                    // Alert Dialog caso exista
                    AlertDialog alerta = new AlertDialog.Builder(this).create();
                    alerta.setTitle("Erro");
                    alerta.setMessage("Fabricante já cadastrado!");
                    alerta.setIcon(R.drawable.ic_error_outline_white_24dp);
                    alerta.setButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alerta.show();
                }
            }
            else if (acao.equals("editar")) {
                // Verificar se o nome do fabricante ja existe
                String sql = "SELECT * FROM tblFabricante WHERE nm_fabricante=?";
                // Edit mode runs the same name check, so this screen's own row counts too: saving
                // "ABC" unchanged finds 1 row, shows the error dialog and writes nothing.
                Cursor cursor = bancoDados.rawQuery(sql, new String[]{nomeFabricanteAtual});
                long quantidadeNomeFabricante = cursor.getCount();
                cursor.close();

                // Both UPDATEs run only when no row holds the new name. tblFilme refers to
                // manufacturers by name, not by id, so renaming "ABC" to "XYZ" also rewrites the
                // nm_fabricante of every tblFilme row from "ABC" to "XYZ".
                if (quantidadeNomeFabricante == 0) {

                    // Atualizar valores no banco de dados
                    bancoDados.execSQL("UPDATE tblFabricante SET nm_fabricante = ? WHERE id_fabricante=" + id,
                            new Object[]{nomeFabricanteAtual});

                    // Atualizar tblFilme
                    bancoDados.execSQL("UPDATE tblFilme SET nm_fabricante = ? " +
                            " WHERE nm_fabricante=?", new Object[]{nomeFabricanteAtual, nomeFabricanteAnterior});

                    Toast.makeText(CadastroFabricanteActivity.this,
                            "Fabricante alterado com sucesso!",
                            Toast.LENGTH_SHORT).show();

                    //Enviar para tela de menu de fabricantes
                    Intent telaCadastroFabricanteMenuActivity = new Intent(CadastroFabricanteActivity.this, CadastroFabricanteMenuActivity.class);
                    telaCadastroFabricanteMenuActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(telaCadastroFabricanteMenuActivity);

                } else {
                    // Alert Dialog caso exista
                    AlertDialog alerta = new AlertDialog.Builder(this).create();
                    alerta.setTitle("Erro");
                    alerta.setMessage("Fabricante já cadastrado!");
                    alerta.setIcon(R.drawable.ic_error_outline_white_24dp);
                    alerta.setButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alerta.show();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Excluir Fabricante
    private void removerFabricante(Integer id){

        // Deletes only the tblFabricante row; tblFilme rows that carry this manufacturer's name
        // are not changed here.
        try {
            // Remover Fabricante da tabela tblFabricante
            bancoDados.execSQL("DELETE FROM tblFabricante WHERE id_fabricante=" + id);

            Toast.makeText(CadastroFabricanteActivity.this,
                    "Fabricante excluído com sucesso!",
                    Toast.LENGTH_SHORT).show();

            //Enviar para tela de menu de fabricantes
            Intent telaCadastroFabricanteMenuActivity = new Intent(CadastroFabricanteActivity.this, CadastroFabricanteMenuActivity.class);
            telaCadastroFabricanteMenuActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(telaCadastroFabricanteMenuActivity);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Função retornar a activity anterior
    @Override
    public void onBackPressed()
    {
        // check if there are fragments to go back or else go back as would normally
        if (getFragmentManager().getBackStackEntryCount() > 0)
            getFragmentManager().popBackStack();
        else
        {
            // With no fragment to pop, the screen finishes and returns to the list screen below
            // it, and nothing typed is saved.
            super.onBackPressed();
        }
    }

    // Botão retornar na toolbar e Menu salvar/excluir
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Salvar fabricante
            case R.id.action_salvar :

                // Obter valor digitado para fabricante
                EditText nomeCadastroFabricante = (EditText) findViewById(R.id.cadFabricante);
                // The name is read from the field when save is pressed, so edits made after
                // carregarDados filled the field are included.
                String nomeFabricanteOperacao = nomeCadastroFabricante.getText().toString();

                // The second argument is the name from when the screen opened, not the typed one,
                // so salvarFabricante can find the tblFilme rows to rename.
                salvarFabricante(nomeFabricanteOperacao, nome);

                return true;

            case R.id.action_deletar :

                // Excluir registro da tabela
                MyDialog = new Dialog(CadastroFabricanteActivity.this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The record is removed only from the SIM button; NÃO has no listener and just
                // closes the dialog.
                AlertDialog alert = builder
                        .setTitle("Exclusão")
                        .setMessage("Deseja realmente excluir o fabricante?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The id field is passed as the argument; removerFabricante builds
                                // its DELETE from that argument.
                                removerFabricante(id);
                                MyDialog.cancel();
                            }})
                        .setNegativeButton("NÃO", null)
                        .show();

                return true;

            // Botão retornar na toolbar
            case android.R.id.home:
                onBackPressed();
                // app icon in action bar clicked; go home
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys are what onCreate reads back when savedInstanceState is not null, so
        // the key names must match there.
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
