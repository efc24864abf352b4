/*
 * Adds, renames or deletes one row of tblFormato in the local appMeusFilmes SQLite database. The
 * mode ("novo" or "editar"), the row id and its current name come from the static fields that
 * CadastroFormatoMenuActivity fills before starting this screen, or from the saved state after a
 * recreation. The toolbar menu drives the work: save passes the typed text to salvarFormato, which
 * rejects empty or already used names before it inserts or updates, and delete asks for
 * confirmation before removerFormato runs. After each successful write the list screen is started
 * again so that it re-reads the table.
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

public class CadastroFormatoActivity extends AppCompatActivity {
    private Toolbar toolbarPrincipal;
    /**
     * Field that carregarDados fills with the stored name in "editar" mode; the save item reads
     * its text again through findViewById.
     */
    EditText formatoCadastro;
    /**
     * id_formato of the row being edited, taken from CadastroFormatoMenuActivity.idFormato;
     * carregarDados, the update and the delete put it into their SQL.
     */
    Integer id = null;
    /**
     * Name the row had when the screen opened; the save item passes it as nm_anterior so film rows
     * carrying the old name can be moved to the new one.
     */
    String nome = "";
    /**
     * Mode string, "novo" or "editar"; it picks the header text, which menu items show and which
     * branch salvarFormato takes.
     */
    String acao;
    private SQLiteDatabase bancoDados;
    Dialog MyDialog;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_formato);

        // The static fields are read first so that the saved state below can override them.
        acao = CadastroFormatoMenuActivity.acao;
        id = CadastroFormatoMenuActivity.idFormato;
        nome = CadastroFormatoMenuActivity.nmFormato;
        // A screen recreated after its process was ended finds the static fields empty, so it
        // takes these values from its saved state.
        if (savedInstanceState != null) {
            acao = savedInstanceState.getString("acao");
            id = (Integer) savedInstanceState.getSerializable("id");
            nome = savedInstanceState.getString("nome");
        }

        formatoCadastro = (EditText) findViewById(R.id.cadFormato);
        // Mode 0 is Context.MODE_PRIVATE; the handle must be open before carregarDados runs a few
        // lines below, and onDestroy closes it.
        bancoDados = openOrCreateDatabase("appMeusFilmes",0,null);

        toolbarPrincipal = (Toolbar) findViewById(R.id.toolbar_principal);
        setSupportActionBar(toolbarPrincipal);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView tituloCab = (TextView) findViewById(R.id.textTitulo);
        // Only "editar" loads the stored name, because a new row has nothing to load yet.
        if(acao.equals("novo")) {
            tituloCab.setText("INCLUSÃO DE FORMATO");
        } else if (acao.equals("editar")) {
            tituloCab.setText("ALTERAÇÃO DE FORMATO");
            carregarDados();
        }

        // Starts the Mobile Ads SDK and loads a banner into the layout's adView; it does not touch
        // the database or the form.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.menu_salvar, menu);

        MenuItem submenuSalvar = menu.findItem(R.id.action_salvar);
        MenuItem submenuDeletar = menu.findItem(R.id.action_deletar);

        // Delete is shown only in "editar" mode, since a row being created has no id to remove;
        // for any other mode both items keep the visibility set in the menu XML.
        if (acao.equals("novo")) {
            submenuSalvar.setVisible(true);
            submenuDeletar.setVisible(false);
        } else if (acao.equals("editar")) {
            submenuSalvar.setVisible(true);
            submenuDeletar.setVisible(true);
        }

        return true;
    }

    /**
     * Fills the field with the nm_formato of the row whose id_formato equals id. When no row
     * matches, moveToFirst returns false and getString throws; the catch prints the exception and
     * the field stays empty.
     */
    private void carregarDados(){
        try {

            // The id is concatenated into the SQL, so id 3 gives "... WHERE id_formato=3".
            Cursor consulta = bancoDados.rawQuery("SELECT * FROM tblFormato WHERE id_formato=" + id,null);

            int indiceNome = consulta.getColumnIndex("nm_formato");

            consulta.moveToFirst();

            String nomeFormato = consulta.getString(indiceNome);
            consulta.close();
            formatoCadastro.setText(nomeFormato);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void salvarFormato(String nm_formato, String nm_anterior){
        try{
            // Only the exact empty string is rejected; text made only of spaces is not trimmed and
            // passes this check.
            if (nm_formato.equals("")) {
                Toast.makeText(this, "Nome do formato não pode ser vazio!", Toast.LENGTH_SHORT).show();
                return;
            } else if(acao.equals("novo")) {

                //Recupera formatos cadastrados
                Cursor consulta = bancoDados.rawQuery("SELECT * FROM tblFormato WHERE nm_formato=?", new String[]{nm_formato});

                //Conta registro de formatos encontrados
                int linhasRetornadas = consulta.getCount();
                consulta.close();

                // The insert runs only when no row already has this name; otherwise the error
                // dialog is shown and nothing is written.
                if(linhasRetornadas == 0){
                    //Salva Formato
                    bancoDados.execSQL("INSERT INTO tblFormato (nm_formato) VALUES (?) ", new Object[]{nm_formato});
                    Toast.makeText(this, "Formato adicionado com sucesso!", Toast.LENGTH_SHORT).show();
                    // Starting the list again re-queries tblFormato, so the saved row shows up.
                    // FLAG_ACTIVITY_CLEAR_TOP closes this screen and the old list.
                    startActivity(new Intent(CadastroFormatoActivity.this, CadastroFormatoMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle("Erro");
                    alertDialog.setMessage("Formato já cadastrado!");
                    alertDialog.setIcon(R.drawable.ic_error_outline_white_24dp);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }

            } else if(acao.equals("editar")){

                //Recupera formatos cadastrados
                Cursor consulta = bancoDados.rawQuery("SELECT * FROM tblFormato WHERE nm_formato=?", new String[]{nm_formato});

                //Conta registro de formatos encontrados
                int linhasRetornadas = consulta.getCount();
                consulta.close();

                // The lookup also counts the edited row itself, so saving "DVD" unchanged finds
                // one row and shows "Formato já cadastrado!" without writing.
                if(linhasRetornadas == 0){
                    // The row is renamed first; the next statement then changes every tblFilme row
                    // whose nm_formato equals nm_anterior, because films store the format name as
                    // text. Renaming "DVD" to "Blu-ray" turns each film's 'DVD' into 'Blu-ray'.
                    bancoDados.execSQL("UPDATE tblFormato SET nm_formato = ? WHERE id_formato=" + id, new Object[]{nm_formato});

                    bancoDados.execSQL("UPDATE tblFilme SET nm_formato = ? WHERE nm_formato=?", new Object[]{nm_formato, nm_anterior});
                    Toast.makeText(this, "Formato alterado com sucesso!", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(CadastroFormatoActivity.this, CadastroFormatoMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle("Erro");
                    alertDialog.setMessage("Formato já cadastrado!");
                    alertDialog.setIcon(R.drawable.ic_error_outline_white_24dp);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the tblFormato row with this id; film rows that name the format are not changed
     * here.
     */
    private void removerFormato(Integer id){
        try {
            bancoDados.execSQL("DELETE FROM tblFormato WHERE id_formato=" +id);
            Toast.makeText(this,"Formato excluído com sucesso!", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(CadastroFormatoActivity.this, CadastroFormatoMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed(){
        // Fragments on the platform FragmentManager's back stack are popped one at a time before
        // back finishes the screen.
        if(this.getFragmentManager().getBackStackEntryCount() > 0) {
            this.getFragmentManager().popBackStack();
        }else{
            super.onBackPressed();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_salvar:
                //salvar
                String nomeFormato = ((EditText)findViewById(R.id.cadFormato)).getText().toString();
                salvarFormato( nomeFormato, nome);
                return true;
            case R.id.action_deletar:
                //deletar
                MyDialog = new Dialog(CadastroFormatoActivity.this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // removerFormato runs only on "SIM"; "NÃO" has a null listener, which just closes
                // the dialog.
                new AlertDialog.Builder(CadastroFormatoActivity.this)
                        .setTitle("Exclusão")
                        .setMessage("Deseja realmente excluir o formato?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removerFormato(id);
                                MyDialog.cancel();
                            }
                        })
                        .setNegativeButton("NÃO", null)
                        .show();
                return true;
            // The toolbar's up arrow takes the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("acao", acao);
        // putSerializable is used because id is an Integer that may be null, which putInt cannot
        // hold; onCreate reads it back with getSerializable under the same key.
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
