/*
 * Adds, renames or deletes one row of tblSensibilidade in the local appMeusFilmes SQLite database.
 * The mode ("novo" or "editar"), the row id and its current name come from the static fields that
 * CadastroSensibilidadeMenuActivity fills before starting this screen, or from the saved state
 * after a recreation. The toolbar menu drives the work: save passes the typed text to
 * salvarSensibilidade, which rejects empty or already used names before it inserts or updates, and
 * delete asks for confirmation before removerSensibilidade runs. Inserts and updates write the
 * same text into nm_sensibilidade and nr_sensibilidade, and each successful write starts the list
 * screen again so that it re-reads the table.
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

public class CadastroSensibilidadeActivity extends AppCompatActivity {
    private Toolbar toolbarPrincipal;
    /**
     * Field that carregarDados fills with the stored name in "editar" mode; the save item reads
     * its text again through findViewById.
     */
    EditText sensibilidadeCadastro;
    /**
     * id_sensibilidade of the row being edited, taken from
     * CadastroSensibilidadeMenuActivity.idSensibilidade; carregarDados, the update and the delete
     * put it into their SQL.
     */
    Integer id = null;
    /**
     * Name the row had when the screen opened; it is passed as nm_anterior so that film rows
     * carrying the old name are moved to the new one.
     */
    String nome = "";
    /**
     * Mode string, "novo" or "editar"; it picks the header text, which menu items show and which
     * branch salvarSensibilidade takes.
     */
    String acao;
    private SQLiteDatabase bancoDados;
    Dialog MyDialog;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_sensibilidade);

        // The static fields are read first so that the saved state below can override them.
        acao = CadastroSensibilidadeMenuActivity.acao;
        id = CadastroSensibilidadeMenuActivity.idSensibilidade;
        nome = CadastroSensibilidadeMenuActivity.nmSensibilidade;
        // A screen recreated after its process was ended finds the static fields empty, so it
        // takes these values from its saved state.
        if (savedInstanceState != null) {
            acao = savedInstanceState.getString("acao");
            id = (Integer) savedInstanceState.getSerializable("id");
            nome = savedInstanceState.getString("nome");
        }

        sensibilidadeCadastro = (EditText) findViewById(R.id.cadSensibilidade);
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
            tituloCab.setText("INCLUSÃO DE SENSIBILIDADE");
        } else if (acao.equals("editar")) {
            tituloCab.setText("ALTERAÇÃO DE SENSIBILIDADE");
            carregarDados();
        }

        // Starts the Mobile Ads SDK and loads a banner into the layout's adView.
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

        // Delete is shown only in "editar" mode, since a row being created has no id to remove.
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
     * Fills the field with the nm_sensibilidade of the row whose id_sensibilidade equals id. If no
     * row matches, getString throws after a failed moveToFirst; the catch prints it and the field
     * stays empty.
     */
    private void carregarDados(){
        try {

            // The id is concatenated into the SQL, so id 2 gives "... WHERE id_sensibilidade=2".
            Cursor consulta = bancoDados.rawQuery("SELECT * FROM tblSensibilidade WHERE id_sensibilidade=" + id,null);

            int indiceNome = consulta.getColumnIndex("nm_sensibilidade");

            consulta.moveToFirst();

            String nomeSensibilidade = consulta.getString(indiceNome);
            consulta.close();
            sensibilidadeCadastro.setText(nomeSensibilidade);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void salvarSensibilidade(String nm_sensibilidade,String nm_anterior){
        try{
            // Only the exact empty string is rejected; text made only of spaces passes this check.
            if (nm_sensibilidade.equals("")) {
                Toast.makeText(this, "Nome da sensibilidade não pode ser vazio!", Toast.LENGTH_SHORT).show();
                return;
            } else if(acao.equals("novo")) {

                //Recupera sensibilidades cadastradas
                Cursor consulta = bancoDados.rawQuery("SELECT * FROM tblSensibilidade WHERE nm_sensibilidade=?", new String[]{nm_sensibilidade});

                //Conta registro de sensibilidades encontrados
                int linhasRetornadas = consulta.getCount();
                consulta.close();

                // The insert runs only when no row already has this name; otherwise the error
                // dialog is shown and nothing is written.
                if(linhasRetornadas == 0){
                    //Salva sensibilidade
                    bancoDados.execSQL("INSERT INTO tblSensibilidade (nm_sensibilidade, nr_sensibilidade) VALUES (?, ?) ", new Object[]{nm_sensibilidade, nm_sensibilidade});
                    Toast.makeText(this, "Sensibilidade adicionada com sucesso!", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(CadastroSensibilidadeActivity.this, CadastroSensibilidadeMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle("Erro");
                    alertDialog.setMessage("Sensibilidade já cadastrada!");
                    alertDialog.setIcon(R.drawable.ic_error_outline_white_24dp);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }

            } else if(acao.equals("editar")){

                //Recupera sensibilidades cadastradas
                Cursor consulta = bancoDados.rawQuery("SELECT * FROM tblSensibilidade WHERE nm_sensibilidade=?", new String[]{nm_sensibilidade});

                //Conta registro de sensibilidades encontrados
                int linhasRetornadas = consulta.getCount();
                consulta.close();

                // The lookup also counts the edited row itself, so saving an unchanged name finds
                // one row and shows "Sensibilidade já cadastrada!" without writing.
                if(linhasRetornadas == 0){
                    // Both columns of the row get the new text, matching what the insert branch
                    // stores.
                    bancoDados.execSQL("UPDATE tblSensibilidade SET nm_sensibilidade = ?, nr_sensibilidade = ? WHERE id_sensibilidade=" + id, new Object[]{nm_sensibilidade, nm_sensibilidade});

                    // Films store the sensitivity name as text, so every tblFilme row whose
                    // nm_sensibilidade equals nm_anterior is changed to the new name; renaming
                    // "200" to "250" updates every film that had "200".
                    bancoDados.execSQL("UPDATE tblFilme SET nm_sensibilidade = ? WHERE nm_sensibilidade=?", new Object[]{nm_sensibilidade, nm_anterior});
                    Toast.makeText(this, "Sensibilidade alterada com sucesso!", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(CadastroSensibilidadeActivity.this, CadastroSensibilidadeMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle("Erro");
                    alertDialog.setMessage("Sensibilidade já cadastrada!");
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
     * Deletes only the tblSensibilidade row with this id; film rows that name the sensitivity are
     * not changed here.
     */
    private void removerSensibilidade(Integer id){
        try {
            bancoDados.execSQL("DELETE FROM tblSensibilidade WHERE id_sensibilidade=" +id);
            Toast.makeText(this,"Sensibilidade excluída com sucesso!", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(CadastroSensibilidadeActivity.this, CadastroSensibilidadeMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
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
                String sensibilidade = ((EditText)findViewById(R.id.cadSensibilidade)).getText().toString();
                salvarSensibilidade( sensibilidade, nome);
                return true;
            case R.id.action_deletar:
                //deletar
                MyDialog = new Dialog(CadastroSensibilidadeActivity.this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // removerSensibilidade runs only on "SIM"; "NÃO" has a null listener, which just
                // closes the dialog.
                new AlertDialog.Builder(CadastroSensibilidadeActivity.this)
                        .setTitle("Exclusão")
                        .setMessage("Deseja realmente excluir a sensibilidade?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removerSensibilidade(id);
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
        // hold; onCreate reads the three values back under the same keys.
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
