/*
 * Form to add or edit one tipo row in tblTipo, chosen by the action, id and name that
 * CadastroTipoMenuActivity left in its static fields, or by saved state after recreation. The
 * action sets the toolbar title and decides whether the delete item appears, and on edit
 * carregarDados fills the text field from the database. salvarTipo rejects an empty name or one
 * already in tblTipo. Otherwise it inserts a row, or it renames the row and also the matching
 * nm_tipo text in tblFilme. Each successful save or delete shows a toast and goes back to the list
 * screen with FLAG_ACTIVITY_CLEAR_TOP.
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

public class CadastroTipoActivity extends AppCompatActivity {

    private AdView mAdView;

    private SQLiteDatabase bancoDados;
    Dialog MyDialog;

    EditText tipoCadastro;
    private Toolbar toolbarPrincipal;

    /**
     * acao must be "novo" or "editar". nome keeps the name the row had when the form opened, and
     * the rename in tblFilme looks up rows by that name.
     */
    String acao;
    Integer id=null;
    String nome ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_tipo);

        // Copied once at creation, so later writes to the static fields do not reach this
        // instance.
        acao = CadastroTipoMenuActivity.acao;
        id = CadastroTipoMenuActivity.idTipo;
        nome = CadastroTipoMenuActivity.nmTipo;
        // A screen recreated after its process was ended finds the static fields empty, so it
        // takes these values from its saved state.
        if (savedInstanceState != null) {
            acao = savedInstanceState.getString("acao");
            id = (Integer) savedInstanceState.getSerializable("id");
            nome = savedInstanceState.getString("nome");
        }

        tipoCadastro = findViewById(R.id.cadTipo);

        // Opened before carregarDados, which reads through this handle.
        bancoDados = openOrCreateDatabase("appMeusFilmes", MODE_PRIVATE, null);

        //Toolbar
        toolbarPrincipal = findViewById(R.id.toolbar_principal);
        setSupportActionBar(toolbarPrincipal);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView tituloToolbar = findViewById(R.id.textTitulo);

        // A value other than "novo" or "editar" leaves the title unchanged and loads nothing.
        if(acao.equals("novo")){
            tituloToolbar.setText("INCLUSÃO DE TIPO");
        }else if(acao.equals("editar")){
            tituloToolbar.setText("ALTERAÇÃO DE TIPO");
            // Runs after tipoCadastro is found, because it writes the stored name into that field.
            carregarDados();
        }

        //Inicializa o Ads
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        //Carrega a propaganda
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_salvar, menu);

        // Save shows in both modes; delete shows only when editing, because a new row has no id to
        // delete yet.
        MenuItem salvar = menu.findItem(R.id.action_salvar);
        MenuItem deletar = menu.findItem(R.id.action_deletar);

        if(acao.equals("novo")){
            salvar.setVisible(true);
            deletar.setVisible(false);
        }else if(acao.equals("editar")){
            salvar.setVisible(true);
            deletar.setVisible(true);
        }

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_salvar:
                // The text is read when the item is tapped. nome is the original name, not the
                // typed one, so salvarTipo can find the films to rename.
                EditText tipo = findViewById(R.id.cadTipo);
                String tipoDigitado = tipo.getText().toString();
                salvarTipo(tipoDigitado, nome);
                return true;
            case R.id.action_deletar:
                MyDialog = new Dialog(this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                new AlertDialog.Builder(this)
                        .setTitle("Exclusão")
                        .setMessage("Deseja realmente excluir o tipo?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Qualified because the local int id of onOptionsItemSelected, the
                                // menu item id, hides the field inside this listener; the field
                                // holds the row id.
                                removerTipo(CadastroTipoActivity.this.id);
                                MyDialog.cancel();
                            }})
                        .setNegativeButton("NÃO", null).show();

                return true;
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the first row matching id and puts its nm_tipo in the field. If no row matches,
     * getString on the empty cursor throws, the catch prints it, and the field stays as it was.
     */
    private void carregarDados() {
        try {
            Cursor cursor = bancoDados.rawQuery("SELECT * FROM tblTipo WHERE id_tipo="+id, null);

            int indiceNome = cursor.getColumnIndex("nm_tipo");

            cursor.moveToFirst();

            String nomeTipo = cursor.getString(indiceNome);
            cursor.close();

            tipoCadastro.setText(nomeTipo);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty check is an exact match with "", so a name of only spaces passes. In edit mode an
     * unchanged name also counts as taken: keeping "Drama" finds the row's own "Drama" and shows
     * the error alert.
     */
    private void salvarTipo(String tipoDigitado, String nome) {
        try {
            //alerta inválido
            if (tipoDigitado.equals("")){
                Toast.makeText(this, "Nome do tipo não pode ser vazio!", Toast.LENGTH_SHORT).show();
            }
            else if(acao.equals("novo")){

                // Any existing row with the typed name blocks the insert, and the alert leaves the
                // form open for another try.
                Cursor cursor = bancoDados.rawQuery("SELECT * FROM tblTipo WHERE nm_tipo=?", new String[]{tipoDigitado});

                if (cursor.getCount() == 0) {
                    bancoDados.execSQL("INSERT INTO tblTipo (nm_tipo) VALUES (?) ", new Object[]{tipoDigitado});

                    Toast.makeText(this, "Tipo adicionado com sucesso!", Toast.LENGTH_SHORT).show();

                    Intent retornoInclusao = new Intent(this, CadastroTipoMenuActivity.class);
                    // Without FLAG_ACTIVITY_SINGLE_TOP, CLEAR_TOP finishes this form and the list
                    // instance under it and starts the list anew, so its onCreate reloads the
                    // rows.
                    retornoInclusao.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(retornoInclusao);
                }
                else {
                    AlertDialog alerta = new AlertDialog.Builder(this).create();
                    alerta.setTitle("Erro");
                    alerta.setMessage("Tipo já cadastrado!");
                    alerta.setIcon(R.drawable.ic_error_outline_white_24dp);
                    alerta.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alerta.show();
                }
                cursor.close();
            }
            else if(acao.equals("editar")){

                Cursor cursor = bancoDados.rawQuery("SELECT * FROM tblTipo WHERE nm_tipo=?", new String[]{tipoDigitado});

                if (cursor.getCount() == 0) {

                    // Two separate statements: first the tblTipo row gets the new name, then every
                    // tblFilme row whose nm_tipo equals the old name gets it too. For example,
                    // renaming "Drama" to "Suspense" moves all "Drama" films to "Suspense".
                    bancoDados.execSQL("UPDATE tblTipo SET nm_tipo = ? WHERE id_tipo=" + id, new Object[]{tipoDigitado});
                    bancoDados.execSQL("UPDATE tblFilme SET nm_tipo = ? WHERE nm_tipo=?", new Object[]{tipoDigitado, nome});

                    Toast.makeText(this, "Tipo alterado com sucesso!", Toast.LENGTH_SHORT).show();

                    Intent retornoAlteracao = new Intent(this, CadastroTipoMenuActivity.class);
                    retornoAlteracao.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(retornoAlteracao);
                }
                else {
                    AlertDialog alerta = new AlertDialog.Builder(this).create();
                    alerta.setTitle("Erro");
                    alerta.setMessage("Tipo já cadastrado!");
                    alerta.setIcon(R.drawable.ic_error_outline_white_24dp);
                    alerta.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alerta.show();
                }
                cursor.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the tblTipo row with this id; tblFilme rows that hold its name as text are not
     * touched here.
     */
    private void removerTipo(Integer id) {
        try {
            bancoDados.execSQL("DELETE FROM tblTipo WHERE id_tipo=" + id);

            Toast.makeText(this, "Tipo excluído com sucesso!", Toast.LENGTH_SHORT).show();

            Intent retornoExclusao = new Intent(this, CadastroTipoMenuActivity.class);
            retornoExclusao.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(retornoExclusao);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With no fragments on the back stack, the default back finishes this form and shows the
        // screen beneath it.
        if (getFragmentManager().getBackStackEntryCount() > 0)
            getFragmentManager().popBackStack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("acao", acao);
        // Stored as Serializable because id is an Integer that may be null, which putInt could not
        // hold.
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
